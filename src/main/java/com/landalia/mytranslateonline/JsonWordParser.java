package com.landalia.mytranslateonline;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the words of a dictation result: {"ws":[{"cw":[{"w":"hello"}]},{"cw":[{"w":" world"}]}]}
 * gives "hello world", the first candidate of each segment joined in order.
 */
public final class JsonWordParser {
	private JsonWordParser() {
	}

	/** Text that is not such a JSON object gives "". */
	public static String extractWords(String json) {
		StringBuilder words = new StringBuilder();
		try {
			JSONArray segments = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < segments.length(); i++) {
				JSONArray candidates = segments.getJSONObject(i).getJSONArray("cw");
				words.append(candidates.getJSONObject(0).getString("w"));
			}
		} catch (JSONException | NullPointerException e) {
			return "";
		}
		return words.toString();
	}
}
