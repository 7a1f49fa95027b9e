package com.belvevik.road.racing.updateData;

import com.belvevik.road.racing.assets.Var;

public class UpdateDataToFile {
	public enum Order {
		ENGINE, SUSPENSION, TIRES, FOURWD
	}

	public static void levelUpJeep(Order order) {
	}

	public static void levelUpTruck(Order order) {
	}

	public static void levelUpMotor(Order order) {
	}

	public static void levelUpRacecar(Order order) {
	}

	public static void levelUpHalley(Order order) {
	}

	public static void levelUpArmored(Order order) {
	}

	public static void levelUpMoon(Order order) {
	}

	/** Shell until the menu's stored levels land: every part at level 0. */
	public static int getLevel(Var.Cars car, Order order) {
		return 0;
	}
}
