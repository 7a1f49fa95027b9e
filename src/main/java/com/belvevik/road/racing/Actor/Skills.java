package com.belvevik.road.racing.Actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class Skills extends Actor {
	public Skills(TextureAtlas atlas) {
	}

	public static void restartAllSkill() {
	}

	public static boolean isDoubleCoin() {
		return false;
	}

	public static void activate(Skill.SkillType type) {
	}

	public static boolean isActive(Skill.SkillType type) {
		return false;
	}
}
