package com.sdk.privacypolicy.settings;

/**
 * Settings whose setters return the editor, plus save, which the manager calls after edits.
 */
public interface ConsentSettingsEditor extends ConsentSettings<ConsentSettingsEditor> {

    void save();
}
