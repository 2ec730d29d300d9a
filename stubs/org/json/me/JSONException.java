package org.json.me;

/**
 * Stand-in for the org.json.me library: a checked exception, so the sources can declare and
 * catch it. It carries the message of the org.json failure it replaces.
 */
public class JSONException extends Exception {
	public JSONException(String message){
		super(message);
	}
}
