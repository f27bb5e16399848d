/* Stand-in for the Facebook SDK 3 (a sign-in service, not rebuilt): only the members this app calls. */
package com.facebook;

import com.facebook.model.GraphObject;
import com.facebook.model.JsonGraphObject;

import org.json.JSONObject;

public class Response {
	private final JSONObject json;
	private final FacebookRequestError error;

	Response(JSONObject json, FacebookRequestError error) {
		this.json = json;
		this.error = error;
	}

	/** The answer as the given graph type, or null when the request failed. */
	public <T extends GraphObject> T getGraphObjectAs(Class<T> graphObjectClass) {
		return json == null ? null : graphObjectClass.cast(new JsonGraphObject(json));
	}

	public FacebookRequestError getError() {
		return error;
	}
}
