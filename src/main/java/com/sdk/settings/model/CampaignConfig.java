/*
 * Holds the remote campaign settings: an enable flag, a version and a list of language-tagged
 * promotions. findPromotion picks and caches the promotion for the device language. The
 * availability checks combine that promotion with the enable flag and DeviceUtils.checkApp on its
 * appId, and a forced premium value from the SDK builder overrides all of them. shouldShowDialog
 * and markDialogShown keep the last shown campaign version in app preferences.
 */
package com.sdk.settings.model;

import android.text.TextUtils;

import com.fenlavo.core.model.JsonModel;
import com.fenlavo.core.model.ModelList;
import com.fenlavo.common.util.AppPreferences;
import com.fenlavo.common.utils.DeviceUtils;
import com.fenlavo.common.util.ErrorLogger;
import com.fenlavo.common.util.ListUtils;
import com.sdk.SdkLoader;

import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class CampaignConfig extends JsonModel {

    private boolean enabled;
    private int version;

    private ModelList<Promotion> promotions;

    /**
     * This is a cache filled by findPromotion; being transient, it is left out of Java
     * serialization.
     */
    private transient Promotion currentPromotion;

    public CampaignConfig() {

    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("enable", enabled);
            json.put("version", version);
            writeList(json, "promotions", promotions);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return json;
    }

    @Override
    public void fromJson(final JSONObject json)
            throws ClassNotFoundException,
            IllegalAccessException,
            InstantiationException,
            NoSuchMethodException,
            InvocationTargetException
    {
        if (json != null) {
            try {
                enabled = readBoolean(json, "enable");
                version = readInt(json, "version");

                promotions = readList(json, "promotions", Promotion.class);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * @return Retrieve promotion for current user language or for ALL and null in case current language doesn't supported.
     */
    public final Promotion findPromotion() {
        // Callers are synchronized on this object so that one result is computed and cached. Only
        // a non-null result is cached, so while nothing matches the list is searched again on each
        // call, and a cached choice is kept even if the default locale changes later.
        synchronized (this) {
            if (currentPromotion == null) {
                try {
                    final String langCode = Locale.getDefault().getLanguage();
                    if (ListUtils.isNotEmpty(promotions)) {
                        for (Promotion promotion : promotions) {
                            if (!TextUtils.isEmpty(promotion.type) && !TextUtils.isEmpty(promotion.languages)) {
                                // Matching checks whether the languages string contains the
                                // language code. An exact match ends the search, while an "all"
                                // entry is only remembered; so with languages "all" and then
                                // "en,de" on an English device, the second promotion wins.
                                if (promotion.languages.contains(langCode)) {
                                    currentPromotion = promotion;
                                    break;
                                } else if (promotion.languages.contains("all")) {
                                    currentPromotion = promotion;
                                }
                            }
                        }
                    }
                } catch (Throwable ex) {
                    ErrorLogger.logError(ex);
                }
            }

            return currentPromotion;
        }
    }

    public boolean isPromotionAvailable() {
        Boolean forceSetting = SdkLoader.getInstance().getBuilder().getPremium();
        // A non-null premium setting from the builder bypasses the config entirely.
        if (forceSetting != null) {
            return forceSetting;
        } else {
            final Promotion promotion = findPromotion();
            return isEnabled() && (promotion != null && DeviceUtils.checkApp(SdkLoader.getInstance().getContext(), promotion.appId));
        }
    }

    /**
     * @return is campaign hidden
     */
    public boolean isHidden() {
        return !isPromotionAvailable();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean hasPromotion() {
        Boolean forceSetting = SdkLoader.getInstance().getBuilder().getPremium();
        // Unlike isPromotionAvailable, this skips the DeviceUtils.checkApp test.
        return forceSetting != null ? forceSetting : isEnabled() && findPromotion() != null;
    }

    /**
     * @return true if the campaign is hidden and the dialog for the current version was not shown yet
     */
    public final boolean shouldShowDialog() {
        boolean shouldShow = isHidden();
        if (shouldShow) {
            // -2 is the stored default, and the count is kept only while the campaign is hidden.
            // Each call while the stored value is negative returns false and increments it, so the
            // first two calls store -1 and then 0 without showing anything. After that the dialog
            // shows while the stored version is below the config version: for example, 0 < 3 holds
            // until markDialogShown stores 3.
            int shownVersion = AppPreferences.getInstance().getSettings().getInt("campaign_dialog_version", -2);
            if (shownVersion < 0) {
                shouldShow = false;
                shownVersion++;
                AppPreferences.getInstance().getSettings().putInt("campaign_dialog_version", shownVersion);
            } else {
                shouldShow = shownVersion < version;
            }
        }
        return shouldShow;
    }

    /**
     * Mark campaign dialog as shown
     */
    public void markDialogShown() {
        AppPreferences.getInstance().getSettings().putInt("campaign_dialog_version", version);
    }
}
