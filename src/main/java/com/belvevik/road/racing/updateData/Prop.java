package com.belvevik.road.racing.updateData;

/**
 * One upgradable part: the value runs from min at level 0 to max at the last level, and
 * moneyCost[level] is the price of the next step.
 */
public class Prop {
	public int steps;
	public int[] moneyCost;
	private final float min, max;

	public Prop(float min, float max, int[] cost) {
		this.min = min;
		this.max = max;
		this.moneyCost = cost;
		this.steps = cost.length;
	}

	/**
	 * The part's value at a level, e.g. min 18, max 30, 12 steps: level 6 gives 24.
	 */
	public float value(int level) {
		return min + (max - min) * level / steps;
	}
}
