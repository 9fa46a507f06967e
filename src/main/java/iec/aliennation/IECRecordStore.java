/*
 * Keeps named record stores as SharedPreferences files, opened through the GameMID.gm context,
 * with each record under its id written as a decimal key. readString sorts the ids by number, so
 * records come back in id order whatever order the map gives. The int-array calls add a
 * comma-joined format on top of the string calls.
 */
package iec.aliennation;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.Map;

/**
 * Record stores kept in the app's private storage, one per name, each record under its id (ids
 * start at 1, as in MIDP's record stores). Strings are kept as they are, int records as their
 * values joined by commas.
 */
public class IECRecordStore {

	private SharedPreferences open(String name) {
		return GameMID.gm.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public boolean hasRecord(String name) {
		// A store counts as present once it holds any key, whatever the key's value.
		return !open(name).getAll().isEmpty();
	}

	/**
	 * The store's records as strings, in id order.
	 */
	public String[] readString(String name) {
		Map<String, ?> all = open(name).getAll();
		int[] ids = new int[all.size()];
		int n = 0;
		for (String id : all.keySet()) {
			// Every key must parse as an int, so a key that is not a number throws
			// NumberFormatException here.
			ids[n++] = Integer.parseInt(id);
		}
		// The sort is numeric, so id 10 comes after id 2, unlike a sort of the key strings.
		Arrays.sort(ids);
		String[] records = new String[ids.length];
		for (int i = 0; i < ids.length; i++) {
			records[i] = (String) all.get(String.valueOf(ids[i]));
		}
		return records;
	}

	public void saveStringbyId(String name, String data, int id) {
		// commit writes before it returns, and saving the same id again replaces that record.
		open(name).edit().putString(String.valueOf(id), data).commit();
	}

	/**
	 * Each record, in id order, as n ints.
	 */
	public int[][] readIntArrays(String name, int n) {
		String[] records = readString(name);
		int[][] values = new int[records.length][n];
		for (int i = 0; i < records.length; i++) {
			String[] parts = records[i].split(",");
			for (int k = 0; k < n; k++) {
				// A record with fewer than n values throws ArrayIndexOutOfBoundsException, and
				// extra values are ignored; for example, "0,1" read with n 2 gives {0, 1}.
				values[i][k] = Integer.parseInt(parts[k]);
			}
		}
		return values;
	}

	public void saveIntArry(String name, int id, int[] values) {
		StringBuffer data = new StringBuffer();
		for (int i = 0; i < values.length; i++) {
			if (i > 0) {
				data.append(',');
			}
			data.append(values[i]);
		}
		saveStringbyId(name, data.toString(), id);
	}

	/** Each record is written as it is saved, so there is nothing left to close. */
	public void closeRMS() {
	}
}
