package com.sdk.privacypolicy.view;

import com.sdk.privacypolicy.settings.ConsentSettings;

/**
 * Told the saved settings when the consent screen returns RESULT_OK.
 */
public interface ConsentResultListener {
    void onResult(ConsentSettings settings);
}
