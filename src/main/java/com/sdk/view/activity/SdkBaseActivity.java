/*
 * Shared base for the app's screens. onCreate runs component setup, and depending on two abstract
 * switches it may show one update, rating or campaign dialog and register with the settings
 * manager, whose onCompleted callback reloads the banner. onStart finds the banner view and sets
 * up every ad network before loading. onResume runs the app check while the full-version SKU is
 * locked. Each dialog listener writes its outcome back into AppSettings.
 */
package com.sdk.view.activity;

import android.os.Bundle;

import com.fenlavo.ads.banner.BannerAds;
import com.fenlavo.ads.config.AdsConfig.AdNetwork;
import com.fenlavo.core.api.callback.LoadCallback;
import com.fenlavo.common.util.ActivityInitializer;
import com.fenlavo.common.util.ResourceStrings;
import com.fenlavo.view.activity.BaseActivity;
import com.fenlavo.view.dialog.MessageDialog;
import com.fenlavo.view.window.ActivityManager;
import com.sdk.R;
import com.sdk.SdkLoader;
import com.sdk.SdkManager;
import com.sdk.model.settings.AppSettings;
import com.sdk.model.settings.PurchaseStore;
import com.sdk.util.AppIntents;
import com.sdk.util.PirateChecker;
import com.sdk.view.dialog.CampaignDialog;

/**
 * Base class for the app activities
 */

public abstract class SdkBaseActivity extends BaseActivity implements LoadCallback, MessageDialog.DialogListener {

    /**
     * Stays null until onStart finds a view with id ads_view, and onCompleted relies on that null
     * to skip screens without a banner.
     */
    protected BannerAds bannerAds;

    /**
     * Handles the rating dialog. OK opens the store page and, like Cancel, calls markRated, while
     * the neutral choice calls scheduleRatingCheck instead.
     */
    private MessageDialog.DialogListener promoListener = new MessageDialog.DialogListener() {
        @Override
        public void onOk(String tag, Object paramObject) {
            AppIntents.openInPlayStore(AppSettings.getInstance().getPackageName());
            AppSettings.getInstance().markRated();
        }

        @Override
        public void onCancel(String paramString, Object paramObject) {
            AppSettings.getInstance().markRated();
        }

        @Override
        public void onNeutral(String paramString, Object paramObject) {
            AppSettings.getInstance().scheduleRatingCheck();
        }

        @Override
        public void onDismiss(String paramString, Object paramObject) {

        }
    };

    /**
     * Handles the optional update dialog. OK only opens the store page, Cancel calls
     * scheduleAppVersionCheck, and neutral or dismiss record nothing.
     */
    private MessageDialog.DialogListener updateListener = new MessageDialog.DialogListener() {
        @Override
        public void onOk(String tag, Object paramObject) {
            AppIntents.openInPlayStore(AppSettings.getInstance().getPackageName());
        }

        @Override
        public void onCancel(String paramString, Object paramObject) {
            AppSettings.getInstance().scheduleAppVersionCheck();
        }

        @Override
        public void onNeutral(String paramString, Object paramObject) {
        }

        @Override
        public void onDismiss(String paramString, Object paramObject) {

        }
    };

    /**
     * Handles the forced update dialog. OK opens the store and leaves the screen open, while
     * Cancel and neutral both finish this activity unless ActivityManager reports it invalid.
     */
    private MessageDialog.DialogListener forceUpdateListener = new MessageDialog.DialogListener() {
        @Override
        public void onOk(String tag, Object paramObject) {
            AppIntents.openInPlayStore(AppSettings.getInstance().getPackageName());
        }

        @Override
        public void onCancel(String paramString, Object paramObject) {
            if (!ActivityManager.isActivityInvalid(SdkBaseActivity.this)) {
                SdkBaseActivity.this.finish();
            }
        }

        @Override
        public void onNeutral(String paramString, Object paramObject) {
            onCancel(paramString, paramObject);
        }

        @Override
        public void onDismiss(String paramString, Object paramObject) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initComponents();

        // Version update flags
        if (shouldShowPromo()) {
            this.showUpdateDialogs();
        }

        if (shouldShowUpdate()) {
            // The update flag only registers this activity for settings manager callbacks.
            this.registerListener();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every resume, so the check repeats each time an opted-in screen returns
        // while the full-version SKU is locked.
        if (shouldCheckSubscription()) {
            if (PurchaseStore.getInstance().isLocked(PurchaseStore.getInstance().getFullVersionSku())) {
                this.sendAnalytics();
            }
        }
    }

    protected void initComponents() {
        ActivityInitializer.init(this);
    }

    public abstract boolean shouldShowPromo();

    public abstract boolean shouldShowUpdate();

    public abstract boolean shouldCheckSubscription();

    /**
     * Shows at most one dialog per call, taking the first case that holds in this order: forced
     * update, due version check, requested rating, campaign, then the subclass rating hook. For
     * example, if isUpdateRequired and isRatingRequested are both true, only the forced update
     * dialog appears.
     */
    public void showUpdateDialogs() {
        if (AppSettings.getInstance().isUpdateRequired()) {
            MessageDialog.createUpdateDialog(getString(R.string.force_update_description, SdkLoader.getInstance().getConfig().getAppName())).setListener(forceUpdateListener).show();
        } else if (AppSettings.getInstance().isAppVersionCheckDue()) {
            MessageDialog.createUpdateDialog(ResourceStrings.getString(R.string.update_description,
                    SdkLoader.getInstance().getConfig().getAppName())).setListener(updateListener).show();
        } else if (AppSettings.getInstance().isRatingRequested()) {
            MessageDialog.createRatingDialog().setListener(promoListener).show();
        } else if (AppSettings.getInstance().getCampaign().shouldShowDialog()
                && AppSettings.getInstance().getCampaign().hasPromotion()) {
            // When findPromotion yields null, no campaign dialog opens and the rating hook is also
            // skipped for this call.
            if (AppSettings.getInstance().getCampaign().findPromotion() == null) {
                return;
            }
            CampaignDialog.showCurrent();
        } else if (shouldShowRating()) {
            showRating();
        }
    }

    /**
     * Default for the last branch, so showRating is reached only when a subclass overrides this.
     */
    public boolean shouldShowRating() {
        return false;
    }

    public void showRating() {
    }

    /**
     * The settings manager reports back through the LoadCallback methods below, mainly
     * onCompleted.
     */
    public void registerListener() {
        SdkManager.getInstance().settingsManager.addCallback(this).start();
    }

    private void sendAnalytics() {
        new PirateChecker().checkForPirateApps(SdkLoader.getInstance().getContext());
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The lookup repeats on each onStart until the view is found, so a layout without ads_view
        // never loads banners.
        if (bannerAds == null) {
            bannerAds = findViewById(R.id.ads_view);
            if (bannerAds != null) {
                loadBanners(bannerAds);
            }
        }
    }

    /**
     * Providers are created before any ad unit is set, and loadAdsConfig runs last. Only AdMob and
     * Facebook get a test device id.
     */
    protected void loadBanners(BannerAds bannerAds){
        SdkLoader.SdkBuilder builder = SdkLoader.getInstance().getBuilder();
        bannerAds.createProviders();
        bannerAds.setAdUnit(AdNetwork.MOPUB, builder.getMopubBannerId(), null, 0);
        bannerAds.setAdUnit(AdNetwork.ADMOB, builder.getAdmobBannerId(), builder.getAdmobTestDeviceId(), 0);
        bannerAds.setAdUnit(AdNetwork.FACEBOOK, builder.getFacebookBannerId(), builder.getFacebookTestDeviceId(), 0);
        bannerAds.setAdUnit(AdNetwork.UNITY, builder.getUnityBannerId(), null, 0);
        bannerAds.setAdUnit(AdNetwork.YANDEX, builder.getYandexBannerId(), null, 0);
        bannerAds.loadAdsConfig();
    }

    @Override
    public void onBackPressed() {
        // Finishes directly rather than through super.onBackPressed, then applies the slide-out
        // transition to this close.
        super.finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs for every instance, whether or not registerListener added the callback in onCreate.
        SdkManager.getInstance().settingsManager.removeCallback(this);
    }

    @Override
    public void onCompleted() {
        // Reloads banners with the new settings, from the head of their queue, only if onStart
        // already found the banner view.
        if (bannerAds != null) {
            loadBanners(bannerAds);
        }
    }

    /**
     * This and the other unused LoadCallback events are ignored.
     */
    @Override
    public void onCancelled() {

    }

    @Override
    public void onResult(Object object) {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onStarted() {

    }

}
