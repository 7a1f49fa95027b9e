package com.belvevik.road.racing.screen;

import com.belvevik.road.racing.HillClimbGame;
import com.belvevik.road.racing.Cars.Car;

/**
 * A run of the game.
 */
public class GameScreen extends ScreenDelegate {
	public static boolean paused = false;

	MapManager mapManager;
	GameUIStage gameUI;

	public GameScreen(HillClimbGame game) {
		super(game);
	}

	public GameUIStage getGameUI() {
		return gameUI;
	}

	Car getCar() {
		return mapManager.getCar();
	}

	void restart() {
	}
}
