/*
 * Draws a frame region, and an icon region if one is given, as one scene2d drawable. Each part is
 * drawn at its own pixel size at the given x and y plus its own offset; the width and height
 * passed in are ignored. Each part is scaled about its own centre. The minimum size is the larger
 * of the two regions in each axis.
 */
package com.belvevik.road.racing.utils;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;

/**
 * A button state: a frame with an optional icon on top, each at its own offset; the bigger state
 * draws both scaled up about their centres.
 */
public class MyDrawable extends BaseDrawable {
	static final float BIGGER_SCALE = 1.1f;

	TextureRegion frame;
	TextureRegion icon;
	Vector2 frameOffset = new Vector2();
	Vector2 iconOffset = new Vector2();
	float scale = 1;

	public MyDrawable(TextureRegion frame) {
		this(frame, null);
	}

	public MyDrawable(TextureRegion frame, TextureRegion icon) {
		this.frame = frame;
		this.icon = icon;
		// The minimum size is fixed here from the regions, so later offset or scale changes do not
		// alter layout.
		setMinWidth(getMaxWidth());
		setMinHeight(getMaxHeight());
	}

	public void setOffSet(Vector2 frameOffset) {
		this.frameOffset.set(frameOffset);
	}

	public void setOffSet(Vector2 frameOffset, Vector2 iconOffset) {
		this.frameOffset.set(frameOffset);
		this.iconOffset.set(iconOffset);
	}

	public void setBigger() {
		scale = BIGGER_SCALE;
	}

	public float getMaxWidth() {
		return icon == null ? frame.getRegionWidth() : Math.max(frame.getRegionWidth(), icon.getRegionWidth());
	}

	public float getMaxHeight() {
		return icon == null ? frame.getRegionHeight() : Math.max(frame.getRegionHeight(), icon.getRegionHeight());
	}

	@Override
	public void draw(Batch batch, float x, float y, float width, float height) {
		drawPart(batch, frame, x + frameOffset.x, y + frameOffset.y);
		if (icon != null) {
			drawPart(batch, icon, x + iconOffset.x, y + iconOffset.y);
		}
	}

	private void drawPart(Batch batch, TextureRegion region, float x, float y) {
		float w = region.getRegionWidth();
		float h = region.getRegionHeight();
		// Origin w/2, h/2 makes the scale grow each part about its centre. For example, a 100×40
		// frame at 1.1 spreads 5 px left and right and 2 px up and down.
		batch.draw(region, x, y, w / 2, h / 2, w, h, scale, scale, 0);
	}
}
