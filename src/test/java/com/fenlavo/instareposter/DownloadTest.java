/*
 * Runs the post download path against a local stub server. Links are requested through the
 * clipboard watcher with a callback that records a result or an error. The tests then inspect what
 * the media repository saved, the files written, and the InstaMedia and InstaCard events on the
 * default EventBus. Other tests cover resuming a partial file with Range requests, links that give
 * no post, and the MediaUtils helpers for cleaning URLs, recognizing Instagram links and copying
 * caption or hashtags to the clipboard. Each test starts its own server and reloads settings in
 * setUp, and tearDown stops the server.
 */
package com.fenlavo.instareposter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;

import com.fenlavo.core.api.callback.LoadCallbackAdapter;
import com.fenlavo.instareposter.actions.MediaRepository;
import com.fenlavo.instareposter.actions.MediaUtils;
import com.fenlavo.instareposter.model.InstaCard;
import com.fenlavo.instareposter.model.InstaMedia;
import com.fenlavo.instareposter.service.AppServices;
import com.sdk.SdkManager;
import com.sdk.model.settings.AppSettings;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    private StubServer server;

    /** What the download's callback heard. */
    private static class Outcome extends LoadCallbackAdapter<InstaMedia> {
        /**
         * Only one of result and error is expected to be set, and request polls until either is
         * non-null.
         */
        InstaMedia result;
        Throwable error;

        @Override
        public void onResult(InstaMedia result) {
            this.result = result;
        }

        @Override
        public void onError(Throwable error) {
            this.error = error;
        }
    }

    /** The posts the list hears of, and the cards heard of before them. */
    public static class Events {
        final List<InstaMedia> media = new ArrayList<>();
        /**
         * The identity check leaves out events whose getMedia() is the event itself, so only
         * separate cards are counted, and only while no post has arrived.
         */
        int cardsFirst;

        @Subscribe
        public void onMedia(InstaMedia media) {
            this.media.add(media);
        }

        @Subscribe
        public void onCard(InstaCard card) {
            if (media.isEmpty() && card.getMedia() != card) {
                cardsFirst++;
            }
        }
    }

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // Settings fetched by an earlier test of this JVM are not due yet, and the fetch would not run.
        AppSettings.getInstance().fromJson(AppSettings.getInstance().toJson().put("lastSettingsUpdateTime", 0));
        TestServer.loadSettings();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String post(String name) {
        // A post path on the local server, shaped like an Instagram post link.
        return server.getBaseUrl() + "/instagram.com/p/" + name + "/";
    }

    /** Requests the link as UrlView does and waits for the outcome. */
    private static Outcome request(String url) throws Exception {
        Outcome outcome = new Outcome();
        AppServices.getInstance().clipboardWatcher.requestMedia(url, false, outcome);
        TestServer.waitFor(() -> outcome.result != null || outcome.error != null);
        return outcome;
    }

    private static boolean onDisk(String path) {
        // A null path or an empty file counts as absent.
        return path != null && new File(path).length() > 0;
    }

    @Test
    public void sidecarPostIsSavedWithOneCardPerItemAndPosted() throws Exception {
        Events subscriber = new Events();
        List<InstaMedia> events = subscriber.media;
        // Registered before the request so the post event cannot be missed. The finally block
        // unregisters it even when an assertion fails, so it does not stay on the default bus.
        EventBus.getDefault().register(subscriber);
        try {
            String url = post("sidecar");
            Outcome outcome = request(url);
            assertNull(outcome.error);
            // The callback can arrive before the bus event, so the event is waited for separately.
            TestServer.waitFor(() -> !events.isEmpty());

            MediaRepository repository = AppServices.getInstance().mediaRepository;
            InstaMedia saved = repository.findCached(url);
            assertNotNull(saved);
            assertEquals("cat", saved.getAuthorName());
            assertEquals("Two pictures #pair", saved.getCaption());
            assertTrue(saved.isSidecar());
            assertTrue(saved.hasLocalFile());
            // The saved post is the first entry getAll returns.
            assertEquals(saved.getLongId(), repository.getAll().get(0).getLongId());
            assertEquals(url, events.get(0).getLink());
            // The list reloads on the post only: by then its cards are saved with their files, so a delete removes them.
            assertEquals(2, subscriber.cardsFirst);

            List<InstaCard> cards = saved.loadCards();
            assertEquals(2, cards.size());
            // Cards keep the order of the post's items, and each card points back to the saved
            // post's id.
            assertEquals("2001", cards.get(0).getMediaId());
            assertEquals("2002", cards.get(1).getMediaId());
            for (InstaCard card : cards) {
                assertTrue(onDisk(card.getImageFilePath()));
                assertEquals(saved.getLongId(), card.getMedia().getLongId());
            }
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    @Test
    public void videoOpenGraphAndFallbackPagesGiveTheirPosts() throws Exception {
        // A video post writes both a video file and an image file.
        InstaMedia video = request(post("video")).result;
        assertTrue(video.isVideo());
        assertTrue(onDisk(video.getVideoFilePath()));
        assertTrue(onDisk(video.getImageFilePath()));
        assertEquals("bob", video.getAuthorName());

        // No shared-data script: the Open Graph tags give the post.
        InstaMedia graph = request(post("graph")).result;
        assertNotNull(graph);
        assertEquals("dan", graph.getAuthorName());
        assertEquals("Open graph only #og", graph.getCaption());
        assertEquals("instagram://media?id=1004", graph.getMediaId());
        assertFalse(graph.isVideo());
        assertTrue(onDisk(graph.getImageFilePath()));

        // Shared data under the fallback path only; oEmbed is out of reach, so its fields are used.
        InstaMedia single = request(post("single")).result;
        assertEquals("ann", single.getAuthorName());
        assertEquals("1001", single.getMediaId());
        // The profile photo URL comes from the local server's data, not from oEmbed.
        assertEquals(server.getBaseUrl() + "/media/avatar.png", single.getProfilePhoto());
        assertTrue(onDisk(single.getImageFilePath()));
    }

    @Test
    public void partialFileIsResumedWhereRangesAreServedAndRefetchedWholeWhereNot() throws Exception {
        byte[] body = Files.readAllBytes(Paths.get("stubs/server/data/media/single.png"));
        List<String> ranges = new ArrayList<>();
        HttpServer http = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        http.createContext("/", exchange -> {
            // Every Range header is recorded, null when absent. "bytes=100-" has its non-digits
            // stripped to give 100, and the answer is a 206 with the bytes from there on. Without
            // a range the answer is a 200 with the whole file.
            String range = exchange.getRequestHeaders().getFirst("Range");
            ranges.add(range);
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            exchange.sendResponseHeaders(range == null ? 200 : 206, body.length - from);
            exchange.getResponseBody().write(body, from, body.length - from);
            exchange.close();
        });
        http.start();
        try {
            File dir = new File(App.getAppContext().getFilesDir(), "partial");
            dir.mkdirs();
            // The stand-in server answers a range request with the whole file.
            for (String url : new String[]{"http://localhost:" + http.getAddress().getPort() + "/single.png", server.getBaseUrl() + "/media/single.png"}) {
                // Each round first writes the file's first 100 bytes, so downloadFile finds a
                // partial file to continue from. Either server must end with the full body on
                // disk.
                Files.write(new File(dir, "single.png").toPath(), Arrays.copyOf(body, 100));
                String path = SdkManager.getInstance().network.downloadFile(url, dir, "single.png");
                assertArrayEquals(url, body, Files.readAllBytes(Paths.get(path)));
            }
            // Only the first server records headers, so the last one shows the download asked to
            // resume from the 100 bytes already on disk.
            assertEquals("bytes=100-", ranges.get(ranges.size() - 1));
        } finally {
            http.stop(0);
        }
    }

    @Test
    public void linksWithoutAPostGiveAnError() throws Exception {
        // A post path with no data, a page that is not a post, and text that is not a link. Each
        // must give an error and leave nothing cached under that link.
        String[] urls = {post("missing"), server.getBaseUrl() + "/index.html", "not a link"};
        for (String url : urls) {
            Outcome outcome = request(url);
            assertNotNull(url, outcome.error);
            assertNull(url, AppServices.getInstance().mediaRepository.findCached(url));
        }
    }

    @Test
    public void urlAndClipboardRules() {
        // The query is dropped, the fragment kept, and text that is not a URL gives an empty
        // string.
        assertEquals("https://www.instagram.com/p/abc/", MediaUtils.cleanUrl("https://www.instagram.com/p/abc/?igshid=x&utm=1"));
        assertEquals("https://www.instagram.com/p/abc/#top", MediaUtils.cleanUrl("https://www.instagram.com/p/abc/?a=1#top"));
        assertEquals("", MediaUtils.cleanUrl("not a url"));

        // The host match ignores case and accepts ig.me. Other hosts, bare text and null are
        // rejected.
        assertTrue(MediaUtils.isInstagramUrl("https://www.Instagram.com/p/abc/"));
        assertTrue(MediaUtils.isInstagramUrl("https://ig.me/abc"));
        assertFalse(MediaUtils.isInstagramUrl("https://example.com/p/abc/"));
        assertFalse(MediaUtils.isInstagramUrl("instagram.com is fun"));
        assertFalse(MediaUtils.isInstagramUrl(null));

        ClipboardManager clipboard = (ClipboardManager) App.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
        InstaMedia media = new InstaMedia();
        media.setAuthorName("ann");
        media.setCaption("#sun Sunny day #beach #sun");
        assertTrue(MediaUtils.copyHashtags(media));
        // "#sun" appears twice but is copied once. The tags are joined by spaces and compared as
        // sets, so their order does not matter.
        assertEquals(new HashSet<>(Arrays.asList("#sun", "#beach")),
                new HashSet<>(Arrays.asList(clipText(clipboard).split(" "))));
        // tags glued to the words before them: only the tags are copied
        media.setCaption("Nice photo#sun and more#beach_day");
        assertTrue(MediaUtils.copyHashtags(media));
        assertEquals(new HashSet<>(Arrays.asList("#sun", "#beach_day")),
                new HashSet<>(Arrays.asList(clipText(clipboard).split(" "))));
        media.setCaption("#sun Sunny day #beach #sun");
        assertTrue(MediaUtils.copyCaption(media));
        assertEquals("#sun Sunny day #beach #sun", clipText(clipboard));

        media.setCaption("");
        // An empty caption or a null post returns false and leaves the clipboard as it was, which
        // the last assertion confirms.
        assertFalse(MediaUtils.copyHashtags(media));
        assertFalse(MediaUtils.copyCaption(media));
        assertFalse(MediaUtils.copyHashtags(null));
        assertFalse(MediaUtils.copyCaption(null));
        assertEquals("#sun Sunny day #beach #sun", clipText(clipboard));
    }

    private static String clipText(ClipboardManager clipboard) {
        // The text of the first item of the primary clip.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }
}
