/*
 * Builds one car slot of the car-selection menu from layered images: a background shadow, the car,
 * a grey-tinted copy shown while locked, a play icon and a price. The constructor lays everything
 * out on an 800 by 480 layout and always ends by calling lockThisCar. lockThisCar shows the locked
 * state and adds a tap listener to the whole group, which either sends a charge message or opens
 * the MyDialog built here. When that dialog reports OK through onClickOK, unlockThisCar swaps to
 * the unlocked visuals, drops the group listener and records the purchase in PreferenceSettings.
 */
package com.belvevik.road.racing.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.junerking.dragon.sound.AudioController;
import com.belvevik.road.racing.Actor.MyDialog;
import com.belvevik.road.racing.HillClimbGame;
import com.belvevik.road.racing.MainActivity;
import com.belvevik.road.racing.assets.PreferenceSettings;
import com.belvevik.road.racing.assets.Var;
import com.belvevik.road.racing.utils.MyLabel;

public class CarLock extends Group implements MyDialog.DialogCallBack {
	MenuScreen menu;
	int index;
	/**
	 * Shown only in the unlocked state: lockThisCar hides it and unlockThisCar shows it.
	 */
	Group addtional;

	Image carShadow, car, carLock, carPlay, moneyIcon, moneyRMB, money_qian,
			limitSell;
	MyLabel moneyLabel;
	/**
	 * Coin price as resolved in the constructor, after any truck offer override.
	 */
	int money;

	MyDialog dialog;

	public CarLock(final MenuScreen menu, int carIndex,
			TextureAtlas atlas, int coin, float scaleOfCarImage, Group addtional) {
		this.menu = menu;
		this.index = carIndex;
		this.addtional = addtional;
		carShadow = new Image(HillClimbGame
				.getGame()
				.getAssetManager()
				.get("pic/alpha.atlas", TextureAtlas.class)
				.findRegion("menu-background-2"));

		// Region names are one-based, so carIndex 0 loads "car1"; carLock uses the same region and
		// is tinted grey below, so it overlays the car as its locked look.
		car = new Image(atlas.findRegion("car" + (carIndex + 1)));
		carLock = new Image(atlas.findRegion("car" + (carIndex + 1)));
		carPlay = new Image(atlas.findRegion("play3_off"));
		moneyIcon = new Image(atlas.findRegion("money"));
		moneyRMB = new Image(atlas.findRegion("rmb"));
		money_qian = new Image(atlas.findRegion("rmb_qian"));
		limitSell = new Image(atlas.findRegion("limit_50_icon"));

		// During the limited-time event the truck's price becomes 20000 before the label, money
		// and dialog read it, so all three agree.
		if (carIndex == Var.Cars.TRUCK.ordinal() && LimitTimeOffer.isInEvent) {
			coin = 20000;
		}

		moneyLabel = new MyLabel();
		moneyLabel.setText("" + coin);
		money = coin;
		// The dialog receives this group as its callback, so confirming it reaches onClickOK.
		dialog = new MyDialog(menu, this, "你想要花费\n" + coin + "金币去\n解锁这辆车?");

		dialog.setCoinCost(coin);

		carLock.setColor(0.5f, 0.5f, 0.5f, 1);
		car.setOrigin(car.getWidth() / 2, car.getHeight() / 2);
		carLock.setOrigin(carLock.getWidth() / 2, carLock.getHeight() / 2);
		carPlay.setOrigin(carPlay.getWidth() / 2, carPlay.getHeight() / 2);

		carPlay.setTouchable(Touchable.disabled);

		car.setScale(scaleOfCarImage);
		carLock.setScale(scaleOfCarImage);

		// Add order is draw order: the shadow at the back, then the car, the grey overlay and the
		// play icon on top.
		addActor(carShadow);
		addActor(car);
		addActor(carLock);
		addActor(carPlay);

		// From RACE_CAR's ordinal upward the price comes from KenoChargeValue row 1 and shows with
		// the RMB images; the coin dialog is still built, but lockThisCar routes these cars to the
		// charge handler instead.
		if (carIndex >= Var.Cars.RACE_CAR.ordinal()) {
			moneyLabel.setText(String
					.valueOf(MainActivity.KenoChargeValue[1][carIndex]));

			addActor(moneyRMB);
			addActor(money_qian);
			addActor(moneyLabel);
		} else {
			addActor(moneyIcon);
			addActor(moneyLabel);
		}

		if (carIndex == Var.Cars.TRUCK.ordinal() && LimitTimeOffer.isInEvent) {
			addActor(limitSell);
		}

		// Centered on an 800-wide layout: a 200-wide car sits at x 300, y 120, and the play icon
		// is centered over it both ways.
		car.setPosition((800 - car.getWidth()) / 2, 120);
		carLock.setPosition((800 - car.getWidth()) / 2, 120);
		carPlay.setPosition((800 - carPlay.getWidth()) / 2,
				120 + (car.getHeight() - carPlay.getHeight()) / 2);
		carShadow.setPosition((800 - carShadow.getWidth()) / 2, 94);
		// Price icons end 25 units left of center x 400 and are centered on the 480 height; the
		// label follows the coin icon's position in both price modes.
		moneyIcon.setPosition(400 - moneyIcon.getWidth()
				- 25, (480 - moneyIcon
				.getHeight()) / 2);
		moneyRMB.setPosition(400 - moneyRMB.getWidth()
				- 25,
				(480 - moneyRMB.getHeight()) / 2);
		money_qian.setPosition(moneyRMB.getX() - 60, moneyRMB.getY() - 10);
		moneyLabel.setPosition(
				moneyIcon.getX() + moneyIcon.getWidth()
						+ 5, moneyIcon.getY()
						+ 5);
		limitSell.setPosition((800 - limitSell.getWidth()) / 2, 270);

		car.addListener(new ActorGestureListener() {
			@Override
			public void touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Press feedback depends on whether Var.currentCar is bought; touchUp restores the
				// colour and hides the overlay under the same check.
				if (PreferenceSettings.isCarBought(Var.currentCar
						.getIndexOfCar())) {
					carPlay.setColor(0.5f, 0.5f, 0.5f, 1);
					carLock.setVisible(true);
				}
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				if (PreferenceSettings.isCarBought(Var.currentCar
						.getIndexOfCar())) {
					carPlay.setColor(1, 1, 1, 1);
					carLock.setVisible(false);
				}
			}

			@Override
			public void tap(InputEvent event, float x, float y, int count,
					int button) {
				AudioController.getInstance().playSound(7);
				// The helper figure is stopped and removed on every tap, bought or not.
				menu.selectCar.helpMan.manGroup.clearActions();
				menu.selectCar.helpMan.remove();
				// If bought, play starts; otherwise the shake moves +5, -10, +5 in 0.1 s steps,
				// netting zero, so the car ends where it began after two 0.3 s passes.
				if (PreferenceSettings.isCarBought(Var.currentCar
						.getIndexOfCar())) {
					menu.startPlay();
					carPlay.clearActions();
				} else {
					// shake the locked car
					car.addAction(Actions
							.repeat(2, Actions.sequence(Actions.moveBy(
									5, 0, 0.1f,
									Interpolation.elastic), Actions.moveBy(-10, 0, 0.1f,
									Interpolation.elastic), Actions.moveBy(
									5, 0, 0.1f,
									Interpolation.elastic))));
				}
			}
		});

		lockThisCar(carIndex);
	}

	/**
	 * The listener goes on the whole group, so a tap anywhere in the slot triggers the purchase
	 * path.
	 */
	private void lockThisCar(final int carIndex) {
		car.setVisible(false);
		carLock.setVisible(true);
		carPlay.setVisible(false);
		moneyIcon.setVisible(true);
		moneyRMB.setVisible(true);
		money_qian.setVisible(true);
		moneyLabel.setVisible(true);
		limitSell.setVisible(true);

		this.addListener(new ActorGestureListener() {
			public void tap(InputEvent event, float x, float y, int count,
					int button) {
				// paid cars go through the charge handler, others ask to spend coins
				if (carIndex >= Var.Cars.RACE_CAR.ordinal()) {
					((MainActivity) Gdx.app).kenoHandler
							.sendEmptyMessage(1000 + carIndex);
				} else {
					// Marks the menu as showing a dialog, attaches the dialog to the select-car
					// group and resets its text to originText on each opening.
					menu.setDialogOn(true);
					menu.getSelectCarGroup().addActor(dialog);
					dialog.setText(dialog.originText);
				}
			}
		});
		addtional.setVisible(false);
	}

	/**
	 * Reverses every visibility set in lockThisCar. Clearing this group's listeners removes the
	 * purchase tap listener, so later taps no longer open the dialog or charge, while the car
	 * image keeps its own listener. The purchase is then stored under this slot's index.
	 */
	public void unlockThisCar() {
		car.setVisible(true);
		carLock.setVisible(false);
		carPlay.setVisible(true);
		moneyIcon.setVisible(false);
		moneyRMB.setVisible(false);
		money_qian.setVisible(false);
		moneyLabel.setVisible(false);
		limitSell.setVisible(false);
		getListeners().clear();
		addtional.setVisible(true);

		PreferenceSettings.updateCarBought(index);

	}

	/**
	 * Called by the dialog on confirmation; unlocking is all that happens here, the coin cost
	 * having been handed to the dialog in the constructor.
	 */
	@Override
	public void onClickOK() {
		unlockThisCar();
	}

	/**
	 * Detaches the dialog from the group it was added to in lockThisCar's tap handler.
	 */
	public void closeDialog() {
		dialog.remove();
	}
}
