/*
 * Drives the menu through the test Device: start writes preferences, boots the game and waits
 * until the menu is the current screen, then taps, drags and back presses move between the cover,
 * level, car and shop pages while assertions read pages, flags and stored preferences. Helpers
 * chain, with toCars going through toLevel. Each waits a fixed number of frames because page
 * changes play out over frames. Purchase.answerPaid is static, so tests that set it rely on the
 * @After reset.
 */
package com.belvevik.road.racing.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.belvevik.road.racing.HillClimbGame;
import com.belvevik.road.racing.Actor.MyDialog;
import com.belvevik.road.racing.assets.PreferenceSettings;
import com.belvevik.road.racing.assets.Var;
import com.belvevik.road.racing.updateData.UpdateDataToFile;
import com.belvevik.road.racing.updateData.UpdateDataToFile.Order;
import com.doodlemobile.gamecenter.Platform;

import device.Device;
import mm.purchasesdk.Purchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The menu's jobs, tapped on the device (screen pixels, origin top-left), and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	/**
	 * Whole days since the epoch in UTC, from integer division of milliseconds by 86,400,000;
	 * TODAY - 1 and TODAY - 10 in the tests are yesterday and ten days ago in the same units.
	 */
	static final int TODAY = (int) (System.currentTimeMillis() / (24 * 3600 * 1000));
	/**
	 * Screen pixels of the yes and no buttons of the buy and upgrade dialogs these tests open.
	 */
	static final int YES_X = 505, NO_X = 295, DIALOG_Y = 290;
	Device device;
	MenuScreen menu;

	/**
	 * answerPaid is a static flag and outlives a test, so it is put back after each one; otherwise
	 * a later test's purchase would be answered paid.
	 */
	@After
	public void unpaid() {
		Purchase.answerPaid = false;
	}

	/** The menu of a game started with these preferences (key, value pairs) after the tutorial, today's gift taken. */
	private void start(Object... prefs) {
		device = new Device();
		// AdsFree on keeps the full-screen ad from showing, and LoginNew at today with slot 0
		// taken keeps the gift closed, for tests that keep the defaults.
		Object[] all = { "teach", true, "AdsFree", true, "LoginNew", TODAY, "LoginNewDateArr_0", true };
		// The caller's pairs are written after the defaults, so passing a default key again, as
		// "LoginNewDateArr_0", false does, writes it last.
		for (Object[] p : new Object[][] { all, prefs })
			for (int i = 0; i < p.length; i += 2)
				device.pref(p[i + 1] instanceof Long ? "long" : p[i + 1] instanceof Integer ? "int" : "boolean", (String) p[i], "" + p[i + 1]);
		device.start();
		HillClimbGame game = HillClimbGame.getGame();
		// finishLoading blocks until the queued assets are in, so two frames are enough for the
		// game to switch to the menu, which the assertSame checks.
		game.getAssetManager().finishLoading();
		device.frames(2);
		menu = game.getMenuScreen();
		assertSame(menu, game.getScreen());
	}

	private String score() {
		// The score label keeps its text in a private field, read here by reflection; it is the
		// coin total as shown, such as "3500".
		return ReflectionHelpers.getField(menu.common.score, "text");
	}

	private void toLevel() {
		// The cover's play button; 40 frames let the page change finish before the page is
		// checked.
		device.tap(670, 430).frames(40);
		assertEquals(Var.MenuPage.LEVEL, menu.currentPage);
	}

	private void toCars() {
		toLevel();
		// A centre tap on the selected stage opens the car page.
		device.tap(400, 300).frames(40);
		assertEquals(Var.MenuPage.CAR, menu.currentPage);
	}

	private void swipeLeft() {
		// A 300-pixel drag from right to left selects the next item: from the start one swipe
		// reaches GOBI on the level page and the truck on the car page.
		device.drag(600, 300, 300, 300).frames(20);
	}

	@Test
	public void coverGiftHelpAndPlay() {
		// Reopening the first gift slot makes the daily bonus show; the first gift adds 500 to the
		// 3000 a game starts with, giving 3500.
		start("LoginNewDateArr_0", false);
		assertTrue(menu.isDailyBonusOn);
		device.frames(45).tap(236, 150).frames(45);
		assertEquals(3500, PreferenceSettings.getCoinsAll());
		assertNull(menu.dailyNewBonus.getStage());
		device.tap(584, 48);
		assertTrue(menu.isHelpScreenOn);
		assertNotNull(menu.helpScreen.getStage());
		device.tap(400, 240);
		assertFalse(menu.isHelpScreenOn);
		assertNull(menu.helpScreen.getStage());
		toLevel();
		assertNull(menu.cover.getStage());
		assertNull(menu.menuChange.getStage());
		assertNotNull(menu.level.getStage());
		assertNotNull(menu.common.getStage());
		assertEquals("3500", score());
	}

	@Test
	public void dailyBonusShowsOnceADayAndPays() {
		// A login yesterday with two days in a row: the tapped gift adds 1000, 3000 to 4000,
		// stamps today and counts three days.
		start("LoginNew", TODAY - 10, "LastLoginDate", TODAY - 1, "LoginDays", 2);
		assertTrue(menu.isDailyBonusOn);
		device.frames(45).tap(550, 160).frames(45);
		assertEquals(4000, PreferenceSettings.getCoinsAll());
		assertEquals(TODAY, PreferenceSettings.getLastLoginDate());
		assertEquals(3, PreferenceSettings.getLoginDays());
		assertFalse(menu.isDailyBonusOn);
		// A second request on the same day leaves the bonus off.
		menu.showDailyBonus(false);
		assertFalse(menu.isDailyBonusOn);
	}

	@Test
	public void levelSwipesBuysGobiAndSendsRoadToPayment() {
		// With 50000 coins, buying GOBI for 40000 leaves 10000, the score text checked below.
		start("coin", 50000L);
		toLevel();
		swipeLeft();
		assertEquals(Var.Stages.GOBI, menu.level.currentSelect);
		// GOBI's play button stays hidden until the stage is bought.
		assertFalse(menu.level.playOn[2].isVisible());
		// The centre tap opens the buy dialog and the yes pays with coins.
		device.tap(400, 300).tap(YES_X, DIALOG_Y);
		assertTrue(PreferenceSettings.isStageBought(Var.Stages.GOBI));
		assertTrue(menu.level.playOn[2].isVisible());
		assertEquals("10000", score());
		swipeLeft();
		swipeLeft();
		assertEquals(Var.Stages.ROAD, menu.level.currentSelect);
		// ROAD is paid through the purchase service rather than coins; with it answering paid,
		// five frames let the result arrive and unlock the tile.
		Purchase.answerPaid = true;
		device.tap(400, 300).frames(5);
		assertTrue(PreferenceSettings.isStageBought(Var.Stages.ROAD));
		assertTrue(menu.level.playOn[4].isVisible());
		// The top-left back button returns to the cover.
		device.tap(85, 50).frames(40);
		assertEquals(Var.MenuPage.COVER, menu.currentPage);
	}

	@Test
	public void stageUnlocksByDistanceOfThePreviousStageOrByPurchase() {
		// FOREST at 3000 opens index 2, GOBI at 4999 leaves index 3 locked with its distance
		// label, ROAD opens by its bought flag alone, and index 5 stays locked.
		start("FOREST", 3000, "GOBI", 4999, "ROADbought", true);
		Level level = menu.level;
		assertTrue(level.playOn[2].isVisible());
		assertFalse(level.playOn[3].isVisible());
		assertEquals("5000米解锁", level.unlockText1[3].getString());
		assertTrue(level.playOn[4].isVisible());
		assertFalse(level.playOn[5].isVisible());
		// updateBestScore re-reads the stored bests, so the new 5000 for GOBI opens index 3.
		PreferenceSettings.updateBestMeter(Var.Stages.GOBI, 5000);
		level.updateBestScore();
		assertTrue(level.playOn[3].isVisible());
	}

	@Test
	public void coinDialogPaysOrOnASecondYesOpensTheShopWhichReturnsToItsPage() {
		// 10000 coins are short of the truck's price, so the yes swaps the dialog to the prompt
		// text checked below and leaves the coins alone.
		start("coin", 10000L);
		toCars();
		swipeLeft();
		CarLock truck = menu.selectCar.carLocks[1];
		device.tap(400, 300).tap(YES_X, DIALOG_Y);
		assertTrue(menu.isDialogOn);
		assertEquals("你没有足够的金币.\n是否需要购买一些?", truck.dialog.text.getString());
		assertEquals(10000, PreferenceSettings.getCoinsAll());
		// No puts the original text back.
		device.tap(NO_X, DIALOG_Y);
		assertEquals(truck.dialog.originText, truck.dialog.text.getString());
		// no starts it over: the next yes tries to pay again
		device.tap(400, 300).tap(YES_X, DIALOG_Y);
		assertFalse(menu.isShopOn);
		assertFalse(truck.car.isVisible());
		// Only a yes on the prompt opens the shop, which takes the car page's place on the stage.
		device.tap(YES_X, DIALOG_Y).frames(40);
		assertTrue(menu.isShopOn);
		assertNotNull(menu.shop.getStage());
		assertNull(menu.selectCar.getStage());
		// The shop's back returns to the page it was opened from, here the car page; the shop
		// button at (715, 50) with the device back does the same.
		device.tap(85, 50).frames(40);
		assertEquals(Var.MenuPage.CAR, menu.currentPage);
		assertNotNull(menu.selectCar.getStage());
		assertNull(menu.shop.getStage());
		device.tap(715, 50).frames(40).back().frames(40);
		assertNotNull(menu.selectCar.getStage());
		// Two backs lead to the cover; toShop and backFromShop called from there return to the
		// cover and take the common bar away again.
		device.back().frames(40).back().frames(40);
		menu.toShop();
		device.frames(40);
		assertNotNull(menu.common.getStage());
		menu.backFromShop();
		device.frames(40);
		assertNotNull(menu.cover.getStage());
		assertNull(menu.common.getStage());
	}

	@Test
	public void coinDialogClosedByBackAtItsShopStepStartsOverWhenItNextOpens() {
		// 60000 coins cannot buy ARCTIC, so its dialog turns to the prompt.
		start("coin", 60000L);
		toLevel();
		swipeLeft();
		swipeLeft();
		assertEquals(Var.Stages.ARCTIC, menu.level.currentSelect);
		device.tap(400, 300).tap(YES_X, DIALOG_Y);
		assertEquals("你没有足够的金币.\n是否需要购买一些?", menu.level.dialog.text.getString());
		// Back closes the dialog while it shows the prompt.
		device.back().frames(30);
		assertNull(menu.level.dialog.getStage());
		// Swiping back to GOBI and saying yes pays 40000 of the 60000, leaving 20000, instead of
		// opening the shop: the dialog started over.
		device.drag(300, 300, 600, 300).frames(20).tap(400, 300).tap(YES_X, DIALOG_Y).frames(40);
		assertFalse(menu.isShopOn);
		assertTrue(PreferenceSettings.isStageBought(Var.Stages.GOBI));
		assertEquals(20000, PreferenceSettings.getCoinsAll());
	}

	@Test
	public void carPageSwipesBuysUpgradesAndPlays() {
		start("coin", 200000L);
		toCars();
		// The jeep's engine upgrade button: its first step costs 800, taking 200000 to 199200.
		device.tap(116, 435).tap(YES_X, DIALOG_Y);
		assertEquals(199200, PreferenceSettings.getCoinsAll());
		assertEquals(1, UpdateDataToFile.getLevel(Var.Cars.JEEP, Order.ENGINE));
		swipeLeft();
		assertEquals(Var.Cars.TRUCK, Var.currentCar);
		device.tap(400, 300).tap(YES_X, DIALOG_Y);
		assertTrue(PreferenceSettings.isCarBought(1));
		// The truck costs 40000, or 20000 while LimitTimeOffer.isInEvent is set.
		assertEquals(199200 - (LimitTimeOffer.isInEvent ? 20000 : 40000), PreferenceSettings.getCoinsAll());
		// (50, 225) buys the woman driver and makes her the current driver.
		device.tap(50, 225).tap(YES_X, DIALOG_Y);
		assertTrue(PreferenceSettings.isWomanDriverBought());
		assertFalse(PreferenceSettings.isLastDriverMan());
		// A 100-pixel drag leaves the truck selected.
		device.drag(500, 300, 400, 300).frames(20);
		assertEquals(Var.Cars.TRUCK, Var.currentCar);
		// The centre tap starts FOREST with the truck and leaves the menu.
		device.tap(400, 300);
		assertEquals(Var.Stages.FOREST, Var.currentStage);
		assertEquals(Var.Cars.TRUCK, Var.currentCar);
		assertTrue(HillClimbGame.getGame().getScreen() != menu);
	}

	private int level(SelectCar cars, int car, int part) {
		// Each child of a car's upgrade group keeps its level in a private field; car 0, part 0 is
		// the jeep's engine, stored under upgrade_JEEP_ENGINE.
		return ReflectionHelpers.getField(cars.upgrades[car].getChildren().get(part), "currentLevel");
	}

	@Test
	public void upgradeLevelIsStoredPerCarAndPartAndCappedAtTheLastStep() {
		// At level 11 the dialog asks 57600 and the yes pays it, 100000 to 42400.
		start("coin", 100000L, "upgrade_JEEP_ENGINE", 11);
		toCars();
		assertEquals(11, level(menu.selectCar, 0, 0));
		device.tap(116, 435);
		MyDialog dialog = ReflectionHelpers.getField(menu.selectCar.upgrades[0].getChildren().get(0), "dialog");
		assertTrue(dialog.text.getString().endsWith("57600金币"));
		device.tap(YES_X, DIALOG_Y);
		assertEquals(100000 - 57600, PreferenceSettings.getCoinsAll());
		// At 12 the same taps charge nothing and the level stays 12.
		device.tap(116, 435).tap(YES_X, DIALOG_Y);
		assertEquals(100000 - 57600, PreferenceSettings.getCoinsAll());
		assertEquals(12, UpdateDataToFile.getLevel(Var.Cars.JEEP, Order.ENGINE));
		assertEquals(0, UpdateDataToFile.getLevel(Var.Cars.JEEP, Order.SUSPENSION));
		assertEquals(0, UpdateDataToFile.getLevel(Var.Cars.TRUCK, Order.ENGINE));
		// A new SelectCar reads 12 from storage, while other cars and parts read 0.
		SelectCar again = new SelectCar(menu);
		assertEquals(12, level(again, 0, 0));
		assertEquals(0, level(again, 1, 0));
	}

	@Test
	public void carTileUnlocksAfterPurchaseGiftOrPayment() {
		// LoginNew set to yesterday brings the second-day gift, which at (346, 150) unlocks the
		// truck: car and upgrades shown, lock and price hidden.
		start("LoginNew", TODAY - 1);
		CarLock truck = menu.selectCar.carLocks[1], raceCar = menu.selectCar.carLocks[3];
		assertFalse(truck.car.isVisible());
		assertFalse(menu.selectCar.upgrades[1].isVisible());
		device.frames(45).tap(346, 150).frames(45);
		assertTrue(truck.car.isVisible());
		assertFalse(truck.carLock.isVisible());
		assertFalse(truck.moneyLabel.isVisible());
		assertTrue(menu.selectCar.upgrades[1].isVisible());
		// With payment answered paid, message 1003 to the activity's handler unlocks carLocks[3]
		// alone and stores it as bought.
		Purchase.answerPaid = true;
		device.activity.kenoHandler.sendEmptyMessage(1003);
		device.frames(5);
		assertTrue(raceCar.car.isVisible());
		assertTrue(PreferenceSettings.isCarBought(3));
		assertFalse(menu.selectCar.carLocks[2].car.isVisible());
		assertFalse(menu.selectCar.carLocks[4].car.isVisible());
	}

	@Test
	public void shopPacksAskForTheirIndexAndBackReturns() {
		// A default start has 3000 coins; the two packs add 300000 and 2000000, and the score
		// shows 303000 after the first.
		start();
		toLevel();
		device.tap(715, 50).frames(40);
		assertTrue(menu.isShopOn);
		Purchase.answerPaid = true;
		device.tap(650, 185).frames(5);
		assertEquals(3000 + 300000, PreferenceSettings.getCoinsAll());
		assertEquals("303000", score());
		device.tap(400, 365).frames(5);
		assertEquals(3000 + 300000 + 2000000, PreferenceSettings.getCoinsAll());
		// The shop's back returns to the level page it was opened from.
		device.tap(85, 50).frames(40);
		assertFalse(menu.isShopOn);
		assertNotNull(menu.level.getStage());
	}

	@Test
	public void backKeyClosesTheTopmostFirst() {
		// With ads on and the first gift open, each back closes the top layer in turn: the
		// full-screen ad, the bonus, the help screen, a buy dialog, the shop, the car page, the
		// level page, and last the activity.
		start("LoginNewDateArr_0", false, "AdsFree", false);
		assertTrue(Platform.isFullScreenSmallShowing());
		device.frames(45).back();
		assertFalse(Platform.isFullScreenSmallShowing());
		assertTrue(menu.isDailyBonusOn);
		device.back();
		assertFalse(menu.isDailyBonusOn);
		device.frames(45).tap(584, 48).back();
		assertFalse(menu.isHelpScreenOn);
		toLevel();
		swipeLeft();
		device.tap(400, 300).back();
		assertFalse(menu.isDialogOn);
		assertNull(menu.level.dialog.getStage());
		device.tap(715, 50).frames(40).back().frames(40);
		assertFalse(menu.isShopOn);
		assertNotNull(menu.level.getStage());
		device.drag(300, 300, 600, 300).frames(20).tap(400, 300).frames(40).back().frames(40);
		assertEquals(Var.MenuPage.LEVEL, menu.currentPage);
		device.back().frames(40);
		assertEquals(Var.MenuPage.COVER, menu.currentPage);
		device.back().frames(2);
		assertTrue(device.activity.isFinishing());
	}
}
