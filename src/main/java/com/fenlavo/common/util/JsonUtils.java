/*
 * Converts between org.json values and Java collections or JsonModel instances. Text-based readers
 * catch parse failures, log them and return null. Methods that take JSONArray or JSONObject pass
 * JSONException on to the caller. Model conversion goes through JsonModel.fromJson and toJson, so
 * each element must be a JSON object that the model type can read.
 */
package com.fenlavo.common.util;

import android.text.TextUtils;

import com.fenlavo.core.model.JsonModel;
import com.fenlavo.core.model.ModelList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Conversions between JSON and collections or models. A null map converts to null JSON.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    /**
     * Parses a JSON array of booleans; null for empty or unreadable text.
     */
    public static List<Boolean> toBooleanList(String json) {
        // Null and "" both give null rather than an empty list.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(json);
            List<Boolean> result = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // A single element that can't be read as a boolean throws, and the catch below
                // turns the whole result into null, not a partial list.
                result.add(array.getBoolean(i));
            }
            return result;
        } catch (JSONException e) {
            ErrorLogger.logError(e);
            return null;
        }
    }

    public static String fromBooleanList(List<Boolean> list) {
        return new JSONArray(list).toString();
    }

    /**
     * Reads a model of the named class from JSON text; null when either can't be read.
     */
    public static JsonModel createModel(String json, String className) {
        try {
            // An unknown class name gives null. A class that exists but is not a JsonModel fails
            // in asSubclass with ClassCastException, which is not caught here. Unreadable JSON
            // gives null through JsonModel.fromJson.
            return JsonModel.fromJson(json, Class.forName(className).asSubclass(JsonModel.class));
        } catch (ClassNotFoundException e) {
            ErrorLogger.logError(e);
            return null;
        }
    }

    public static <T extends JsonModel> ModelList<T> parseList(JSONArray array, Class<T> type) throws JSONException {
        ModelList<T> result = new ModelList<>();
        for (int i = 0; i < array.length(); i++) {
            // getJSONObject throws when an element is not an object, so one bad element aborts the
            // whole list.
            result.add(JsonModel.fromJson(array.getJSONObject(i), type));
        }
        return result;
    }

    public static <T extends JsonModel> Set<T> toSet(JSONArray array, Class<T> type) throws JSONException {
        Set<T> result = new HashSet<>();
        for (int i = 0; i < array.length(); i++) {
            // Models that are equal by their equals and hashCode collapse into one entry, and the
            // array order is not kept.
            result.add(JsonModel.fromJson(array.getJSONObject(i), type));
        }
        return result;
    }

    public static JSONArray toJsonArray(Collection<? extends JsonModel> models) throws JSONException {
        JSONArray array = new JSONArray();
        for (JsonModel model : models) {
            // Elements are written in the collection's iteration order.
            array.put(model.toJson());
        }
        return array;
    }

    public static Map<String, Boolean> toBooleanMap(JSONObject json) throws JSONException {
        Map<String, Boolean> result = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Any value that is not a boolean throws and aborts the whole map.
            result.put(key, json.getBoolean(key));
        }
        return result;
    }

    public static JSONObject booleanMapToJson(Map<String, Boolean> map) {
        return map == null ? null : new JSONObject(map);
    }

    public static Map<String, Object> toMap(JSONObject json) throws JSONException {
        Map<String, Object> result = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Values are kept as org.json gives them: nested objects and arrays stay as JSONObject
            // or JSONArray, and JSON null stays as JSONObject.NULL.
            result.put(key, json.get(key));
        }
        return result;
    }

    public static JSONObject mapToJson(Map<String, Object> map) {
        return map == null ? null : new JSONObject(map);
    }

    /**
     * A Boolean, or the text "true" or "false" in any case; null for anything else.
     */
    public static Boolean toBoolean(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            String text = (String) value;
            // Checking both words first makes text such as "yes" give null instead of the false
            // that Boolean.valueOf would return; "TRUE" gives true, because valueOf ignores case.
            if ("true".equalsIgnoreCase(text) || "false".equalsIgnoreCase(text)) {
                return Boolean.valueOf(text);
            }
        }
        return null;
    }
}
