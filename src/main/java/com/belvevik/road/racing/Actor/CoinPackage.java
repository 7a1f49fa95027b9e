package com.belvevik.road.racing.Actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.belvevik.road.racing.assets.Var;

/**
 * The coins flying from where they were picked to the HUD coin (Var.COIN_UI_X, COIN_UI_Y), which
 * pulses as each one arrives. Only the picture: the world counts the coins.
 */
public class CoinPackage extends Actor {
	static final float FLIGHT = 0.5f;
	private static CoinPackage instance;

	Image coin;
	TextureRegion region;
	/** each flying coin: start x, start y, time flown */
	Array<float[]> flying = new Array<float[]>();

	public static CoinPackage getInstance() {
		if (instance == null) {
			instance = new CoinPackage();
		}
		return instance;
	}

	public void init(Image coin, TextureAtlas atlas) {
		this.coin = coin;
		region = atlas.findRegion("coin");
		restart();
	}

	public void restart() {
		flying.clear();
	}

	/** A coin picked at (x, y) of the HUD stage flies to the HUD coin. */
	public void collect(float x, float y) {
		flying.add(new float[] { x, y, 0 });
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		for (int i = flying.size - 1; i >= 0; i--) {
			float[] c = flying.get(i);
			c[2] += delta;
			if (c[2] >= FLIGHT) {
				flying.removeIndex(i);
				coin.clearActions();
				coin.setScale(1);
				coin.addAction(Actions.sequence(Actions.scaleTo(1.3f, 1.3f, 0.1f), Actions.scaleTo(1, 1, 0.1f)));
			}
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.setColor(1, 1, 1, getColor().a * parentAlpha);
		for (float[] c : flying) {
			float a = Interpolation.pow2In.apply(c[2] / FLIGHT);
			batch.draw(region, c[0] + (Var.COIN_UI_X - c[0]) * a, c[1] + (Var.COIN_UI_Y - c[1]) * a);
		}
		batch.setColor(1, 1, 1, 1);
	}
}
