package com.belvevik.road.racing.screen;

import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.belvevik.road.racing.HillClimbGame;

import device.Device;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {
	Device device = new Device();

	HillClimbGame start() {
		device.fps = 0;
		device.start();
		HillClimbGame game = HillClimbGame.getGame();
		for (int i = 0; i < 5000 && !(game.getScreen() instanceof MenuScreen); i++) device.frames(1);
		return game;
	}

	@Test
	public void helpManTakesTapsOnlyWithItsListenerOn() {
		HillClimbGame game = start();
		final int[] taps = new int[2];
		Stage stage = new Stage(new StretchViewport(800, 480), game.getSpriteBatch());
		stage.getViewport().update(800, 480, true);
		Actor under = new Actor();
		under.setBounds(0, 0, 800, 480);
		under.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				taps[0]++;
			}
		});
		HelpMan man = new HelpMan(game.getAssetManager().get("pic/gameUI.atlas", TextureAtlas.class), () -> taps[1]++);
		man.manGroup.setPosition(100, 100);
		stage.addActor(under);
		stage.addActor(man);
		for (boolean listener : new boolean[] { false, true }) {
			man.setHaveListener(listener);
			stage.touchDown(150, 480 - 150, 0, 0);
			stage.touchUp(150, 480 - 150, 0, 0);
		}
		assertArrayEquals(new int[] { 1, 1 }, taps);
	}
}
