/*
 * Shows a modal dialog that asks the player to pay a fixed coin cost. It has a gray backdrop, a
 * centered box, a text label and yes/no buttons drawn from the menu atlas. The constructor builds
 * the images, then places them, then wires the listeners; loadImage must run first because
 * placement reads the box size. Pressing yes tries to spend moneyCost: on success it runs the
 * caller's callback and closes, and on failure it swaps in a not-enough-coins message so that a
 * second yes closes the dialog and opens the shop. Every close tells the menu the dialog is off.
 */
package com.belvevik.road.racing.Actor;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.junerking.dragon.sound.AudioController;
import com.belvevik.road.racing.HillClimbGame;
import com.belvevik.road.racing.assets.PreferenceSettings;
import com.belvevik.road.racing.screen.MenuScreen;
import com.belvevik.road.racing.utils.MyDrawable;

public class MyDialog extends Group {
	public interface DialogCallBack {
		public void onClickOK();
	}
	
	Image grayBack;
	Image dialogBack;
	Button yes;
	Button no;
	MenuScreen menu;
	DialogCallBack callBack;
	/**
	 * The label is placed 75 units in from the box's left edge and 50 below its top, less the
	 * label height.
	 */
	public MyFont text;
	/**
	 * Holds the message given at construction, which the no button and callers restore when the
	 * dialog is reopened.
	 */
	public String originText;
	/**
	 * Second-step flag: once true, yes leads to the shop instead of paying.
	 */
	boolean gotoShopEnabled = false;
	TextureAtlas atlas;
	/**
	 * Stays 0 until setCoinCost is called, and at 0 any balance of zero or more passes the check.
	 */
	int moneyCost;

	public MyDialog(MenuScreen menu, DialogCallBack _callBack, String text) {
		this.menu = menu;
		callBack = _callBack;
		this.text = new MyFont(HillClimbGame.getGame().getFont(), text);
		originText = text;
		this.text.setText(text);

		loadImage();
		setPosition();
		setupListeners();

		this.text.setScale(0.9f);
		this.text.setPosition(dialogBack.getX() + 75,
				dialogBack.getY() + dialogBack.getHeight()
						- this.text.getHeight() - 50);
		addActor(this.text);
	}

	public void setText(String text) {
		// Repositions after changing the text so the label stays anchored to the box's top-left
		// corner.
		this.text.setText(text);
		this.text.setScale(0.9f);
		this.text.setPosition(dialogBack.getX() + 75,
				dialogBack.getY() + dialogBack.getHeight()
						- this.text.getHeight() - 50);
	}

	public void setTextLength(float length) {
		// A positive width makes MyFont wrap; the float is truncated, so 240.9 becomes 240.
		text.setMaxWidth((int) length);
	}

	/**
	 * 花费的金币
	 * @param coin
	 */
	
	public void setCoinCost(int coin) {
		moneyCost = coin;
	}

	private void loadImage() {
		atlas = menu.getGame().getAssetManager()
				.get("pic/menu.atlas", TextureAtlas.class);
		TextureRegion regionTmp = HillClimbGame
				.getGame()
				.getAssetManager().get("pic/alpha.atlas", TextureAtlas.class)
				.findRegion("menu-lock");
		NinePatch nine = new NinePatch(regionTmp, 0, 0, 0, 0);
		// Zero split sizes make the whole region the stretchable middle, which is stretched to 800
		// by 480 to cover the layout area behind the box.
		nine.setMiddleHeight(480);
		nine.setMiddleWidth(800);
		grayBack = new Image(new NinePatchDrawable(nine));
		dialogBack = new Image(atlas.findRegion("chengjiu"));
		yes = initButton("yes");
		no = initButton("no");
		
		dialogBack.setOrigin(dialogBack.getWidth() / 2, dialogBack.getHeight() / 2);

		addActor(grayBack);
		addActor(dialogBack);
		addActor(yes);
		addActor(no);
	}

	private void setPosition() {
		grayBack.setPosition(0, 0);
		// Centers the box in an 800x480 area; a 400x300 box lands at (200, 90).
		dialogBack.setPosition((800 - dialogBack.getWidth()) / 2,
				(480 - dialogBack.getHeight()) / 2);
		// No sits 75 in from the box's left edge and yes 75 in from its right edge, both 55 above
		// its bottom.
		no.setPosition(dialogBack.getX() + 75, dialogBack.getY() + 55);
		yes.setPosition(dialogBack.getX() + dialogBack.getWidth() - 75
				- yes.getWidth(), dialogBack.getY() + 55);

	}

	private void setupListeners() {
		yes.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				AudioController.getInstance().playSound(4);
				if(!gotoShopEnabled){
					// Paying and closing happen only when consumeCoins succeeds, and the callback
					// runs before the dialog is removed.
					if (consumeCoins(moneyCost)) {
						callBack.onClickOK();
						remove();
						menu.setDialogOn(false);
					} else {
						text.setText("你没有足够的金币.\n是否需要购买一些?");
						text.setPosition(dialogBack.getX() + 75,
								dialogBack.getY() + dialogBack.getHeight()
										- text.getHeight() - 50);
						// Arms the shop step; the not-enough-coins message stays until setText or
						// the no button replaces it.
						gotoShopEnabled = true;
					}					
				}else{
					remove();
					menu.setDialogOn(false);
					gotoShopEnabled = false;
					
					//进入商店
					menu.toShop();
				}

			}
		});

		no.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				AudioController.getInstance().playSound(4);
				gotoShopEnabled = false;
				// Restores the original cost question so the next opening starts from it.
				text.setText(originText);
				remove();
				menu.setDialogOn(false);
			}
		});
	}

	private boolean consumeCoins(int num) {
		// Deducts only when the stored balance covers num and then refreshes the menu's score
		// display; otherwise nothing changes and false is returned.
		boolean result = true;
		if (PreferenceSettings.getCoinsAll() >= num) {

			PreferenceSettings.updateCoins(-num, true);
			menu.getCommon().updateScore();
		} else {
			result = false;
		}
		return result;
	}
	
	/**
	 * Closes without resetting the text.
	 */
	public void removeDialog(){
		remove();
		menu.setDialogOn(false);
	}

	/**
	 * However the dialog is closed, the next opening starts at the first step.
	 */
	@Override
	public boolean remove() {
		gotoShopEnabled = false;
		return super.remove();
	}

	private Button initButton(String image) {
		return initButton(image, image);
	}

	private Button initButton(String frameUp, String frameDown) {
		TextureRegion frameUpRegion = atlas.findRegion(frameUp);
		TextureRegion frameDownRegion = atlas.findRegion(frameDown);

		// Centers the pressed frame over the up frame; region sizes are ints, so the halving
		// truncates, and when both frames share a name the offset is zero.
		Vector2 offSet = new Vector2(
				(frameUpRegion.getRegionWidth() - frameDownRegion
						.getRegionWidth()) / 2,
				(frameUpRegion.getRegionHeight() - frameDownRegion
						.getRegionHeight()) / 2);


		MyDrawable up = new MyDrawable(frameUpRegion);
		MyDrawable down = new MyDrawable(frameDownRegion);
		down.setOffSet(offSet);
		down.setBigger();
		Button button = new Button(up, down);
		// The button takes its size from the up frame.
		button.setSize(up.getMaxWidth(), up.getMaxHeight());
		return button;
	}
}
