package de.daltalix.lib;

import org.json.JSONArray;

final class JsonArrayUtils {

	/**
	 * Copies every element into a new array in argument order. A failing or null array is logged,
	 * and any elements copied from it before the failure stay in the result.
	 */
	static JSONArray concat(JSONArray... jsonArrays) {
		JSONArray jsonArray = new JSONArray();
		for (JSONArray array : jsonArrays) {
			try {
				for (int i = 0; i < array.length(); i++) {
					jsonArray.put(array.get(i));
				}
			} catch (Exception e) {
				Logger.error(e + " when concatenating json arrays: " + e.getMessage());
			}
		}
		return jsonArray;
	}
}
