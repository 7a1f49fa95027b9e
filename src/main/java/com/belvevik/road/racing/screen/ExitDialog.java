package com.belvevik.road.racing.screen;

import com.badlogic.gdx.scenes.scene2d.Group;

public class ExitDialog extends Group {
	public ExitDialog(MenuScreen menu) {
	}

	public void dismiss() {
	}
}
