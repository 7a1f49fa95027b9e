package com.belvevik.road.racing.screen;

import com.badlogic.gdx.scenes.scene2d.Group;

public class LimitTimeOffer extends Group {
	public LimitTimeOffer(MenuScreen menu) {
	}

	static boolean isInEvent;

	public void show() {
	}

	public void dismiss() {
	}
}
