package com.belvevik.road.racing.screen;

import com.badlogic.gdx.scenes.scene2d.Group;

public class MenuChange extends Group {
	public MenuChange(MenuScreen menu) {
	}

	public float getActionTime() {
		return 0.3f;
	}

	public void startGoForward() {
	}

	public void startGoBack() {
	}
}
