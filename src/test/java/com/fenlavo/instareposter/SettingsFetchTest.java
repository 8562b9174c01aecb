package com.fenlavo.instareposter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
    public void refusedSettingsContentComesFromTheFallbackAddressOrKeepsTheOldSettings() throws Exception {
        StubServer server = TestServer.start();
        SdkLoader.SdkBuilder builder = SdkLoader.getInstance().getBuilder();
        String settingsUrl = builder.getConfig();
        String fallbackUrl = builder.getApiKey();
        try {
            RemoteSettingsTest.stored(RemoteSettingsTest.DUE);
            // The storage refuses a stale token; the fallback address gives the content, not the file's metadata.
            builder.setConfig(settingsUrl + "?alt=media&token=stale");
            assertNull(TestServer.loadSettings());
            assertEquals(server.getBaseUrl() + "/privacy.html", AppSettings.getInstance().getPrivacyPolicy());
            assertEquals("shortcode_media", AppServices.getInstance().mediaStore.mediaPath);

            // Refused at both addresses: the old settings stay, still due, and the error is reported.
            RemoteSettingsTest.stored(AppSettings.getInstance().toJson().put("lastSettingsUpdateTime", 0).toString());
            builder.setApiKey(builder.getConfig());
            assertNotNull(TestServer.loadSettings());
            assertEquals(server.getBaseUrl() + "/privacy.html", AppSettings.getInstance().getPrivacyPolicy());
            assertTrue(AppSettings.getInstance().isSettingsOutdated());
        } finally {
            builder.setConfig(settingsUrl).setApiKey(fallbackUrl);
            server.stop();
        }
    }
}
