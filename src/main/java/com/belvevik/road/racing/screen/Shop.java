package com.belvevik.road.racing.screen;

import com.badlogic.gdx.scenes.scene2d.Group;

public class Shop extends Group {
	public Shop(MenuScreen menu) {
	}
}
