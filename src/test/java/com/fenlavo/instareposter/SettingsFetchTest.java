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
            TestServer.loadSettings();
            assertEquals("support@localhost", AppSettings.getInstance().getEmail());
            assertEquals("shortcode_media", AppServices.getInstance().mediaStore.mediaPath);
        } finally {
            server.stop();
        }
    }
}
