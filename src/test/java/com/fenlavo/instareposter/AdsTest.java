/*
 * Robolectric tests of the ad stack against the server from TestServer: banners walked in order
 * from the served settings, the house banner's image and link, interstitial pacing on preview
 * closes, and load and failure cases of single networks. AppSettings is a singleton that outlives
 * a test, so setUp and tearDown both reset it to rated=true only. tearDown also destroys every
 * activity created through launch, resets the RxJava hooks and stops the server. Helpers build an
 * interstitial manager over a chosen network queue and wait for a visible banner.
 */
package com.fenlavo.instareposter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenlavo.ads.AdError;
import com.fenlavo.ads.AdLoadListener;
import com.fenlavo.ads.AdManager;
import com.fenlavo.ads.banner.BannerAds;
import com.fenlavo.ads.banner.FacebookBannerAd;
import com.fenlavo.ads.config.AdsConfig.AdNetwork;
import com.fenlavo.ads.interstitial.InterstitialManager;
import com.fenlavo.ads.settings.AdEventBus;
import com.fenlavo.ads.settings.AdFailure;
import com.fenlavo.instareposter.model.InstaMedia;
import com.fenlavo.instareposter.view.activity.MainActivity;
import com.sdk.SdkLoader;
import com.sdk.model.settings.AppSettings;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private StubServer server;
    /**
     * Every controller from launch, so tearDown can take each activity through pause, stop and
     * destroy.
     */
    private final List<ActivityController<MainActivity>> launched = new ArrayList<>();
    /**
     * One entry per error string or "loaded", in arrival order; JUnit creates a new test instance
     * per method, so each test starts with an empty list.
     */
    private final List<String> interstitialEvents = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // AppSettings outlives the application of a test: start from no remote settings, as installed
        AppSettings.getInstance().fromJson(new JSONObject().put("rated", true));
        // The server's base URL is what the house banner test expects the opened link to use.
        server = TestServer.start();
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<MainActivity> controller : launched) {
            controller.pause().stop().destroy();
        }
        AppSettings.getInstance().fromJson(new JSONObject().put("rated", true));
        // Undoes the io scheduler handler that interstitials installs, so later tests run io work
        // on the real scheduler.
        RxJavaPlugins.reset();
        server.stop();
    }

    private MainActivity launch() {
        // setup takes the activity through create, start, post-create, resume and visible before
        // the test uses it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        launched.add(controller);
        return controller.get();
    }

    /** A manager over these networks that notes errors and loads; io work runs at once (a delayed one on a
     *  helper thread), so attach() has subscribed to the bus when it returns. */
    private InterstitialManager interstitials(AdNetwork... queue) throws Exception {
        TestServer.loadSettings();
        // The served interstitial queue is edited in place, so the manager built next sees exactly
        // the given networks in the given order.
        List<AdNetwork> networks = AppSettings.getInstance().getAdvertiseSettings().getInterstitialQueue();
        networks.clear();
        Collections.addAll(networks, queue);
        // Schedulers.from(Runnable::run) runs each io task on the thread that schedules it.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(Runnable::run));
        InterstitialManager manager = new InterstitialManager().setCallback(new AdLoadListener() {
            @Override
            public void onError(AdError error) {
                interstitialEvents.add(error.toString());
            }

            @Override
            public void onAdLoaded() {
                interstitialEvents.add("loaded");
            }
        });
        for (AdNetwork network : queue) {
            // Each network gets a unit id built from its string form plus "-unit"; the third
            // argument stays null.
            manager.setAdUnitIds(network, network + "-unit", null);
        }
        return manager;
    }

    private static List<View> shownBanners(MainActivity activity) {
        BannerAds ads = activity.findViewById(R.id.ads_view);
        List<View> shown = new ArrayList<>();
        for (int i = 0; i < ads.getChildCount(); i++) {
            // Children that are not VISIBLE are skipped, so a banner that is attached but hidden
            // does not count as shown.
            if (ads.getChildAt(i).getVisibility() == View.VISIBLE) {
                shown.add(ads.getChildAt(i));
            }
        }
        return shown;
    }

    private static View waitForBanner(MainActivity activity) throws Exception {
        // Polls until at least one banner is visible, then returns the first visible child.
        TestServer.waitFor(() -> !shownBanners(activity).isEmpty());
        return shownBanners(activity).get(0);
    }

    @Test
    public void bannerQueueFromTheSettingsIsWalkedInOrder() throws Exception {
        TestServer.loadSettings();
        // served queue: admob, facebook, fenlavo
        assertTrue(waitForBanner(launch()) instanceof com.google.android.gms.ads.AdView);

        SdkLoader.SdkBuilder builder = SdkLoader.getInstance().getBuilder();
        String admobUnit = builder.getAdmobBannerId();
        // With the AdMob unit id empty the head of the queue is passed over and the Facebook
        // banner, second in the queue, is expected; the finally restores the id because the
        // builder is shared by later tests.
        builder.setAdmobBannerId("");
        try {
            assertTrue(waitForBanner(launch()) instanceof com.facebook.ads.AdView);
        } finally {
            builder.setAdmobBannerId(admobUnit);
        }
    }

    @Test
    public void bannersComeWithTheFirstSettingsAndAFetchReloadsTheHeadOfTheQueue() throws Exception {
        // no settings yet: the queue is empty until the activity's own fetch brings it
        MainActivity activity = launch();
        View first = waitForBanner(activity);
        assertTrue(first instanceof com.google.android.gms.ads.AdView);

        // Settings are reset and fetched again while the activity runs; the wait then needs the
        // first banner detached and exactly one visible banner, which must again be AdMob.
        AppSettings.getInstance().fromJson(new JSONObject().put("rated", true));
        TestServer.loadSettings();
        TestServer.waitFor(() -> first.getParent() == null && shownBanners(activity).size() == 1);
        assertTrue(shownBanners(activity).get(0) instanceof com.google.android.gms.ads.AdView);
    }

    @Test
    public void houseBannerShowsTheConfiguredImageAndOpensItsLink() throws Exception {
        TestServer.loadSettings();
        // retainAll leaves FENLAVO as the only banner network while keeping the rest of the served
        // advertise settings.
        AppSettings.getInstance().getAdvertiseSettings().getBannerQueue()
                .retainAll(Collections.singleton(AdNetwork.FENLAVO));

        View banner = waitForBanner(launch());
        assertTrue(banner instanceof ImageView);

        banner.performClick();
        // The click's result is the next activity started on the application: an ACTION_VIEW
        // intent for the promo page on the test server.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(server.getBaseUrl() + "/promo.html", opened.getDataString());
    }

    @Test
    public void interstitialShowsOnTheConfiguredPreviewCloses() throws Exception {
        TestServer.loadSettings();
        // setupAds: configure(50, 3, 0) shows on the 1st, 4th, 7th... close
        assertArrayEquals(new int[]{1, 1, 1, 2}, shownAfterPreviewCloses(4));
    }

    /** Interstitials shown so far after each of the given number of preview closes. */
    private int[] shownAfterPreviewCloses(int closes) throws Exception {
        MainActivity activity = launch();
        // One-element array so the anonymous callback can increment a count this method reads.
        final int[] shown = new int[1];
        activity.interstitialManager.setCallback(new AdLoadListener() {
            @Override
            public void onAdShown() {
                shown[0]++;
            }
        });
        InstaMedia media = new InstaMedia();
        media.setMediaId("single");
        media.setAuthorName("author");

        int[] shownAfterClose = new int[closes];
        for (int i = 0; i < shownAfterClose.length; i++) {
            activity.showPreview(media);
            // Each round waits for the preview on the back stack, pops it with back, waits for an
            // empty stack, then idles the main looper so a show triggered by the close is counted
            // before the total is recorded.
            TestServer.waitFor(() -> activity.getSupportFragmentManager().getBackStackEntryCount() == 1);
            activity.onBackPressed();
            TestServer.waitFor(() -> activity.getSupportFragmentManager().getBackStackEntryCount() == 0);
            ShadowLooper.idleMainLooper();
            shownAfterClose[i] = shown[0];
        }
        return shownAfterClose;
    }

    @Test
    public void aFacebookBannerLoadedAgainIsShownAgain() {
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        FacebookBannerAd banner = new FacebookBannerAd();
        banner.setUnitId("facebook-unit");
        banner.loadAd(container);
        ShadowLooper.idleMainLooper();
        // The second load into the same container runs after the first has settled on the main
        // looper, and its first child must be visible afterwards.
        banner.loadAd(container);
        assertEquals(View.VISIBLE, container.getChildAt(0).getVisibility());
    }

    @Test
    public void anAdMobInterstitialReleasedWhileLoadingReportsNothing() throws Exception {
        InterstitialManager manager = interstitials(AdNetwork.ADMOB);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the second attach releases the first ad before its load ends
        manager.attach(activity).attach(activity);
        ShadowLooper.idleMainLooper();
        // Exactly one "loaded" and no error: the released first ad reports nothing and only the
        // second load's success arrives.
        assertEquals(Collections.singletonList("loaded"), interstitialEvents);
    }

    @Test
    public void interstitialsWaitingOnTheBusEndWithTheirOwnTimeoutOnly() throws Exception {
        // The options' min age serves as the wait timeout here and is set to 1; the finally
        // restores it and destroys the manager.
        int timeout = AdManager.getInstance().options.getMinAge();
        AdManager.getInstance().options.setMinAge(1);
        // Queue of Unity, MoPub, AdMob: Unity is expected to end with its own delay error and
        // AdMob to load.
        InterstitialManager manager = interstitials(AdNetwork.UNITY, AdNetwork.MOPUB, AdNetwork.ADMOB);
        try {
            manager.attach(Robolectric.buildActivity(Activity.class).setup().get());
            ShadowLooper.idleMainLooper();
            // the MoPub banner's timeout while the Unity interstitial waits
            AdEventBus.getInstance().post(new AdFailure(AdNetwork.MOPUB, 5,
                    new AdError(AdNetwork.MOPUB, AdError.UNKNOWN_CODE, "very long delay, skip mopub banner")));
            // The events must be exactly Unity's own timeout, then the error carried by the posted
            // MoPub failure, then the load, in that order.
            TestServer.waitFor(() -> interstitialEvents.contains("loaded"));
            assertEquals(Arrays.asList("UNITY error -1: very long delay, skip unity Interstitial",
                    "MOPUB error -1: very long delay, skip mopub banner", "loaded"), interstitialEvents);
        } finally {
            manager.destroy();
            AdManager.getInstance().options.setMinAge(timeout);
        }
    }

    @Test
    public void noInterstitialWhileTheSettingsDisableAds() throws Exception {
        TestServer.loadSettings();
        // Ads are switched off while interstitials stay enabled in the advertise settings, so a
        // single preview close must show nothing.
        AppSettings.getInstance().getAdvertiseSettings().fromJson(new JSONObject().put("enable", false).put("enableInterstitial", true));
        assertArrayEquals(new int[]{0}, shownAfterPreviewCloses(1));
    }
}
