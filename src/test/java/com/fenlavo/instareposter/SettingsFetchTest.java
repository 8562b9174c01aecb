package com.fenlavo.instareposter;

import static org.junit.Assert.assertEquals;

import com.fenlavo.instareposter.service.AppServices;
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
}
