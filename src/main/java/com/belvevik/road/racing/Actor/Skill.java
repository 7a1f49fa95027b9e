package com.belvevik.road.racing.Actor;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class Skill extends Actor {
	public enum SkillType {
		Power, Gold, Oil, Boom, Speed
	}
}
