/*
 * Every read parses the stored string again and every write flushes the preferences at once, so
 * nothing is cached between calls. Current and passed missions go through read and write as comma
 * lists. Each counter type's running total is a separate integer stored under ACCUMU followed by
 * the type number. The accumulated setters store the total they are given, so callers must add to
 * the value they read themselves.
 */
package com.belvevik.road.racing.mission;

import java.util.Arrays;

import com.belvevik.road.racing.assets.PreferenceSettings;

/**
 * Mission progress kept in PreferenceSettings.prefs: the run's current missions, the passed ids
 * (sorted ascending, each once) and the accumulated totals. Id lists are stored as "3,5,7".
 */
public class MissionDataToFile {
	static final String CURRENT = "MissionCurrent";
	static final String PASSED = "MissionPassed";
	static final String ACCUMU = "MissionAccumu";

	private static int[] read(String key) {
		// A missing key reads as empty and gives a zero-length array. Splitting it instead would
		// give one empty part, which parseInt rejects.
		String s = PreferenceSettings.prefs.getString(key, "");
		if (s.length() == 0) {
			return new int[0];
		}
		String[] parts = s.split(",");
		int[] ids = new int[parts.length];
		for (int i = 0; i < parts.length; i++) {
			// Any part that is not a whole number throws NumberFormatException.
			ids[i] = Integer.parseInt(parts[i]);
		}
		return ids;
	}

	private static void write(String key, int[] ids) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < ids.length; i++) {
			// A comma goes before every id but the first: {3, 5, 7} becomes "3,5,7", and an empty
			// array becomes an empty string.
			s.append(i == 0 ? "" : ",").append(ids[i]);
		}
		PreferenceSettings.prefs.putString(key, s.toString());
		PreferenceSettings.prefs.flush();
	}

	private static int getAccumu(int type) {
		// The key is the prefix plus the type number, so each counter type has its own total,
		// which defaults to 0.
		return PreferenceSettings.prefs.getInteger(ACCUMU + type, 0);
	}

	private static void updateAccumu(int type, int total) {
		PreferenceSettings.prefs.putInteger(ACCUMU + type, total);
		PreferenceSettings.prefs.flush();
	}

	public static int[] getCurrentMission() {
		return read(CURRENT);
	}

	public static void saveCurrentMission(int[] missions) {
		write(CURRENT, missions);
	}

	public static int[] getMissionPassed() {
		return read(PASSED);
	}

	public static void setMissionPassed(int id) {
		int[] passed = getMissionPassed();
		// binarySearch works here only because the stored list is kept sorted. An id already
		// passed is left alone, so each id appears once.
		if (Arrays.binarySearch(passed, id) >= 0) {
			return;
		}
		passed = Arrays.copyOf(passed, passed.length + 1);
		passed[passed.length - 1] = id;
		// Appending and then sorting keeps the list in order: passed 3,7 plus id 5 gives 3,7,5,
		// then 3,5,7.
		Arrays.sort(passed);
		write(PASSED, passed);
	}

	public static int getAccumuTanks() {
		return getAccumu(MissionData.TANKS);
	}

	public static void updateAccumuTanks(int total) {
		updateAccumu(MissionData.TANKS, total);
	}

	public static int getAccumuRun() {
		return getAccumu(MissionData.RUN);
	}

	public static void updateAccumuRun(int total) {
		updateAccumu(MissionData.RUN, total);
	}

	public static int getAccumuKilledZombie() {
		return getAccumu(MissionData.ZOMBIE);
	}

	public static void updateAccumuKilledZombie(int total) {
		updateAccumu(MissionData.ZOMBIE, total);
	}

	public static int getAccumuPerfectLand() {
		return getAccumu(MissionData.PERFECTLAND);
	}

	public static void updateAccumuPerfectLand(int total) {
		updateAccumu(MissionData.PERFECTLAND, total);
	}

	public static int getAccumuAirTime() {
		return getAccumu(MissionData.AIRTIME);
	}

	public static void updateAccumuAirTime(int total) {
		updateAccumu(MissionData.AIRTIME, total);
	}

	public static int getAccumuFrontFlip() {
		return getAccumu(MissionData.FRONTFLIP);
	}

	public static void updateAccumuFrontFlip(int total) {
		updateAccumu(MissionData.FRONTFLIP, total);
	}

	public static int getAccumuBackFlip() {
		return getAccumu(MissionData.BACKFLIP);
	}

	public static void updateAccumuBackFlip(int total) {
		updateAccumu(MissionData.BACKFLIP, total);
	}
}
