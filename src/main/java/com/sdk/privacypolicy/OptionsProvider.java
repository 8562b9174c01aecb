/*
 * Contract between the consent screen and whatever supplies its choices: the policy and age option
 * lists, the minimum age, the value that means no age, and hooks to load, save and apply consent
 * settings and to receive a status listener.
 */
package com.sdk.privacypolicy;

import android.content.ComponentName;

import com.sdk.privacypolicy.listener.StatusListener;
import com.sdk.privacypolicy.settings.ConsentSettings;

import java.util.List;

/**
 * Supplies the consent screen's options and the policy version, and receives the saved settings.
 */
public interface OptionsProvider {

    boolean isComponentAllowed(ComponentName component);

    int getPolicyVersion();

    List<String> getPolicyOptions();

    List<String> getAgeOptions();

    ConsentSettings loadSettings(ConsentSettings consentSettings);

    String getDefaultLabel();

    void saveSettings(ConsentSettings settings);

    void applySettings(ConsentSettings settings);

    void setStatusListener(StatusListener statusListener);

    int getMinAge();

    int getNoneValue();
}
