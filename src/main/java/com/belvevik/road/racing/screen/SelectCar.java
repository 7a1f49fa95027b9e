/*
 * Builds the garage page and keeps it in step with saved state. Each car's tile gets four upgrade
 * buttons whose levels come from UpdateDataToFile, and bought cars are unlocked from
 * PreferenceSettings. A drag listener on carsGroup moves between tiles and writes Var.currentCar.
 * An upgrade confirmation reads the part's level before the parent's onClickOK and passes it, with
 * the part, to the levelUp method matching the car. closeAllDialog shuts every tile's, button's
 * and the driver panel's dialog. setTeachFinished turns swiping on and shows the tiles hidden
 * during the tutorial.
 */
package com.belvevik.road.racing.screen;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.junerking.dragon.sound.AudioController;
import com.belvevik.road.racing.MainActivity;
import com.belvevik.road.racing.Actor.SelectDriver;
import com.belvevik.road.racing.Actor.UpgradeButton;
import com.belvevik.road.racing.assets.PreferenceSettings;
import com.belvevik.road.racing.assets.Var;
import com.belvevik.road.racing.updateData.JeepData;
import com.belvevik.road.racing.updateData.Prop;
import com.belvevik.road.racing.updateData.UpdateDataToFile;
import com.belvevik.road.racing.updateData.UpdateDataToFile.Order;

/**
 * The car page: one CarLock tile per car, 800 px apart, of which the one in view is
 * Var.currentCar; a swipe of more than 150 px moves one car. Each tile carries its car's four
 * upgrade buttons (shown once the car is owned). Until the tutorial is finished only the jeep is
 * shown, with the help man pointing at it, and swiping is off.
 */
public class SelectCar extends Group {
	/** Coin prices of the cars bought with coins; the paid cars show their yuan price instead. */
	static final int[] coinPrice = { 0, 40000, 80000 };
	/**
	 * Part labels in the same order as props and Order.values(), so index k names the same part in
	 * all three.
	 */
	static final String[] upgradeNames = { "引擎", "减震", "轮胎", "四驱" };
	/**
	 * Drag distance in stage pixels past which a release moves to the neighbouring car; shorter
	 * drags spring back.
	 */
	static final float moveBackMaxSpanX = 150;

	MenuScreen menu;
	Group carsGroup;
	/**
	 * Both arrays are indexed by car index, 0 to CAR_NUMBER - 1.
	 */
	CarLock[] carLocks = new CarLock[Var.CAR_NUMBER];
	Group[] upgrades = new Group[Var.CAR_NUMBER];
	Button back, shop;
	SelectDriver driver;
	HelpMan helpMan;
	/**
	 * While false, touchDown returns false, so the drag listener receives no drag or release.
	 */
	boolean teachFinished;

	public SelectCar(final MenuScreen menu) {
		this.menu = menu;
		TextureAtlas atlas = menu.getGame().getAssetManager().get("pic/menu.atlas", TextureAtlas.class);
		JeepData data = new JeepData();
		// Every car's buttons get these same Prop objects from one JeepData. Their order must
		// match upgradeNames and Order.
		Prop[] props = { data.engine, data.suspension, data.tires, data.fourWD };

		carsGroup = new Group();
		carsGroup.setSize(800 * Var.CAR_NUMBER, 480);
		for (int i = 0; i < Var.CAR_NUMBER; i++) {
			upgrades[i] = new Group();
			for (int k = 0; k < props.length; k++) {
				// Order.values()[k] relies on the enum order ENGINE, SUSPENSION, TIRES, FOURWD
				// matching props.
				UpgradeButton button = upgradeButton(Var.Cars.getCarByIndex(i), Order.values()[k], props[k], upgradeNames[k]);
				// Buttons start at 0, 210, 420 and 630. After the group's 0.9 scale and 26 px
				// shift they land at 26, 215, 404 and 593.
				button.setPosition(k * 210, 0);
				upgrades[i].addActor(button);
			}
			upgrades[i].setScale(0.9f);
			upgrades[i].setPosition(26, 0);
			// Cars 0 to 2 take their coin price from coinPrice (the jeep's is 0). Later cars take
			// row 1 of KenoChargeValue, e.g. car 3 uses KenoChargeValue[1][3].
			int coin = i < coinPrice.length ? coinPrice[i] : (int) MainActivity.KenoChargeValue[1][i];
			carLocks[i] = new CarLock(menu, i, atlas, coin, 1, upgrades[i]);
			// The upgrade group is handed to the CarLock and also added as its child.
			carLocks[i].addActor(upgrades[i]);
			// Tile i sits at x = 800·i, so carsGroup at x = -800·i shows tile i.
			carLocks[i].setPosition(i * 800, 0);
			carsGroup.addActor(carLocks[i]);
		}
		carsGroup.setX(-800 * Var.currentCar.getIndexOfCar());
		carsGroup.addListener(new InputListener() {
			float tx;

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Stage x rather than local x, because the group itself moves while dragging and
				// local coordinates would shift under the finger.
				tx = event.getStageX();
				return pointer == 0 && teachFinished;
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				// The group follows the finger from the current car's resting position.
				carsGroup.setX(-800 * Var.currentCar.getIndexOfCar() + event.getStageX() - tx);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				// For example, at car 2 a drag of -200 passes -150, so index becomes 3 (if a car 3
				// exists) and the group slides to -2400. A drag of +100 keeps car 2 and slides
				// back to -1600.
				float deltaX = event.getStageX() - tx;
				int index = Var.currentCar.getIndexOfCar();
				if (deltaX > moveBackMaxSpanX && index > 0) {
					index--;
				} else if (deltaX < -moveBackMaxSpanX && index < Var.CAR_NUMBER - 1) {
					index++;
				}
				Var.currentCar = Var.Cars.getCarByIndex(index);
				// Drops any slide still running, so an older move cannot pull against this one.
				carsGroup.clearActions();
				carsGroup.addAction(Actions.moveTo(-800 * index, 0, 0.3f));
			}
		});

		driver = new SelectDriver(menu);
		driver.setPosition(15, 300);
		back = Common.button(atlas, "back");
		back.setPosition(15, 480 - back.getHeight() - 20);
		back.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				AudioController.getInstance().playSound(1);
				menu.setSelectCar2Level();
			}
		});
		shop = Common.button(atlas, "shop");
		shop.setPosition(800 - shop.getWidth() - 15, 480 - shop.getHeight() - 20);
		shop.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				AudioController.getInstance().playSound(1);
				menu.toShop();
			}
		});

		// the man here takes no touches, so the jeep under his pointing gets the tap
		helpMan = new HelpMan(atlas, new HelpMan.TappedMan() {
			@Override
			public void onClickMan() {
			}
		});
		helpMan.setSpeakText("这是你的车库,挣钱升级和解锁\n新的车辆可以让你更加强力.\n点击这里");
		helpMan.setGrayStyle(HelpMan.HelpManGrayStyle.None);
		helpMan.setHaveListener(false);
		helpMan.setPosition(150, 245);

		addActor(carsGroup);
		addActor(driver);
		addActor(back);
		addActor(shop);
		// Bought cars are unlocked before the tutorial check, including those hidden below.
		setupCarLocks();
		if (PreferenceSettings.isTeachFinished()) {
			teachFinished = true;
		} else {
			// Starts at 1, leaving only the jeep at index 0 visible.
			for (int i = 1; i < Var.CAR_NUMBER; i++) {
				carLocks[i].setVisible(false);
			}
			addActor(helpMan);
		}
	}

	private UpgradeButton upgradeButton(final Var.Cars car, final Order order, Prop prop, String name) {
		return new UpgradeButton(menu, prop, name, UpdateDataToFile.getLevel(car, order)) {
			@Override
			public void onClickOK() {
				// The level is read before super.onClickOK() runs, so the levelUp call gets the
				// level the upgrade started from.
				int level = UpdateDataToFile.getLevel(car, order);
				super.onClickOK();
				// There is no default branch: a car not listed gets no levelUp call.
				switch (car) {
				case JEEP: levelUpJeep(level, order); break;
				case TRUCK: levelUpTruck(level, order); break;
				case MOTOR: levelUpMotor(level, order); break;
				case RACE_CAR: levelUpRacecar(level, order); break;
				case MOTOR2: levelUpHalley(level, order); break;
				case ARMORED: levelUpArmored(level, order); break;
				case MOON: levelUpMoon(level, order); break;
				}
			}
		};
	}

	/**
	 * index must lie between 0 and CAR_NUMBER - 1.
	 */
	public void unlockIndexCar(int index) {
		carLocks[index].unlockThisCar();
	}

	void setupCarLocks() {
		for (int i = 0; i < Var.CAR_NUMBER; i++) {
			// Only unlocks; a car not bought is left as its tile already is.
			if (PreferenceSettings.isCarBought(i)) {
				carLocks[i].unlockThisCar();
			}
		}
	}

	void closeAllDialog() {
		for (int i = 0; i < Var.CAR_NUMBER; i++) {
			carLocks[i].closeDialog();
			// The cast holds because the constructor puts only UpgradeButtons into upgrades[i].
			for (Actor button : upgrades[i].getChildren()) {
				((UpgradeButton) button).removeDialog();
			}
		}
		driver.removeDialog();
	}

	void setTeachFinished() {
		teachFinished = true;
		// If the tutorial was finished at build time, helpMan was never added, and remove() just
		// returns false.
		helpMan.remove();
		for (CarLock carLock : carLocks) {
			carLock.setVisible(true);
		}
	}
}
