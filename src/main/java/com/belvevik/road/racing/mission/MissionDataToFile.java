package com.belvevik.road.racing.mission;

public class MissionDataToFile {
	public static int[] getCurrentMission() {
		return new int[0];
	}

	public static void saveCurrentMission(int[] missions) {
	}

	public static int[] getMissionPassed() {
		return new int[0];
	}

	public static void setMissionPassed(int id) {
	}

	public static int getAccumuTanks() {
		return 0;
	}

	public static void updateAccumuTanks(int total) {
	}

	public static int getAccumuRun() {
		return 0;
	}

	public static void updateAccumuRun(int total) {
	}

	public static int getAccumuKilledZombie() {
		return 0;
	}

	public static void updateAccumuKilledZombie(int total) {
	}

	public static int getAccumuPerfectLand() {
		return 0;
	}

	public static void updateAccumuPerfectLand(int total) {
	}

	public static int getAccumuAirTime() {
		return 0;
	}

	public static void updateAccumuAirTime(int total) {
	}

	public static int getAccumuFrontFlip() {
		return 0;
	}

	public static void updateAccumuFrontFlip(int total) {
	}

	public static int getAccumuBackFlip() {
		return 0;
	}

	public static void updateAccumuBackFlip(int total) {
	}
}
