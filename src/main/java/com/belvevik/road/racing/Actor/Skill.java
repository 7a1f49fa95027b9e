package com.belvevik.road.racing.Actor;

import com.belvevik.road.racing.screen.MapManager;

/** A skill box on the map: taking it starts its skill and shows its note. */
public class Skill extends Item {
	public enum SkillType {
		Power, Gold, Oil, Boom, Speed
	}

	final SkillType type;

	public Skill(MapManager map, SkillType type, float x) {
		super(map, "skill_box", x, 40, 24);
		this.type = type;
	}

	@Override
	void pick() {
		Skills.activate(type);
		map.getGameUI().getSkillNote().setSkill(type);
	}
}
