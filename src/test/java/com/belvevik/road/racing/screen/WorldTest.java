/*
 * Checks the map's rules by placing the car and items directly and calling MapManager checks with
 * a 1/60 s step. run starts a stage through RunTest.run and swaps the fuel bar for one that totals
 * drained seconds and fills. That bar reports the fuel field, so a test can empty the tank at
 * will.
 */
package com.belvevik.road.racing.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.math.MathUtils;
import com.belvevik.road.racing.Actor.Tank;
import com.belvevik.road.racing.Cars.Car;
import com.belvevik.road.racing.assets.Var;
import com.belvevik.road.racing.mission.MissionData;

import device.Device;

/** The world's rules, with the car and items placed directly. */
@RunWith(RobolectricTestRunner.class)
public class WorldTest {
	final Device d = new Device();
	/** What the world did to the fuel bar: seconds drained, fills; and the fuel it reads. */
	float drained, fills, fuel = 1;

	GameScreen run(Var.Stages stage) {
		GameScreen game = RunTest.run(d, stage);
		// Only when the screen has a UI.
		if (game.gameUI != null) {
			game.gameUI.fuelBar = new FuelBar(game.gameUI) {
				public void consume(float delta) {
					drained += delta;
				}

				public void fill() {
					fills++;
				}

				public float getOilProgress() {
					return fuel;
				}
			};
		}
		return game;
	}

	static void at(Car car, float x) {
		// x goes from map units to body units; y is kept and the angle reset to 0.
		car.body.setTransform(x / Var.SCALE, car.body.getPosition().y, 0);
	}

	@Test
	public void metresCountOnNewGroundOnly() {
		MapManager map = run(Var.Stages.FOREST).mapManager;
		// Counting is in whole 40-unit steps past START_X: 121 gives 3.
		at(map.getCar(), MapManager.START_X + 3 * 40 + 1);
		map.countDistance();
		assertEquals(3, MissionData.getRunSingleGame());
		at(map.getCar(), MapManager.START_X - 100);
		map.countDistance();
		// Going back counts nothing, and reaching 199 gives 4, not 3 + 4, so only ground beyond
		// the furthest point counts.
		at(map.getCar(), MapManager.START_X + 5 * 40 - 1);
		map.countDistance();
		assertEquals(4, MissionData.getRunSingleGame());
	}

	@Test
	public void fuelDrainsWhileDrivingOnlyAndATankFillsIt() {
		GameScreen game = run(Var.Stages.FOREST);
		d.frames(30);
		// 30 idle frames drain nothing, and 60 frames of gas drain about one second.
		assertEquals(0, drained, 0);
		d.press(720, 440, 60);
		assertEquals(1, drained, 0.05f);
		Car car = game.getCar();
		// A tank at the car's x is taken on the next frame: one fill.
		game.mapManager.addActor(new Tank(game.mapManager, car.body.getPosition().x * Var.SCALE));
		d.frames(1);
		assertEquals(1, fills, 0);
		assertTrue(TeachingStage.TANK_BOOM);
		// With fuel at 0 the gas drains nothing more, and drive returns false.
		fuel = 0;
		d.press(720, 440, 60);
		assertEquals(1, drained, 0.05f);
		car.gas();
		assertFalse(car.drive(false));
	}

	/** Frames in the air, the car turning by turn radians a frame. */
	static void air(MapManager map, int frames, float turn) {
		Car car = map.getCar();
		// Both wheel contacts at 0 put the car in the air.
		car.backOnGround = car.frontOnGround = 0;
		for (int i = 0; i < frames; i++) {
			car.body.setTransform(car.body.getPosition(), car.body.getAngle() + turn);
			map.checkTricks(1 / 60f);
		}
	}

	static void land(MapManager map, int back, int front) {
		map.getCar().backOnGround = back;
		map.getCar().frontOnGround = front;
		map.checkTricks(1 / 60f);
	}

	@Test
	public void flipsAirTimeAndPerfectLandingsAreSeen() {
		GameScreen game = run(Var.Stages.FOREST);
		MapManager map = game.mapManager;
		Words words = game.gameUI.getWordDraw();
		// 70 frames at 2π/60 make 7/6 of a turn, one back flip; landing on the back wheel counts
		// the air time, and both wheels down then make a perfect landing.
		air(map, 70, MathUtils.PI2 / 60);
		assertEquals(1, MissionData.getBackFlipSingleGame());
		assertTrue(words.backFlip.hasParent());
		land(map, 1, 0);
		assertEquals(1, MissionData.getAirTimeSingleGame());
		land(map, 1, 1);
		assertTrue(words.perfectLand.hasParent());
		words.perfectLand.remove();

		// 130 frames the other way make 13/6 turns, two front flips; 14 frames on the front wheel
		// alone before both touch give no perfect landing.
		air(map, 130, -MathUtils.PI2 / 60);
		assertEquals(2, MissionData.getFrontFlipSingleGame());
		land(map, 0, 1);
		for (int i = 0; i < 13; i++) {
			land(map, 0, 1);
		}
		land(map, 1, 1);
		assertFalse(words.perfectLand.hasParent());
		assertEquals(2, MissionData.getAirTimeSingleGame());

		// 50 frames in the air add no air time.
		air(map, 50, 0);
		land(map, 1, 1);
		assertEquals(2, MissionData.getAirTimeSingleGame());
	}

	@Test
	public void noDeathCheckWhileADeathScreenShows() {
		GameScreen game = run(Var.Stages.FOREST);
		MapManager map = game.mapManager;
		Car car = map.getCar();
		car.body.setLinearVelocity(0, 0);
		car.headOnGround = 1;
		// A stopped car with its head down shows the revive at once.
		map.checkDeath(1 / 60f);
		assertTrue(game.gameUI.isReviveShowed);
		car.headOnGround = 0;
		fuel = 0;
		// While it shows, 180 checks with no fuel leave the reason DriverDown.
		for (int i = 0; i < 180; i++) {
			map.checkDeath(1 / 60f);
		}
		Die.DieFrame frame = game.gameUI.dieScreen.dieLeftFrame;
		assertEquals(Die.DieReason.DriverDown, frame.getDieReason());
		game.gameUI.closeDieScreen();
		// After closing, the empty tank brings the revive between 111 and 125 checks, about 1.85
		// to 2.08 s, with OutOfOil.
		for (int i = 0; i < 110; i++) {
			map.checkDeath(1 / 60f);
		}
		assertFalse(game.gameUI.isReviveShowed);
		for (int i = 0; i < 15; i++) {
			map.checkDeath(1 / 60f);
		}
		assertTrue(game.gameUI.isReviveShowed);
		assertEquals(Die.DieReason.OutOfOil, frame.getDieReason());
	}

	@Test
	public void theTutorialPutsTheCarUprightInsteadOfDying() {
		MapManager map = run(Var.Stages.TEACH).mapManager;
		Car car = map.getCar();
		// In the tutorial a head-down car at 3 rad is set to angle 0 above the ground instead of
		// showing the revive.
		car.body.setTransform(car.body.getPosition(), 3);
		car.headOnGround = 1;
		map.checkDeath(1 / 60f);
		assertEquals(0, car.body.getAngle(), 0);
		assertTrue(car.body.getPosition().y * Var.SCALE > map.groundY(car.body.getPosition().x * Var.SCALE));
	}
}
