/*
 * Each frame, queues the assets for the pending task, advances the AssetManager one step and draws
 * the percent loaded. Once the queue is done, it goes to nextScreen if one was set, and otherwise
 * to the menu or to a run, chosen by the task. The task and next screen are static, so they
 * outlive any one LoadScreen until init resets them.
 */
package com.belvevik.road.racing.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.belvevik.road.racing.HillClimbGame;
import com.belvevik.road.racing.Cars.CarFileReader;
import com.belvevik.road.racing.assets.Var;

/**
 * Loads what the pending task needs, showing the progress, then goes on to the screen it leads
 * to: the menu, a run, or the screen that a resume interrupted.
 */
public class LoadScreen extends ScreenDelegate {
	private static Var.LoadTask loadTask = Var.LoadTask.LoadAssets;
	private static Screen nextScreen;

	public LoadScreen(HillClimbGame game) {
		super(game);
	}

	public static void init() {
		loadTask = Var.LoadTask.LoadAssets;
		nextScreen = null;
	}

	public void setLoadTask(Var.LoadTask task) {
		loadTask = task;
	}

	public void setNextScreen(Screen screen) {
		nextScreen = screen;
	}

	@Override
	public void render(float delta) {
		AssetManager manager = game.getAssetManager();
		if (loadTask == Var.LoadTask.LoadAssets) {
			// This runs every frame, but queue skips names the manager already holds, so nothing
			// is loaded twice.
			queue(manager, "pic/menu.atlas", TextureAtlas.class);
			queue(manager, "pic/alpha.atlas", TextureAtlas.class);
			queue(manager, "pic/gameUI.atlas", TextureAtlas.class);
			queue(manager, "cars", CarFileReader.class);
		}
		boolean done = manager.update();

		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		SpriteBatch batch = game.getSpriteBatch();
		batch.begin();
		// A progress of 0.456 shows as 45%, because the cast drops the fraction.
		game.getFont().draw(batch, (int) (manager.getProgress() * 100) + "%", 370, 240);
		batch.end();
		Gdx.app.log(getClass().getName(), "loading " + loadTask + " " + manager.getProgress());

		if (!done) {
			return;
		}
		if (nextScreen != null) {
			Screen screen = nextScreen;
			// Cleared before switching so that a later load does not jump back to the same screen.
			nextScreen = null;
			game.switchScreen(screen);
			return;
		}
		switch (loadTask) {
		case LoadAssets:
		case LoadMenu:
			game.setScreen(game.getMenuScreen());
			break;
		default:
			game.setScreen(game.getGameScreen());
			break;
		}
	}

	private static <T> void queue(AssetManager manager, String name, Class<T> type) {
		if (!manager.contains(name)) {
			manager.load(name, type);
		}
	}
}
