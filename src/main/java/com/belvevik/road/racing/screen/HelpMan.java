package com.belvevik.road.racing.screen;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.belvevik.road.racing.Actor.MyFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;

public class HelpMan extends Group {
	public interface TappedMan {
		void onClickMan();
	}

	public enum HelpManGrayStyle {
		None, All
	}

	public HelpMan(TextureAtlas atlas, TappedMan tappedMan) {
	}

	Image man;
	Group manGroup;
	MyFont speakText;

	public void setSpeakText(String text) {
	}

	public void setGrayStyle(HelpManGrayStyle style) {
	}

	public void setHaveListener(boolean have) {
	}
}
