package com.belvevik.road.racing;

public class PolyLine {
	public static class Point {
		public int x, y;
	}

	public void setCount(String count) {
	}

	public int getCount() {
		return 0;
	}

	public void addPointNum(String num) {
	}

	public void addPoints(String points) {
	}

	public int getPointNum(int index) {
		return 0;
	}

	public Point[] getPoints(int index) {
		return null;
	}
}
