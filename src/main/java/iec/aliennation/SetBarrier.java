/*
 * Builds a two-row int table for each stage. Row 0 is a list of values from 1 to 20: fixed for
 * stages 1 to 12, and otherwise nine distinct random values. Row 1 holds four numbers, fixed for
 * stages 1 to 5 and computed for later stages.
 */
package iec.aliennation;

import java.util.Random;

public class SetBarrier {
	public static int[][] barrierSet(int stage) {
		int[][] barrier;
		switch (stage) {
		case 1:
			barrier = new int[][] { { 19, 20, 1, 2 }, { 0, 20, 100, 60 } };
			break;
		case 2:
			barrier = new int[][] { { 19, 20, 1, 2, 3 }, { 0, 19, 90, 40 } };
			break;
		case 3:
			barrier = new int[][] { { 19, 20, 1, 2, 3, 4 }, { 0, 18, 90, 40 } };
			break;
		case 4:
			barrier = new int[][] { { 19, 20, 2, 3, 4, 5, 6 },
					{ 0, 17, 80, 40 } };
			break;
		case 5:
			barrier = new int[][] { { 19, 20, 3, 4, 5, 6, 7, 8 },
					{ 0, 16, 80, 30 } };
			break;
		case 6:
			barrier = new int[][] { { 19, 20, 3, 4, 5, 6, 7, 8 },
					{} };
			break;
		case 7:
			barrier = new int[][] { { 19, 20, 4, 5, 6, 7, 8, 9, 10 },
					{} };
			break;
		case 8:
			barrier = new int[][] { { 4, 5, 6, 7, 8, 9, 10, 11, 12 },
					{} };
			break;
		case 9:
			barrier = new int[][] { { 6, 7, 8, 9, 10, 11, 12, 13, 14 },
					{} };
			break;
		case 10:
			barrier = new int[][] { { 9, 10, 11, 12, 13, 14, 15, 16 },
					{} };
			break;
		case 11:
			barrier = new int[][] { { 19, 20, 11, 12, 13, 14, 15, 17 },
					{} };
			break;
		case 12:
			barrier = new int[][] { { 19, 20, 2, 4, 6, 7, 14, 17, 18 },
					{} };
			break;
		default:
			// Draws from 0 to 19 and shifts each value up by one, giving the same 1 to 20 span as
			// the fixed rows.
			int[] numbers = randomNforSum(9, 20, null);
			for (int i = 0; i < numbers.length; i++) {
				numbers[i] += 1;
			}
			barrier = new int[][] { numbers,
					{} };
		}
		// Stage 6 gives {0, 15, 77, 20}. The second value reaches its floor of 8 at stage 13, and
		// the third reaches its floor of 20 at stage 25. Stages below 1 keep an empty row 1.
		if (stage > 5) {
			int tid = 16 - (stage - 5);
			if (tid < 8) {
				tid = 8;
			}
			int time = 80 - (stage - 5) * 3;
			if (time < 20) {
				time = 20;
			}
			barrier[1] = new int[] { 0, tid, time, 20 };
		}
		return barrier;
	}

	/**
	 * Returns sumTo distinct values from 0 to randomRange - 1, in draw order. sumTo must be at
	 * least 1 and no more than randomRange, or the loop cannot finish. Slots start at -1 so that
	 * unfilled ones never match a draw.
	 */
	public static int[] randomNforSum(int sumTo, int randomRange, Random rnd) {
		int[] record = new int[sumTo];
		for (int i = 0; i < record.length; i++) {
			record[i] = -1;
		}
		if (rnd == null) {
			rnd = new Random();
		}
		int numAdd = 0;
		do {
			int rn = rnd.nextInt(randomRange);
			boolean repeat = false;
			for (int i = 0; i <= numAdd; i++) {
				if (record[i] == rn) {
					repeat = true;
					break;
				}
			}
			if (!repeat) {
				record[numAdd] = rn;
				numAdd++;
				if (numAdd == sumTo) {
					break;
				}
			}
		} while (true);
		return record;
	}
}
