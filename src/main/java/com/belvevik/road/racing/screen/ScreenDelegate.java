package com.belvevik.road.racing.screen;

import com.badlogic.gdx.Screen;
import com.belvevik.road.racing.HillClimbGame;

/**
 * Base of the game's screens: keeps the game and does nothing until a subclass overrides it.
 */
public class ScreenDelegate implements Screen {
	protected HillClimbGame game;

	public ScreenDelegate(HillClimbGame game) {
		this.game = game;
	}

	public HillClimbGame getGame() {
		return game;
	}

	@Override
	public void render(float delta) {
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
	}
}
