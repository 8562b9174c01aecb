/*
 * Parsed remote configuration holding app and data version bounds, contact and policy strings,
 * Android id white and black lists, a payment flag, nested ads and campaign configs, and a
 * free-form key-value map. It is only read from JSON; toJson returns an empty object, so none of
 * it is written back.
 */
package com.sdk.settings.model;

import com.fenlavo.ads.config.AdsConfig;
import com.fenlavo.core.model.JsonModel;
import com.fenlavo.common.util.JsonUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App config container
 */
public final class RemoteConfig extends JsonModel {

    private int minAppVersion, appVersion;
    private int dataVersion, minDataVersion;

    private String packageName;
    private String privacyPolicy;

    @Deprecated
    private String videoUrl;

    private String youTubeCode;

    private String email;
    private String website;

    /**
     * These are sets of AndroidIdInfo, whose equality uses the id only, so duplicate ids in the
     * JSON collapse to one entry.
     */
    private Set<AndroidIdInfo> whiteList, blackList;

    private boolean payment;
    private AdsConfig advertise;
    private CampaignConfig campaign;

    // key-values
    private Map<String, Object> values;

    /**
     * Ctor
     */
    public RemoteConfig() {

    }

    // GETTERS

    @Deprecated
    public String getVideoUrl() {
        return videoUrl;
    }

    public String getYouTubeCode() {
        return youTubeCode;
    }

    public int getMinAppVersion() {
        return minAppVersion;
    }

    public int getAppVersion() {
        return appVersion;
    }

    public AdsConfig getAdvertise() {
        return advertise;
    }

    public CampaignConfig getCampaign() {
        return campaign;
    }

    public Set<AndroidIdInfo> getWhiteList() {
        return whiteList;
    }

    public Set<AndroidIdInfo> getBlackList() {
        return blackList;
    }

    @Override
    public JSONObject toJson() {
        return new JSONObject();// nothing to save
    }

    public int getDataVersion() {
        return dataVersion;
    }

    public boolean isPayment() {
        return payment;
    }

    public String getPrivacyPolicy() {
        return privacyPolicy;
    }

    public String getWebsite() {
        return website;
    }

    public String getEmail() {
        return email;
    }

    public int getMinDataVersion() {
        return minDataVersion;
    }

    public String getPackageName() {
        return packageName;
    }

    public Map<String, Object> getValues() {
        return values;
    }

    @Override
    public void fromJson(JSONObject data)
            throws ClassNotFoundException,
            IllegalAccessException,
            InstantiationException,
            NoSuchMethodException,
            InvocationTargetException
    {
        // A null object leaves all fields as they were. The reads run in the order below, so if
        // one throws JSONException, the fields before it hold new values and the fields after it
        // keep their old ones.
        if (data != null) {
            try {
                minAppVersion = readInt(data, "minAppVersion");
                appVersion = readInt(data, "appVersion");
                dataVersion = readInt(data, "dataVersion");
                minDataVersion = readInt(data, "minDataVersion");
                packageName = readString(data, "packageName");
                privacyPolicy = readString(data, "privacyPolicy");

                videoUrl = readString(data, "videoUrl");
                youTubeCode = readString(data, "youTubeCode");
                email = readString(data, "email");
                website = readString(data, "website");
                // Unlike the other reads, this one passes true as an extra argument.
                payment = readBoolean(data, "payment", true);

                advertise = readObject(data, "advertise", AdsConfig.class);
                campaign = readObject(data, "campaign", CampaignConfig.class);

                whiteList = readSet(data, "whiteList", AndroidIdInfo.class);
                blackList = readSet(data, "blackList", AndroidIdInfo.class);

                // values is assigned only when the key exists, so it stays null, or keeps a
                // previous map, when the JSON has no values entry.
                if (data.has("values")) {
                    values = JsonUtils.toMap((JSONObject) data.get("values"));
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }
}
