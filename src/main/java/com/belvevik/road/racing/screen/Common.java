package com.belvevik.road.racing.screen;

import com.badlogic.gdx.scenes.scene2d.Group;

public class Common extends Group {
	public Common(MenuScreen menu) {
	}

	public void updateScore() {
	}

	void setLight(boolean on) {
	}
}
