package com.belvevik.road.racing.mission;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.belvevik.road.racing.screen.GameScreen;

public class MissionDialogInGame extends Group {
	public MissionDialogInGame(GameScreen screen) {
	}

	public void setMiddle() {
	}

	public void show() {
	}
}
