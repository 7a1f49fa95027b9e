package com.belvevik.road.racing.Actor;

import com.badlogic.gdx.math.Vector2;
import com.belvevik.road.racing.assets.PreferenceSettings;
import com.belvevik.road.racing.screen.MapManager;

/** A coin on the map: 10 coins, 20 under Gold; it flies to the HUD coin. */
public class Coin extends Item {
	public Coin(MapManager map, float x) {
		super(map, "coin", x, 40, 16);
	}

	@Override
	void pick() {
		PreferenceSettings.updateCoins(Skills.isDoubleCoin() ? 20 : 10, false);
		Vector2 hud = map.toHud(getX(), getY());
		CoinPackage.getInstance().collect(hud.x, hud.y);
	}
}
