/*
 * JSON model for one Android id paired with a name, as held in RemoteConfig's white and black
 * lists; identity is the id alone.
 */
package com.sdk.settings.model;

import com.fenlavo.core.model.JsonModel;

import org.json.JSONObject;

/**
 * Android id entry with a name
 */
public final class AndroidIdInfo extends JsonModel {

    private String androidId = null;
    private String androidName = null;

    /**
     * Ctor
     */
    public AndroidIdInfo() {

    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", androidId);
            json.put("name", androidName);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return json;
    }

    @Override
    public void fromJson(final JSONObject json) {
        // optString turns a missing key into an empty string, so after parsing both fields are
        // non-null; a null json leaves them unchanged.
        if (json != null) {
            androidId = json.optString("id");
            androidName = json.optString("name");
        }
    }

    // GETTERS

    public String getAndroidId() {
        return androidId;
    }


    // OVERRIDE

    @Override
    public boolean equals(final Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        final AndroidIdInfo that = (AndroidIdInfo) o;

        // Only the id is compared, so two entries with the same id and different names are equal
        // and count once in a Set; hashCode agrees by hashing the id alone.
        if (androidId != null ? !androidId.equals(that.androidId) : that.androidId != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        return androidId != null ? androidId.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "AndroidId{" +
                "id='" + androidId + '\'' +
                ", name='" + androidName + '\'' +
                '}';
    }
}
