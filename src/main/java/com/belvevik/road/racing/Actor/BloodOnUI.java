package com.belvevik.road.racing.Actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belvevik.road.racing.HillClimbGame;
import com.belvevik.road.racing.screen.GameUIStage;

/**
 * A blood splash (blood1..3) on a free slot of GameUIStage.bloodType, which holds the splash type
 * shown on each of six places of the screen or -1. It fades out and leaves; leaving frees its
 * slot and lowers GameUIStage.maxBloodOnUI.
 */
public class BloodOnUI extends Actor {
	static final float[][] PLACES = { { 120, 250 }, { 330, 280 }, { 560, 250 }, { 200, 100 }, { 440, 130 }, { 620, 90 } };

	int slot = -1;
	TextureRegion region;

	public void showZombieBlood() {
		int free = 0;
		for (int t : GameUIStage.bloodType) {
			free += t < 0 ? 1 : 0;
		}
		int pick = MathUtils.random(free - 1);
		for (slot = 0; GameUIStage.bloodType[slot] >= 0 || pick-- > 0; slot++)
			;
		int type = MathUtils.random(1, 3);
		GameUIStage.bloodType[slot] = type;
		region = HillClimbGame.getGame().getAssetManager().get("pic/gameUI.atlas", TextureAtlas.class)
				.findRegion("blood" + type);
		setBounds(PLACES[slot][0], PLACES[slot][1], region.getRegionWidth(), region.getRegionHeight());
		addAction(Actions.sequence(Actions.delay(1f), Actions.fadeOut(1.5f), Actions.removeActor()));
	}

	/**
	 * Leaving the stage in any way, at the fade's end or with the HUD cleared when the run is left,
	 * frees the slot.
	 */
	@Override
	protected void setStage(Stage stage) {
		super.setStage(stage);
		if (stage == null && slot >= 0) {
			GameUIStage.bloodType[slot] = -1;
			GameUIStage.maxBloodOnUI--;
			slot = -1;
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.setColor(1, 1, 1, getColor().a * parentAlpha);
		batch.draw(region, getX(), getY());
		batch.setColor(1, 1, 1, 1);
	}
}
