package org.json.me;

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
		try {
			json = new org.json.JSONObject(source);
		} catch (org.json.JSONException e){
			throw new JSONException(e.getMessage());
		}
	}
	public JSONObject getJSONObject(String key) throws JSONException{
		try {
			return new JSONObject(json.getJSONObject(key));
		} catch (org.json.JSONException e){
			throw new JSONException(e.getMessage());
		}
	}
	public JSONArray getJSONArray(String key) throws JSONException{
		try {
			return new JSONArray(json.getJSONArray(key));
		} catch (org.json.JSONException e){
			throw new JSONException(e.getMessage());
		}
	}
	public String getString(String key) throws JSONException{
		try {
			return json.getString(key);
		} catch (org.json.JSONException e){
			throw new JSONException(e.getMessage());
		}
	}
	public int getInt(String key) throws JSONException{
		try {
			return json.getInt(key);
		} catch (org.json.JSONException e){
			throw new JSONException(e.getMessage());
		}
	}
	public int optInt(String key, int defaultValue){
		return json.optInt(key, defaultValue);
	}
	public static String quote(String string){
		return org.json.JSONObject.quote(string);
	}
}
