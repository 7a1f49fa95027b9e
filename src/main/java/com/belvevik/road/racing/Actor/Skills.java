/*
 * Keeps one countdown per skill type in a static array, so the static queries used by coins,
 * zombies and the car read the same timers that the HUD actor counts down and draws. A skill is
 * active while its timer is above zero. Calling activate sets the timer back to DURATION rather
 * than adding to the time left. The timers only fall while an instance is acting on a stage and
 * the game is not paused.
 */
package com.belvevik.road.racing.Actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.belvevik.road.racing.HillClimbGame;
import com.belvevik.road.racing.screen.GameScreen;
import com.belvevik.road.racing.utils.Log;

/**
 * The skills picked up in a run: each holds for DURATION seconds of unpaused play. The HUD actor
 * shows each active skill's icon (skill_<name>) with the seconds left.
 */
public class Skills extends Actor {
	static final float DURATION = 10f;
	/**
	 * Indexed by SkillType ordinal. Being static, it outlives any one HUD actor until
	 * restartAllSkill zeroes it.
	 */
	static final float[] timeLeft = new float[Skill.SkillType.values().length];

	TextureRegion[] icons = new TextureRegion[timeLeft.length];

	/** A new run's HUD starts with no skill active. */
	public Skills(TextureAtlas atlas) {
		restartAllSkill();
		for (Skill.SkillType type : Skill.SkillType.values()) {
			icons[type.ordinal()] = atlas.findRegion("skill_" + type.name());
		}
	}

	public static void restartAllSkill() {
		for (int i = 0; i < timeLeft.length; i++) {
			timeLeft[i] = 0;
		}
	}

	public static boolean isDoubleCoin() {
		return isActive(Skill.SkillType.Gold);
	}

	public static void activate(Skill.SkillType type) {
		Log.i("skill " + type + " for " + DURATION + " s");
		timeLeft[type.ordinal()] = DURATION;
	}

	public static boolean isActive(Skill.SkillType type) {
		return timeLeft[type.ordinal()] > 0;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (!GameScreen.paused) {
			for (int i = 0; i < timeLeft.length; i++) {
				// Clamped so a timer never goes below zero, and isActive turns false once the time
				// runs out.
				timeLeft[i] = Math.max(0, timeLeft[i] - delta);
			}
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		float x = getX();
		batch.setColor(1, 1, 1, getColor().a * parentAlpha);
		for (int i = 0; i < timeLeft.length; i++) {
			if (timeLeft[i] > 0) {
				batch.draw(icons[i], x, getY());
				// Rounded up, so 9.2 seconds left shows 10, and an active skill never shows 0.
				HillClimbGame.getGame().getFont().draw(batch, String.valueOf((int) Math.ceil(timeLeft[i])),
						x + icons[i].getRegionWidth() + 4, getY() + icons[i].getRegionHeight() - 10);
				// Active icons are packed left to right in enum order, each taking its width plus
				// 40 px for its number.
				x += icons[i].getRegionWidth() + 40;
			}
		}
		batch.setColor(1, 1, 1, 1);
	}
}
