/*
 * Builds the revive dialog as one group: a stretched gray backdrop, a dialog box with two text
 * lines, and give-up and revive buttons. The revive button does not revive anything itself. It
 * posts a charge message to the activity's handler whose code is REVIVE_BUY_OFFSET plus
 * payIndex(). revive() is the step that brings the run back. Give up removes the group and hands
 * control to the die screen. showText prices from the same payIndex(), which reads the die reason
 * from ui.dieScreen, so the price shown matches the charge asked.
 */
package com.belvevik.road.racing.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.junerking.dragon.sound.AudioController;
import com.belvevik.road.racing.Actor.MyFont;
import com.belvevik.road.racing.HillClimbGame;
import com.belvevik.road.racing.MainActivity;
import com.belvevik.road.racing.utils.Log;

/**
 * Offered on death before the die screen: pay to go on with this run (a full tank after OutOfOil,
 * else a revive whose price rises with each revive of the run), or give up.
 */
public class Revive extends Group {
	GameUIStage ui;
	MyFont meterText = new MyFont(HillClimbGame.getGame().getFont(), "");
	MyFont priceText = new MyFont(HillClimbGame.getGame().getFont(), "");

	public Revive(GameUIStage ui) {
		this.ui = ui;
		NinePatch nine = new NinePatch(ui.atlas.findRegion("key_1_off"), 55, 55, 30, 80);
		// The middle is sized to the 800×480 screen. With borders of 55 left and right, 30 top and
		// 80 bottom the patch is 910×590, and the (-55, -80) offset below lays its middle exactly
		// over the screen.
		nine.setMiddleWidth(800);
		nine.setMiddleHeight(480);
		Image grayBack = new Image(new NinePatchDrawable(nine));
		grayBack.setPosition(-55, -80);
		Image box = new Image(ui.atlas.findRegion("dialogbox"));
		box.setPosition((800 - box.getWidth()) / 2, 220);
		// Both text lines sit 30 px in from the box's left edge, at 95 and 55 px above its bottom.
		meterText.setPosition(box.getX() + 30, box.getY() + 95);
		priceText.setPosition(box.getX() + 30, box.getY() + 55);
		Button giveUp = new Button(new TextureRegionDrawable(ui.atlas.findRegion("give up")));
		Button revive = new Button(new TextureRegionDrawable(ui.atlas.findRegion("revive")));
		// Give up lines up with the box's left edge and revive with its right edge, both at y 130.
		giveUp.setPosition(box.getX(), 130);
		revive.setPosition(box.getX() + box.getWidth() - revive.getWidth(), 130);
		// Add order is draw order, so the backdrop is beneath everything and the buttons, added
		// last, are on top.
		addActor(grayBack);
		addActor(box);
		addActor(meterText);
		addActor(priceText);
		addActor(giveUp);
		addActor(revive);

		// HudTest expects codes 3000 to 3005 here: offset + 0 for a full tank after running dry,
		// else offset + the revive number.
		revive.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				AudioController.getInstance().playSound(1);
				((MainActivity) Gdx.app).kenoHandler.sendEmptyMessage(MainActivity.REVIVE_BUY_OFFSET + payIndex());
			}
		});
		giveUp.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				AudioController.getInstance().playSound(1);
				// The dialog leaves its parent and the stage's flag for it is cleared before the
				// die screen is shown.
				remove();
				ui.isReviveShowed = false;
				ui.showDieScreen();
			}
		});
	}

	/** 0 (a full tank) after OutOfOil, else the run's revive number, 5 at most. */
	private int payIndex() {
		if (ui.dieScreen.dieLeftFrame.getDieReason() == Die.DieReason.OutOfOil) {
			return 0;
		}
		// For example, reviveCnt 0 gives 1, 4 gives 5, and 7 gives min(8, 5) = 5.
		return Math.min(GameUIStage.reviveCnt + 1, 5);
	}

	/**
	 * Closes the die screen first, then fills the tank and rights the car so the same run goes on.
	 * reviveCnt rises only after that, so the next payIndex() asks the next price.
	 */
	public void revive() {
		ui.closeDieScreen();
		ui.getFuelBar().fill();
		ui.screen.getCar().putUpright();
		// reviveCnt is static on GameUIStage, so it outlives this dialog, and tests set it
		// directly.
		GameUIStage.reviveCnt++;
		Log.i("revived, revives in this run: " + GameUIStage.reviveCnt);
		AudioController.getInstance().resumeMusic();
	}

	public void showText(int meters) {
		meterText.setText("还差" + meters + "米到达下一等级");
		// The price is row 3 of KenoChargeValue at payIndex(), the same index the revive button
		// sends. The int cast drops any fraction.
		priceText.setText("复活花费" + (int) MainActivity.KenoChargeValue[3][payIndex()] + "元");
		Log.i("revive: " + meterText.getString() + " " + priceText.getString());
	}
}
