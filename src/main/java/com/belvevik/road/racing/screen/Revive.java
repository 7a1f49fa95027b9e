package com.belvevik.road.racing.screen;

import com.badlogic.gdx.scenes.scene2d.Group;

public class Revive extends Group {
	public Revive(GameUIStage ui) {
	}

	public void revive() {
	}

	public void showText(int meters) {
	}
}
