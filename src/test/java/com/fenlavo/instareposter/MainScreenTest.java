/*
 * Exercises the main screen from end to end: launching it, typing, copying or sharing a post link,
 * fetching the post from the local test server, and showing, reloading and deleting the resulting
 * cards. launch builds MainActivity and waits out the delayed clipboard read. startServer starts
 * the server and forces a settings fetch from it. card lays the list out at a fixed 480 by 800 px,
 * so its children exist, and returns one card view or null. Network waits poll with
 * TestServer.waitFor. tearDown resets the settings timestamp and the clipboard fallback and stops
 * any server, since these singletons outlive each test's Application.
 */
package com.fenlavo.instareposter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlavo.instareposter.actions.MediaRepository;
import com.fenlavo.instareposter.model.InstaCard;
import com.fenlavo.instareposter.model.InstaMedia;
import com.fenlavo.instareposter.service.AppServices;
import com.fenlavo.instareposter.view.activity.CopyLinkActivity;
import com.fenlavo.instareposter.view.activity.MainActivity;
import com.fenlavo.instareposter.view.adapter.MediaAdapter;
import com.fenlavo.instareposter.view.fragment.MediaListFragment;
import com.fenlavo.instareposter.view.widget.MediaCardView;
import com.sdk.view.activity.HelpActivity;
import com.sdk.view.activity.InfoActivity;
import com.sdk.view.widget.IconTextView;
import com.sdk.view.widget.FontIconView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Set only by startServer; it stays null in tests that need no server, which is why tearDown
     * checks it.
     */
    private StubServer server;

    @After
    public void tearDown() throws Exception {
        forgetSettingsFetch();
        // The watcher is a process-wide singleton: a link left as its fallback would be fetched
        // again by the next test's MainActivity.
        AppServices.getInstance().clipboardWatcher.setFallbackText(null);
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void startShowsToolbarItemsUrlFieldAndTheHelpPageWhileTheListIsEmpty() throws Exception {
        MainActivity activity = launch(new Intent());
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertNotNull(toolbar.getMenu().findItem(R.id.action_help).getIcon());
        // clickMenuItem goes through the activity's menu handling, because help is a plain menu
        // item; info is an action view and is clicked directly below.
        shadowOf(activity).clickMenuItem(R.id.action_help);
        assertStarted(activity, HelpActivity.class);
        ((IconTextView) toolbar.getMenu().findItem(R.id.action_info).getActionView()).getIconView().performClick();
        assertStarted(activity, InfoActivity.class);
        assertTrue(activity.findViewById(R.id.url_edit_text).isShown());
        // With no saved posts the list is hidden and the web view shows the help HTML from the
        // string resource.
        assertEquals(View.GONE, activity.findViewById(R.id.media_recycler_view).getVisibility());
        View webView = activity.findViewById(R.id.web_view);
        assertTrue(webView.isShown());
        assertEquals(activity.getString(R.string.html),
                shadowOf((android.webkit.WebView) webView).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void typedPostLinkDownloadsAndItsCardAppearsAndAnInvalidLinkShakesTheField() throws Exception {
        String link = startServer() + "/instagram.com/p/single/";
        MainActivity activity = launch(new Intent());
        EditText field = activity.findViewById(R.id.url_edit_text);
        View button = activity.findViewById(R.id.url_button);
        View progress = activity.findViewById(R.id.url_progress_bar);

        // Text that is not a link makes the field shake, and no card appears.
        field.setText("not a link");
        button.performClick();
        // frame by frame, so the shake is seen under way
        View input = activity.findViewById(R.id.url_text_input);
        boolean moved = false;
        // Bounded at 50 tasks, so the loop ends even if the field never moves.
        for (int i = 0; i < 50 && !moved; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            moved = input.getTranslationX() != 0f;
        }
        assertTrue(moved);
        // Lets the shake run to its end, so no animation work is left before the next step.
        ShadowLooper.idleMainLooper();
        assertNull(card(activity));

        // a post link the server doesn't have: progress ends, no card
        field.setText(link.replace("single", "missing"));
        button.performClick();
        // The progress bar shows at once, before the request returns.
        assertEquals(View.VISIBLE, progress.getVisibility());
        TestServer.waitFor(() -> progress.getVisibility() == View.GONE);
        // After the failed request the button is back and no card was added.
        assertEquals(View.VISIBLE, button.getVisibility());
        assertNull(card(activity));

        field.setText(link);
        button.performClick();
        assertEquals(View.VISIBLE, progress.getVisibility());
        // The button is hidden while the progress bar shows; the two swap back when the fetch
        // ends.
        assertEquals(View.GONE, button.getVisibility());
        TestServer.waitFor(() -> card(activity) != null && progress.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertCardOfSinglePost(card(activity));
        assertFalse(activity.findViewById(R.id.web_view).isShown());
    }

    @Test
    public void postLinkOnTheClipboardIsFilledInAndFetchedOnResume() throws Exception {
        String link = startServer() + "/instagram.com/p/single/";
        ClipboardManager clipboard = (ClipboardManager) App.getAppContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The link is on the clipboard before launch, so the read on resume fills the field and
        // starts the fetch with no click.
        clipboard.setPrimaryClip(ClipData.newPlainText("link", link));
        MainActivity activity = launch(new Intent());
        EditText field = activity.findViewById(R.id.url_edit_text);
        TestServer.waitFor(() -> card(activity) != null);
        // The field holds the full link as it was copied.
        assertEquals(link, field.getText().toString());
    }

    @Test
    public void savedPostsShowTheirCardsWithTheirTypeInsteadOfTheHelpPage() throws Exception {
        MediaRepository repository = AppServices.getInstance().mediaRepository;
        // Saved oldest to newest and shown newest first, so sidecar is card 0, video card 1 and
        // photo card 2.
        repository.save(post("photo", false, 0));
        repository.save(post("video", true, 0));
        repository.save(post("sidecar", false, 2));
        MainActivity activity = launch(new Intent());
        assertFalse(activity.findViewById(R.id.web_view).isShown());
        // newest first
        assertEquals("2", typeOf(card(activity, 0)));
        assertEquals(AppServices.getInstance().themeSettings.videoIcon, typeOf(card(activity, 1)));
        assertEquals(AppServices.getInstance().themeSettings.photoIcon, typeOf(card(activity, 2)));
        // post gives each post its author name as author and that name plus " caption" as caption.
        assertEquals("video", ((TextView) card(activity, 1).findViewById(R.id.author_text_view)).getText().toString());
        assertEquals("video caption",
                ((TextView) card(activity, 1).findViewById(R.id.details_text_view)).getText().toString());
    }

    @Test
    public void aRecreatedScreenKeepsOneListThatFollowsItemNotifications() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // recreate restores the fragments from saved state; the count below shows the screen did
        // not add a second list fragment as well.
        controller.recreate();
        MainActivity activity = controller.get();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof MediaListFragment).count());

        // a post inserted into the list takes the help page's place
        AppServices.getInstance().mediaRepository.save(post("photo", false, 0));
        MediaAdapter adapter = (MediaAdapter) ((RecyclerView) activity.findViewById(R.id.media_recycler_view)).getAdapter();
        // The adapter reloads its models from the repository before the insert is notified, so
        // position 0 has a post behind it.
        adapter.loadModels(InstaMedia.class);
        adapter.notifyItemInserted(0);
        assertFalse(activity.findViewById(R.id.web_view).isShown());
        assertNotNull(card(activity));
    }

    @Test
    public void cardLoadsItsThumbnailAtTheThumbSizeBeforeItIsLaidOut() throws Exception {
        MainActivity activity = launch(new Intent());
        // This card is never attached or laid out, so its width stays 0 and the thumbnail has to
        // be sized from the thumb_size dimension.
        MediaCardView card = new MediaCardView(activity, null);
        InstaMedia media = post("ann", false, 0);
        media.setImageFilePath(new File("stubs/server/data/media/single.png").getAbsolutePath());
        card.setMedia(media);
        ImageView thumb = card.findViewById(R.id.snippet_image_view);
        int size = activity.getResources().getDimensionPixelSize(R.dimen.thumb_size);
        // A drawable as wide as thumb_size shows the image was loaded at that size.
        TestServer.waitFor(() -> thumb.getDrawable() != null && thumb.getDrawable().getIntrinsicWidth() == size);
    }

    @Test
    public void deleteAsksFirstAndRemovesAndReloadDownloadsAgain() throws Exception {
        String link = startServer() + "/instagram.com/p/single/";
        MainActivity activity = launch(new Intent());
        ((EditText) activity.findViewById(R.id.url_edit_text)).setText(link);
        activity.findViewById(R.id.url_button).performClick();
        TestServer.waitFor(() -> card(activity) != null);
        MediaRepository repository = AppServices.getInstance().mediaRepository;
        // The only saved row, whose image path points to the downloaded local file.
        String file = repository.getAll().get(0).getImageFilePath();

        // reload: the file is fetched again into the same row
        File local = new File(file);
        // Deleting the file first means its return proves that reload fetched it again.
        assertTrue(local.delete());
        card(activity).findViewById(R.id.reload_view).performClick();
        TestServer.waitFor(local::exists);
        // The file can appear before the rest of the reload has run; the pause and the flush give
        // it time before the rows are counted.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(1, repository.getAll().size());
        // One row and no second card show that reload updated the existing row rather than adding
        // a new one.
        assertNull(card(activity, 1));

        // delete: "no" keeps the post, "delete" removes it and the help page comes back
        card(activity).findViewById(R.id.delete_view).performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's buttons carry ids from the view library's R class, not from the app's.
        dialog.findViewById(com.fenlavo.view.R.id.message_dialog_cancel_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, repository.getAll().size());
        card(activity).findViewById(R.id.delete_view).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(com.fenlavo.view.R.id.message_dialog_ok_button).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(repository.getAll().isEmpty());
        // Deleting the post also deletes its downloaded image file.
        assertFalse(local.exists());
        assertNull(card(activity));
        assertTrue(activity.findViewById(R.id.web_view).isShown());
    }

    @Test
    public void sharedPostLinkReachesMainActivityAndIsFetched_otherTextIsDropped() throws Exception {
        String base = startServer();
        String link = base + "/instagram.com/p/single/";
        // Shared text without a post link: the share activity finishes and starts nothing.
        Activity dropped = Robolectric.buildActivity(CopyLinkActivity.class,
                new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "just some words")).setup().get();
        assertTrue(dropped.isFinishing());
        assertNull(shadowOf(dropped).getNextStartedActivity());

        Activity share = Robolectric.buildActivity(CopyLinkActivity.class,
                new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, link)).setup().get();
        assertTrue(share.isFinishing());
        Intent started = shadowOf(share).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());

        // MainActivity is built from the intent the share started, the way the system would start
        // it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, started).setup();
        MainActivity activity = controller.get();
        EditText field = activity.findViewById(R.id.url_edit_text);
        TestServer.waitFor(() -> card(activity) != null);
        assertEquals(link, field.getText().toString());

        // MainActivity is singleTask: while it runs, the link comes through onNewIntent
        String video = base + "/instagram.com/p/video/";
        share = Robolectric.buildActivity(CopyLinkActivity.class,
                new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, video)).setup().get();
        // Delivers the second link through newIntent between pause and resume; the wait for a
        // second card shows it was fetched next to the first.
        controller.pause().newIntent(shadowOf(share).getNextStartedActivity()).resume();
        TestServer.waitFor(() -> card(activity, 1) != null);
        assertEquals(video, field.getText().toString());
    }

    /**
     * Pops the next intent started from the activity; each call consumes one, so checks must
     * follow the order of the clicks.
     */
    private static void assertStarted(Activity activity, Class<?> started) {
        assertEquals(started.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private String startServer() throws Exception {
        // Kept in the field, so tearDown stops it even when the test fails.
        server = TestServer.start();
        // Must come before loadSettings, or the load would be skipped as still fresh.
        forgetSettingsFetch();
        TestServer.loadSettings();
        return server.getBaseUrl();
    }

    /**
     * AppSettings outlives the test's Application: a fetch made earlier in this JVM would make the
     * next one skip (settings still fresh). A new process starts with none.
     */
    private static void forgetSettingsFetch() throws Exception {
        RemoteSettingsTest.stored(RemoteSettingsTest.DUE);
    }

    /** Also lets the URL field's clipboard read on resume (500 ms) go by. */
    private static MainActivity launch(Intent intent) throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Sleeps past the delay of the clipboard read, then flushes the main looper, so that read
        // and the work it posted have run before the test looks at the screen.
        Thread.sleep(600);
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Builds an unsaved post whose link and caption come from the author: "photo" gives the link
     * ending /p/photo/ and the caption "photo caption". A cards count above 0 marks it as a
     * sidecar, with cards whose first argument is author0, author1 and so on.
     */
    private static InstaMedia post(String author, boolean video, int cards) {
        InstaMedia media = new InstaMedia();
        media.setLink("https://www.instagram.com/p/" + author + "/");
        media.setAuthorName(author);
        media.setCaption(author + " caption");
        media.setVideo(video);
        media.setSidecar(cards > 0);
        List<InstaCard> list = new ArrayList<>();
        for (int i = 0; i < cards; i++) {
            list.add(new InstaCard(author + i, null, false, null));
        }
        media.setCards(list);
        return media;
    }

    /**
     * The type view is a font icon whose text is either a theme glyph or, for a sidecar, its
     * number of cards.
     */
    private static String typeOf(View card) {
        return ((FontIconView) card.findViewById(R.id.media_type_view)).getText().toString();
    }

    /** The first card of the list, when the list shows one. */
    private static View card(Activity activity) {
        return card(activity, 0);
    }

    /**
     * Measures and lays out the list on every call, so RecyclerView has bound its children even
     * where no layout pass has run. It returns null when the list is hidden or has no child at
     * that position; only children that fit in the 800 px height exist.
     */
    private static View card(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.media_recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.isShown() && list.getChildCount() > position
                ? list.getChildAt(position).findViewById(R.id.media_card_view) : null;
    }

    private static void assertCardOfSinglePost(View card) throws Exception {
        assertEquals("ann", ((TextView) card.findViewById(R.id.author_text_view)).getText().toString());
        assertEquals("Sunny day #sun #beach",
                ((TextView) card.findViewById(R.id.details_text_view)).getText().toString());
        // The single post is a photo, so its type shows the theme's photo glyph.
        assertEquals(AppServices.getInstance().themeSettings.photoIcon, typeOf(card));
        ImageView thumb = card.findViewById(R.id.snippet_image_view);
        ImageView avatar = card.findViewById(R.id.user_image_view);
        // Glide fits the loaded images to their views; the 48 px placeholder fits neither
        TestServer.waitFor(() -> fitted(thumb) && fitted(avatar));
    }

    private static boolean fitted(ImageView view) {
        // A null drawable means nothing has loaded yet; otherwise the drawable's intrinsic width
        // must match the view's laid-out width.
        return view.getDrawable() != null && view.getDrawable().getIntrinsicWidth() == view.getWidth();
    }
}
