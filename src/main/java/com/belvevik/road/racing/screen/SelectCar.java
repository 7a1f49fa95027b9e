package com.belvevik.road.racing.screen;

import com.belvevik.road.racing.Actor.SelectDriver;
import com.badlogic.gdx.scenes.scene2d.Group;

public class SelectCar extends Group {
	public SelectCar(MenuScreen menu) {
	}

	SelectDriver driver;
	HelpMan helpMan;

	public void unlockIndexCar(int index) {
	}

	void setupCarLocks() {
	}

	void closeAllDialog() {
	}

	void setTeachFinished() {
	}
}
