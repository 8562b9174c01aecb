/*
 * Checks under Robolectric that the Application named by the manifest is App, and that creating it
 * set up the SDK. SdkLoader must hold App as its context, the app_name string as the configured
 * app name, and payment enabled. AdManager must have an ad config, and the
 * NotificationConstants.CHANNEL_ID notification channel must exist. The test only reads state,
 * since Robolectric creates the application before the test runs.
 */
package com.fenlavo.instareposter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;

import com.fenlavo.ads.AdManager;
import com.sdk.SdkLoader;
import com.sdk.notification.NotificationConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void appFromTheManifestStartsTheSdk() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof App);
        assertEquals(app, SdkLoader.getInstance().getContext());
        assertEquals(app.getString(R.string.app_name), SdkLoader.getInstance().getConfig().getAppName());
        assertTrue(SdkLoader.getInstance().getBuilder().isPaymentEnabled());
        assertNotNull(AdManager.getInstance().getConfig().getAdConfig());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(notifications.getNotificationChannel(NotificationConstants.CHANNEL_ID));
    }
}
