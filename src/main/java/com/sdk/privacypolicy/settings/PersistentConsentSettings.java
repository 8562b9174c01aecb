/*
 * Consent record that supplies a storage key and JSON write and read hooks to its base settings
 * class. The interface setters forward to update methods that only change the fields, so a save
 * call is needed to persist any edit. writeToJson and readFromJson use the same four key names,
 * and the fallbacks in readFromJson match setDefaults.
 */
package com.sdk.privacypolicy.settings;

import com.fenlavo.core.settings.BaseSettings;

import org.json.JSONException;
import org.json.JSONObject;

public class PersistentConsentSettings extends BaseSettings implements ConsentSettingsEditor {

    private int age;
    private boolean termsOfUseAccepted;
    private int consentStatus;
    private int version;

    @Override
    protected String getStorageKey() {
        return "PrivacySettings";
    }

    @Override
    protected void writeToJson(JSONObject json) throws JSONException {
        // These key names must match readFromJson, or saved values come back as defaults.
        json.put("age", age);
        json.put("termsOfUseAccepted", termsOfUseAccepted);
        json.put("version", version);
        json.put("consentStatus", consentStatus);
    }

    @Override
    public void readFromJson(JSONObject json) {
        // Missing keys fall back to the values setDefaults uses: age and version -1, terms false
        // (the optBoolean default) and status 0, which is pending.
        age = json.optInt("age", -1);
        termsOfUseAccepted = json.optBoolean("termsOfUseAccepted");
        version = json.optInt("version", -1);
        consentStatus = json.optInt("consentStatus", 0);
    }

    @Override
    public void setDefaults() {
        age = -1;
        termsOfUseAccepted = false;
        version = -1;
        consentStatus = 0;
    }

    @Override
    public ConsentSettingsEditor setAge(int age) {
        // Delegates to updateAge; like the other setters it does not write to storage.
        return updateAge(age);
    }

    @Override
    public ConsentSettingsEditor setTermsOfUseAccepted(boolean termsOfUseAccepted) {
        return updateTermsOfUse(termsOfUseAccepted);
    }

    @Override
    public ConsentSettingsEditor setVersion(int version) {
        return updateVersion(version);
    }

    @Override
    public ConsentSettingsEditor setConsentStatus(int consentStatus) {
        return updateConsentStatus(consentStatus);
    }

    @Override
    public boolean hasAge() {
        return age != -1;
    }

    @Override
    public int getAge() {
        return age;
    }

    @Override
    public boolean isTermsOfUseAccepted() {
        return termsOfUseAccepted;
    }

    @Override
    public int getConsentStatus() {
        return consentStatus;
    }

    @Override
    public int getVersion() {
        return version;
    }

    @Override
    public boolean isPending() {
        // Same status mapping as the in-memory record: 0 and 5 pending, 1 unknown, 3 to 5 enabled,
        // 1 to 3 limited.
        return consentStatus == 0 || consentStatus == 5;
    }

    @Override
    public boolean isUnknown() {
        return consentStatus == 1;
    }

    @Override
    public boolean isEnabled() {
        return consentStatus == 4 || consentStatus == 3 ||
                consentStatus == 5;
    }

    @Override
    public boolean isLimited() {
        return consentStatus == 1 || consentStatus == 2 || consentStatus == 3;
    }

    @Override
    public boolean isMinor() {
        // An unset age of -1 fails the lower bound, so a record with no age is never a minor.
        return age >= 0 && age < 16;
    }

    public ConsentSettingsEditor updateAge(int age) {
        this.age = age;
        return this;
    }

    public ConsentSettingsEditor updateTermsOfUse(boolean termsOfUseAccepted) {
        this.termsOfUseAccepted = termsOfUseAccepted;
        return this;
    }

    public ConsentSettingsEditor updateVersion(int version) {
        this.version = version;
        return this;
    }

    public ConsentSettingsEditor updateConsentStatus(int consentStatus) {
        this.consentStatus = consentStatus;
        return this;
    }

}
