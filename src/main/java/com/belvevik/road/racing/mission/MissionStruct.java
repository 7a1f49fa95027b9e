package com.belvevik.road.racing.mission;

public class MissionStruct {
	public int[] missionData;

	public void setId(int id) {
	}

	public void setText(String text) {
	}

	public void setMissionData(int[] data) {
		missionData = data;
	}
}
