/*
 * Reads and raises part levels in PreferenceSettings.prefs. Each levelUp wrapper fixes the car and
 * calls the private levelUp, which reads the stored level, writes it plus one and flushes at once,
 * so the new level is on disk before the call returns. Keys are built from the enum constant
 * names, so renaming a car or part constant loses its saved level.
 */
package com.belvevik.road.racing.updateData;

import com.belvevik.road.racing.assets.PreferenceSettings;
import com.belvevik.road.racing.assets.Var;

/**
 * Upgrade level of each car's four parts, kept in the game's preferences under
 * "upgrade_<CAR>_<PART>"; a level never stored reads 0.
 */
public class UpdateDataToFile {
	/**
	 * The constant order matters: SelectCar pairs Order.values()[k] with its k-th part and label.
	 */
	public enum Order {
		ENGINE, SUSPENSION, TIRES, FOURWD
	}

	public static int getLevel(Var.Cars car, Order order) {
		return PreferenceSettings.prefs.getInteger(key(car, order), 0);
	}

	public static void levelUpJeep(Order order) {
		levelUp(Var.Cars.JEEP, order);
	}

	public static void levelUpTruck(Order order) {
		levelUp(Var.Cars.TRUCK, order);
	}

	public static void levelUpMotor(Order order) {
		levelUp(Var.Cars.MOTOR, order);
	}

	public static void levelUpRacecar(Order order) {
		levelUp(Var.Cars.RACE_CAR, order);
	}

	public static void levelUpHalley(Order order) {
		levelUp(Var.Cars.MOTOR2, order);
	}

	public static void levelUpArmored(Order order) {
		levelUp(Var.Cars.ARMORED, order);
	}

	public static void levelUpMoon(Order order) {
		levelUp(Var.Cars.MOON, order);
	}

	private static void levelUp(Var.Cars car, Order order) {
		PreferenceSettings.prefs.putInteger(key(car, order), getLevel(car, order) + 1);
		PreferenceSettings.prefs.flush();
	}

	private static String key(Var.Cars car, Order order) {
		return "upgrade_" + car.name() + "_" + order.name();
	}
}
