/*
 * Checks the settings fetch end to end against the stub server, including the fallback address
 * used when the storage refuses the main one. It also checks that SimpleHttpClient sends PUT and
 * DELETE as such and accepts 201 and 204 answers, using a bare JDK HttpServer. Each test restores
 * what it changes in finally: the server, and the builder's two settings URLs.
 */
package com.fenlavo.instareposter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenlavo.instareposter.service.AppServices;
import com.fenlavo.net.SimpleHttpClient;
import com.sdk.SdkLoader;
import com.sdk.model.settings.AppSettings;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsFetchTest {

    @Test
    public void fetchesAndAppliesTheServedSettings() throws Exception {
        StubServer server = TestServer.start();
        try {
            // Marking the settings as due makes loadSettings really fetch instead of keeping the
            // stored ones.
            RemoteSettingsTest.stored(RemoteSettingsTest.DUE);
            TestServer.loadSettings();
            // The privacy address lies under the stub server's base URL, which shows that the
            // served file was applied.
            assertEquals(server.getBaseUrl() + "/privacy.html", AppSettings.getInstance().getPrivacyPolicy());
            assertEquals("shortcode_media", AppServices.getInstance().remoteSettings.mediaPath);
        } finally {
            server.stop();
        }
    }

    @Test
    public void refusedSettingsContentComesFromTheFallbackAddressOrKeepsTheOldSettings() throws Exception {
        StubServer server = TestServer.start();
        // The builder is shared by the whole SDK, so both URLs are saved here and put back in
        // finally.
        SdkLoader.SdkBuilder builder = SdkLoader.getInstance().getBuilder();
        String settingsUrl = builder.getSettingsUrl();
        String fallbackUrl = builder.getSettingsFallbackUrl();
        try {
            RemoteSettingsTest.stored(RemoteSettingsTest.DUE);
            // The storage refuses a stale token; the fallback address gives the content, not the file's metadata.
            builder.setSettingsUrl(settingsUrl + "?alt=media&token=stale");
            // A null result means no error reached the caller, because the fallback address
            // supplied the settings.
            assertNull(TestServer.loadSettings());
            assertEquals(server.getBaseUrl() + "/privacy.html", AppSettings.getInstance().getPrivacyPolicy());
            assertEquals("shortcode_media", AppServices.getInstance().remoteSettings.mediaPath);

            // Refused at both addresses: the old settings stay, still due, and the error is reported.
            RemoteSettingsTest.stored(AppSettings.getInstance().toJson().put("lastSettingsUpdateTime", 0).toString());
            // With the fallback set to the same refused address, both attempts fail.
            builder.setSettingsFallbackUrl(builder.getSettingsUrl());
            // This time an error is returned.
            assertNotNull(TestServer.loadSettings());
            assertEquals(server.getBaseUrl() + "/privacy.html", AppSettings.getInstance().getPrivacyPolicy());
            assertTrue(AppSettings.getInstance().isSettingsOutdated());
        } finally {
            builder.setSettingsUrl(settingsUrl).setSettingsFallbackUrl(fallbackUrl);
            server.stop();
        }
    }

    @Test
    public void putAndDeleteGoOutAsSuchAndTheirCreatedOrNoContentAnswersAreSuccess() throws Exception {
        // Answers with the request's method: created (201) with it as the body, or no content (204) for DELETE.
        HttpServer http = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        http.createContext("/", exchange -> {
            byte[] body = exchange.getRequestMethod().getBytes(StandardCharsets.UTF_8);
            boolean delete = exchange.getRequestMethod().equals("DELETE");
            // A length of -1 sends no body, as a 204 answer requires; 201 sends the method name.
            exchange.sendResponseHeaders(delete ? 204 : 201, delete ? -1 : body.length);
            exchange.getResponseBody().write(delete ? new byte[0] : body);
            exchange.close();
        });
        http.start();
        try {
            String url = "http://localhost:" + http.getAddress().getPort() + "/item";
            // The server sends "PUT" with no newline, so the trailing newline comes from how the
            // client assembles the body.
            assertEquals("PUT\n", SimpleHttpClient.create().execute(url, "PUT").getBody());
            // A 204 answer counts as success and gives an empty body.
            assertEquals("", SimpleHttpClient.create().execute(url, "DELETE").getBody());
        } finally {
            http.stop(0);
        }
    }
}
