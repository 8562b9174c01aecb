/*
 * Stand-in for the JSON object class of the unidentified JSON library com.a.a (obfuscated name a), over org.json.
 * Only the members MediaUtils calls: parse, path lookup a(path), b(key) boolean, b(key, value) equality,
 * c(key) string, d(key) object, e(key) array.
 */
package com.a.a;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class a {

    private final JSONObject object;

    public a(String json) throws JSONException {
        this(new JSONObject(json));
    }

    a(JSONObject object) {
        this.object = object;
    }

    /**
     * The value at a dot-separated path ("x.y"), with objects and arrays wrapped; null when absent.
     */
    public Object a(String path) {
        Object value = object;
        for (String key : path.split("\\.")) {
            if (!(value instanceof JSONObject)) {
                return null;
            }
            value = ((JSONObject) value).opt(key);
        }
        if (value instanceof JSONObject) {
            return new a((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return new b((JSONArray) value);
        }
        return value;
    }

    public boolean b(String key) {
        return object.optBoolean(key);
    }

    public boolean b(String key, String value) {
        return object.optString(key).equals(value);
    }

    public String c(String key) {
        return object.optString(key);
    }

    public a d(String key) {
        JSONObject value = object.optJSONObject(key);
        return value != null ? new a(value) : null;
    }

    public b e(String key) {
        JSONArray value = object.optJSONArray(key);
        return value != null ? new b(value) : null;
    }
}
