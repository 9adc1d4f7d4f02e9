/*
 * Flattens a JSONObject into form-style name/value pairs with bracketed keys:
 * {"a":{"b":1},"c":[2,3]} yields a[b]=1, c=2 and c=3. Nested objects extend the prefix with [key],
 * arrays repeat their own prefix for each element without an index, and scalars become pairs
 * through toString(). Extra pairs can be appended with addParam.
 */
package com.obsavel.videoeditor.net;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParams {
    
    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

    // 无参数构造函数
    public JsonParams () {

    }

    // 有参数构造函数，接受JSONObject
    public JsonParams (JSONObject obj) {
        // A JSONException stops flattening without any report; pairs added before it stay in the
        // list.
        try {
            flattenObject(obj, null);
        }
        catch (JSONException e) {
        }
    }

    /**
     * Elements share the array's prefix, so an object inside an array gives prefix[key] pairs.
     */
    private void flattenArray(JSONArray arr, String prefix) throws JSONException {
        int len = arr.length();
        for (int i = 0; i < len; i++) {
            Object val = arr.get(i);
            if (val instanceof JSONObject) {
                flattenObject((JSONObject)val, prefix);
            } else if (val instanceof JSONArray) {
                flattenArray((JSONArray)val, prefix);
            } else {
                addParam(prefix, val.toString());
            }
        }
    }

    /**
     * Keys follow the order of JSONObject.keys(); a null prefix leaves the key bare, so only
     * top-level keys lack brackets.
     */
    private void flattenObject(JSONObject obj, String prefix) throws JSONException {
        for (String key : new JsonKeyIterable(obj)) {
            String currentKey = key;
            Object val = obj.get(key);
            if (prefix != null) {
                currentKey = prefix + "[" + key + "]";
            }
            if (val instanceof JSONObject) {
                flattenObject((JSONObject)val, currentKey);
            } else if (val instanceof JSONArray) {
                flattenArray((JSONArray)val, currentKey);
            } else {
                addParam(currentKey, val.toString());
            }
        }
    }

    /**
     * Returns the backing list itself, so later addParam calls show up in it.
     */
    public List<NameValuePair> getParams () {
        return params;
    }

    public void addParam (String key, String val) {
        params.add(new BasicNameValuePair(key, val));
    }

}
