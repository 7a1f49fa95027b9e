package com.belvevik.road.racing.Actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.belvevik.road.racing.screen.MapManager;

/**
 * A thing on the ground of the map, centred at its position, that the car takes by touching it
 * within its radius.
 */
public abstract class Item extends Actor {
	protected final MapManager map;
	protected final TextureRegion region;
	protected final float radius;

	Item(MapManager map, String region, float x, float lift, float radius) {
		this.map = map;
		this.region = region == null ? null : map.getAtlas().findRegion(region);
		this.radius = radius;
		setPosition(x, map.groundY(x) + lift);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (getStage() != null && map.touchesCar(getX(), getY(), radius)) {
			remove();
			Gdx.app.log(getClass().getName(), "picked at " + (int) getX());
			pick();
		}
	}

	/** What taking it does. */
	abstract void pick();

	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.draw(region, getX() - region.getRegionWidth() / 2f, getY() - region.getRegionHeight() / 2f);
	}
}
