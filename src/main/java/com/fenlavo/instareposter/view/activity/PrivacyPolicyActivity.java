package com.fenlavo.instareposter.view.activity;

import android.os.Bundle;

import com.fenlavo.instareposter.R;
import com.sdk.privacypolicy.view.ConsentActivity;

public class PrivacyPolicyActivity extends ConsentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base activity builds its views with this theme.
        setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);
    }

}
