/*
 * Each test starts a fresh Device and a forest run through RunTest.run. It drives the HUD by stage
 * touches or device taps and frames, then reads results from GameUIStage, the fuel bar, the
 * mission store and the activity's handler. Several checks lean on static state
 * (GameUIStage.reviveCnt, bloodType, maxBloodOnUI, GameScreen.paused, Purchase.answerPaid). A
 * value set in one test can reach the next unless it is reset, as the revive test does for
 * answerPaid.
 */
package com.belvevik.road.racing.screen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.belvevik.road.racing.HillClimbGame;
import com.belvevik.road.racing.Actor.BloodOnUI;
import com.belvevik.road.racing.Actor.Skill;
import com.belvevik.road.racing.Actor.Skills;
import com.belvevik.road.racing.assets.Var;
import com.belvevik.road.racing.mission.MissionData;
import com.belvevik.road.racing.mission.MissionDataToFile;

import device.Device;
import mm.purchasesdk.Purchase;

/** The HUD's and the missions' rules, in a forest run started from the menu as the car page does. */
@RunWith(RobolectricTestRunner.class)
public class HudTest {
	Device d = new Device();
	GameUIStage ui;

	@Before
	public void startRun() {
		// Runs before every test, so each gets its own run.
		ui = RunTest.run(d, Var.Stages.FOREST).getGameUI();
	}

	/**
	 * Sends stage touch events directly with pointer 0 and button 0, bypassing the device's input.
	 */
	void touch(float x, float y) {
		ui.touchDown((int) x, (int) y, 0, 0);
		ui.touchUp((int) x, (int) y, 0, 0);
	}

	@Test
	public void fuelDrainsWhileDrivingRefillsAndWarnsAtOneFifth() {
		FuelBar fuel = ui.getFuelBar();
		assertEquals(1, fuel.getOilProgress(), 0);
		// 60 frames is one second at 60 frames per second.
		d.press(700, 420, 60); // the gas pedal, one second
		// One second of gas is expected to cost 1/FULL of the tank, within 0.2/FULL.
		assertEquals(1 - 1 / FuelBar.FULL, fuel.getOilProgress(), 0.2f / FuelBar.FULL);
		// This leaves the tank at 0.21, just above one fifth, so the alert stays hidden. Taking
		// 0.02 more drops it to 0.19 and the alert shows.
		fuel.consume((fuel.getOilProgress() - 0.21f) * FuelBar.FULL);
		d.frames(1);
		assertFalse(ui.alert.isVisible());
		fuel.consume(0.02f * FuelBar.FULL);
		d.frames(1);
		assertTrue(ui.alert.isVisible());
		// Taking more than is left stops at 0.
		fuel.consume(FuelBar.FULL);
		assertEquals(0, fuel.getOilProgress(), 0);
		fuel.fill();
		d.frames(1);
		assertEquals(1, fuel.getOilProgress(), 0);
		assertFalse(ui.alert.isVisible());
	}

	@Test
	public void reviveAsksAFullTankAfterOutOfOilElseTheNextReviveUpToFive() {
		// Each row is the die reason, reviveCnt before, and the expected k. OutOfOil ignores the
		// count (3 gives 0). DriverDown gives 0 → 1, 4 → 5 and 7 → min(8, 5) = 5.
		Object[][] cases = { { Die.DieReason.OutOfOil, 3, 0 }, { Die.DieReason.DriverDown, 0, 1 },
				{ Die.DieReason.DriverDown, 4, 5 }, { Die.DieReason.DriverDown, 7, 5 } };
		for (Object[] c : cases) {
			GameUIStage.reviveCnt = (Integer) c[1];
			ui.reportDieReason((Die.DieReason) c[0]);
			ui.showReviveScreen();
			d.frames(70);
			touch(540, 320); // the revive button
			int k = (Integer) c[2];
			assertTrue("k " + k, d.activity.kenoHandler.hasMessages(3000 + k));
			// Removing the message keeps the next case from seeing this one's code.
			d.activity.kenoHandler.removeMessages(3000 + k);
			ui.closeDieScreen();
		}
		// paid: MainActivity revives the same run with a full tank
		GameUIStage.reviveCnt = 0;
		// An empty tank with OutOfOil makes the tap ask for the full tank, k = 0.
		ui.getFuelBar().consume(FuelBar.FULL);
		ui.reportDieReason(Die.DieReason.OutOfOil);
		ui.showReviveScreen();
		d.frames(70);
		Purchase.answerPaid = true;
		// finally puts answerPaid back even if the tap throws.
		try {
			d.tap(540, 320).frames(3);
		} finally {
			Purchase.answerPaid = false;
		}
		// A null stage means the dialog was removed.
		assertNull(ui.getRevive().getStage());
		assertFalse(GameScreen.paused || ui.isDieShowed());
		assertEquals(1, ui.getFuelBar().getOilProgress(), 0.01f);
		// reviveCnt goes from 0 to 1 after the paid revive.
		assertEquals(1, GameUIStage.reviveCnt);
	}

	@Test
	public void goldDoublesCoinsForTenSecondsOfPlay() {
		Skills.activate(Skill.SkillType.Gold);
		// A backflip gives 80 while coins are doubled; without doubling it gives 40.
		assertEquals(80, MissionData.updateData(MissionData.BACKFLIP));
		ui.showPauseScreen();
		// 700 paused frames, over ten seconds at 60 fps, still leave the doubling on.
		d.frames(700); // paused time does not count
		assertTrue(Skills.isDoubleCoin());
		d.tap(710, 430); // resume
		// After 560 frames of play the reward is still doubled. After 60 more, 620 frames in all,
		// play passes ten seconds and the reward drops to 40.
		d.frames(560);
		assertEquals(80, MissionData.updateData(MissionData.BACKFLIP));
		d.frames(60);
		assertEquals(40, MissionData.updateData(MissionData.BACKFLIP));
	}

	@Test
	public void missionsAreFixedAtTheRunStartPassedOnceAndTotalsKept() {
		assertArrayEquals(new int[] { 0, 1, 2 }, MissionDataToFile.getCurrentMission());
		for (int i = 0; i < 200; i++) MissionData.updateData(MissionData.RUN); // mission 1: 200 m in a run
		MissionData.updateData(MissionData.FRONTFLIP);
		d.tap(770, 40); // pause: checks and saves
		ui.showPauseScreen();
		// Mission 1 counts as passed, but the current list stays 0, 1, 2 for the rest of the run.
		assertArrayEquals(new int[] { 1 }, MissionDataToFile.getMissionPassed());
		assertArrayEquals(new int[] { 0, 1, 2 }, MissionDataToFile.getCurrentMission());
		// One tick image, for the passed mission.
		assertEquals(1, ticks());
		assertEquals(1, MissionDataToFile.getAccumuFrontFlip());
		// the game starts again: a new run's missions, the totals go on
		ui = RunTest.run(new Device(), Var.Stages.FOREST).getGameUI();
		assertArrayEquals(new int[] { 0, 2, 3 }, MissionDataToFile.getCurrentMission());
		MissionData.updateData(MissionData.FRONTFLIP);
		ui.showPauseScreen();
		assertEquals(2, MissionDataToFile.getAccumuFrontFlip());
		// None of missions 0, 2 and 3 is passed in this run, so there are no ticks.
		assertEquals(0, ticks());
		MissionData.setMissionPassedByID(9);
		MissionData.setMissionPassedByID(0);
		MissionData.setMissionPassedByID(9);
		// Passing 9, then 0, then 9 again leaves the passed list sorted and without duplicates: 0,
		// 1, 9.
		assertArrayEquals(new int[] { 0, 1, 9 }, MissionDataToFile.getMissionPassed());
	}

	int ticks() {
		int n = 0;
		// peek() takes the last child of missionInGame; its Image children are counted as ticks.
		for (Actor a : ((Group) ui.pauseScreen.missionInGame.getChildren().peek()).getChildren())
			n += a instanceof Image ? 1 : 0;
		return n;
	}

	@Test
	public void splashesShowingWhenTheRunIsLeftFreeTheirSlotsForTheNextRun() {
		for (int i = 0; i < 3; i++) ui.showZombieBlood();
		// Pause at (770, 40), then the menu button at (70, 430), with frames between for each to
		// act.
		d.tap(770, 40).frames(30).tap(70, 430).frames(60); // pause, then menu
		HillClimbGame game = HillClimbGame.getGame();
		assertSame(game.getMenuScreen(), game.getScreen());
		game.getMenuScreen().startPlay();
		d.frames(2);
		ui = game.getGameScreen().getGameUI();
		// Leaving the run through the menu frees all six splash slots.
		assertArrayEquals(new int[] { -1, -1, -1, -1, -1, -1 }, GameUIStage.bloodType);
		ui.showZombieBlood(); // the next run's first zombie
		assertTrue(ui.getActors().peek() instanceof BloodOnUI);
		// The first splash of the new run is the topmost actor and the only one counted.
		assertEquals(1, GameUIStage.maxBloodOnUI);
	}

	@Test
	public void eachDieScreenCaptureReleasesThePreviousOne() {
		Pixmap[] pixmaps = new Pixmap[2];
		Texture[] textures = new Texture[2];
		for (int i = 0; i < 2; i++) {
			ui.reportDieReason(Die.DieReason.DriverDown);
			ui.showDieScreen();
			d.frames(3);
			pixmaps[i] = ui.dieScreen.pixmap;
			// The die image's texture is taken from each capture to check its handle afterwards.
			textures[i] = ((TextureRegionDrawable) ui.dieScreen.dieLeftFrame.dieImg.getDrawable()).getRegion().getTexture();
			ui.closeDieScreen();
		}
		// Only the older capture is released. Its texture's handle reads 0 once disposed, while
		// the latest keeps a live handle.
		assertTrue(pixmaps[0].isDisposed() && !pixmaps[1].isDisposed());
		assertEquals(0, textures[0].getTextureObjectHandle());
		assertNotEquals(0, textures[1].getTextureObjectHandle());
	}

	@Test
	public void ratePromptOnEveryFifthDieScreenUntilRated() {
		for (int i = 1; i <= 15; i++) {
			ui.reportDieReason(Die.DieReason.DriverDown);
			ui.showDieScreen();
			d.frames(3);
			// The prompt shows on die screens 5 and 10 only. Choosing later at 5 does not stop it,
			// and rating at 10 stops it for good, so 15 shows nothing.
			assertEquals("die screen " + i, i == 5 || i == 10, ui.isRateShowed);
			if (i == 5) d.tap(240, 330); // later
			if (i == 10) d.tap(560, 330); // rate
			assertFalse(ui.isRateShowed);
			ui.closeDieScreen();
		}
		// Rating starts an activity with the store's details intent for this package.
		Intent market = shadowOf(d.activity).getNextStartedActivity();
		assertEquals("market://details?id=com.belvevik.road.racing", market.getDataString());
	}
}
