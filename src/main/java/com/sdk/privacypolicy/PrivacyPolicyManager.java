/*
 * Process-wide holder for consent state: one persistent settings record, an options provider that
 * falls back to the default one, and the context that providers read from. refreshConsent compares
 * the provider's policy version with the stored one, and either pushes the stored record to the
 * provider or pulls replacement values from it. The consent screen starts with a fixed request
 * code, and onActivityResult hands the shared record to a listener when that code comes back with
 * RESULT_OK.
 */
package com.sdk.privacypolicy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import com.fenlavo.common.async.task.TaskController;
import com.fenlavo.core.R;
import com.sdk.privacypolicy.settings.ConsentSettings;
import com.sdk.privacypolicy.settings.ConsentSettingsEditor;
import com.sdk.privacypolicy.settings.PersistentConsentSettings;
import com.sdk.privacypolicy.view.ConsentActivity;
import com.sdk.privacypolicy.view.ConsentResultListener;

public class PrivacyPolicyManager {

    /**
     * Volatile so that threads passing the unsynchronized null check in getInstance see a fully
     * built instance.
     */
    private volatile static PrivacyPolicyManager instance;

    public static PrivacyPolicyManager getInstance() {
        if (instance == null) {
            synchronized (PrivacyPolicyManager.class) {
                if (instance == null) instance = new PrivacyPolicyManager();
            }
        }
        return instance;
    }

    private Context context;

    public PrivacyPolicyManager setContext(Context context) {
        this.context = context;
        return this;
    }

    public Context getContext() {
        return context;
    }

    private ConsentSettingsEditor settings = new PersistentConsentSettings();

    public ConsentSettings getSettings() {
        return settings;
    }

    public final TaskController taskController = new TaskController();

    private OptionsProvider optionsProvider;

    // Stores the provider's current version in the settings
    public PrivacyPolicyManager applyProviderDefaults() {
        int version = getOptionsProvider().getPolicyVersion();

        settings.setVersion(version);

        return this;
    }

    public boolean isVersionCurrent() {
        // With the default provider (version 0) and fresh settings (version -1) this is false, so
        // the first refreshConsent takes the load branch.
        return getOptionsProvider().getPolicyVersion() == settings.getVersion();
    }

    public OptionsProvider getOptionsProvider() {
        if (optionsProvider == null) {
            optionsProvider = new DefaultOptionsProvider();
        }
        return optionsProvider;
    }

    public PrivacyPolicyManager setOptionsProvider(OptionsProvider optionsProvider) {
        // A null argument is ignored and the current provider is kept, so a provider can't be
        // cleared back to the default this way.
        if (optionsProvider != null) this.optionsProvider = optionsProvider;

        return this;
    }

    /**
     * Saves before applying so the provider sees the saved values.
     */
    public PrivacyPolicyManager saveSettings() {
        settings.save();
        getOptionsProvider().applySettings(settings);
        return this;
    }

    public void launchConsentActivity(Activity activity, Class<? extends ConsentActivity> cls) {
        if (isActivityGone(activity)) return;

        // Must match the code checked in onActivityResult, or results from the consent screen are
        // dropped.
        int requestCode = 331;

        Intent intent = new Intent(activity, cls);

        ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
    }

    public void onActivityResult(int requestCode, int resultCode, ConsentResultListener listener) {
        if (requestCode == 331 && resultCode == Activity.RESULT_OK && listener != null) {
            listener.onResult(settings);
        }
    }

    private boolean isActivityGone(Activity activity) {
        // Activity.isDestroyed exists only from API 17, so older devices check just isFinishing.
        if (Build.VERSION.SDK_INT >= 17) {
            return activity == null || activity.isFinishing() || activity.isDestroyed();
        } else {
            return activity == null || activity.isFinishing();
        }
    }

    public synchronized void refreshConsent() {
        if (isVersionCurrent()) {
            getOptionsProvider().saveSettings(settings);
        } else {
            // A null return leaves the stored record untouched and skips the push to the provider;
            // the default provider always returns null.
            ConsentSettings newSettings = getOptionsProvider().loadSettings(settings);
            if (newSettings != null) {
                // Copies field by field into the persistent record and saves it before handing it
                // to the provider, so the provider sees the stored values.
                settings.setAge(newSettings.getAge())
                        .setTermsOfUseAccepted(newSettings.isTermsOfUseAccepted())
                        .setVersion(newSettings.getVersion())
                        .setConsentStatus(newSettings.getConsentStatus())
                        .save();

                getOptionsProvider().saveSettings(settings);
            }
        }
    }


    public String getConsentStatusText() {
        String consentText = getContext().getString(R.string.cr_personalization) + " ";
        // Statuses 0 and 1 read as unknown, 2 as disabled and 3 to 5 as enabled; any other value
        // leaves only the prefix with its trailing space.
        switch (getSettings().getConsentStatus()) {
            case 0:
            case 1:
                consentText = consentText + getContext().getString(R.string.cr_unknown);
                break;
            case 2:
                consentText = consentText + getContext().getString(R.string.cr_disabled);
                break;
            case 3:
            case 4:
            case 5:
                consentText = consentText + getContext().getString(R.string.cr_enabled);
                break;
        }
        return consentText;
    }

}
