package com.belvevik.road.racing.screen;

import com.badlogic.gdx.scenes.scene2d.Group;

public class HelpScreen extends Group {
	public interface DialogCallBack {
		void onDismiss();
	}

	public HelpScreen(DialogCallBack callBack) {
	}

	public void dismiss() {
	}
}
