package com.belvevik.road.racing.updateData;

public class Prop {
	public int steps;
	public int[] moneyCost;
	float min, max;

	public Prop(float min, float max, int[] cost) {
		this.min = min;
		this.max = max;
		this.moneyCost = cost;
		this.steps = cost.length;
	}

	/** The value at an upgrade level: min at 0, max at steps. */
	public float value(int level) {
		return min + (max - min) * level / steps;
	}
}
