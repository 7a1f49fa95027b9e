package com.belvevik.road.racing.Cars;

/**
 * The player's car in the world.
 */
public class Car {
	public void gas() {
	}

	public void brake() {
	}

	public void updateFireState(boolean on) {
	}

	/** Puts the car back on its wheels where it is. */
	public void putUpright() {
	}
}
