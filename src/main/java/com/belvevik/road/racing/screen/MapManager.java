package com.belvevik.road.racing.screen;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.belvevik.road.racing.Cars.Car;

/**
 * The world of a run.
 */
public class MapManager extends Stage {
	Car car;

	public Car getCar() {
		return car;
	}
}
