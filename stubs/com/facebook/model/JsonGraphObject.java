/* Stand-in for the Facebook SDK 3 (a sign-in service, not rebuilt): only the members this app calls. */
package com.facebook.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** A graph answer read from JSON: a user ("id", "name") or a list result ("data"). */
public class JsonGraphObject implements GraphUser, GraphMultiResult {
	private final JSONObject json;

	public JsonGraphObject(JSONObject json) {
		this.json = json;
	}

	public JSONObject getInnerJSONObject() {
		return json;
	}

	public String getId() {
		return json.optString("id");
	}

	public String getName() {
		return json.optString("name");
	}

	public GraphObjectList<GraphObject> getData() {
		JSONArray data = json.optJSONArray("data");
		if (data == null) {
			return null;
		}
		JsonList<GraphObject> list = new JsonList<GraphObject>();
		for (int i = 0; i < data.length(); i++) {
			list.add(new JsonGraphObject(data.optJSONObject(i)));
		}
		return list;
	}

	static class JsonList<T> extends ArrayList<T> implements GraphObjectList<T> {
		@SuppressWarnings("unchecked")
		public <U extends GraphObject> GraphObjectList<U> castToListOf(Class<U> graphObjectClass) {
			return (GraphObjectList<U>) this;
		}
	}
}
