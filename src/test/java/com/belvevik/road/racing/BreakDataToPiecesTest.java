/*
 * Tests the three splitters in BreakDataToPieces on small files in a temporary folder. Each test
 * writes an input, runs one splitter and compares the "_new.txt" written beside it through
 * assertOut. nums builds the space-separated runs of consecutive integers used as data rows, so
 * each expected piece is named by its first value and its length.
 */
package com.belvevik.road.racing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BreakDataToPiecesTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	private String write(String name, String text) throws Exception {
		File f = new File(dir.getRoot(), name);
		Files.write(f.toPath(), text.getBytes("UTF-8"));
		return f.getPath();
	}

	/**
	 * For example, nums(3, 4) gives "3 4 5 6".
	 */
	private static String nums(int from, int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++)
			sb.append(from + i).append(' ');
		return sb.toString().trim();
	}

	/** Compares the "_new.txt" beside the input line by line, trailing spaces and blank end lines aside. */
	private void assertOut(String in, String... expected) throws Exception {
		List<String> got = new ArrayList<String>();
		// Dropping the last 4 characters removes ".txt", so "a_surface(wq).txt" is read back as
		// "a_surface(wq)_new.txt".
		for (String l : Files.readAllLines(new File(in.substring(0, in.length() - 4) + "_new.txt").toPath()))
			got.add(l.trim());
		while (got.get(got.size() - 1).isEmpty())
			got.remove(got.size() - 1);
		assertEquals(Arrays.asList(expected), got);
	}

	@Test
	public void roadBGGoesInPiecesOf30Items() throws Exception {
		// There are 31 items of 6 values each, 186 values per row. One piece of 30 items takes 180
		// values, and the second piece has the 1 item left, 6 values, so the header becomes 2.
		String in = write("a_surface(wq).txt", "31\n" + nums(0, 186) + "\n" + nums(1000, 186) + "\n");
		BreakDataToPieces.breakRoadBGData(in);
		assertOut(in, "2", "30", nums(0, 180), nums(1000, 180), "1", nums(180, 6), nums(1180, 6));
	}

	@Test
	public void hillClimbPiecesOf300RepeatTheLastTwoPointsWithinASegment() throws Exception {
		// The first segment has 301 points of 2 values. Piece one takes 300 points (600 values).
		// Piece two takes values 596 to 601, that is points 298 to 300, repeating the last two
		// points. The 2-point segment passes through unchanged, so 3 pieces result.
		String in = write("a_hillclimb.txt", "2\n301\n" + nums(0, 602) + "\n" + nums(5000, 602) + "\n2\n"
				+ nums(9000, 4) + "\n" + nums(9100, 4) + "\n");
		BreakDataToPieces.breakhillClimbData(in);
		assertOut(in, "3", "300", nums(0, 600), nums(5000, 600), "3", nums(596, 6), nums(5596, 6),
				"2", nums(9000, 4), nums(9100, 4));
	}

	@Test
	public void polylinePiecesOf100ShareOnePointAndBridgesAreCopied() throws Exception {
		// The 150-point polyline splits into 100 points (200 values), then 51 points from values
		// 198 to 299, whose first point is the previous piece's last. The count goes from 2 to 3,
		// and the trailing lines are copied as they are.
		String in = write("a_polyline.txt", "head\n2 1\n150\n" + nums(0, 300) + "\n0\n100\n" + nums(1000, 200)
				+ "\n0\nb1\nb2\nb3\n");
		BreakDataToPieces.breakPolylineData(in);
		assertOut(in, "", "3 1", "100", nums(0, 200), "0", "51", nums(198, 102), "0", "100", nums(1000, 200), "0",
				"b1", "b2", "b3");
	}

	@Test
	public void eachSplitRefusesAFileWithTheWrongName() throws Exception {
		// The name matches none of the three splitters, so none of them writes an output.
		String in = write("a_level.txt", "1\n" + nums(0, 6) + "\n" + nums(0, 6) + "\n");
		BreakDataToPieces.breakRoadBGData(in);
		BreakDataToPieces.breakhillClimbData(in);
		BreakDataToPieces.breakPolylineData(in);
		assertFalse(new File(dir.getRoot(), "a_level_new.txt").exists());
	}
}
