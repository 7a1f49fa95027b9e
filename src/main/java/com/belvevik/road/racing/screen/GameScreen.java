/*
 * Runs one play of a stage. Each show throws away any earlier world and HUD, builds a fresh
 * MapManager and then one HUD stage, sends input to that HUD and starts the looping game music.
 * Each frame steps the world unless the static paused flag is set, then draws the world with the
 * HUD over it. restart replaces only the world and keeps the GameUIStage.
 */
package com.belvevik.road.racing.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.junerking.dragon.sound.AudioController;
import com.belvevik.road.racing.HillClimbGame;
import com.belvevik.road.racing.Cars.Car;
import com.belvevik.road.racing.assets.Var;
import com.belvevik.road.racing.mission.MissionData;

/**
 * A run of the game: the world (MapManager) under the HUD, GameUIStage, or TeachingStage in the
 * tutorial. It is built anew for Var.currentStage and Var.currentCar each time it is shown.
 */
public class GameScreen extends ScreenDelegate {
	static final String MUSIC = "sound/music-game.ogg";
	/**
	 * Static, so every GameScreen shares it. While it is true, render still draws the world but
	 * does not advance it.
	 */
	public static boolean paused = false;

	MapManager mapManager;
	GameUIStage gameUI;
	/** The HUD in the tutorial, in place of gameUI (which is null then). */
	Stage teachStage;

	public GameScreen(HillClimbGame game) {
		super(game);
	}

	public GameUIStage getGameUI() {
		return gameUI;
	}

	Car getCar() {
		return mapManager.getCar();
	}

	Stage getHud() {
		return gameUI != null ? gameUI : teachStage;
	}

	@Override
	public void show() {
		Gdx.app.log(getClass().getName(), "show " + Var.currentStage + " " + Var.currentCar);
		// Null only before the first show. After that, the old world and whichever HUD it had are
		// disposed before new ones replace them.
		if (mapManager != null) {
			mapManager.dispose();
			getHud().dispose();
		}
		paused = false;
		mapManager = new MapManager(this);
		if (Var.currentStage == Var.Stages.TEACH) {
			gameUI = null;
			teachStage = new TeachingStage(Var.SCREEN_WIDTH, Var.SCREEN_HEIGHT, false, game.getSpriteBatch(), this);
		} else {
			teachStage = null;
			gameUI = new GameUIStage(Var.SCREEN_WIDTH, Var.SCREEN_HEIGHT, false, game.getSpriteBatch(), this);
		}
		Gdx.input.setInputProcessor(getHud());
		AudioController.getInstance().playMusic(MUSIC, true);
	}

	@Override
	public void render(float delta) {
		if (!paused) {
			mapManager.act(delta);
		}
		mapManager.draw();
		Stage hud = getHud();
		hud.act();
		hud.draw();
	}

	@Override
	public void resize(int width, int height) {
		// Before the first show there is no world or HUD to resize.
		if (mapManager != null) {
			mapManager.getViewport().update(width, height);
			getHud().getViewport().update(width, height, true);
		}
	}

	void restart() {
		MissionData.clearSingleGameData();
		mapManager.dispose();
		mapManager = new MapManager(this);
		// The HUD holds the world's camera, so it must take the new MapManager's camera before
		// gameUI.restart runs.
		gameUI.mapManagerCamera = (OrthographicCamera) mapManager.getCamera();
		gameUI.restart();
		paused = false;
		AudioController.getInstance().playMusic(MUSIC, true);
	}

	@Override
	public void pause() {
		if (gameUI != null) {
			gameUI.showPauseScreen();
		}
	}

	@Override
	public void hide() {
		AudioController.getInstance().stopMusic();
	}
}
