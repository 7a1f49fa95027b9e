/*
 * Plays runs on the device: run marks the tutorial done, starts the chosen stage the way the menu
 * does and returns the game screen, and WorldTest reuses it. Tests hold the gas at (720, 440) for
 * a number of frames, each 1/60 s, then read mission counters, stored coins and bests, and the
 * pause and die screens.
 */
package com.belvevik.road.racing.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.physics.box2d.Body;
import com.belvevik.road.racing.HillClimbGame;
import com.belvevik.road.racing.Cars.Car;
import com.belvevik.road.racing.assets.PreferenceSettings;
import com.belvevik.road.racing.assets.Var;
import com.belvevik.road.racing.mission.MissionData;

import device.Device;

/** A run played on the device: drive, death, pause and restart. */
@RunWith(RobolectricTestRunner.class)
public class RunTest {
	final Device d = new Device();

	/** Starts the game with the tutorial done and starts a run of the stage as the menu does. */
	static GameScreen run(Device d, Var.Stages stage) {
		d.pref("boolean", "teach", "true");
		d.start();
		HillClimbGame.getGame().getAssetManager().finishLoading();
		d.frames(2);
		MenuScreen menu = HillClimbGame.getGame().getMenuScreen();
		menu.currentStage = stage;
		if (stage == Var.Stages.TEACH) {
			menu.startTeach();
		} else {
			menu.startPlay();
		}
		d.frames(2);
		return HillClimbGame.getGame().getGameScreen();
	}

	@Test
	public void holdingGasDrives50mAndCrushesAZombie() {
		run(d, Var.Stages.FOREST);
		long coins = PreferenceSettings.getCoinsAll();
		// 480 frames are eight seconds of gas; the coins must rise by at least 60, the sum the
		// test sets for 50 m and a zombie.
		d.press(720, 440, 480);
		assertTrue(MissionData.getRunSingleGame() >= 50);
		assertTrue(MissionData.getZombieSingleGame() >= 1);
		assertTrue(PreferenceSettings.getCoinsAll() >= coins + 50 + 10);
	}

	@Test
	public void theDriversHeadDownShowsReviveThenDieWithTheStoredBest() {
		GameScreen game = run(d, Var.Stages.FOREST);
		d.press(720, 440, 240);
		Car car = game.getCar();
		// the car turned over about its chassis, a little above where it was
		float cx = car.body.getPosition().x, cy = car.body.getPosition().y + 0.3f;
		for (Body b : new Body[] { car.body, car.backWheel, car.frontWheel }) {
			b.setTransform(2 * cx - b.getPosition().x, 2 * cy - b.getPosition().y, b.getAngle() + (float) Math.PI);
		}
		// 90 frames for the head contact to show the revive and pause the game.
		d.frames(90);
		GameUIStage ui = game.getGameUI();
		assertTrue(ui.isReviveShowed && ui.getRevive().hasParent() && GameScreen.paused);
		int run = MissionData.getRunSingleGame();
		assertTrue(run > 10);
		// giving up, as Revive's button does
		ui.getRevive().remove();
		ui.isReviveShowed = false;
		ui.showDieScreen();
		d.frames(3);
		assertTrue(ui.dieScreen.hasParent());
		assertEquals(Die.DieReason.DriverDown, ui.dieScreen.dieLeftFrame.getDieReason());
		// The best stored for FOREST is this run's distance.
		assertEquals(run, PreferenceSettings.getBestMeter(Var.Stages.FOREST));
	}

	@Test
	public void pauseHoldsTheWorldAndRestartBeginsAgain() {
		GameScreen game = run(d, Var.Stages.FOREST);
		d.press(720, 440, 120);
		d.tap(770, 40);
		assertTrue(GameScreen.paused && game.gameUI.pauseScreen.hasParent());
		float x = game.getCar().body.getPosition().x;
		d.frames(30);
		// While paused, 30 frames move the car by exactly nothing; leaving and reopening the app
		// keeps the screen and the pause.
		assertEquals(x, game.getCar().body.getPosition().x, 0);
		d.home().open().frames(5);
		assertTrue(HillClimbGame.getGame().getScreen() == game && GameScreen.paused);
		// Restart zeroes the run and puts the car back at START_X, divided by Var.SCALE into body
		// units, within 0.1.
		d.tap(540, 430);
		assertFalse(GameScreen.paused || game.gameUI.pauseScreen.hasParent());
		assertEquals(0, MissionData.getRunSingleGame());
		assertEquals(MapManager.START_X / Var.SCALE, game.getCar().body.getPosition().x, 0.1);
	}
}
