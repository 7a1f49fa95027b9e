package com.belvevik.road.racing.Actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class CoinPackage extends Actor {
	private static CoinPackage instance;

	public static CoinPackage getInstance() {
		if (instance == null) {
			instance = new CoinPackage();
		}
		return instance;
	}

	public void init(Image coin, TextureAtlas atlas) {
	}

	public void restart() {
	}

	/** A coin picked at (x, y) of the HUD stage flies to the HUD coin. */
	public void collect(float x, float y) {
	}
}
