package com.belvevik.road.racing.screen;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * The wipe between menu pages: a full-screen cover that slides in from the right over
 * getActionTime() seconds, and out to the left after the pages beneath it are swapped.
 */
public class MenuChange extends Group {
	static final float ACTION_TIME = 0.3f;

	public MenuChange(MenuScreen menu) {
		Image cover = new Image(menu.getGame().getAssetManager().get("pic/alpha.atlas", TextureAtlas.class).findRegion("menu_change"));
		cover.setSize(800, 480);
		addActor(cover);
		setSize(800, 480);
		setX(800);
	}

	public float getActionTime() {
		return ACTION_TIME;
	}

	public void startGoForward() {
		clearActions();
		setPosition(800, 0);
		addAction(Actions.moveTo(0, 0, ACTION_TIME));
	}

	public void startGoBack() {
		clearActions();
		setPosition(0, 0);
		addAction(Actions.moveTo(-800, 0, ACTION_TIME));
	}
}
