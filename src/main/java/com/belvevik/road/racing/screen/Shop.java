/*
 * Builds one tappable group per entry of MainActivity.coinText, each laying out a frame, a coin
 * icon, the coin count and the price, plus a back button. Each pack's price label reads row 0 of
 * KenoChargeValue at the pack's index, and a tap sends that same index to the handler, so the text
 * and the charge agree. Back calls menu.backFromShop().
 */
package com.belvevik.road.racing.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.junerking.dragon.sound.AudioController;
import com.belvevik.road.racing.HillClimbGame;
import com.belvevik.road.racing.MainActivity;
import com.belvevik.road.racing.Actor.MyFont;

/**
 * The coin shop: six packs in two rows, each with its coins and its price in yuan. A tap on a pack
 * asks the activity's charge handler for it (message = pack index); back returns to the page the
 * shop was opened from.
 */
public class Shop extends Group {
	Button back;

	public Shop(final MenuScreen menu) {
		TextureAtlas atlas = menu.getGame().getAssetManager().get("pic/menu.atlas", TextureAtlas.class);
		for (int i = 0; i < MainActivity.coinText.length; i++) {
			final int index = i;
			Group pack = new Group();
			// The frame comes from the alpha atlas; every other image comes from the menu atlas.
			Image frame = new Image(menu.getGame().getAssetManager().get("pic/alpha.atlas", TextureAtlas.class).findRegion("shop_pack"));
			Image coin = new Image(atlas.findRegion("money"));
			MyFont count = new MyFont(HillClimbGame.getGame().getFont(), MainActivity.coinText[i]);
			MyFont price = new MyFont(HillClimbGame.getGame().getFont(), (int) MainActivity.KenoChargeValue[0][i] + "元");
			// The pack is sized to the frame, so the whole frame is the tap area.
			pack.setSize(frame.getWidth(), frame.getHeight());
			coin.setPosition((frame.getWidth() - coin.getWidth()) / 2, 90);
			// Each label is centred by its width as set from its fixed text at creation.
			count.setPosition((frame.getWidth() - count.getWidth()) / 2, 80);
			price.setPosition((frame.getWidth() - price.getWidth()) / 2, 40);
			// Taps over the text fall through to the frame or coin beneath, which still lie inside
			// the pack.
			count.setTouchable(Touchable.disabled);
			price.setTouchable(Touchable.disabled);
			pack.addActor(frame);
			pack.addActor(coin);
			pack.addActor(count);
			pack.addActor(price);
			// Packs 0 to 2 sit at x 40, 290 and 540 with y 220; packs 3 to 5 sit at the same x
			// with y 40.
			pack.setPosition(40 + (i % 3) * 250, i < 3 ? 220 : 40);
			// A gesture tap is used because a pack is a plain Group, not a Button that would fire
			// change events.
			pack.addListener(new ActorGestureListener() {
				@Override
				public void tap(InputEvent event, float x, float y, int count, int button) {
					AudioController.getInstance().playSound(1);
					((MainActivity) Gdx.app).kenoHandler.sendEmptyMessage(index);
				}
			});
			addActor(pack);
		}

		back = Common.button(atlas, "back");
		back.setPosition(15, 480 - back.getHeight() - 20);
		back.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				AudioController.getInstance().playSound(1);
				menu.backFromShop();
			}
		});
		addActor(back);
	}
}
