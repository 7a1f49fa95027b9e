package com.belvevik.road.racing.updateData;

public class Prop {
	public int steps;
	public int[] moneyCost;

	public Prop(float min, float max, int[] cost) {
		this.moneyCost = cost;
		this.steps = cost.length;
	}
}
