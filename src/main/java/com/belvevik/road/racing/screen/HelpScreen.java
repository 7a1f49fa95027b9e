/*
 * Shows the how-to-play page centred over a dim that covers the 800x480 screen. A tap anywhere on
 * the group takes the page away and then calls the callback.
 */
package com.belvevik.road.racing.screen;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.belvevik.road.racing.HillClimbGame;

/**
 * How to play: a page over the whole dimmed screen. A tap anywhere, or dismiss(), takes it away
 * and tells the callback.
 */
public class HelpScreen extends Group {
	public interface DialogCallBack {
		void onDismiss();
	}

	DialogCallBack callBack;

	public HelpScreen(DialogCallBack callBack) {
		this.callBack = callBack;
		TextureAtlas alpha = HillClimbGame.getGame().getAssetManager().get("pic/alpha.atlas", TextureAtlas.class);
		// With every split at zero, the whole menu-lock region is the middle patch. That patch is
		// stretched to 800x480 to dim the screen behind the page.
		NinePatch nine = new NinePatch(alpha.findRegion("menu-lock"), 0, 0, 0, 0);
		nine.setMiddleWidth(800);
		nine.setMiddleHeight(480);
		Image page = new Image(alpha.findRegion("help_page"));
		page.setPosition((800 - page.getWidth()) / 2, (480 - page.getHeight()) / 2);
		addActor(new Image(new NinePatchDrawable(nine)));
		addActor(page);
		setSize(800, 480);
		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				dismiss();
			}
		});
	}

	public void dismiss() {
		// Removed first, so onDismiss runs with the page already off the stage.
		remove();
		callBack.onDismiss();
	}
}
