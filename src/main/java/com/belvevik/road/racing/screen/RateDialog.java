package com.belvevik.road.racing.screen;

import com.badlogic.gdx.scenes.scene2d.Group;

public class RateDialog extends Group {
	public RateDialog(GameScreen screen) {
	}

	public void dismiss() {
	}
}
