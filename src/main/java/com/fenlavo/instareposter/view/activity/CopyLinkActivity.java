package com.fenlavo.instareposter.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.fenlavo.common.util.ResourceStrings;
import com.fenlavo.instareposter.actions.MediaUtils;

/**
 * Pass-through for shared text. It forwards Instagram links to MainActivity and always finishes.
 */
public class CopyLinkActivity extends Activity {

    /**
     * MainActivity.handleIntent reads the link under this key.
     */
    public static String copiedUrlKey = "copied_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // The isNotEmpty check comes first so equalsIgnoreCase never runs on a null action.
        if (intent != null
                && ResourceStrings.isNotEmpty(intent.getAction())
                && intent.getAction().equalsIgnoreCase(Intent.ACTION_SEND)
        ) {
            String url = intent.getStringExtra(Intent.EXTRA_TEXT);
            // Shared text that is not an Instagram link is dropped without notice.
            if (MediaUtils.isInstagramUrl(url)) {
                Intent mainIntent = new Intent(this, MainActivity.class);
                mainIntent.putExtra(copiedUrlKey, url);
                ActivityCompat.startActivity(this, mainIntent, null);
            }
        }

        // Runs on every path, so this activity never stays on screen.
        finish();
    }

}
