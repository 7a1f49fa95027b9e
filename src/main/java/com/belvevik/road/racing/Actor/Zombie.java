/*
 * A zombie is an Item with no region. Each frame it follows the ground and, once within a screen
 * width of the car, creeps toward it at 20 px per second. It dies either when the car touches it
 * or, under Boom, on its own. Dying reports to MissionData, counts for TeachingStage and puts
 * blood on the HUD.
 */
package com.belvevik.road.racing.Actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.physics.box2d.Body;
import com.belvevik.road.racing.assets.Var;
import com.belvevik.road.racing.mission.MissionData;
import com.belvevik.road.racing.screen.MapManager;
import com.belvevik.road.racing.screen.TeachingStage;
import com.belvevik.road.racing.utils.Chars;

import skeleton.SkeletonArmature;

/**
 * A zombie walking slowly toward the car. The car crushes it (and slows, but not under Power);
 * under Boom it blows up by itself within 400 px ahead of the car.
 */
public class Zombie extends Item {
	static final float CENTRE = 40;
	final SkeletonArmature armature;

	public Zombie(MapManager map, Var.ZombieType type, float x) {
		super(map, null, x, CENTRE, 15);
		armature = Chars.getChars().getSkeleton(type).buildArmature("walk");
		armature.setTextureAtlas(map.getAtlas());
		armature.setScale(0.8f);
		armature.animation.gotoAndPlay("walk", 0, -1, true, 0);
	}

	@Override
	public void act(float delta) {
		float carX = map.getCar().body.getPosition().x * Var.SCALE;
		if (Math.abs(carX - getX()) < Var.SCREEN_WIDTH) {
			setX(getX() + Math.signum(carX - getX()) * 20 * delta);
		}
		setY(map.groundY(getX()) + CENTRE);
		armature.update();
		// This runs before super.act and returns right after it, so a zombie blown up here is
		// never also picked and counted twice.
		if (Skills.isActive(Skill.SkillType.Boom) && getX() >= carX && getX() - carX <= 400) {
			remove();
			die();
			return;
		}
		super.act(delta);
	}

	@Override
	void pick() {
		if (!Skills.isActive(Skill.SkillType.Power)) {
			Body car = map.getCar().body;
			// Cuts the car's speed to 70%: a velocity of 10 becomes 7.
			car.setLinearVelocity(car.getLinearVelocity().scl(0.7f));
		}
		die();
	}

	void die() {
		MissionData.updateData(MissionData.ZOMBIE, 50);
		TeachingStage.DIED_ZOMBIES++;
		if (map.getGameUI() != null) {
			map.getGameUI().showZombieBlood();
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The actor's y is CENTRE above the ground, so drawing the armature CENTRE lower puts its
		// feet on the ground.
		armature.setPosition(getX(), getY() - CENTRE);
		armature.render(batch);
	}
}
