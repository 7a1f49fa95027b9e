package com.belvevik.road.racing.screen;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.belvevik.road.racing.Actor.Coin;
import com.belvevik.road.racing.Actor.Skill;
import com.belvevik.road.racing.Actor.Skills;
import com.belvevik.road.racing.Actor.Tank;
import com.belvevik.road.racing.Actor.Zombie;
import com.belvevik.road.racing.Cars.Car;
import com.belvevik.road.racing.assets.Var;
import com.belvevik.road.racing.mission.MissionData;

/**
 * The world of a run: the Box2D world, the ground of the stage repeated end to end, the car and
 * the items placed along the ground, and the camera that follows the car.
 */
public class MapManager extends Stage {
	/** Pixels to a metre of the distance shown: a screen of 800 px is Var.DISTANCE_PER_SCREEN m. */
	public static final float PX_PER_METRE = Var.SCREEN_WIDTH / Var.DISTANCE_PER_SCREEN;
	static final String[] DIRS = { "teach", "forest", "gobi", "snow", "road", "mine", "space" };
	static final Color[] SKY = { c(0x9fd3f0), c(0x8ccbe8), c(0xf2d9a0), c(0xdcecf7), c(0xa9c4d8), c(0x2b2320), c(0x120a2e) };
	/** Tints of the ground region (brown) for each stage. */
	static final Color[] GROUND = { c(0xb0ffa0), c(0x90e080), c(0xffe0a0), c(0xffffff), c(0xa0a0a0), c(0x806050), c(0xd0a0ff) };
	static final float START_X = 200, STEP = 1 / 60f;

	final GameScreen screen;
	final World world;
	final Car car;
	final TextureAtlas atlas;
	final TextureRegion ground;
	final boolean teach;
	/** The ground line of one map, left to right, and each piece as a range of its points. */
	float[] gx, gy;
	final FloatArray pieces = new FloatArray();
	final Map<Integer, Body[]> copies = new HashMap<Integer, Body[]>();

	float nextCoin = 600, nextTank = 2500, nextZombie = 900, skillAt = 2000;
	int teachItem;
	float airTime, landTime = -1, turned, lastAngle, stillTime;

	public MapManager(GameScreen screen) {
		super(new StretchViewport(Var.SCREEN_WIDTH, Var.SCREEN_HEIGHT), screen.getGame().getSpriteBatch());
		this.screen = screen;
		teach = Var.currentStage == Var.Stages.TEACH;
		atlas = screen.getGame().getAssetManager().get("pic/gameUI.atlas", TextureAtlas.class);
		ground = atlas.findRegion("ground");
		readGround(Gdx.files.internal("data/" + DIRS[Var.currentStage.ordinal()] + "/polyline_new.txt").readString());
		world = new World(new Vector2(0, Var.GRAVITY), true);
		Body wall = world.createBody(new BodyDef());
		EdgeShape edge = new EdgeShape();
		edge.set(0, 0, 0, 20);
		wall.createFixture(edge, 0);
		edge.dispose();
		updateGround(0, Var.SCREEN_WIDTH);
		car = new Car(this, screen.getGame().getCarFileReader().getCar(Var.currentCar), atlas, START_X);
		addActor(car);
		follow(1);
	}

	private static Color c(int rgb) {
		return new Color(rgb << 8 | 0xff);
	}

	/**
	 * Reads the piece format of BreakDataToPieces.breakPolylineData: a blank line, "pieces
	 * bridges", then per piece its point count, its "x y" pairs (pixels, y up) and a 0 line.
	 * Pieces share their end points; bridges are not used.
	 */
	void readGround(String text) {
		String[] lines = text.split("\n");
		int count = Integer.parseInt(lines[1].trim().split("\\s+")[0]);
		FloatArray xs = new FloatArray(), ys = new FloatArray();
		for (int p = 0, line = 2; p < count; p++, line += 3) {
			String[] v = lines[line + 1].trim().split("\\s+");
			pieces.add(xs.size == 0 ? 0 : xs.size - 1);
			for (int i = xs.size == 0 ? 0 : 2; i < v.length; i += 2) {
				xs.add(Float.parseFloat(v[i]));
				ys.add(Float.parseFloat(v[i + 1]));
			}
			pieces.add(xs.size - 1);
		}
		gx = xs.toArray();
		gy = ys.toArray();
		Var.MAP_LENGTH = gx[gx.length - 1] - gx[0];
	}

	public World getWorld() {
		return world;
	}

	public Car getCar() {
		return car;
	}

	/** The ground's height at x, the map repeating every Var.MAP_LENGTH px. */
	public float groundY(float x) {
		float lx = gx[0] + (((x - gx[0]) % Var.MAP_LENGTH) + Var.MAP_LENGTH) % Var.MAP_LENGTH;
		int i = 1;
		while (i < gx.length - 1 && gx[i] < lx) {
			i++;
		}
		return gy[i - 1] + (gy[i] - gy[i - 1]) * (lx - gx[i - 1]) / (gx[i] - gx[i - 1]);
	}

	/** Keeps the copies of the map's chain bodies that reach [left - 1000, right + 1000]. */
	void updateGround(float left, float right) {
		int first = Math.max(0, (int) Math.floor((left - 1000) / Var.MAP_LENGTH));
		int last = (int) Math.floor((right + 1000) / Var.MAP_LENGTH);
		for (Iterator<Map.Entry<Integer, Body[]>> it = copies.entrySet().iterator(); it.hasNext();) {
			Map.Entry<Integer, Body[]> e = it.next();
			if (e.getKey() < first || e.getKey() > last) {
				for (Body b : e.getValue()) {
					world.destroyBody(b);
				}
				it.remove();
			}
		}
		for (int k = first; k <= last; k++) {
			if (!copies.containsKey(k)) {
				Body[] bodies = new Body[pieces.size / 2];
				for (int p = 0; p < bodies.length; p++) {
					int from = (int) pieces.get(2 * p), to = (int) pieces.get(2 * p + 1);
					float[] v = new float[2 * (to - from + 1)];
					for (int i = from; i <= to; i++) {
						v[2 * (i - from)] = (gx[i] + k * Var.MAP_LENGTH) / Var.SCALE;
						v[2 * (i - from) + 1] = gy[i] / Var.SCALE;
					}
					ChainShape chain = new ChainShape();
					chain.createChain(v);
					bodies[p] = world.createBody(new BodyDef());
					bodies[p].createFixture(chain, 0).setFriction(0.9f);
					chain.dispose();
				}
				copies.put(k, bodies);
			}
		}
	}

	/** Places the items that come into reach ahead, by the rule of the stage. */
	void placeItems(float right) {
		if (teach) {
			// The tutorial: eight zombies past x 2000 and one tank past 5500.
			for (; teachItem < 8 && 2600 + teachItem * 350 < right; teachItem++) {
				addActor(new Zombie(this, Var.ZombieType.Boy, 2600 + teachItem * 350));
			}
			if (teachItem == 8 && 6300 < right) {
				addActor(new Tank(this, 6300));
				teachItem++;
			}
			return;
		}
		for (; nextCoin < right; nextCoin += 600) {
			for (int i = 0; i < 5; i++) {
				addActor(new Coin(this, nextCoin + i * 40));
			}
		}
		for (; nextTank < right; nextTank += 3000) {
			addActor(new Tank(this, nextTank));
		}
		for (; nextZombie < right; nextZombie += 1200) {
			for (int i = 0; i < 3; i++) {
				addActor(new Zombie(this, zombieType(), nextZombie + i * 70));
			}
		}
		if (skillAt < right) {
			addActor(new Skill(this, skillType(), skillAt));
			skillAt = Float.MAX_VALUE;
		}
	}

	static final Var.ZombieType[][] ZOMBIES = { {}, { Var.ZombieType.Boy, Var.ZombieType.Girl, Var.ZombieType.OldMan1 },
			{ Var.ZombieType.Gobi, Var.ZombieType.Indian }, { Var.ZombieType.SnowMan, Var.ZombieType.OldWoman },
			{ Var.ZombieType.Toller, Var.ZombieType.OldMan2 }, { Var.ZombieType.Miner }, Var.ZombieType.values() };

	Var.ZombieType zombieType() {
		Var.ZombieType[] types = ZOMBIES[Var.currentStage.ordinal()];
		return types[MathUtils.random(types.length - 1)];
	}

	/** The stage's skill, as MissionData.isSkillShow pairs them; any one on ALIEN_PLANET. */
	static Skill.SkillType skillType() {
		switch (Var.currentStage) {
		case FOREST:
			return Skill.SkillType.Power;
		case GOBI:
			return Skill.SkillType.Boom;
		case ARCTIC:
			return Skill.SkillType.Speed;
		case ROAD:
			return Skill.SkillType.Gold;
		case CAVE:
			return Skill.SkillType.Oil;
		default:
			return Skill.SkillType.values()[MathUtils.random(4)];
		}
	}

	public GameUIStage getGameUI() {
		return screen.gameUI;
	}

	public TextureAtlas getAtlas() {
		return atlas;
	}

	/** Whether a circle at (x, y) of radius r touches the chassis or a wheel. */
	public boolean touchesCar(float x, float y, float r) {
		Vector2 local = car.body.getLocalPoint(new Vector2(x / Var.SCALE, y / Var.SCALE)).scl(Var.SCALE);
		float w = car.getData().bodyWidth / 2 + r, h = car.getData().bodyHeight / 2 + r;
		if (Math.abs(local.x) < w && Math.abs(local.y) < h) {
			return true;
		}
		float d = car.getData().wheelRadius + r;
		return near(car.backWheel, x, y, d) || near(car.frontWheel, x, y, d);
	}

	private static boolean near(Body b, float x, float y, float d) {
		return Vector2.dst2(b.getPosition().x * Var.SCALE, b.getPosition().y * Var.SCALE, x, y) < d * d;
	}

	/** Where a world point shows on the 800x480 HUD. */
	public Vector2 toHud(float x, float y) {
		OrthographicCamera cam = (OrthographicCamera) getCamera();
		return new Vector2((x - Var.leftPosition) / cam.zoom, (y - (cam.position.y - Var.SCREEN_HEIGHT / 2 * cam.zoom)) / cam.zoom);
	}

	@Override
	public void act(float delta) {
		// whole Box2D steps of 1/60 s, as many as the frame time rounds to, so that a run plays the
		// same whatever the jitter of the frame time
		int steps = MathUtils.clamp(Math.round(delta / STEP), 1, 4);
		delta = steps * STEP;
		GameUIStage ui = screen.gameUI;
		boolean hasFuel = ui == null || ui.getFuelBar().getOilProgress() > 0;
		if (car.drive(hasFuel) && ui != null && !Skills.isActive(Skill.SkillType.Oil)) {
			ui.getFuelBar().consume(delta);
		}
		for (; steps > 0; steps--) {
			world.step(STEP, 8, 3);
		}
		follow(Var.ZOOM_SPAN);
		updateGround(Var.leftPosition, Var.leftPosition + Var.SCREEN_WIDTH * ((OrthographicCamera) getCamera()).zoom);
		placeItems(Var.leftPosition + Var.SCREEN_WIDTH * 2);
		for (int i = getActors().size - 1; i >= 0; i--) {
			Actor a = getActors().get(i);
			if (a != car && a.getX() < Var.leftPosition - Var.SCREEN_WIDTH) {
				a.remove();
			}
		}
		super.act(delta);
		countDistance();
		checkTricks(delta);
		checkDeath(delta);
	}

	/** The camera keeps the car a third in from the left and zooms out with speed, by step a frame. */
	void follow(float step) {
		OrthographicCamera cam = (OrthographicCamera) getCamera();
		float target = 1 + Math.min(car.body.getLinearVelocity().len() / 20, 0.3f);
		cam.zoom = Math.abs(target - cam.zoom) <= step ? target : cam.zoom + Math.signum(target - cam.zoom) * step;
		float x = car.body.getPosition().x * Var.SCALE, y = car.body.getPosition().y * Var.SCALE;
		cam.position.x = x + 150 * cam.zoom;
		cam.position.y = step >= 1 ? y + 60 : cam.position.y + (y + 60 * cam.zoom - cam.position.y) * 0.1f;
		cam.update();
		float left = cam.position.x - Var.SCREEN_WIDTH / 2 * cam.zoom;
		Var.deltaPosition = left - Var.leftPosition;
		Var.leftPosition = left;
		Var.topPosition = cam.position.y + Var.SCREEN_HEIGHT / 2 * cam.zoom;
	}

	/** Each new metre past the furthest point reached counts once. */
	void countDistance() {
		float run = car.body.getPosition().x * Var.SCALE - START_X;
		while (run >= MissionData.lastRunFastPosition + PX_PER_METRE) {
			MissionData.lastRunFastPosition += PX_PER_METRE;
			MissionData.updateData(MissionData.RUN);
			if (Math.round(MissionData.lastRunFastPosition / PX_PER_METRE) % 50 == 0) {
				Gdx.app.log(getClass().getName(), "run " + Math.round(MissionData.lastRunFastPosition / PX_PER_METRE) + " m");
			}
		}
	}

	/**
	 * Both wheels off the ground is the air. Each full turn there is a flip (back flip when it
	 * turns counter-clockwise, nose up); landing after 1 s is air time, and both wheels down
	 * within 0.2 s of it a perfect landing.
	 */
	void checkTricks(float delta) {
		float angle = car.body.getAngle();
		boolean both = car.backOnGround > 0 && car.frontOnGround > 0;
		if (car.isInAir()) {
			turned += angle - lastAngle;
			airTime += delta;
			landTime = -1;
			if (Math.abs(turned) >= MathUtils.PI2) {
				trick(turned > 0 ? MissionData.BACKFLIP : MissionData.FRONTFLIP);
				turned -= Math.signum(turned) * MathUtils.PI2;
			}
		} else {
			if (airTime >= 1) {
				trick(MissionData.AIRTIME);
				landTime = 0;
			}
			if (landTime >= 0 && both) {
				trick(MissionData.PERFECTLAND);
				landTime = -1;
			} else if (landTime >= 0 && (landTime += delta) > 0.2f) {
				landTime = -1;
			}
			airTime = 0;
			turned = 0;
		}
		lastAngle = angle;
	}

	void trick(int type) {
		if (teach || screen.gameUI.isDieShowed()) {
			return;
		}
		Gdx.app.log(getClass().getName(), "trick " + type);
		MissionData.updateData(type);
		Words words = screen.gameUI.getWordDraw();
		if (type == MissionData.AIRTIME) {
			words.drawAirTime();
		} else if (type == MissionData.FRONTFLIP) {
			words.drawFrontFlip();
		} else if (type == MissionData.BACKFLIP) {
			words.drawBackFlip();
		} else {
			words.drawPerfectLand();
		}
	}

	/**
	 * The head on the ground, or no fuel and the car still for 2 s, ends the run with the revive
	 * screen; none while a death screen shows. The tutorial has no death: the car is put upright.
	 */
	void checkDeath(float delta) {
		GameUIStage ui = screen.gameUI;
		if (teach) {
			if (car.headOnGround > 0) {
				car.putUpright();
			}
			return;
		}
		if (ui.isDieShowed()) {
			stillTime = 0;
			return;
		}
		Die.DieReason reason = null;
		if (car.headOnGround > 0) {
			reason = Die.DieReason.DriverDown;
		} else if (ui.getFuelBar().getOilProgress() <= 0 && car.body.getLinearVelocity().len() < 0.3f) {
			stillTime += delta;
			if (stillTime >= 2) {
				reason = Die.DieReason.OutOfOil;
			}
		} else {
			stillTime = 0;
		}
		if (reason != null) {
			stillTime = 0;
			Gdx.app.log(getClass().getName(), "die " + reason);
			ui.reportDieReason(reason);
			ui.showReviveScreen();
		}
	}

	@Override
	public void draw() {
		Color sky = SKY[Var.currentStage.ordinal()];
		Gdx.gl.glClearColor(sky.r, sky.g, sky.b, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		OrthographicCamera cam = (OrthographicCamera) getCamera();
		cam.update();
		Batch batch = getBatch();
		batch.setProjectionMatrix(cam.combined);
		batch.begin();
		float right = Var.leftPosition + Var.SCREEN_WIDTH * cam.zoom;
		float bottom = cam.position.y - Var.SCREEN_HEIGHT / 2 * cam.zoom - 10;
		float fill = GROUND[Var.currentStage.ordinal()].toFloatBits(), edge = Color.DARK_GRAY.toFloatBits();
		for (int k = (int) Math.floor(Var.leftPosition / Var.MAP_LENGTH); k * Var.MAP_LENGTH <= right; k++) {
			for (int i = 0; i < gx.length - 1; i++) {
				float x1 = gx[i] + k * Var.MAP_LENGTH, x2 = gx[i + 1] + k * Var.MAP_LENGTH;
				if (x2 >= Var.leftPosition && x1 <= right) {
					strip(batch, x1, x2, Math.min(bottom, gy[i] - 8), Math.min(bottom, gy[i + 1] - 8), gy[i] - 8, gy[i + 1] - 8, fill);
					strip(batch, x1, x2, gy[i] - 8, gy[i + 1] - 8, gy[i], gy[i + 1], edge);
				}
			}
		}
		batch.end();
		super.draw();
	}

	/** A quad of the ground region, tinted, between two heights under the segment from x1 to x2. */
	private void strip(Batch batch, float x1, float x2, float low1, float low2, float top1, float top2, float color) {
		float u = (ground.getU() + ground.getU2()) / 2, v = (ground.getV() + ground.getV2()) / 2;
		batch.draw(ground.getTexture(), new float[] { x1, low1, color, u, v, x1, top1, color, u, v, x2, top2, color, u, v,
				x2, low2, color, u, v }, 0, 20);
	}

	@Override
	public void dispose() {
		super.dispose();
		world.dispose();
	}
}
