package com.belvevik.road.racing.Actor;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class BloodOnUI extends Actor {
	public void showZombieBlood() {
	}
}
