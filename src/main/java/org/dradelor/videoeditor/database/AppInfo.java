/*
 * Converts app entries between JSON text and AppInfo objects, carrying only title and info; appID
 * and both URL fields keep their defaults when parsing and are never written. Parse errors are
 * printed, giving null or a shorter list instead of an exception.
 */
package org.dradelor.videoeditor.database;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppInfo {
	public int appID = 0;
	public String title = null;
	public String ImageUrl = null;
	public String ApkUrl = null;
	public String info = null;
	
	public AppInfo() {
	}
	
	public AppInfo(String title, String info) {
		this.title = title;
		this.info = info;
	}
	
	/**
	 * Returns null when the text is not a JSON object or lacks either key.
	 */
	public static AppInfo initFromJson(String jsonStr) {
		AppInfo appInfo = null;
		try {
			JSONObject object = new JSONObject(jsonStr);
			try {	
				String name = object.getString("title");
				String info = object.getString("info");
				appInfo = new AppInfo(name, info);				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return appInfo;
	}
	
	public static ArrayList<AppInfo> initFromJsonArray(String jsonStr) {
		ArrayList<AppInfo> ret = new ArrayList<AppInfo>();
		try {
			JSONArray array = new JSONArray(jsonStr);
			// An element that is not a JSON object stops the loop, so entries added before it are
			// still returned.
			for(int i=0; i<array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				AppInfo info = initFromJson(object.toString());
				if (info != null) {
					ret.add(info);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return ret;
	}
	
	public String toJson() {
		JSONObject json = toJsonObject();
		// Yields an empty string when building the object failed.
		return json == null ? "" : json.toString();
	}
	
	public JSONObject toJsonObject() {
		JSONObject object = null;
		try {
			object = new JSONObject();
			object.put("title", this.title);
			object.put("info", this.info);
			
		} catch (JSONException e) {
			e.printStackTrace();
			object = null;
		}
		
		return object;
	}
}
