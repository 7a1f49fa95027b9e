package com.belvevik.road.racing.screen;

import com.badlogic.gdx.scenes.scene2d.Group;

public class FuelBar extends Group {
	public FuelBar(GameUIStage ui) {
	}

	public float getOilProgress() {
		return 1;
	}

	public void restart() {
	}

	/** Drains the tank by delta seconds of driving. */
	public void consume(float delta) {
	}

	/** Fills the tank. */
	public void fill() {
	}
}
