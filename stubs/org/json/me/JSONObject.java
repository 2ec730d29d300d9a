package org.json.me;

import java.util.function.Supplier;

/**
 * Stand-in for the org.json.me library: a JSON object that hands on to org.json and turns its
 * unchecked failures into the checked JSONException.
 */
public class JSONObject {
	private final org.json.JSONObject json;

	JSONObject(org.json.JSONObject json){
		this.json = json;
	}
	public JSONObject(String source) throws JSONException{
		json = handOn(() -> new org.json.JSONObject(source));
	}

	/**
	 * Runs a call on org.json, rethrowing its failure as JSONException.
	 */
	static <T> T handOn(Supplier<T> call) throws JSONException{
		try {
			return call.get();
		} catch (org.json.JSONException e){
			throw new JSONException(e.getMessage());
		}
	}

	public JSONObject getJSONObject(String key) throws JSONException{
		return new JSONObject(handOn(() -> json.getJSONObject(key)));
	}
	public JSONArray getJSONArray(String key) throws JSONException{
		return new JSONArray(handOn(() -> json.getJSONArray(key)));
	}
	public String getString(String key) throws JSONException{
		return handOn(() -> json.getString(key));
	}
	public int getInt(String key) throws JSONException{
		return handOn(() -> json.getInt(key));
	}
	public int optInt(String key, int defaultValue){
		return json.optInt(key, defaultValue);
	}
	public static String quote(String string){
		return org.json.JSONObject.quote(string);
	}
}
