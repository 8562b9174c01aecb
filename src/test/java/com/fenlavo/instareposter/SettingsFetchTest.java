package com.fenlavo.instareposter;

import static org.junit.Assert.assertEquals;

import com.fenlavo.instareposter.service.AppServices;
import com.sdk.SdkLoader;
import com.sdk.model.settings.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsFetchTest {

    @Test
    public void fetchesAndAppliesTheServedSettings() throws Exception {
        StubServer server = TestServer.start();
        try {
            RemoteSettingsTest.stored(RemoteSettingsTest.DUE);
            TestServer.loadSettings();
            assertEquals(server.getBaseUrl() + "/privacy.html", AppSettings.getInstance().getPrivacyPolicy());
            assertEquals("shortcode_media", AppServices.getInstance().mediaStore.mediaPath);
        } finally {
            server.stop();
        }
    }

    @Test
    public void refusedSettingsContentComesFromTheFallbackAddress() throws Exception {
        StubServer server = TestServer.start();
        SdkLoader.SdkBuilder builder = SdkLoader.getInstance().getBuilder();
        String settingsUrl = builder.getConfig();
        try {
            RemoteSettingsTest.stored(RemoteSettingsTest.DUE);
            // The storage refuses a stale token; the fallback address gives the content, not the file's metadata.
            builder.setConfig(settingsUrl + "?alt=media&token=stale");
            TestServer.loadSettings();
            assertEquals(server.getBaseUrl() + "/privacy.html", AppSettings.getInstance().getPrivacyPolicy());
            assertEquals("shortcode_media", AppServices.getInstance().mediaStore.mediaPath);
        } finally {
            builder.setConfig(settingsUrl);
            server.stop();
        }
    }
}
