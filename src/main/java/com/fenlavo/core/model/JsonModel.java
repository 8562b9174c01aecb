/*
 * Base of the models read from and written to org.json objects. fromJson(type) makes an empty
 * instance through its public no-argument constructor, fills it through the subclass's fromJson
 * and marks it serialized. The protected read helpers return a default when a key is missing or
 * holds JSON null. The nested helpers go back through fromJson or JsonUtils for child models.
 */
package com.fenlavo.core.model;

import com.fenlavo.common.util.ErrorLogger;
import com.fenlavo.common.util.JsonUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the models read from and written to JSON. The read helpers give the default for a
 * missing or null key.
 */
public abstract class JsonModel {

    private boolean serialized;

    public JsonModel() {
    }

    /**
     * Reads the JSON first and sets serialized only if that reading succeeds, so a throw leaves no
     * serialized object.
     */
    public JsonModel(JSONObject json) throws ClassNotFoundException, IllegalAccessException, InstantiationException,
            NoSuchMethodException, InvocationTargetException, JSONException {
        fromJson(json);
        serialized = true;
    }

    public abstract JSONObject toJson() throws JSONException;

    public abstract void fromJson(JSONObject json) throws ClassNotFoundException, IllegalAccessException,
            InstantiationException, NoSuchMethodException, InvocationTargetException, JSONException;

    /**
     * True until the model has been read from JSON.
     */
    public boolean isNotSerialized() {
        return !serialized;
    }

    /**
     * A new, empty model of the type, made through its public no-argument constructor.
     */
    public static <T extends JsonModel> T newInstance(Class<T> type) {
        try {
            // getConstructor finds only a public no-argument constructor; a missing one, or an
            // abstract type, ends in IllegalArgumentException that names the type.
            return type.getConstructor().newInstance();
        } catch (IllegalAccessException | InstantiationException | NoSuchMethodException | InvocationTargetException e) {
            throw new IllegalArgumentException(type.getName(), e);
        }
    }

    /**
     * Reads a model of the type from JSON text; null when the text can't be read.
     */
    public static <T extends JsonModel> T fromJson(String json, Class<T> type) {
        try {
            // Every failure is caught here, including bad text and the IllegalArgumentException of
            // a type that can't be built or read; each is logged and gives null.
            return fromJson(new JSONObject(json), type);
        } catch (Exception e) {
            ErrorLogger.logError(e);
            return null;
        }
    }

    public static <T extends JsonModel> T fromJson(JSONObject json, Class<T> type) throws JSONException {
        T model = newInstance(type);
        // The subclass's reflective exceptions are rewrapped as IllegalArgumentException, so
        // JSONException is the only checked exception left. On success the model is marked
        // serialized through a cast, because a private field can't be reached through the type
        // variable T.
        try {
            model.fromJson(json);
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException | NoSuchMethodException
                | InvocationTargetException e) {
            throw new IllegalArgumentException(type.getName(), e);
        }
        ((JsonModel) model).serialized = true;
        return model;
    }

    protected int readInt(JSONObject json, String key) throws JSONException {
        return readInt(json, key, 0);
    }

    protected int readInt(JSONObject json, String key, int defaultValue) throws JSONException {
        // For {"a": null} or {} this gives the default, for example 0. A present value that is not
        // a number still makes getInt throw.
        return has(json, key) ? json.getInt(key) : defaultValue;
    }

    protected long readLong(JSONObject json, String key) throws JSONException {
        // Unlike the other readers, this one has no overload that takes a default; a missing key
        // always gives 0.
        return has(json, key) ? json.getLong(key) : 0;
    }

    protected String readString(JSONObject json, String key) throws JSONException {
        return readString(json, key, null);
    }

    protected String readString(JSONObject json, String key, String defaultValue) throws JSONException {
        return has(json, key) ? json.getString(key) : defaultValue;
    }

    protected boolean readBoolean(JSONObject json, String key) throws JSONException {
        return readBoolean(json, key, false);
    }

    protected boolean readBoolean(JSONObject json, String key, boolean defaultValue) throws JSONException {
        return has(json, key) ? json.getBoolean(key) : defaultValue;
    }

    protected <T extends JsonModel> T readObject(JSONObject json, String key, Class<T> type) throws JSONException {
        // A missing or null key gives null, not an empty model.
        return has(json, key) ? fromJson(json.getJSONObject(key), type) : null;
    }

    protected <T extends JsonModel> Set<T> readSet(JSONObject json, String key, Class<T> type) throws JSONException {
        return has(json, key) ? JsonUtils.toSet(json.getJSONArray(key), type) : null;
    }

    protected <T extends JsonModel> ModelList<T> readList(JSONObject json, String key, Class<T> type) throws JSONException {
        // A missing or null key gives null, not an empty list.
        return has(json, key) ? JsonUtils.parseList(json.getJSONArray(key), type) : null;
    }

    /**
     * Writes the list as an array of the models' JSON; a null list writes nothing.
     */
    protected void writeList(JSONObject json, String key, List<? extends JsonModel> list) throws JSONException {
        if (list != null) {
            json.put(key, JsonUtils.toJsonArray(list));
        }
    }

    private static boolean has(JSONObject json, String key) {
        // isNull is true both for a missing key and for JSON null, so the has check matters only
        // for clarity here.
        return json.has(key) && !json.isNull(key);
    }
}
