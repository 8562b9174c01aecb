/*
 * Drives the main screen under Robolectric against a local stub server. Each test downloads posts
 * through the clipboard watcher, launches MainActivity, opens a post's preview from the list, and
 * checks what its buttons, the error dialog and the settings sheet do. setUp starts the server and
 * loads settings before any download, and tearDown destroys the activity, stops the server and
 * restores the StrictMode policy. The helpers share the controller and activity fields, so launch
 * must run before open, navigationButton, started, clip or install. Each UI action is followed by
 * idling the main looper, so posted work and fragment transactions finish before the assertions
 * run.
 */
package com.fenlavo.instareposter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenlavo.ads.settings.AdEventBus;
import com.fenlavo.common.util.AppPreferences;
import com.fenlavo.core.api.callback.LoadCallbackAdapter;
import com.fenlavo.instareposter.model.InstaMedia;
import com.fenlavo.instareposter.model.InstaUrlException;
import com.fenlavo.instareposter.model.config.IconTheme;
import com.fenlavo.instareposter.model.config.RemoteSettings;
import com.fenlavo.instareposter.service.AppServices;
import com.fenlavo.instareposter.service.ClipboardService;
import com.fenlavo.instareposter.view.activity.MainActivity;
import com.fenlavo.instareposter.view.widget.VideoViewCard;
import com.fenlavo.view.dialog.MessageDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.UnknownHostException;
import java.util.Map;

import server.StubServer;

/** Jobs 6-8: the preview of a downloaded post, its bottom bar, the error dialog and the settings sheet. */
@RunWith(RobolectricTestRunner.class)
public class PreviewTest {

    /**
     * Started fresh for each test; its base URL prefixes every post link that download asks for.
     */
    private StubServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * The policy in force before setUp, put back in tearDown so the stricter one set here does not
     * carry into later tests.
     */
    private StrictMode.VmPolicy policy;

    @Before
    public void setUp() throws Exception {
        // The server must be running before the settings load, because the settings are served by
        // it.
        server = TestServer.start();
        TestServer.loadSettings();
        // every test has its own files folder; FileProvider keeps the folder of the first one it saw
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // a phone's rule for apps that target Android 7 or later: a file:// link in a started intent throws
        policy = StrictMode.getVmPolicy();
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectFileUriExposure().penaltyDeathOnFileUriExposure().build());
    }

    @After
    public void tearDown() {
        // Null when a test never called launch.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
        StrictMode.setVmPolicy(policy);
    }

    /**
     * Asks the clipboard watcher for a post page on the stub server and blocks until a callback
     * fires. A one-slot array carries either the media or the error out of the anonymous callback,
     * since captured locals must be effectively final.
     */
    private InstaMedia download(String post) throws Exception {
        final Object[] result = new Object[1];
        AppServices.getInstance().clipboardWatcher.requestMedia(server.getBaseUrl() + "/instagram.com/p/" + post + "/",
                false, new LoadCallbackAdapter<InstaMedia>() {
                    @Override
                    public void onResult(InstaMedia media) {
                        result[0] = media;
                    }

                    @Override
                    public void onError(Throwable e) {
                        result[0] = e;
                    }
                });
        // Polls until one of the two callbacks has filled the slot.
        TestServer.waitFor(() -> result[0] != null);
        // An error fails the test here, with the throwable's text as the message, so callers only
        // ever get an InstaMedia.
        assertTrue(String.valueOf(result[0]), result[0] instanceof InstaMedia);
        return (InstaMedia) result[0];
    }

    private void launch() {
        // setup takes the activity through create, start and resume and makes it visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Lets the list lay out its cards, which open then scans.
        ShadowLooper.idleMainLooper();
    }

    /** Taps the list card of the given author; returns the preview's view, if one opened. */
    private View open(String author) {
        // Only cards attached as children are scanned, so a card scrolled out of view is not
        // found. Every card whose author matches is clicked, not just the first one.
        RecyclerView list = activity.findViewById(R.id.media_recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            if (author.equals(((TextView) card.findViewById(R.id.author_text_view)).getText().toString())) {
                card.performClick();
            }
        }
        ShadowLooper.idleMainLooper();
        // Null when no preview fragment was added, as happens for a post whose file is missing.
        Fragment preview = activity.getSupportFragmentManager().findFragmentByTag("PreviewImageFragment");
        return preview == null ? null : preview.getView();
    }

    /**
     * The toolbar's navigation icon is an ImageButton child, and every such child is clicked. In
     * the preview this goes back; on the list it opens the settings sheet.
     */
    private void navigationButton() {
        ViewGroup toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Idling after the click makes toasts, clipboard writes and started intents visible to the
        // assertions.
        ShadowLooper.idleMainLooper();
    }

    private Intent started() {
        // Each call takes the next unread started intent off the shadow's queue, and returns null
        // if there is none.
        return shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    private String clip() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Throws if nothing was copied yet, so callers press a copy button first.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /**
     * Registers a fake activity pkg + ".Main" so that intent resolution finds the package. With a
     * type, the filter accepts that action with the default category and MIME type, like a share
     * target. With a null type, it takes the launcher category, like an app that can be started.
     */
    private void install(String pkg, String action, String type) throws Exception {
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(type == null ? Intent.CATEGORY_LAUNCHER : Intent.CATEGORY_DEFAULT);
        if (type != null) {
            filter.addDataType(type);
        }
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    @Test
    public void cardOpensPreviewWhoseCaptionEditIsSavedAndBackReturnsToTheList() throws Exception {
        // The sidecar post by "cat" has two pages and the single post by "ann" has one, as the
        // page counts below check.
        InstaMedia sidecar = download("sidecar");
        InstaMedia single = download("single");
        launch();

        View root = open("cat");
        ViewPager pager = root.findViewById(R.id.insta_view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, root.findViewById(R.id.insta_indicator).getVisibility());
        // the bottom bar acts on the page shown
        pager.setCurrentItem(1);
        // The share happens after moving to page 1, so the stream must be the second card's file,
        // not the first.
        click(root, R.id.share_button);
        assertContentLink(started(), sidecar.loadCards().get(1).getImageFile());

        ((EditText) root.findViewById(R.id.caption_edit_text)).setText("New words #new");
        // Going back both closes the preview and saves the edited caption, and it marks the post
        // as shown.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.findViewById(R.id.media_recycler_view).isShown());
        // Looked up by the post's link, so the repository copy reflects what the preview saved.
        InstaMedia saved = AppServices.getInstance().mediaRepository.findCached(sidecar.getLink());
        assertEquals("New words #new", saved.getCaption());
        assertTrue(saved.isShowed());

        // a single picture: one page, no dots; the navigation button goes back
        root = open("ann");
        assertEquals(1, ((ViewPager) root.findViewById(R.id.insta_view_pager)).getAdapter().getCount());
        assertEquals(View.GONE, root.findViewById(R.id.insta_indicator).getVisibility());
        navigationButton();
        assertTrue(activity.findViewById(R.id.media_recycler_view).isShown());

        // a post whose file is gone opens nothing
        assertTrue(new File(single.getImageFilePath()).delete());
        assertNull(open("ann"));
    }

    @Test
    public void bottomBarCopiesSharesAndReposts() throws Exception {
        InstaMedia single = download("single");
        launch();
        View root = open("ann");

        click(root, R.id.caption_button);
        assertEquals("Sunny day #sun #beach", clip());
        assertEquals(activity.getString(R.string.copy_message), ShadowToast.getTextOfLatestToast());
        click(root, R.id.hashtags_button);
        // The tags may come out in either order, so both orders are accepted.
        assertTrue(clip().equals("#sun #beach") || clip().equals("#beach #sun"));

        click(root, R.id.share_button);
        Intent share = started();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        // No package is set, which leaves the choice of app to the system; the repost intent below
        // is pinned instead.
        assertNull(share.getPackage());
        // The shared text is the caption, a blank line, then "@" and the author.
        assertEquals("Sunny day #sun #beach\n\n@ann", share.getStringExtra(Intent.EXTRA_TEXT));
        assertContentLink(share, single.getImageFile());

        click(root, R.id.repost_button);
        // With no app that resolves the repost, no intent is started and a toast explains why.
        assertNull(started());
        assertEquals("Instagram is not installed", ShadowToast.getTextOfLatestToast());
        // A send-for-image activity in that package makes the repost resolve, and the started
        // intent is pinned to it.
        install("com.instagram.android", Intent.ACTION_SEND, "image/*");
        click(root, R.id.repost_button);
        Intent repost = started();
        assertEquals("com.instagram.android", repost.getPackage());
        assertContentLink(repost, single.getImageFile());

        // the edited caption is what is copied; a caption without tags copies no hashtags
        ((EditText) root.findViewById(R.id.caption_edit_text)).setText("Plain words");
        click(root, R.id.caption_button);
        click(root, R.id.hashtags_button);
        // The clipboard still holds the caption from the click before, which shows that the
        // hashtag button wrote nothing.
        assertEquals("Plain words", clip());
    }

    /** The intent hands the other app the downloaded file as a content link it may read. */
    private static void assertContentLink(Intent intent, File file) {
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The link goes through the app's FileProvider authority and its "media" path, keyed by
        // file name. The read-grant flag lets the receiving app open it without access to the
        // app's files.
        assertEquals("content://com.fenlavo.instareposter.fileprovider/media/" + file.getName(), uri.toString());
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void errorsOnTheEventBusShowTheErrorDialog() {
        launch();
        // UnknownHostException maps to the no-connection text and NullPointerException to the
        // copied-link text. Other errors show their toString, which is the class name followed by
        // the message.
        assertEquals(activity.getString(R.string.no_connection), errorShown(new UnknownHostException("x")));
        assertEquals(activity.getString(R.string.copied_link_error), errorShown(new NullPointerException()));
        assertEquals(InstaUrlException.class.getName() + ": Can't copy", errorShown(new InstaUrlException("Can't copy")));
        // the screen observes errors only
        Dialog last = ShadowDialog.getLatestDialog();
        AdEventBus.getInstance().post("not an error");
        ShadowLooper.idleMainLooper();
        // The same dialog object, no longer showing, means the non-throwable post opened no new
        // dialog; errorShown had already dismissed the last one.
        assertTrue(last == ShadowDialog.getLatestDialog() && !last.isShowing());
    }

    /**
     * Posts the error on the ad event bus, idles the main looper, and reads the message from the
     * newest dialog. The dialog is dismissed first, so each call sees only the dialog its own post
     * created.
     */
    private String errorShown(Throwable error) {
        AdEventBus.getInstance().post(error);
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        return ((TextView) dialog.findViewById(com.fenlavo.view.R.id.message_dialog_description)).getText().toString();
    }

    @Test
    public void backOnADialogReportsOneCancel() {
        launch();
        int[] cancels = new int[1];
        new MessageDialog.MessageDialogBuilder().setMessage("Sure?").setNegativeText(R.string.no).build()
                .setListener(new MessageDialog.EmptyDialogListener() {
                    @Override
                    public void onCancel(String action, Object payload) {
                        cancels[0]++;
                    }
                }).show();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A down and an up event make one full press of the back key. The count checks that the
        // cancel listener fires once per press, not once per event.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, cancels[0]);
    }

    @Test
    public void videoCardPlaysPausesSeeksAndShowsTheTime() throws Exception {
        download("video");
        launch();
        // For a single-video post, the pager's first child is the shown card.
        View card = ((ViewGroup) open("bob").findViewById(R.id.insta_view_pager)).getChildAt(0);
        assertTrue(card instanceof VideoViewCard);
        VideoView video = card.findViewById(R.id.insta_video_view);
        TextView button = card.findViewById(R.id.player_button);
        TextView time = card.findViewById(R.id.player_text_view);
        IconTheme icons = AppServices.getInstance().themeSettings;
        // The button's text is an icon glyph from the theme settings, so play and pause are told
        // apart by comparing text.
        assertEquals(icons.playIcon, button.getText().toString());

        click(card, R.id.player_button);
        assertEquals(icons.pauseIcon, button.getText().toString());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        click(card, R.id.player_button);
        assertEquals(icons.playIcon, button.getText().toString());
        assertEquals(ShadowVideoView.PAUSE, shadowOf(video).getCurrentVideoState());

        // The time label starts empty and is filled in later, so the test waits until it has text.
        TestServer.waitFor(() -> time.getText().length() > 0);
        assertEquals("00:00", time.getText().toString());
        SeekBar seekBar = card.findViewById(R.id.player_seek_bar);
        // A user drag to 65000 ms seeks the video, and the label shows minutes and seconds: 65 s
        // is 1 min 5 s, so "01:05".
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 65000, true);
        assertEquals(65000, video.getCurrentPosition());
        assertEquals("01:05", time.getText().toString());
        // a drag while paused leaves the video paused
        shadowOf(seekBar).getOnSeekBarChangeListener().onStartTrackingTouch(seekBar);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertEquals(ShadowVideoView.PAUSE, shadowOf(video).getCurrentVideoState());
        assertEquals(icons.playIcon, button.getText().toString());
    }

    @Test
    public void navigationButtonOpensTheSettingsSheetWhoseRowsStartTheirIntents() throws Exception {
        launch();
        // Its web and store addresses are what the sheet's rows open when no app handles them.
        RemoteSettings settings = AppServices.getInstance().remoteSettings;
        navigationButton();
        Fragment sheet = activity.getSupportFragmentManager().findFragmentByTag("settings_dialog_fragment");
        View root = sheet.getView();

        // the clipboard service needs Android 9 or below, so its toggle is hidden here
        assertEquals(View.GONE, root.findViewById(R.id.service_button).getVisibility());

        // no Instagram app: its web page; then the alternative app
        click(root, R.id.hashtags_button);
        Intent intent = started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(settings.instagramWebUrl, intent.getDataString());
        // With a launcher activity registered for the lite package, the same row starts that
        // package instead of the web page.
        install("com.instagram.lite", Intent.ACTION_MAIN, null);
        click(root, R.id.hashtags_button);
        assertEquals("com.instagram.lite", started().getComponent().getPackageName());

        // no fallback app: its store page
        click(root, R.id.in_grabber_button);
        assertEquals(settings.storeUrl, started().getDataString());

        click(root, R.id.repost_button);
        // The repost row opens this fixed web address.
        assertEquals("https://www.instagram.com/media.repost", started().getDataString());

        click(root, R.id.settings_close_button);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("settings_dialog_fragment"));

        // on Android 9 the toggle shows; it stores the choice and stops or starts the service
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        navigationButton();
        View toggle = activity.getSupportFragmentManager().findFragmentByTag("settings_dialog_fragment")
                .getView().findViewById(R.id.service_button);
        assertEquals(View.VISIBLE, toggle.getVisibility());
        // The toggle reacts to an ACTION_UP touch, and each touch flips it. Reading with a default
        // of true proves the first touch wrote false.
        toggle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertFalse(AppPreferences.getInstance().getSettings().getBoolean("enable_service", true));
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
        toggle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // The default is false this time, so true proves the second touch stored it, and the
        // service is started again.
        assertTrue(AppPreferences.getInstance().getSettings().getBoolean("enable_service", false));
        assertEquals(ClipboardService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }
}
