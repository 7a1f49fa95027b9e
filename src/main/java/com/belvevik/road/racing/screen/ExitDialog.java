package com.belvevik.road.racing.screen;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * The exit dialog's place on the menu; nothing in the game shows it.
 */
public class ExitDialog extends Group {
	MenuScreen menu;

	public ExitDialog(MenuScreen menu) {
		this.menu = menu;
	}

	public void dismiss() {
		remove();
		menu.isExitDialogOn = false;
	}
}
