/*
 * Checks under Robolectric which prompts MainActivity shows on launch for given settings, and what
 * their buttons do: update prompts, the rating prompt and a campaign dialog. Each test sets
 * settings through RemoteSettingsTest or TestServer, launches with launch or answer, and clicks a
 * button. It then checks the next started intent, AppSettings, or whether the activity finishes.
 */
package com.fenlavo.instareposter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;

import com.fenlavo.instareposter.view.activity.MainActivity;
import com.sdk.model.settings.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsPromptsTest {

    private static final String STORE = "market://details?id=com.fenlavo.instareposter";
    /** Settings fetched and fresh (a launch fetches nothing); rating due when asked. */
    private static final String FRESH = "{lastSettingsUpdateTime:" + Long.MAX_VALUE + ", storedAppVersion:1, ratingCheckingTime:";

    @Before
    public void setUp() throws Exception {
        // Each test starts from FRESH closed with Long.MAX_VALUE as ratingCheckingTime; the rating
        // test closes it with 1 instead.
        RemoteSettingsTest.stored(FRESH + Long.MAX_VALUE + "}");
    }

    @After
    public void tearDown() throws Exception {
        RemoteSettingsTest.stored(RemoteSettingsTest.DUE);
    }

    private static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs what setup posted to the main looper, so a prompt is already showing when launch
        // returns.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Launches MainActivity and clicks a button of the prompt it shows. */
    private static MainActivity answer(int buttonId) {
        // Taken before launch so that a dialog left from an earlier launch is not mistaken for the
        // prompt; if no new one shows, the check fails.
        Dialog before = ShadowDialog.getLatestDialog();
        MainActivity activity = launch();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt != before && prompt.isShowing());
        prompt.findViewById(buttonId).performClick();
        // Lets the click's posted work run before checking that the prompt has closed.
        ShadowLooper.idleMainLooper();
        assertFalse(prompt.isShowing());
        return activity;
    }

    private static String nextStarted() {
        // Robolectric removes the intent it returns, so each call gives the next activity started
        // since the last call, or null.
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getDataString();
    }

    @Test
    public void updatePromptsOpenTheStoreCloseTheAppOrWait() throws Exception {
        RemoteSettingsTest.apply("{appVersion:2, minAppVersion:2}");
        answer(com.fenlavo.view.R.id.message_dialog_ok_button);
        assertEquals(STORE, nextStarted());
        // Each answer launches a new MainActivity; here cancel finishes it.
        assertTrue(answer(com.fenlavo.view.R.id.message_dialog_cancel_button).isFinishing());

        RemoteSettingsTest.apply("{appVersion:3, minAppVersion:1}");
        Activity later = answer(com.fenlavo.view.R.id.message_dialog_cancel_button);
        assertFalse(later.isFinishing());
        assertNull(nextStarted());
        Dialog last = ShadowDialog.getLatestDialog();
        // A further launch with these settings shows no new dialog: the latest dialog stays the
        // same object.
        launch();
        assertSame(last, ShadowDialog.getLatestDialog());
    }

    @Test
    public void ratingPromptRecordsTheAnswer() throws Exception {
        // Stored before each answer so that each launch shows the rating prompt.
        RemoteSettingsTest.stored(FRESH + "1}");
        answer(com.fenlavo.view.R.id.message_dialog_neutral_button);
        assertFalse(AppSettings.getInstance().isRatingRequested());
        assertFalse(AppSettings.getInstance().toJson().getBoolean("rated"));

        RemoteSettingsTest.stored(FRESH + "1}");
        answer(com.fenlavo.view.R.id.message_dialog_cancel_button);
        assertNull(nextStarted());
        assertTrue(AppSettings.getInstance().toJson().getBoolean("rated"));

        RemoteSettingsTest.stored(FRESH + "1}");
        answer(com.fenlavo.view.R.id.message_dialog_ok_button);
        assertEquals(STORE, nextStarted());
        assertTrue(AppSettings.getInstance().toJson().getBoolean("rated"));
        assertFalse(AppSettings.getInstance().isRatingRequested());
    }

    @Test
    public void campaignInTheSettingsShowsItsDialogWhoseOkOpensThePromotion() throws Exception {
        // Started before the try so the finally can stop it; TestServer points the settings URLs
        // at it.
        StubServer server = TestServer.start();
        DialogFragment dialog;
        try {
            RemoteSettingsTest.stored(RemoteSettingsTest.DUE);
            // Fetches the settings from the stub server and waits for the outcome before
            // launching.
            TestServer.loadSettings();
            // The first two launches only count; the third shows the dialog, and the promotion image once loaded.
            assertNull(campaignDialog(launch()));
            assertNull(campaignDialog(launch()));
            dialog = campaignDialog(launch());
            assertNotNull(dialog);
            View image = dialog.getDialog().findViewById(com.sdk.R.id.promo_image_view);
            // Waits inside the try, while the server still runs, until the promotion image is
            // shown; after ten seconds it throws.
            TestServer.waitFor(image::isShown);
        } finally {
            server.stop();
        }
        // Clicked after the server stops; the opened link must equal the promotion's link in
        // AppSettings.
        dialog.getDialog().findViewById(com.sdk.R.id.promo_ok_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(AppSettings.getInstance().getCampaign().findPromotion().link, nextStarted());
        assertFalse(dialog.isAdded());
        assertNull(campaignDialog(launch()));
    }

    private static DialogFragment campaignDialog(Activity activity) {
        // Found by tag in the framework fragment manager; null when no fragment has that tag.
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag("CampaignDialogFragment");
    }
}
