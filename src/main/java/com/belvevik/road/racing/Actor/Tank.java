package com.belvevik.road.racing.Actor;

import com.belvevik.road.racing.mission.MissionData;
import com.belvevik.road.racing.screen.MapManager;
import com.belvevik.road.racing.screen.TeachingStage;

/** A fuel tank on the map: it fills the fuel bar. */
public class Tank extends Item {
	public Tank(MapManager map, float x) {
		super(map, "tank", x, 26, 24);
	}

	@Override
	void pick() {
		if (map.getGameUI() != null) {
			map.getGameUI().getFuelBar().fill();
		}
		MissionData.updateData(MissionData.TANKS);
		TeachingStage.TANK_BOOM = true;
	}
}
