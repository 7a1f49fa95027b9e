package com.belvevik.road.racing.mission;

/**
 * One mission: its id (row of MissionData.missions), its text and its row
 * {kind, counter type, target, unused}.
 */
public class MissionStruct {
	public int id;
	public String text;
	public int[] missionData;

	public void setId(int id) {
		this.id = id;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setMissionData(int[] data) {
		missionData = data;
	}
}
