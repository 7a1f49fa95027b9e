/*
 * Parses the cars text into one CarData per non-blank line, in file order, and serves the entries
 * by car index. The Loader lets the AssetManager build this from a file read as UTF-8. Lines past
 * Var.CAR_NUMBER are skipped, and if the file has fewer lines, the remaining entries stay null.
 */
package com.belvevik.road.racing.Cars;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.belvevik.road.racing.assets.Var;

/**
 * The asset "cars": one line per car in Var.Cars order, "name bodyWidth bodyHeight wheelRadius
 * backWheelX backWheelY frontWheelX frontWheelY density motorTorque" (pixels; offsets from the
 * body's centre).
 */
public class CarFileReader {

	public static class CarData {
		public float bodyWidth, bodyHeight, wheelRadius;
		public float backWheelX, backWheelY, frontWheelX, frontWheelY;
		public float density, motorTorque;
	}

	private final CarData[] cars = new CarData[Var.CAR_NUMBER];

	public CarFileReader(String text) {
		int i = 0;
		for (String line : text.split("\n")) {
			line = line.trim();
			// Blank lines do not use up a slot.
			if (line.length() == 0 || i >= cars.length) {
				continue;
			}
			// Fields are split on any run of whitespace, and v[0], the name, is never read. A
			// short or non-numeric line throws and stops the load.
			String[] v = line.split("\\s+");
			CarData car = new CarData();
			car.bodyWidth = Float.parseFloat(v[1]);
			car.bodyHeight = Float.parseFloat(v[2]);
			car.wheelRadius = Float.parseFloat(v[3]);
			car.backWheelX = Float.parseFloat(v[4]);
			car.backWheelY = Float.parseFloat(v[5]);
			car.frontWheelX = Float.parseFloat(v[6]);
			car.frontWheelY = Float.parseFloat(v[7]);
			car.density = Float.parseFloat(v[8]);
			car.motorTorque = Float.parseFloat(v[9]);
			cars[i++] = car;
		}
	}

	public CarData getCar(Var.Cars car) {
		// Works only if getIndexOfCar matches the line order of the file.
		return cars[car.getIndexOfCar()];
	}

	public static class Loader extends SynchronousAssetLoader<CarFileReader, Loader.Parameters> {
		public static class Parameters extends AssetLoaderParameters<CarFileReader> {
		}

		public Loader(FileHandleResolver resolver) {
			super(resolver);
		}

		@Override
		public CarFileReader load(AssetManager manager, String fileName, FileHandle file, Parameters parameter) {
			return new CarFileReader(file.readString("UTF-8"));
		}

		@SuppressWarnings("rawtypes")
		@Override
		public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, Parameters parameter) {
			// Null tells the AssetManager there are no other assets to load first.
			return null;
		}
	}
}
