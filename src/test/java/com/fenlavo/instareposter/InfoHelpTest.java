/*
 * Drives the SDK's info and help screens against a local test server, which serves settings,
 * purchase checks, consent lookups and help videos. Several tests change process-wide singletons:
 * the SdkLoader builder and config, AppSettings, PurchaseStore, the consent settings and the
 * AsyncTask executor. They put these back in finally blocks, because later tests in the same JVM
 * read the same instances. The work ends asynchronously, so tests poll with TestServer.waitFor on
 * a condition. Dialog text and started intents are read through Robolectric shadows.
 */
package com.fenlavo.instareposter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.Purchase;
import com.fenlavo.ads.AdManager;
import com.fenlavo.core.api.callback.LoadCallbackAdapter;
import com.fenlavo.ads.settings.AdOptions;
import com.fenlavo.instareposter.view.activity.MainActivity;
import com.fenlavo.instareposter.view.activity.PrivacyPolicyActivity;
import com.fenlavo.view.activity.HtmlActivity;
import com.sdk.SdkLoader;
import com.sdk.SdkManager;
import com.sdk.model.settings.AppSettings;
import com.sdk.model.settings.PurchaseStore;
import com.sdk.privacypolicy.PrivacyPolicyManager;
import com.sdk.privacypolicy.fetch.ConsentFetchTask;
import com.sdk.privacypolicy.settings.ConsentSettings;
import com.sdk.privacypolicy.settings.PersistentConsentSettings;
import com.sdk.view.activity.HelpActivity;
import com.sdk.view.activity.InfoActivity;
import com.sdk.view.widget.IconTextView;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class InfoHelpTest {

    /**
     * Put straight into the settings JSON as videoUrl; the last test only compares this string
     * with the URI handed to the video view.
     */
    private static final String URL = "http://localhost/help.mp4";
    /**
     * Update interval saved by startWithOutdatedSettings and restored by stop. It is static
     * because the two static helpers share it between calls.
     */
    private static long interval;

    /** Starts the server and keeps the settings outdated, so every settings start() fetches them. */
    private static StubServer startWithOutdatedSettings() throws Exception {
        StubServer server = TestServer.start();
        // Read before the next line overwrites it, so stop can restore the builder's real value;
        // swapping the two lines would save -1.
        interval = SdkLoader.getInstance().getBuilder().getSettingsUpdateInterval();
        SdkLoader.getInstance().getBuilder().setSettingsUpdateInterval(-1);
        AppSettings.getInstance().markSettingsUpdated();
        return server;
    }

    /**
     * Called from finally blocks, because the builder is shared with every later test and a
     * negative interval left behind would make each of them fetch settings.
     */
    private static void stop(StubServer server) {
        SdkLoader.getInstance().getBuilder().setSettingsUpdateInterval(interval);
        server.stop();
    }

    /**
     * Text of the newest dialog's description view, or null when no dialog has been shown yet, so
     * it can be polled before any dialog exists.
     */
    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : ((TextView) dialog.findViewById(R.id.message_dialog_description)).getText().toString();
    }

    /**
     * Pops the next activity intent the application started; each call consumes one, so calls must
     * follow the order of the clicks.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Clicks a view and returns the intent that the click started, so one helper serves each row
     * of the info screen.
     */
    private static Intent open(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return next();
    }

    @Test
    public void infoItemOpensInfoWhoseRowsStartTheirScreensAndUpdateLicenceFetches() throws Exception {
        // The try block starts right after, so stop restores the interval and the server is
        // stopped even when an assertion fails.
        StubServer server = startWithOutdatedSettings();
        try {
            TestServer.loadSettings();
            Toolbar toolbar = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.toolbar);
            // Flushes the work posted during setup, so the info item's action view exists before
            // it is clicked on the next line.
            ShadowLooper.idleMainLooper();
            ((IconTextView) toolbar.getMenu().findItem(R.id.action_info).getActionView()).getIconView().performClick();
            // Launches InfoActivity from the intent that the click started, so the screen is
            // reached the same way as in the app.
            InfoActivity info = Robolectric.buildActivity(InfoActivity.class, next()).setup().get();
            // Waits for the Done dialog that ends the fetch the screen started, before the rows
            // are checked.
            TestServer.waitFor(() -> "Done".equals(dialogMessage()));

            assertEquals("Buy for ", ((TextView) info.findViewById(R.id.buy_full_button)).getText().toString());
            assertTrue(info.findViewById(R.id.privacy_policy_button).isShown());

            // The mail row's intent carries the mail intent in EXTRA_INTENT, so the data is read
            // from the inner one; the @ of the address appears encoded as %40.
            Intent mail = open(info, R.id.write_to_author_button).getParcelableExtra(Intent.EXTRA_INTENT);
            assertTrue(mail.getDataString().startsWith("mailto:support%40localhost?subject="));
            assertEquals("market://details?id=com.fenlavo.instareposter", open(info, R.id.play_market_button).getDataString());
            assertEquals("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID", open(info, R.id.company_button).getDataString());
            // The website row passes its address as a "url" extra rather than as intent data,
            // built from the test server's base URL.
            assertEquals(server.getBaseUrl() + "/index.html", open(info, R.id.website_button).getStringExtra("url"));
            Intent html = open(info, R.id.privacy_policy_button);
            // The first child of HtmlActivity's content view is taken to be its WebView; the
            // shadow reports the last URL that view loaded.
            ViewGroup page = Robolectric.buildActivity(HtmlActivity.class, html).setup().get().findViewById(android.R.id.content);
            assertEquals(server.getBaseUrl() + "/privacy.html", shadowOf((WebView) page.getChildAt(0)).getLastLoadedUrl());

            // Forgets the first Done dialog, so the wait below only passes once the update-licence
            // click has shown a new one.
            ShadowDialog.reset();
            info.findViewById(R.id.update_license_button).performClick();
            TestServer.waitFor(() -> "Done".equals(dialogMessage()));
        } finally {
            stop(server);
        }
    }

    /**
     * A full_version purchase whose developer payload is the given string; the second test checks
     * that only a payload equal to the package name unlocks the item.
     */
    private static Purchase purchase(String payload) throws Exception {
        return new Purchase("inapp", "{\"orderId\":\"1\",\"productId\":\"full_version\",\"developerPayload\":\"" + payload + "\"}", "");
    }

    @Test
    public void onlyAPurchaseForThisPackageShowsBoughtAndAPurchaseEndsUnpaid() throws Exception {
        // BillingManager's online check connects to the server App hands the SDK.
        StubServer server = TestServer.start();
        // Saved and restored in finally, because the online check and later tests read the same
        // config.
        String serverUrl = SdkLoader.getInstance().getConfig().getServerUrl();
        SdkLoader.getInstance().getConfig().setServerUrl(server.getBaseUrl() + "/video/");
        try {
            // Carries another package in its payload: it is recorded in the payments map, but it
            // must leave full_version locked.
            IabHelper.addPurchase(purchase("other.package"));
            ActivityController<InfoActivity> controller = Robolectric.buildActivity(InfoActivity.class).setup();
            // Waits until the purchase query has filled the payments map, so the checks below see
            // the recorded purchase and not an empty store.
            TestServer.waitFor(() -> PurchaseStore.getInstance().getPaymentsMap().containsKey("full_version"));
            TextView buy = controller.get().findViewById(R.id.buy_full_button);
            assertEquals("Buy for ", buy.getText().toString());
            assertFalse(PurchaseStore.getInstance().isSkuUnlocked("full_version"));

            IabHelper.addPurchase(purchase(RuntimeEnvironment.getApplication().getPackageName()));
            // The running screen does not see the added purchase; the pause/stop/start cycle makes
            // it query purchases again, now including one with this package as payload.
            controller.pause().stop().start();
            TestServer.waitFor(() -> "Bought".equals(buy.getText().toString()));
            buy.performClick();
            assertEquals("Already bought", ShadowToast.getTextOfLatestToast());
            // With the helper ready, the stand-in ends the purchase flow unpaid.
            controller.get().findViewById(R.id.donate_1_button).performClick();
            // Runs the posted result of the donation flow; the toast stays "Already bought" and
            // donate_1 stays unpurchased.
            ShadowLooper.idleMainLooper();
            assertFalse(PurchaseStore.getInstance().isPurchased("donate_1"));
            assertEquals("Already bought", ShadowToast.getTextOfLatestToast());
            // With nothing listening, the connection made by the online check fails, so the SDK
            // reports offline.
            server.stop();
            assertFalse(SdkManager.getInstance().network.isOnline());
        } finally {
            server.stop();
            SdkLoader.getInstance().getConfig().setServerUrl(serverUrl);
            // Empties the helper's purchases and refreshes the store with empty lists, so no later
            // test starts with full_version unlocked.
            IabHelper.clearPurchases();
            PurchaseStore.getInstance().refreshPurchases(new ArrayList<>(), new ArrayList<>());
        }
    }

    /**
     * Opens the consent screen from the info row, selects an age and a policy position, submits,
     * and hands the screen's result back to the info activity. Child 0 of the form is the policy
     * spinner, child 1 the age spinner and child 2 the submit view.
     */
    private static void consent(InfoActivity info, int policy, String age) {
        info.findViewById(R.id.personalization_button).performClick();
        Intent intent = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(PrivacyPolicyActivity.class.getName(), intent.getComponent().getClassName());
        PrivacyPolicyActivity screen = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
        ViewGroup form = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        Spinner ages = (Spinner) form.getChildAt(1);
        // Selects by the age text, so the age must be one of the adapter's entries;
        // ArrayAdapter.getPosition gives -1 for any other string.
        ages.setSelection(((ArrayAdapter<String>) ages.getAdapter()).getPosition(age));
        ((Spinner) form.getChildAt(0)).setSelection(policy);
        // Lets the spinners' selection callbacks run before submit reads them.
        ShadowLooper.idleMainLooper();
        form.getChildAt(2).performClick();
        assertTrue(screen.isFinishing());
        // Robolectric does not pass results between activities by itself, so the result code is
        // delivered to info with the intent that started the screen.
        shadowOf(info).receiveResult(intent, shadowOf(screen).getResultCode(), null);
    }

    @Test
    public void startLooksUpTheEeaAndTheConsentScreenRecordsAChoiceThatReachesTheAdsAtEveryStart() throws Exception {
        ConsentSettings settings = PrivacyPolicyManager.getInstance().getSettings();
        AdOptions options = AdManager.getInstance().options;
        Application app = RuntimeEnvironment.getApplication();
        // A fresh install (status 0): with the server down, a start leaves the status as it was.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Starting and stopping the server at once leaves the lookup an address with nothing
        // listening, so the onCreate below cannot reach it.
        TestServer.start().stop();
        // With AsyncTask work run inline by the executor set above, this onCreate's lookup has
        // ended when it returns; it failed, so the status is still 0.
        app.onCreate();
        ShadowLooper.idleMainLooper();
        assertEquals(0, settings.getConsentStatus());
        StubServer server = TestServer.start();
        try {
            app.onCreate();
            ShadowLooper.idleMainLooper();
            // Restores the default executor once the successful lookup has run inline.
            ShadowPausedAsyncTask.reset();
            // A new instance shows the stored value, not the one held by the shared settings
            // object.
            assertEquals(1, new PersistentConsentSettings().getConsentStatus());
            InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
            TextView row = info.findViewById(R.id.personalization_button);
            assertTrue(row.isShown());
            assertEquals("Ads personalization: unknown", row.getText().toString());

            // Position 1 of the policy spinner refuses personalization: the row reads disabled and
            // the ad options become non-personalized.
            consent(info, 1, "30");
            assertEquals("Ads personalization: disabled", row.getText().toString());
            assertEquals(30, new PersistentConsentSettings().getAge());
            assertTrue(options.isNonPersonalized());
            consent(info, 0, "30");
            assertEquals("Ads personalization: enabled", row.getText().toString());

            // A minor gets no personalisation, whatever was chosen.
            consent(info, 0, "12");
            // Age 12 stores status 2 even though position 0 was chosen, and the row reads
            // disabled.
            assertEquals("Ads personalization: disabled", row.getText().toString());
            assertEquals(2, new PersistentConsentSettings().getConsentStatus());
            // A new start applies the kept choice.
            options.setAge(-1).setConsent(false, true);
            app.onCreate();
            // Age 12 is under 13, so the child flag is set together with non-personalized ads.
            assertTrue(options.isChildUnder13() && options.isNonPersonalized());
        } finally {
            server.stop();
            // Clears the stored age, status and version, so the next test starts like a fresh
            // install.
            settings.setAge(-1).setConsentStatus(0).setVersion(-1);
            options.setAge(-1).setConsent(false, true);
        }
    }

    @Test
    public void aStalledEeaLookupEndsAtItsReadTimeout() throws Exception {
        // The lookup answers only after 6 s; the task gives up at its 3 s read timeout.
        HttpServer slow = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        slow.createContext("/", exchange -> {
            try {
                Thread.sleep(6000);
                exchange.sendResponseHeaders(200, 0);
                exchange.getResponseBody().write("{\"is_request_in_eea_or_unknown\":true}".getBytes());
            } catch (InterruptedException e) {
            }
            exchange.close();
        });
        slow.start();
        SdkLoader.SdkBuilder builder = SdkLoader.getInstance().getBuilder();
        String lookup = builder.getConsentLookupUrl();
        // The server was bound to port 0, so the system chose a free port; the real port is read
        // back from its address.
        builder.setConsentLookupUrl("http://localhost:" + slow.getAddress().getPort() + "/getconfig/pubvendors");
        // One-element array, so the anonymous callback can store the result while the variable
        // stays effectively final; it stays null unless onResult runs.
        final Integer[] status = new Integer[1];
        // The inline executor makes execute block until the task ends, so the elapsed time below
        // measures the task's own timeout.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        try {
            PrivacyPolicyManager.getInstance().getSettings().setConsentStatus(0);
            long start = System.currentTimeMillis();
            PrivacyPolicyManager.getInstance().taskController.execute(new ConsentFetchTask(), new LoadCallbackAdapter<Integer>() {
                @Override
                public void onResult(Integer result) {
                    status[0] = result;
                }
            });
            ShadowLooper.idleMainLooper();
            // Under 6000 ms shows the task ended before the server answered, and null shows that
            // no result reached onResult.
            assertTrue(System.currentTimeMillis() - start < 6000);
            assertNull(status[0]);
        } finally {
            // Restores the executor and the lookup URL, then stops the server with no grace delay,
            // so its sleeping handler does not hold the test.
            ShadowPausedAsyncTask.reset();
            builder.setConsentLookupUrl(lookup);
            slow.stop(0);
        }
    }

    /**
     * Clicks play and flushes the main looper, so the work the click posted has run; it returns
     * the same activity to allow chained calls.
     */
    private static HelpActivity play(HelpActivity help) {
        help.findViewById(R.id.play_button).performClick();
        ShadowLooper.idleMainLooper();
        return help;
    }

    /**
     * Robolectric shadow of the help screen's video view; it records the URI set and the
     * listeners, so the test can fire prepared and error events itself.
     */
    private static ShadowVideoView video(HelpActivity help) {
        return shadowOf((VideoView) help.findViewById(R.id.video_view));
    }

    @Test
    public void helpItemOpensHelpThatDownloadsTheCodesVideoAndPlaysIt() throws Exception {
        StubServer server = startWithOutdatedSettings();
        // Points the SDK at the test server's video path, from which the video for the settings'
        // code is downloaded.
        SdkLoader.getInstance().getConfig().setServerUrl(server.getBaseUrl() + "/video/");
        try {
            TestServer.loadSettings();
            Toolbar toolbar = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.toolbar);
            ShadowLooper.idleMainLooper();
            // performIdentifierAction goes through the menu's own item handling; info, being an
            // action view, is clicked directly in the other test.
            toolbar.getMenu().performIdentifierAction(R.id.action_help, 0);
            HelpActivity help = play(Robolectric.buildActivity(HelpActivity.class, next()).setup().get());
            assertEquals("Watch how Reposter works", ((TextView) help.findViewById(R.id.help_text_view)).getText().toString());
            // The download finishes asynchronously; the video view gets its URI only after the
            // file is saved.
            TestServer.waitFor(() -> video(help).getVideoURIString() != null);

            // The video is saved as video/help.mp4 under filesDir, and the view is given that
            // local path rather than the remote URL.
            File file = new File(help.getFilesDir(), "video/help.mp4");
            assertEquals(file.getPath(), video(help).getVideoURIString());
            // A byte-for-byte comparison with the server's data file shows the whole body was
            // saved.
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/video/help")), Files.readAllBytes(file.toPath()));
            // The shadow does not prepare playback by itself; firing onPrepared with a null player
            // lets the activity start the video, which is recorded as START.
            video(help).getOnPreparedListener().onPrepared(null);
            assertEquals(ShadowVideoView.START, video(help).getCurrentVideoState());
            // An I/O error drops the cached file, so the next play downloads it again.
            video(help).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            assertFalse(file.exists());
        } finally {
            stop(server);
        }
    }

    @Test
    public void helpPlaysTheSettingsUrlOrSaysNoVideoAndGivesPlayBackAfterAFailure() throws Exception {
        // A videoUrl in the settings is handed to the video view as it is, with no download.
        AppSettings.getInstance().fromJson(new JSONObject().put("videoUrl", URL));
        HelpActivity help = play(Robolectric.buildActivity(HelpActivity.class).setup().get());
        assertEquals(URL, video(help).getVideoURIString());

        // Empty settings carry neither a videoUrl nor a code, so play shows the no-video dialog.
        AppSettings.getInstance().fromJson(new JSONObject());
        play(Robolectric.buildActivity(HelpActivity.class).setup().get());
        assertEquals("No video for showing", dialogMessage());

        // No network, or a code the server has no file for: the play button comes back.
        AppSettings.getInstance().fromJson(new JSONObject().put("videoUrl", URL));
        // Null active network info makes the device look offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertTrue(play(Robolectric.buildActivity(HelpActivity.class).setup().get()).findViewById(R.id.play_button).isShown());

        StubServer server = TestServer.start();
        SdkLoader.getInstance().getConfig().setServerUrl(server.getBaseUrl() + "/video/");
        try {
            // Replacing the settings drops the videoUrl and leaves only a code, so play takes the
            // download path; the server has no file for this code.
            AppSettings.getInstance().fromJson(new JSONObject().put("youTubeCode", "missing"));
            HelpActivity failed = play(Robolectric.buildActivity(HelpActivity.class).setup().get());
            // String.valueOf turns a missing dialog into "null", so the wait keeps polling instead
            // of throwing until the error dialog appears.
            TestServer.waitFor(() -> String.valueOf(dialogMessage()).startsWith("java.io.IOException"));
            assertTrue(failed.findViewById(R.id.play_button).isShown());
        } finally {
            server.stop();
        }
    }
}
