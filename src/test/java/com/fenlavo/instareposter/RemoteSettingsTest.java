/*
 * Tests the settings singletons of the SDK: a fetch from an unreachable address, a fetch that
 * reloads the banners of shown activities, settings read back from stored preferences, and device
 * lists deciding the purchase state. stored loads JSON straight into AppSettings, while apply goes
 * through a RemoteConfig and applySettings, which is the path of a fetched file. Because these
 * singletons outlive each test, setUp and tearDown reset AppSettings to DUE, and tearDown also
 * empties PurchaseStore's payments and access lists.
 */
package com.fenlavo.instareposter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.view.ViewGroup;

import com.android.vending.billing.util.Purchase;
import com.fenlavo.ads.config.AdsConfig.AdNetwork;
import com.fenlavo.core.api.callback.LoadCallbackAdapter;
import com.fenlavo.instareposter.view.activity.MainActivity;
import com.sdk.SdkLoader;
import com.sdk.SdkManager;
import com.sdk.model.settings.AppSettings;
import com.sdk.model.settings.PurchaseStore;
import com.sdk.settings.model.RemoteConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RemoteSettingsTest {

    /** Stored settings never fetched (due), rating not yet asked for. */
    static final String DUE = "{ratingCheckingTime:" + Long.MAX_VALUE + "}";

    /** The settings singleton outlives each test's preferences: this stands for what a run stored. */
    static void stored(String json) throws Exception {
        AppSettings.getInstance().fromJson(new JSONObject(json));
    }

    /** Applies settings as RemoteSettingsTask does with a fetched file. */
    static void apply(String json) throws Exception {
        RemoteConfig config = new RemoteConfig();
        config.fromJson(new JSONObject(json));
        AppSettings.getInstance().applySettings(config);
    }

    @Before
    public void setUp() throws Exception {
        stored(DUE);
    }

    @After
    public void tearDown() throws Exception {
        stored(DUE);
        // Payments and access lists also live in a singleton, so they are emptied for the next
        // test.
        PurchaseStore.getInstance().getPaymentsMap().clear();
        PurchaseStore.getInstance().setAccessLists(null, null);
    }

    @Test
    public void unreachableSettingsUrlTellsCallbacksOnErrorAndStaysDue() throws Exception {
        StubServer server = TestServer.start();
        // Stopping the server right after it starts leaves a base URL that nothing listens on, so
        // the settings request fails.
        server.stop();
        final Throwable[] error = new Throwable[1];
        final boolean[] completed = new boolean[1];
        LoadCallbackAdapter<Object> callback = new LoadCallbackAdapter<Object>() {
            @Override
            public void onError(Throwable e) {
                error[0] = e;
            }

            @Override
            public void onCompleted() {
                completed[0] = true;
            }
        };
        // addCallback returns the manager, so start can chain onto it. The callback is removed in
        // finally so that a later fetch cannot write into these arrays.
        SdkManager.getInstance().settingsManager.addCallback(callback).start();
        try {
            TestServer.waitFor(() -> error[0] != null);
        } finally {
            SdkManager.getInstance().settingsManager.removeCallback(callback);
        }
        // On a failed fetch, onCompleted is never called; only onError is.
        assertFalse(completed[0]);
        assertTrue(AppSettings.getInstance().isSettingsOutdated());
        // The email stays the one already held, so the failed fetch changed nothing.
        assertEquals("contact@mail.example", AppSettings.getInstance().getEmail());
    }

    @Test
    public void completedFetchReloadsTheBannersOfRegisteredActivities() throws Exception {
        StubServer server = TestServer.start();
        try {
            TestServer.loadSettings();
            // The first activity's banner container fills once ads load, which makes it a
            // registered activity for later reloads.
            MainActivity shown = Robolectric.buildActivity(MainActivity.class).setup().get();
            ViewGroup banners = shown.findViewById(R.id.ads_view);
            TestServer.waitFor(() -> banners.getChildCount() > 0);

            // The promoted app gets installed, so ads are off from the next reload; the settings
            // are due, and the next launch fetches them.
            PackageInfo promoted = new PackageInfo();
            // Installing the app that the campaign promotes is what turns ads off on the next
            // reload.
            promoted.packageName = AppSettings.getInstance().getCampaign().findPromotion().appId;
            shadowOf(SdkLoader.getInstance().getContext().getPackageManager()).installPackage(promoted);
            // Setting lastSettingsUpdateTime to 0 makes the stored settings outdated, so the next
            // launch fetches them.
            stored(AppSettings.getInstance().toJson().put("lastSettingsUpdateTime", 0).toString());
            Robolectric.buildActivity(MainActivity.class).setup();
            TestServer.waitFor(() -> banners.getChildCount() == 0);
            // The fetch made by that launch has completed, so the settings are current again.
            assertFalse(AppSettings.getInstance().isSettingsOutdated());
        } finally {
            server.stop();
        }
    }

    @Test
    public void appliedSettingsReadBackFromTheStoredPreferences() throws Exception {
        // Covers each getter group: versions, links, payment flag, ad queue, campaign and free
        // values.
        apply("{appVersion:3, minAppVersion:2, packageName:'com.example.store', youTubeCode:'code',"
                + " privacyPolicy:'http://localhost/p', email:'a@localhost', website:'http://localhost/w', payment:false,"
                + " advertise:{enable:true, bannerQueue:['facebook']},"
                + " campaign:{enable:true, version:2, promotions:[{languages:'all', type:'app', link:'http://localhost/promo'}]},"
                + " values:{flag:true, key:'v'}}");
        // Overwriting the in-memory settings with an almost empty object and then calling refresh
        // proves that the getters read what applySettings persisted, not what stayed in memory.
        stored("{values:{}}");
        AppSettings settings = AppSettings.getInstance();
        settings.refresh();

        // Follows from the applied appVersion and minAppVersion.
        assertTrue(settings.isUpdateRequired());
        assertEquals("com.example.store", settings.getPackageName());
        assertEquals("code", settings.getYouTubeCode());
        assertEquals("http://localhost/p", settings.getPrivacyPolicy());
        assertEquals("a@localhost", settings.getEmail());
        assertEquals("http://localhost/w", settings.getWebsite());
        assertFalse(settings.isPaymentEnabled());
        // The lower-case queue name maps to its AdNetwork constant.
        assertEquals(Collections.singletonList(AdNetwork.FACEBOOK), settings.getAdvertiseSettings().getBannerQueue());
        assertEquals("http://localhost/promo", settings.getCampaign().findPromotion().link);
        assertTrue(settings.getBooleanValue("flag", false));
        assertEquals("v", settings.getValues().get("key"));
    }

    @Test
    public void blackListWinsAndPurchasesCountOnlyWithThePackagePayload() throws Exception {
        // Sets the device id that the white and black list entries below match.
        Settings.Secure.putString(SdkLoader.getInstance().getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-1");
        PurchaseStore store = PurchaseStore.getInstance();
        String full = store.getFullVersionSku();

        apply("{whiteList:[{id:'device-1'}]}");
        // A listed device gets the "unlimited" state with the full version unlocked.
        assertEquals("unlimited", store.getState());
        assertTrue(store.isSkuUnlocked(full));

        // When the device is on both lists, the black list wins: even with a recorded purchase,
        // the state is "limited" and the full version stays locked.
        apply("{whiteList:[{id:'device-1'}], blackList:[{id:'device-1'}]}");
        assertTrue(store.recordPurchase(purchase(full, "com.fenlavo.instareposter")));
        assertEquals("limited", store.getState());
        assertFalse(store.isSkuUnlocked(full));

        // With no lists, the purchase recorded earlier counts, giving the "payment" state.
        apply("{}");
        assertEquals("payment", store.getState());
        assertTrue(store.isSkuUnlocked(full));
        // A purchase whose payload names another package is refused.
        assertFalse(store.recordPurchase(purchase(full, "com.example.other")));
        assertTrue(store.isLocked(full));
    }

    /**
     * Builds a Purchase from order JSON with the given SKU and developer payload, and an empty
     * signature.
     */
    private static Purchase purchase(String sku, String payload) throws Exception {
        JSONObject json = new JSONObject().put("orderId", "order-1").put("productId", sku);
        return new Purchase("inapp", json.put("developerPayload", payload).toString(), "");
    }
}
