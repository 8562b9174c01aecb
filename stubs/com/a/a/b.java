/*
 * Stand-in for the JSON array class of the unidentified JSON library com.a.a (obfuscated name b), over org.json.
 * Only the members MediaUtils calls: a() length, b(i) object.
 */
package com.a.a;

import org.json.JSONArray;
import org.json.JSONObject;

public class b {

    private final JSONArray array;

    b(JSONArray array) {
        this.array = array;
    }

    public int a() {
        return array.length();
    }

    public a b(int index) {
        JSONObject value = array.optJSONObject(index);
        return value != null ? new a(value) : null;
    }
}
