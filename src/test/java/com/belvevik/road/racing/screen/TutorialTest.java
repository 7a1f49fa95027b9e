/*
 * Plays the tutorial with held touches: touch sends raw Android down and up events to the game
 * view so the gas stays pressed across frames, and until steps one frame at a time to a condition,
 * failing past a frame limit. teachRun brings a first start to the teaching stage with its help
 * closed. The other tests check the upright reset and HelpMan's tap handling on a stage of their
 * own.
 */
package com.belvevik.road.racing.screen;

import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.belvevik.road.racing.HillClimbGame;
import com.belvevik.road.racing.Cars.Car;
import com.belvevik.road.racing.assets.Var;

import device.Device;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The tutorial played on the device (screen pixels, origin top-left), and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {
	Device device = new Device();

	HillClimbGame start() {
		device.start();
		HillClimbGame game = HillClimbGame.getGame();
		game.getAssetManager().finishLoading();
		device.frames(2);
		return game;
	}

	static final int DOWN = MotionEvent.ACTION_DOWN, UP = MotionEvent.ACTION_UP;
	/**
	 * The gas pedal's screen point.
	 */
	static final float[] GAS = { 715, 400 };

	void touch(int action, float[] at) {
		long t = SystemClock.uptimeMillis();
		device.graphics.getView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, at[0], at[1], 0));
	}

	void until(BooleanSupplier done, int frames) {
		// The condition is checked before each frame, so one already true runs none, and at most
		// frames frames run.
		for (int i = 0; !done.getAsBoolean(); i++) {
			assertTrue("not reached in " + frames + " frames", i < frames);
			device.frames(1);
		}
	}

	/** From a fresh install: cover play, the teach card, the jeep, then a tap closes the help screen. */
	TeachingStage teachRun() {
		start();
		device.tap(670, 430).frames(40).tap(400, 240).frames(40).tap(400, 300).frames(5);
		TeachingStage teach = (TeachingStage) Gdx.input.getInputProcessor();
		assertTrue(teach.isHelpScreenShow);
		device.tap(400, 240);
		assertFalse(teach.isHelpScreenShow);
		return teach;
	}

	@Test
	public void tutorialPlaysThroughToSixStages() {
		TeachingStage teach = teachRun();
		HillClimbGame game = teach.screen.getGame();
		touch(DOWN, GAS);
		until(() -> GameScreen.paused, 1000); // at 1000 px it waits for the brake, gas or not
		// Paused at the first prompt, 30 more frames with gas held leave the position where it
		// stopped.
		float at = Var.leftPosition;
		device.frames(30);
		assertTrue(GameScreen.paused && Var.leftPosition == at && at >= 1000);
		touch(UP, GAS);
		// Gas up and ten frames of brake at (95, 400) answer the prompt and resume.
		device.press(95, 400, 10);
		assertTrue(teach.startBrake && !GameScreen.paused);
		touch(DOWN, GAS);
		until(() -> teach.killZombie, 2000); // five zombies crushed
		// The five kills happen before 5500.
		assertTrue(Var.leftPosition < 5500 && TeachingStage.DIED_ZOMBIES >= 5);
		until(() -> Var.leftPosition > 5440, 1000);
		touch(UP, GAS);
		// Released past 5440, the car coasts into the fuel prompt, which holds until gas.
		until(() -> GameScreen.paused, 300); // coasting in, the fuel prompt waits for gas
		device.frames(30);
		assertTrue(GameScreen.paused && teach.fuelGroup.getParent() != null);
		touch(DOWN, GAS);
		until(() -> teach.collectTank, 1000); // the tank refills the bar
		// The tank fills the bar back to 1.
		assertEquals(1, teach.ratio, 0.001);
		until(() -> teach.finishTeach, 1000);
		touch(UP, GAS);
		// This tap falls inside the 0.7 s wait, so teach is not stored; after 45 frames, 0.75 s,
		// the tap stores it and returns to the menu.
		device.tap(400, 240); // too soon: taps wait 0.7 s
		assertFalse(device.prefs().getBoolean("teach", false));
		device.frames(45).tap(400, 240);
		assertTrue(device.prefs().getBoolean("teach", false));
		until(() -> game.getScreen() instanceof MenuScreen, 100);
		MenuScreen menu = game.getMenuScreen();
		// The menu comes back on the level page with group 0 off the stage and groups 1 to 6
		// shown.
		assertTrue(menu.currentPage == Var.MenuPage.LEVEL && menu.level.getStage() != null && menu.level.levelGroup[0].getStage() == null
				&& !menu.common.light.isVisible());
		for (int i = 1; i < 7; i++)
			assertTrue(menu.level.levelGroup[i].isVisible());
		// A second start in the same test reads the stored teach and opens on the cover with the
		// daily gift.
		menu = start().getMenuScreen(); // a later start: the cover with the daily gift
		assertTrue(menu.currentPage == Var.MenuPage.COVER && menu.dailyNewBonus.getStage() != null);
	}

	@Test
	public void aFallInTheTeachRunPutsTheCarUpright() {
		TeachingStage teach = teachRun();
		Car car = teach.screen.getCar();
		device.frames(60);
		Vector2 c = car.body.getPosition().cpy();
		for (Body b : new Body[] { car.body, car.backWheel, car.frontWheel }) { // upside down, 1 m up
			// Each body turns π about the chassis position and rises 1, leaving the car upside
			// down.
			Vector2 p = b.getPosition().cpy().sub(c).rotateRad(MathUtils.PI).add(c);
			b.setTransform(p.x, p.y + 1, b.getAngle() + MathUtils.PI);
		}
		// Within 300 frames the chassis comes back within 0.1 rad of level while the teaching
		// stage keeps the input.
		until(() -> Math.abs(car.body.getAngle()) < 0.1f, 300);
		assertSame(teach, Gdx.input.getInputProcessor());
	}

	@Test
	public void helpManTakesTapsOnlyWithItsListenerOn() {
		HillClimbGame game = start();
		final int[] taps = new int[2];
		Stage stage = new Stage(new StretchViewport(800, 480), game.getSpriteBatch());
		// Centring the camera makes stage units match the 800 by 480 screen one to one.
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
			// Screen y grows downward, so 480 - 150 lands at stage (150, 150), aimed at the man
			// group placed at (100, 100).
			stage.touchDown(150, 480 - 150, 0, 0);
			stage.touchUp(150, 480 - 150, 0, 0);
		}
		// Without the listener the tap falls through to under; with it, HelpMan's callback takes
		// it and under does not, so each counter reaches 1.
		assertArrayEquals(new int[] { 1, 1 }, taps);
	}
}
