/*
 * Wraps one AssetManager that, besides its built-in loaders, can turn the internal "cars" file
 * into a CarFileReader; dispose releases everything it has loaded.
 */
package com.belvevik.road.racing.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.belvevik.road.racing.Cars.CarFileReader;

/**
 * The game's AssetManager, able to load the "cars" data file.
 */
public class Assets {
	private AssetManager manager;

	public Assets() {
		manager = new AssetManager();
		manager.setLoader(CarFileReader.class, new CarFileReader.Loader(new InternalFileHandleResolver()));
	}

	public AssetManager getManager() {
		return manager;
	}

	public void dispose() {
		manager.dispose();
	}
}
