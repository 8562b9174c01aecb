/*
 * Fallback options source the manager uses when no provider is set: it reads its policy option
 * labels from a string array through the manager's context and builds an age picker list, while
 * the consent hooks do nothing.
 */
package com.sdk.privacypolicy;

import android.content.ComponentName;
import android.content.Context;

import com.fenlavo.core.R;
import com.sdk.privacypolicy.listener.StatusListener;
import com.sdk.privacypolicy.settings.ConsentSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fallback provider: allows every component, reports version 0, returns null from loadSettings and
 * getDefaultLabel, and leaves save, apply and the listener as no-ops.
 */
public class DefaultOptionsProvider implements OptionsProvider {

    protected final String emptyLabel = "--";

    public DefaultOptionsProvider() {

    }

    /**
     * Reads the context from the manager singleton, so it is null until
     * PrivacyPolicyManager.setContext has been called.
     */
    protected Context getContext() {
        return PrivacyPolicyManager.getInstance().getContext();
    }

    @Override
    public boolean isComponentAllowed(ComponentName component) {
        return true;
    }

    @Override
    public int getPolicyVersion() {
        return 0;
    }

    @Override
    public List<String> getPolicyOptions() {
        // Returns null rather than throwing when no context has been set yet, so callers must
        // handle a null list.
        Context context = getContext();
        return context != null ? Arrays.asList(context.getResources().getStringArray(R.array.pp_array)) : null;
    }

    @Override
    public List<String> getAgeOptions() {
        List<String> ageOptions = new ArrayList<>();
        ageOptions.add(emptyLabel);
        // Ages run from getMinAge up to but not including getMaxAge, so with 3 and 201 the list is
        // "--" followed by "3" through "200", 199 entries in all.
        for (int age = getMinAge(); age < getMaxAge(); age++) ageOptions.add(String.valueOf(age));

        return ageOptions;
    }

    @Override
    public ConsentSettings loadSettings(ConsentSettings consentSettings) {
        return null;
    }


    @Override
    public String getDefaultLabel() {
        return null;
    }

    @Override
    public void saveSettings(ConsentSettings settings) {

    }

    @Override
    public void applySettings(ConsentSettings settings) {

    }

    @Override
    public void setStatusListener(StatusListener statusListener) {

    }

    @Override
    public int getMinAge() {
        return 3;
    }

    public int getMaxAge() {
        return 201;
    }

    @Override
    public int getNoneValue() {
        return -1;
    }
}
