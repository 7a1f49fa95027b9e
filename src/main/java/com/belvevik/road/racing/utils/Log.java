package com.belvevik.road.racing.utils;

import com.badlogic.gdx.Gdx;
import com.belvevik.road.racing.assets.Var;

/**
 * Debug log that is only written while Var.logOut is on.
 */
public class Log {
	public static void i(String msg) {
		if (Var.logOut) {
			Gdx.app.log("HillClimb", msg);
		}
	}
}
