/*
 * Builds a 560 by 190 dialog box once. On each show, it replaces the rows with one text line per
 * current mission, with a tick at the right edge of each mission found in the passed list.
 */
package com.belvevik.road.racing.mission;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.belvevik.road.racing.Actor.MyFont;
import com.belvevik.road.racing.HillClimbGame;
import com.belvevik.road.racing.screen.GameScreen;
import com.belvevik.road.racing.utils.Log;

/**
 * The pause panel's list of the run's current missions, a tick beside each one passed.
 */
public class MissionDialogInGame extends Group {
	static final float ROW = 50;

	TextureAtlas atlas;
	Group rows = new Group();

	public MissionDialogInGame(GameScreen screen) {
		atlas = screen.getGame().getAssetManager().get("pic/gameUI.atlas", TextureAtlas.class);
		Image back = new Image(atlas.findRegion("dialogbox"));
		back.setSize(560, 190);
		setSize(back.getWidth(), back.getHeight());
		addActor(back);
		addActor(rows);
	}

	public void setMiddle() {
		// Centres the panel on an 800 px wide screen, which puts this box 120 px from the left,
		// and 90 px from the bottom.
		setPosition((800 - getWidth()) / 2, 90);
	}

	public void show() {
		// Clearing first keeps repeated calls from stacking rows.
		rows.clear();
		int[] current = MissionData.getCurrentMissionInGame();
		int[] passed = MissionData.getMissionPassed();
		for (int i = 0; i < current.length; i++) {
			// Rows go down from the top, 50 px apart: the first three sit at 165, 115 and 65.
			float y = getHeight() - 25 - i * ROW;
			MyFont text = new MyFont(HillClimbGame.getGame().getFont(), MissionData.getMissionByID(current[i]).text);
			text.setPosition(20, y);
			rows.addActor(text);
			Log.i("mission " + current[i] + " " + text.getString() + (MissionData.checkMissionPassedById(passed, current[i]) ? " ticked" : ""));
			if (MissionData.checkMissionPassedById(passed, current[i])) {
				Image tick = new Image(atlas.findRegion("mission_tick"));
				// The tick sits 20 px in from the right edge, with its top 4 px above the row's y.
				tick.setPosition(getWidth() - tick.getWidth() - 20, y - tick.getHeight() + 4);
				rows.addActor(tick);
			}
		}
	}
}
