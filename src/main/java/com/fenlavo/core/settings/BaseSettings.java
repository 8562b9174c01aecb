package com.fenlavo.core.settings;

import com.fenlavo.common.util.AppPreferences;
import com.fenlavo.common.util.ErrorLogger;
import com.fenlavo.core.model.JsonModel;

import java.lang.reflect.InvocationTargetException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settings kept as JSON in the preference store under getStorageKey(). They are read on
 * construction; setDefaults() applies when nothing readable is stored, and save() writes them back.
 */
public abstract class BaseSettings extends JsonModel {

    protected BaseSettings() {
        load();
    }

    protected abstract String getStorageKey();

    protected abstract void readFromJson(JSONObject json) throws ClassNotFoundException, IllegalAccessException,
            InstantiationException, NoSuchMethodException, InvocationTargetException, JSONException;

    protected abstract void writeToJson(JSONObject json) throws JSONException;

    protected void setDefaults() {
    }

    /**
     * Turns the stored text into JSON text; it is stored as it is.
     */
    protected String decrypt(String encrypted) {
        return encrypted;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        writeToJson(json);
        return json;
    }

    @Override
    public void fromJson(JSONObject json) throws ClassNotFoundException, IllegalAccessException,
            InstantiationException, NoSuchMethodException, InvocationTargetException, JSONException {
        readFromJson(json);
    }

    /**
     * Reads the stored settings again.
     */
    public void refresh() {
        load();
    }

    public void save() {
        try {
            AppPreferences.getInstance().getSettings().putString(getStorageKey(), toJson().toString());
        } catch (JSONException e) {
            ErrorLogger.logError(e);
        }
    }

    private void load() {
        String stored = AppPreferences.getInstance().getSettings().getString(getStorageKey(), null);
        if (stored == null) {
            setDefaults();
            return;
        }
        try {
            fromJson(new JSONObject(decrypt(stored)));
        } catch (Exception e) {
            ErrorLogger.logError(e);
            setDefaults();
        }
    }
}
