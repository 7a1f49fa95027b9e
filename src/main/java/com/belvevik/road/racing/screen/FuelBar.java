package com.belvevik.road.racing.screen;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * The HUD fuel gauge: gasoline2 as the frame, gasoline3 cut to the fuel left. A full tank lasts
 * FULL seconds of driving.
 */
public class FuelBar extends Group {
	static final float FULL = 30f;

	float oil = FULL;
	TextureRegion bar;

	public FuelBar(GameUIStage ui) {
		Image back = new Image(ui.atlas.findRegion("gasoline2"));
		addActor(back);
		setSize(back.getWidth(), back.getHeight());
		bar = ui.atlas.findRegion("gasoline3");
	}

	public float getOilProgress() {
		return oil / FULL;
	}

	public void restart() {
		fill();
	}

	/** Drains the tank by delta seconds of driving. */
	public void consume(float delta) {
		oil = Math.max(0, oil - delta);
	}

	/** Fills the tank. */
	public void fill() {
		oil = FULL;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// the bar sits 25 px in and 10 px up in its frame, as the tutorial's gauge draws it
		float p = getOilProgress();
		batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
		batch.draw(bar.getTexture(), getX() + 25, getY() + 10, bar.getRegionWidth() * p, bar.getRegionHeight(),
				bar.getU(), bar.getV(), bar.getU() + (bar.getU2() - bar.getU()) * p, bar.getV2());
		batch.setColor(1, 1, 1, 1);
	}
}
