package com.fenlavo.instareposter;

import com.fenlavo.core.api.callback.LoadCallbackAdapter;
import com.sdk.SdkLoader;
import com.sdk.SdkManager;

import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Paths;
import java.util.concurrent.Callable;

import server.StubServer;

/** Test helper: the stand-in server on a free port, with App's settings URLs pointed at it. */
public final class TestServer {

    public static StubServer start() throws Exception {
        StubServer server = StubServer.start(Paths.get("stubs/server/data"), 0);
        SdkLoader.getInstance().getBuilder().setSettingsUrl(local(server, R.string.settings_url))
                .setSettingsFallbackUrl(local(server, R.string.settings_fallback_url))
                .setConsentLookupUrl(local(server, R.string.consent_lookup_url));
        return server;
    }

    /** App's server setting, on this server. */
    private static String local(StubServer server, int id) {
        return App.getAppContext().getString(id).replace("http://localhost:8089", server.getBaseUrl());
    }

    /** Fetches the remote settings the way SdkBaseActivity starts it (when they are due), and waits for the outcome: the error reported, or null. */
    public static Throwable loadSettings() throws Exception {
        final boolean[] done = new boolean[1];
        final Throwable[] reported = new Throwable[1];
        SdkManager.getInstance().settingsManager.addCallback(new LoadCallbackAdapter<Object>() {
            @Override
            public void onCompleted() {
                done[0] = true;
            }

            @Override
            public void onError(Throwable error) {
                reported[0] = error;
                done[0] = true;
            }

            @Override
            public void onCancelled() {
                done[0] = true;
            }
        }).start();
        waitFor(() -> done[0]);
        return reported[0];
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}
