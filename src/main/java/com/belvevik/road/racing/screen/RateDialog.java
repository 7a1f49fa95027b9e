/*
 * Offers to rate the game over the die screen. show counts a die screen and, on every fifth one
 * until the player has rated, adds the prompt to the HUD and sets gameUI.isRateShowed, which
 * dismiss clears. Rate opens the app's store page; later only closes the prompt.
 */
package com.belvevik.road.racing.screen;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.belvevik.road.racing.MainActivity;
import com.belvevik.road.racing.assets.PreferenceSettings;
import com.belvevik.road.racing.utils.Log;

/**
 * Asks for a rating over the die screen, on every fifth die screen until the player has rated.
 */
public class RateDialog extends Group {
	GameScreen screen;

	public RateDialog(GameScreen screen) {
		this.screen = screen;
		TextureAtlas atlas = screen.game.getAssetManager().get("pic/gameUI.atlas", TextureAtlas.class);
		Image box = new Image(atlas.findRegion("rate_box"));
		// The box is centred across the 800 px screen, with later under its left edge and rate
		// under its right.
		box.setPosition((800 - box.getWidth()) / 2, 200);
		Button later = new Button(new TextureRegionDrawable(atlas.findRegion("later")));
		Button rate = new Button(new TextureRegionDrawable(atlas.findRegion("rate")));
		later.setPosition(box.getX(), 120);
		rate.setPosition(box.getX() + box.getWidth() - rate.getWidth(), 120);
		addActor(box);
		addActor(later);
		addActor(rate);

		later.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				dismiss();
			}
		});
		rate.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Recorded before the store opens, so the prompt stops appearing even when no
				// store app can take the link.
				PreferenceSettings.setRateShow();
				MainActivity activity = (MainActivity) Gdx.app;
				try {
					activity.startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + activity.getPackageName())));
				} catch (ActivityNotFoundException e) {
					Gdx.app.log("RateDialog", "no market app");
				}
				dismiss();
			}
		});
	}

	/** Counts a die screen; shows the prompt when the count is a multiple of 5 and not rated yet. */
	void show() {
		// The count goes up first. The fifth, tenth and fifteenth die screens reach a multiple of
		// 5 and show the prompt, as long as isRateShow returns false.
		PreferenceSettings.addRateCount();
		if (PreferenceSettings.getRateCount() % 5 == 0 && !PreferenceSettings.isRateShow()) {
			Log.i("rate prompt, die screen " + PreferenceSettings.getRateCount());
			screen.gameUI.isRateShowed = true;
			screen.gameUI.addActor(this);
		}
	}

	public void dismiss() {
		remove();
		screen.gameUI.isRateShowed = false;
	}
}
