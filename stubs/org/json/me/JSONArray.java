package org.json.me;

/**
 * Stand-in for the org.json.me library: a JSON array that hands on to org.json and turns its
 * unchecked failures into the checked JSONException.
 */
public class JSONArray {
	private final org.json.JSONArray json;

	JSONArray(org.json.JSONArray json){
		this.json = json;
	}
	public int length(){
		return json.length();
	}
	public String getString(int index) throws JSONException{
		return JSONObject.handOn(() -> json.getString(index));
	}
	public JSONObject getJSONObject(int index) throws JSONException{
		return new JSONObject(JSONObject.handOn(() -> json.getJSONObject(index)));
	}
}
