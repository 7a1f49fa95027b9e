/*
 * A scene2d group that slides a five-day login reward dialog onto the menu screen and pays the
 * current day's coins when it closes. setLoginDays must run before show, because it builds every
 * child actor, grayBack included. It stores the day count and the date value, and picks reached or
 * pending coin art for each day. Only the current day, if unclaimed, gets a touch listener and a
 * pulse. show drops the group in from y 800, and dismiss decides whether to pay out, saves the new
 * date and day count, then slides the group back up and removes it.
 */
package com.belvevik.road.racing.screen;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.belvevik.road.racing.HillClimbGame;
import com.belvevik.road.racing.assets.PreferenceSettings;

public class DailyBonus extends Group {
	
	/**
	 * Guards dismiss, so a second exit tap or touch while the dialog slides out cannot pay the
	 * bonus twice.
	 */
	boolean isShow = false;
	
	TextureAtlas atlas = HillClimbGame.getGame().getAssetManager().get("pic/menu.atlas", TextureAtlas.class);
	MenuScreen menu;
	
	Image grayBack;
	Image dialogBack;
	
	Group[] dayGroups;
	Image[] coinArr;
	Image[] duihaoArr;
	
	ActorGestureListener[] dayActorArr;
	
	private int lastLoginDate;
	private int loginDays;
	
	/**
	 * Coin rewards indexed by loginDays - 1, so day 3 pays 1000; dismiss therefore needs loginDays
	 * between 1 and 5.
	 */
	static final int[] bonus = { 500, 750, 1000, 1500, 3000 };
	
	public DailyBonus(MenuScreen menu) {
		this.menu = menu;
	}
	
	public void show() {
		isShow = true;
		
		menu.isDailyBonusOn = true;
		
		// The backdrop restarts fully transparent and the group starts 800 units above its resting
		// place.
		grayBack.setColor(1f, 1f, 1f, 0f);
		setPosition(0, 800);
		clearActions();
		// The custom action returns true, so it runs once, after the 0.7 second slide ends, and
		// only then fades the backdrop to 0.7 alpha.
		addAction(Actions.sequence(Actions.moveTo(0f, 0f, 0.7f, Interpolation.pow4), new Action() {
			
			@Override
			public boolean act(float delta) {
				grayBack.addAction(Actions.alpha(0.7f, 0.5f, Interpolation.pow2));
				return true;
			}
		}));
		
	}
	
	public void dismiss() {
		
		if (isShow) {
			isShow = false;
			
			int loginIndex = loginDays - 1;
			
			// Stops the pulse started in loadImage and undoes any press enlargement of the coin.
			dayGroups[loginIndex].clearActions();
			coinArr[loginIndex].setScale(1f);
			
			// A saved date older than the stored one means today's reward is still unclaimed. For
			// example, saved 5 and stored 6 pays and saves 6, while saved 6 only closes the
			// dialog.
			if (PreferenceSettings.getLastLoginDate() < lastLoginDate) {
				PreferenceSettings.updateCoins(bonus[loginIndex], true);
				// Adds the checkmark to today's tile, which loadImage left off for the current
				// day.
				dayGroups[loginIndex].addActor(duihaoArr[loginIndex]);
				
				PreferenceSettings.setLastLoginDate(lastLoginDate);
				PreferenceSettings.setLoginDays(loginDays);
				
				menu.common.updateScore();
			}
			
			menu.isDailyBonusOn = false;
			
			// The backdrop is hidden at once rather than faded while the dialog slides away.
			grayBack.setVisible(false);
			clearActions();
			addAction(Actions.sequence(Actions.moveTo(0, 800f, 0.7f, Interpolation.pow4), new Action() {
				
				@Override
				public boolean act(float delta) {
					remove();
					return true;
				}
			}));
			
		}
	}
	
	public void setLoginDays(int days, int lastDate) {
		lastLoginDate = lastDate;
		loginDays = days;
		
		loadImage(days);
	}
	
	private void loadImage(int loginDays) {
		// Drops the children of any earlier build, so repeated calls do not stack actors.
		clear();
		
		boolean isGet = false;
		// isGet is true when the saved date already reaches the stored one, meaning today's reward
		// was claimed.
		if (PreferenceSettings.getLastLoginDate() >= lastLoginDate) {
			isGet = true;
		}
		
		TextureRegion regionTmp = HillClimbGame.getGame().getAssetManager().get("pic/alpha.atlas", TextureAtlas.class).findRegion("menu-lock");
		// A nine patch with zero borders stretched to 800 by 480 makes one region cover the screen
		// behind the dialog.
		NinePatch nine = new NinePatch(regionTmp, 0, 0, 0, 0);
		nine.setMiddleHeight(480);
		nine.setMiddleWidth(800);
		grayBack = new Image(new NinePatchDrawable(nine));
		
		dialogBack = new Image(atlas.findRegion("dailybonus"));
		dialogBack.setPosition(140, 65);
		
		final Button exitBtn = new Button(new TextureRegionDrawable(atlas.findRegion("daily_exit")));
		exitBtn.setPosition(635, 390);
		exitBtn.addListener(new ActorGestureListener() {
			
			@Override
			public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Pressing grows the exit button by one unit on every side, and release shrinks it
				// back.
				exitBtn.setBounds(exitBtn.getX() - 1, exitBtn.getY() - 1, exitBtn.getWidth() + 2, exitBtn.getHeight() + 2);
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				exitBtn.setBounds(exitBtn.getX() + 1, exitBtn.getY() + 1, exitBtn.getWidth() - 2, exitBtn.getHeight() - 2);
			}
			
			@Override
			public void tap(InputEvent event, float x, float y, int count, int button) {
				dismiss();
			}
		});
		
		addActor(grayBack);
		addActor(dialogBack);
		addActor(exitBtn);
		
		String[] btnRegions = { "dailykuang1", "dailykuang1", "dailykuang1", "dailykuang1", "dailykuang2" };
		int[] group_pos_x = { 180, 333, 485, 215, 368 };
		int[] group_pos_y = { 250, 250, 250, 100, 100 };
		String[] dayCoinTitle = new String[] { "dailycoin500", "dailycoin750", "dailycoin1000", "dailycoin1500", "dailycoin3000" };

		dayGroups = new Group[5];
		coinArr = new Image[5];
		duihaoArr = new Image[5];
		dayActorArr = new ActorGestureListener[5];
		for (int i = 0; i < 5; i++) {
			dayGroups[i] = new Group();
			
			final int index = i;
			// Shared by the current day's button and coin: pressing enlarges the coin, and
			// releasing claims by calling dismiss.
			dayActorArr[index] = new ActorGestureListener() {
				
				@Override
				public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
					coinArr[index].setScale(1.1f);
				}
				
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					dismiss();
				}

			};
			// buttons
			Button dayBtn = new Button(new TextureRegionDrawable(atlas.findRegion(btnRegions[i])));
			
			dayGroups[i].setTouchable(Touchable.enabled);
			dayGroups[i].setWidth(dayBtn.getWidth());
			dayGroups[i].setHeight(dayBtn.getHeight());
			dayGroups[i].setPosition(group_pos_x[i], group_pos_y[i]);
			// The centred origin makes the later pulse scale around the tile's middle.
			dayGroups[i].setOrigin(dayGroups[i].getWidth() / 2, dayGroups[i].getHeight() / 2);
			
			// Days up to and including the current one use the "a" art; later days use "b".
			if (loginDays >= i + 1) {
				coinArr[i] = new Image(atlas.findRegion("dailycoin" + (i + 1) + "a"));
			}
			else {
				coinArr[i] = new Image(atlas.findRegion("dailycoin" + (i + 1) + "b"));
			}
			if (loginDays == i + 1 && !isGet) {
				coinArr[i].addListener(dayActorArr[i]);
			}
			coinArr[i].setOrigin(coinArr[i].getWidth() / 2, coinArr[i].getHeight() / 2);
			coinArr[i].setTouchable(Touchable.disabled);
			// dayBtn stays at 0,0 inside its group, so these offsets place the coin relative to
			// the tile.
			coinArr[i].setPosition(dayBtn.getX() + (dayBtn.getWidth() - coinArr[i].getWidth()) / 2, dayBtn.getY() + 45);
			
			if (loginDays == i + 1 && !isGet) {
				dayBtn.addListener(dayActorArr[i]);
			}
			
			Image day = new Image(atlas.findRegion("day" + (i + 1)));
			day.setTouchable(Touchable.disabled);
			day.setPosition(dayBtn.getX() + dayBtn.getWidth() - day.getWidth() + 3, dayBtn .getY() + dayBtn.getHeight() - day.getHeight());
			
			Image dayCoin = new Image(atlas.findRegion(dayCoinTitle[i]));
			dayCoin.setTouchable(Touchable.disabled);
			dayCoin.setPosition(dayBtn.getX() + (dayBtn.getWidth() - dayCoin.getWidth()) / 2, dayBtn.getY() + 7);
			
			duihaoArr[i] = new Image(atlas.findRegion("dailyduihao"));
			duihaoArr[i].setTouchable(Touchable.disabled);
			duihaoArr[i].setPosition(dayBtn.getX() + (dayBtn.getWidth() - duihaoArr[i].getWidth()) / 2, dayBtn.getY() + 35);
			
			dayGroups[i].addActor(dayBtn);
			dayGroups[i].addActor(coinArr[i]);
			dayGroups[i].addActor(day);
			dayGroups[i].addActor(dayCoin);
			// Only days before the current one show a checkmark here.
			if (loginDays > i + 1) {
				dayGroups[i].addActor(duihaoArr[i]);
			}
			
			addActor(dayGroups[i]);
			
			if (loginDays == i + 1 && !isGet) {
				dayGroups[i].clearActions();
				// Pulses the claimable tile to 1.05 scale and back, 0.7 seconds each way, until
				// dismiss clears it.
				dayGroups[i].addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.05f, 1.05f, 0.7f, Interpolation.sine), Actions.scaleTo(1, 1, 0.7f, Interpolation.sine))));
			}		
		}
	}
}
