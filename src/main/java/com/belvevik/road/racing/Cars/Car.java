/*
 * Builds the car's Box2D bodies from the car's size data and the current car's upgrade levels.
 * Each frame, drive turns the pedal flags set by gas and brake into wheel motor speeds, so it must
 * run after those calls for them to count. As the world's contact listener, the car counts the
 * ground touches of both tyres and of the head sensor, which isInAir and callers read. Drawing
 * maps chassis-local pixel offsets to world pixels through the body, so the driver and head follow
 * its tilt.
 */
package com.belvevik.road.racing.Cars;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.WheelJoint;
import com.badlogic.gdx.physics.box2d.joints.WheelJointDef;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.belvevik.road.racing.Actor.Skill;
import com.belvevik.road.racing.Actor.Skills;
import com.belvevik.road.racing.assets.PreferenceSettings;
import com.belvevik.road.racing.assets.Var;
import com.belvevik.road.racing.screen.MapManager;
import com.belvevik.road.racing.updateData.JeepData;
import com.belvevik.road.racing.updateData.UpdateDataToFile;
import com.belvevik.road.racing.updateData.UpdateDataToFile.Order;

/**
 * The player's car in the world: a chassis with the driver and his head on it, and two wheels on
 * sprung, motored wheel joints. Sizes come from the asset "cars", drive from the upgrade levels.
 */
public class Car extends Actor implements ContactListener {
	/**
	 * Pixels per world unit: positions are divided by S going into Box2D and multiplied by it
	 * coming out.
	 */
	static final float S = Var.SCALE;

	public final Body body, backWheel, frontWheel;
	final WheelJoint backJoint, frontJoint;
	final CarFileReader.CarData data;
	final MapManager map;
	/**
	 * motorSpeed is the wheel speed given by the engine level. fourWD scales the front wheel's
	 * torque, and at zero or below it keeps the front motor off.
	 */
	final float motorSpeed, fourWD;

	/**
	 * These pedal flags hold for the current frame only; drive clears forward and backward after
	 * reading them.
	 */
	boolean forward, backward, fire;
	/** Ground contacts of the back wheel, the front wheel and the driver's head. */
	public int backOnGround, frontOnGround, headOnGround;

	final TextureRegion bodyRegion, wheelRegion, driverRegion, headRegion, fireRegion;

	public Car(MapManager map, CarFileReader.CarData data, TextureAtlas atlas, float x) {
		this.map = map;
		this.data = data;
		World world = map.getWorld();
		JeepData props = new JeepData();
		// Each upgrade is looked up by the current car's level in its category and mapped to a
		// value by JeepData. Both the damping ratio and the spring frequency come from the
		// suspension level.
		motorSpeed = props.engine.value(UpdateDataToFile.getLevel(Var.currentCar, Order.ENGINE));
		fourWD = props.fourWD.value(UpdateDataToFile.getLevel(Var.currentCar, Order.FOURWD));
		float damping = props.suspension.value(UpdateDataToFile.getLevel(Var.currentCar, Order.SUSPENSION));
		float hz = props.frequency.value(UpdateDataToFile.getLevel(Var.currentCar, Order.SUSPENSION));
		float friction = props.tires.value(UpdateDataToFile.getLevel(Var.currentCar, Order.TIRES));

		// Places the chassis so the back wheel's bottom sits 2 px above the ground at x. With
		// wheelRadius 20 and backWheelY -30, y is ground+52, the wheel centre is at ground+22 and
		// its bottom at ground+2.
		float y = map.groundY(x) + data.wheelRadius - data.backWheelY + 2;
		body = newBody(world, x, y);
		PolygonShape box = new PolygonShape();
		box.setAsBox(data.bodyWidth / 2 / S, data.bodyHeight / 2 / S);
		fixture(body, box, data.density, 0.5f, false, Var.ID_CAR_BODY);
		CircleShape head = new CircleShape();
		head.setRadius(10 / S);
		// The head is a sensor circle of radius 10 px above the chassis top, so it only reports
		// contacts, and touch counts them in headOnGround.
		head.setPosition(new Vector2(-8 / S, (data.bodyHeight / 2 + 44) / S));
		fixture(body, head, 0, 0, true, Var.ID_DRIVER_HEAD);
		body.setAngularDamping(0.5f);

		backWheel = wheel(world, x + data.backWheelX, y + data.backWheelY, friction, Var.ID_TIRE_BACK);
		frontWheel = wheel(world, x + data.frontWheelX, y + data.frontWheelY, friction, Var.ID_TIRE_FRONT);
		backJoint = joint(world, backWheel, data.motorTorque, damping, hz);
		frontJoint = joint(world, frontWheel, data.motorTorque * fourWD, damping, hz);
		// Registers this car as the world's single contact listener, which replaces any listener
		// set before.
		world.setContactListener(this);

		bodyRegion = atlas.findRegion("car_body");
		wheelRegion = atlas.findRegion("wheel");
		driverRegion = atlas.findRegion(PreferenceSettings.isLastDriverMan() ? "driver_man" : "driver_woman");
		headRegion = atlas.findRegion("head");
		fireRegion = atlas.findRegion("fire");
	}

	private static Body newBody(World world, float x, float y) {
		BodyDef def = new BodyDef();
		def.type = BodyDef.BodyType.DynamicBody;
		def.position.set(x / S, y / S);
		return world.createBody(def);
	}

	private static void fixture(Body body, Shape shape, float density, float friction, boolean sensor, int id) {
		FixtureDef def = new FixtureDef();
		def.shape = shape;
		def.density = density;
		def.friction = friction;
		def.isSensor = sensor;
		body.createFixture(def).setUserData(id);
		// The fixture keeps its own copy of the shape, so the shape can be disposed right away.
		shape.dispose();
	}

	private Body wheel(World world, float x, float y, float friction, int id) {
		Body wheel = newBody(world, x, y);
		CircleShape circle = new CircleShape();
		circle.setRadius(data.wheelRadius / S);
		fixture(wheel, circle, data.density, friction, false, id);
		wheel.setAngularDamping(0.3f);
		return wheel;
	}

	private WheelJoint joint(World world, Body wheel, float torque, float damping, float hz) {
		WheelJointDef def = new WheelJointDef();
		// The vertical axis lets the wheel move up and down against a spring set by the frequency
		// and damping, which acts as the suspension.
		def.initialize(body, wheel, wheel.getPosition(), new Vector2(0, 1));
		def.maxMotorTorque = torque;
		def.dampingRatio = damping;
		def.frequencyHz = hz;
		return (WheelJoint) world.createJoint(def);
	}

	/** Drives forward this frame. */
	public void gas() {
		forward = true;
	}

	/** Drives backward this frame. */
	public void brake() {
		backward = true;
	}

	public void updateFireState(boolean on) {
		fire = on;
	}

	public CarFileReader.CarData getData() {
		return data;
	}

	public boolean isInAir() {
		return backOnGround == 0 && frontOnGround == 0;
	}

	/**
	 * Applies this frame's pedal and clears it, so a frame with neither call lets the motors go
	 * free. Without fuel nothing drives. In the air the pedal turns the car. Returns whether it drove.
	 */
	public boolean drive(boolean hasFuel) {
		// Gives 1 with only gas, -1 with only brake, and 0 with both, with neither, or with no
		// fuel.
		int dir = hasFuel ? (forward ? 1 : 0) - (backward ? 1 : 0) : 0;
		forward = backward = false;
		// Negated because a negative motor speed turns a wheel clockwise, which rolls the car
		// toward larger x. Under Speed it is 1.5 times faster.
		float speed = -dir * motorSpeed * (Skills.isActive(Skill.SkillType.Speed) ? 1.5f : 1);
		backJoint.enableMotor(dir != 0);
		backJoint.setMotorSpeed(speed);
		// A disabled motor leaves the wheel free to turn, so releasing the pedal lets the car
		// roll.
		frontJoint.enableMotor(dir != 0 && fourWD > 0);
		frontJoint.setMotorSpeed(speed);
		if (dir != 0 && isInAir()) {
			// A torque of 19 times the inertia gives an angular acceleration of 19 rad/s² whatever
			// the car's mass. Gas turns the car counterclockwise and brake clockwise.
			body.applyTorque(dir * 19 * body.getInertia(), true);
		}
		return dir != 0;
	}

	/** Puts the car back on its wheels where it is. */
	public void putUpright() {
		float x = body.getPosition().x * S;
		// Same placement as in the constructor, but with 20 px of clearance instead of 2.
		float y = map.groundY(x) + data.wheelRadius - data.backWheelY + 20;
		body.setTransform(x / S, y / S, 0);
		backWheel.setTransform((x + data.backWheelX) / S, (y + data.backWheelY) / S, 0);
		frontWheel.setTransform((x + data.frontWheelX) / S, (y + data.frontWheelY) / S, 0);
		// Stops all three bodies, so none keeps the motion it had before the reset.
		for (Body b : new Body[] { body, backWheel, frontWheel }) {
			b.setLinearVelocity(0, 0);
			b.setAngularVelocity(0);
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		float a = body.getAngle() * MathUtils.radiansToDegrees;
		// Parts are drawn back to front: flame, driver, head, chassis, then the wheels on top of
		// everything.
		if (fire) {
			part(batch, fireRegion, -data.bodyWidth / 2 - 14, -data.bodyHeight / 4, 30, 16, a);
		}
		part(batch, driverRegion, -8, data.bodyHeight / 2 + 16, 24, 40, a);
		part(batch, headRegion, -8, data.bodyHeight / 2 + 44, 20, 20, a);
		part(batch, bodyRegion, 0, 0, data.bodyWidth, data.bodyHeight, a);
		for (Body wheel : new Body[] { backWheel, frontWheel }) {
			float r = data.wheelRadius;
			// Each wheel is drawn from its own body's position and angle, with the origin at its
			// middle so it spins in place.
			batch.draw(wheelRegion, wheel.getPosition().x * S - r, wheel.getPosition().y * S - r, r, r, 2 * r, 2 * r, 1, 1,
					wheel.getAngle() * MathUtils.radiansToDegrees);
		}
	}

	/** Draws a region of the given size centred at (x, y) of the chassis. */
	private void part(Batch batch, TextureRegion region, float x, float y, float w, float h, float angle) {
		// getWorldPoint turns the chassis-local offset into world units, which are scaled back to
		// pixels, so the part moves and turns with the chassis.
		Vector2 p = body.getWorldPoint(new Vector2(x / S, y / S)).scl(S);
		batch.draw(region, p.x - w / 2, p.y - h / 2, w / 2, h / 2, w, h, 1, 1, angle);
	}

	private int count(Contact contact) {
		Object a = contact.getFixtureA().getUserData(), b = contact.getFixtureB().getUserData();
		// Returns the car fixture's id when exactly one side has user data; the side without data
		// is taken as the ground. A contact between two fixtures that both have ids, or both lack
		// them, returns 0 and is ignored.
		return a == null ? (b == null ? 0 : (Integer) b) : b == null ? (Integer) a : 0;
	}

	/** Counts the car's touches with the ground (fixtures without user data). */
	@Override
	public void beginContact(Contact contact) {
		touch(count(contact), 1);
	}

	@Override
	public void endContact(Contact contact) {
		touch(count(contact), -1);
	}

	/**
	 * Begin and end calls come in pairs, so each counter holds the number of ground contacts that
	 * part has right now. Other ids, such as the chassis, are not counted.
	 */
	private void touch(int id, int n) {
		if (id == Var.ID_TIRE_BACK) {
			backOnGround += n;
		} else if (id == Var.ID_TIRE_FRONT) {
			frontOnGround += n;
		} else if (id == Var.ID_DRIVER_HEAD) {
			headOnGround += n;
		}
	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
	}
}
