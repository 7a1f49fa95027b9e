/*
 * Builds a group in draw order: the background first, then the hidden spotlight, the coin picture
 * and the coin label. The coin total is read once at creation, so updateScore must be called again
 * when it changes, and setLight when a page wants the light shown. A static helper builds icon
 * buttons.
 */
package com.belvevik.road.racing.screen;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.belvevik.road.racing.assets.PreferenceSettings;
import com.belvevik.road.racing.utils.MyDrawable;
import com.belvevik.road.racing.utils.MyLabel;

/**
 * What the menu pages share, beneath them: the page background, the spotlight behind the car and
 * the coin count at the top. It takes no touches.
 */
public class Common extends Group {
	Image background, light, coin;
	MyLabel score;

	public Common(MenuScreen menu) {
		TextureAtlas atlas = menu.getGame().getAssetManager().get("pic/menu.atlas", TextureAtlas.class);
		TextureAtlas alpha = menu.getGame().getAssetManager().get("pic/alpha.atlas", TextureAtlas.class);
		background = new Image(alpha.findRegion("menu_bg"));
		background.setSize(800, 480);
		light = new Image(alpha.findRegion("spotlight"));
		light.setPosition((800 - light.getWidth()) / 2, 80);
		light.setVisible(false);
		coin = new Image(atlas.findRegion("money"));
		coin.setPosition(330, 430);
		score = new MyLabel();
		// The label starts 8 px to the right of the coin picture.
		score.setPosition(coin.getRight() + 8, 462);

		addActor(background);
		addActor(light);
		addActor(coin);
		addActor(score);
		// Disabling touch on the group keeps all of its children from catching touches, so touches
		// reach the pages drawn above.
		setTouchable(Touchable.disabled);
		updateScore();
	}

	public void updateScore() {
		score.setText("" + PreferenceSettings.getCoinsAll());
	}

	void setLight(boolean on) {
		light.setVisible(on);
	}

	/**
	 * A key_3 button with an icon on it, as the level page makes its back and shop buttons.
	 */
	static Button button(TextureAtlas atlas, String icon) {
		TextureRegion up = atlas.findRegion("key_3_off"), down = atlas.findRegion("key_3_on"), on = atlas.findRegion(icon);
		MyDrawable upDrawable = new MyDrawable(up, on);
		// The icon is centred on the up frame. The widths are ints, so an odd difference rounds
		// down: a 100 px frame and a 40 px icon put the icon 30 px in, and a 101 px frame would
		// too.
		upDrawable.setOffSet(new Vector2(0, 0), new Vector2((up.getRegionWidth() - on.getRegionWidth()) / 2, (up.getRegionHeight() - on.getRegionHeight()) / 2));
		MyDrawable downDrawable = new MyDrawable(down, on);
		// The pressed frame is centred on the up frame's size and the icon on the pressed frame,
		// so a pressed frame of another size stays in line with the released one.
		downDrawable.setOffSet(new Vector2((up.getRegionWidth() - down.getRegionWidth()) / 2, (up.getRegionHeight() - down.getRegionHeight()) / 2),
				new Vector2((down.getRegionWidth() - on.getRegionWidth()) / 2, (down.getRegionHeight() - on.getRegionHeight()) / 2));
		downDrawable.setBigger();
		Button button = new Button(upDrawable, downDrawable);
		button.setSize(upDrawable.getMaxWidth(), upDrawable.getMaxHeight());
		return button;
	}
}
