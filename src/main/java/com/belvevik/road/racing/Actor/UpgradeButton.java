/*
 * Builds a menu button for one upgradeable property: a background image, a centered label and a
 * row of level pips sized by prop.steps, with the first currentLevel pips lit. Tapping the
 * background opens a shared dialog showing the description and next cost, or a max-level message.
 * When the dialog reports OK, onClickOK lights the next pip and advances currentLevel. The
 * levelUp* methods pass an order to UpdateDataToFile for one vehicle type, but only while the
 * level they are given is below steps.
 */
package com.belvevik.road.racing.Actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.junerking.dragon.sound.AudioController;
import com.umeng.analytics.game.UMGameAgent;
import com.belvevik.road.racing.HillClimbGame;
import com.belvevik.road.racing.MainActivity;
import com.belvevik.road.racing.assets.Var;
import com.belvevik.road.racing.screen.MenuScreen;
import com.belvevik.road.racing.updateData.Prop;
import com.belvevik.road.racing.updateData.UpdateDataToFile;

import java.util.HashMap;

public class UpgradeButton extends Group implements
		MyDialog.DialogCallBack {
	
	Image[] levelBack;
	Image[] levelNow;
	Image buttonBack;
	MenuScreen menu;
	MyFont name;
	int currentLevel;
	Prop prop;
	TextureAtlas atlas;
	String buttonName;
	
	/**
	 * Shared by all buttons and keyed by the button's display name; setUpText looks up buttonName
	 * here, and a name not in the map gives null, which string concatenation turns into the text
	 * "null".
	 */
	static HashMap<String, String> descMap = new HashMap<String, String>();
	
	// description map
	static {
		descMap.put("引擎", "升级引擎提高功率,同时\n提高爬坡和跳跃能力.");
		descMap.put("减震", "在高速行驶或剧烈颠簸时\n获得更好的稳定性.");
		descMap.put("轮胎", "升级轮胎获得更好的\n牵引力和抓地力");
		descMap.put("四驱", "改进驱动系统获得更好\n的驱动力和操控感.");
		descMap.put("空中平衡", "使你的车子在半空中旋转\n的更迅速和更容易控制.");
		descMap.put("抓地力", "升级增大车辆的抓地力,\n由此具有更好的操纵性.");
		descMap.put("燃料", "升级燃料箱大小,获得更多\n的驱动力.");
	}

	MyDialog dialog;

	public UpgradeButton(final MenuScreen menu_, Prop prop, String buttonName, int currentLevel) {
		super();
		this.menu = menu_;
		this.prop = prop;
		this.buttonName = buttonName;
		this.currentLevel = currentLevel;
		name = new MyFont(HillClimbGame.getGame().getFont(), buttonName);
		name.setText(buttonName);
		name.setTouchable(Touchable.disabled);

		loadImage();

		setPosition();

		setupListeners();
		
		// One dialog per button, created once and reused on every tap; its callback is this
		// button, so OK clicks land in onClickOK.
		dialog = new MyDialog(menu, this, "");
		dialog.setPosition(0, 0);
		dialog.setZIndex(100);
	}

	private void loadImage() {
		atlas = menu.getGame().getAssetManager()
				.get("pic/menu.atlas", TextureAtlas.class);
		buttonBack = new Image(atlas.findRegion("key_4_off"));
		// Each step gets an off and an on image at the same spot; only the on images change
		// visibility, so lit pips cover unlit ones.
		levelBack = new Image[prop.steps];
		levelNow = new Image[prop.steps];
		for (int i = 0; i < prop.steps; i++) {
			levelBack[i] = new Image(atlas.findRegion("grade_off"));
			levelBack[i].setTouchable(Touchable.disabled);
			levelNow[i] = new Image(atlas.findRegion("grade_on"));
			levelNow[i].setTouchable(Touchable.disabled);
		}
		this.addActor(buttonBack);
		this.addActor(name);
		for (int i = 0; i < prop.steps; i++) {
			this.addActor(levelBack[i]);
			this.addActor(levelNow[i]);
		}
	}

	private void setPosition() {
		buttonBack.setPosition(0, 0);
		name.setPosition(buttonBack.getX()
				+ (buttonBack.getWidth() - name.getWidth()) / 2f, 63);

		// Centers the pip row, with each pip taking its width plus a 1px gap: a 200-wide button
		// with 5 pips 20 wide gives (200 - 21*5)/2 = 47.5. This reads levelNow[0], so steps must
		// be at least 1.
		float startPosition = (buttonBack.getWidth() - (levelNow[0].getWidth() + 1) * prop.steps) / 2;
		for (int i = 0; i < prop.steps; i++) {
			levelBack[i].setPosition(i * (levelBack[i].getWidth() + 1)
					+ startPosition, 10);
			levelNow[i].setPosition(i * (levelBack[i].getWidth() + 1)
					+ startPosition, 10);
			levelNow[i].setVisible(false);
		}
		// currentLevel must lie in 0..steps, or this loop indexes past the array.
		for (int i = 0; i < currentLevel; i++) {
			levelNow[i].setVisible(true);
		}
	}

	private void setupListeners() {
		buttonBack.addListener(new ActorGestureListener() {
			@Override
			public void tap(InputEvent event, float x, float y, int count,
					int button) {
				AudioController.getInstance().playSound(1);
				menu.setDialogOn(true);
				// The dialog is attached before its text is filled, and setUpText reads
				// currentLevel at tap time, so it reflects any upgrades made since construction.
				menu.getSelectCarGroup().addActor(dialog);
				setUpText();
			}

		});
		
	}
	
	/**
	 * Only stores the value; the pips are not redrawn until onClickOK or a rebuild.
	 */
	public void setLevel(int currentLevel) {
		this.currentLevel = currentLevel;
	}
	
	public void setUpText() {
		// Below the top level the dialog shows the next level's price, so currentLevel 2 shows
		// moneyCost[2]; at the top the cost is 0 and the "no" button is hidden.
		if (currentLevel < prop.steps) {
			dialog.setText(descMap.get(buttonName) + "\n升级花费: "
					+ prop.moneyCost[currentLevel] + "金币");
			dialog.setCoinCost(prop.moneyCost[currentLevel]);
			dialog.no.setVisible(true);
		} else {
			dialog.setText("你已经升级\n" + buttonName + "\n到最高等级了.");
			dialog.setCoinCost(0);
			dialog.no.setVisible(false);
		}
	}

	@Override
	public void onClickOK() {
		UMGameAgent.onEvent((MainActivity)Gdx.app, "upgrade_car_"+Var.currentCar.name()+"_"+buttonName);
		Gdx.app.log(getClass().getName(), "would you like: "+currentLevel);
		// Both branches light the pip at currentLevel and then increment it. With five costs,
		// level 4 takes the second branch and becomes 5, and any later call changes nothing.
		if (currentLevel < prop.moneyCost.length - 1) {
			levelNow[currentLevel++].setVisible(true);
		} else if(currentLevel == prop.moneyCost.length - 1) {
			levelNow[currentLevel++].setVisible(true);
			
		}
	}

	/**
	 * The guard checks the level passed by the caller, not this.currentLevel, so the caller
	 * decides which level is tested.
	 */
	public void levelUpJeep(int currLevel, UpdateDataToFile.Order order) {
		Gdx.app.log(getClass().getName(), "currentLevel: "+currLevel + "  steps: "+prop.steps);
		if (currLevel < prop.steps) {
			UpdateDataToFile.levelUpJeep(order);
		}
	}

	public void levelUpTruck(int currLevel, UpdateDataToFile.Order order) {
		if (currLevel < prop.steps) {
			UpdateDataToFile.levelUpTruck(order);
		}
	}

	public void levelUpMotor(int currLevel, UpdateDataToFile.Order order) {
		if (currLevel < prop.steps) {
			UpdateDataToFile.levelUpMotor(order);
		}
	}

	public void levelUpRacecar(int currLevel, UpdateDataToFile.Order order) {
		if (currLevel < prop.steps) {
			UpdateDataToFile.levelUpRacecar(order);
		}
	}

	public void levelUpHalley(int currLevel, UpdateDataToFile.Order order) {
		if (currLevel < prop.steps) {
			UpdateDataToFile.levelUpHalley(order);
		}
	}

	public void levelUpArmored(int currLevel, UpdateDataToFile.Order order) {
		if (currLevel < prop.steps) {
			UpdateDataToFile.levelUpArmored(order);
		}
	}

	public void levelUpMoon(int currLevel, UpdateDataToFile.Order order) {
		if (currLevel < prop.steps) {
			UpdateDataToFile.levelUpMoon(order);
		}
	}
	
	/**
	 * Detaches the dialog from whatever group holds it, such as the select-car group it joins on
	 * tap.
	 */
	public void removeDialog() {
		dialog.remove();
	}
	
}
