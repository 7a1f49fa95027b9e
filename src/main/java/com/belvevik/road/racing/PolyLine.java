package com.belvevik.road.racing;

import java.util.ArrayList;

/**
 * The lines of a polyline level file as BreakDataToPieces reads them: the line count, then for each
 * line its point count and its points, given as "x y" pairs.
 */
public class PolyLine {
	public static class Point {
		public int x, y;
	}

	private int count;
	private ArrayList<Integer> pointNums = new ArrayList<Integer>();
	private ArrayList<Point[]> points = new ArrayList<Point[]>();

	public void setCount(String count) {
		this.count = Integer.parseInt(count.trim());
	}

	public int getCount() {
		return count;
	}

	public void addPointNum(String num) {
		pointNums.add(Integer.parseInt(num.trim()));
	}

	public void addPoints(String points) {
		String data[] = points.trim().split("\\s+");
		Point line[] = new Point[data.length / 2];
		for (int i = 0; i < line.length; i++) {
			line[i] = new Point();
			line[i].x = Integer.parseInt(data[i * 2]);
			line[i].y = Integer.parseInt(data[i * 2 + 1]);
		}
		this.points.add(line);
	}

	public int getPointNum(int index) {
		return pointNums.get(index);
	}

	public Point[] getPoints(int index) {
		return points.get(index);
	}
}
