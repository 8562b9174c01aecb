/*
 * Base fragment that, once its view exists, sets up a banner ad view and then runs optional steps
 * chosen by the subclass. The steps are an update or rating dialog, registering itself as a
 * callback on the settings manager, and a PirateChecker pass. The fragment is the LoadCallback
 * handed to the settings manager: onCompleted reloads the banner's ad configuration, and
 * onDestroyView removes the callback. Three private dialog listeners turn the user's choice in
 * each dialog into AppSettings updates, Play Store intents or finishing the activity.
 */
package com.sdk.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.fenlavo.ads.banner.BannerAds;
import com.fenlavo.ads.config.AdsConfig;
import com.fenlavo.core.api.callback.LoadCallback;
import com.fenlavo.common.util.ResourceStrings;
import com.fenlavo.view.dialog.MessageDialog;
import com.fenlavo.view.fragment.BaseFragment;
import com.fenlavo.view.window.ActivityManager;
import com.sdk.R;
import com.sdk.SdkLoader;
import com.sdk.SdkManager;
import com.sdk.model.settings.AppSettings;
import com.sdk.model.settings.PurchaseStore;
import com.sdk.util.AppIntents;
import com.sdk.util.PirateChecker;

/**
 * T is the host activity type returned by getHostActivity; the cast there is unchecked, so T must
 * match the activity the fragment is actually attached to.
 */
public abstract class AdsFragment<T extends Activity> extends BaseFragment implements LoadCallback {

    /**
     * Stays null until loadBanner finds R.id.ads_view in the layout; onCompleted checks for null
     * so layouts without a banner still work.
     */
    protected BannerAds bannerAds;

    @Override
    public void onViewCreated(View view, Bundle saved) {
        super.onViewCreated(view, saved);

        // The banner is assigned before registerEventBus starts the settings manager, because that
        // manager's onCompleted reloads the banner config and would find the field null otherwise.
        loadBanner(view);

        if (shouldCheckUpdate()) {
            showUpdateDialog();
        }

        if (usesEventBus()) {
            registerEventBus();
        }

        // Runs only when the subclass opts in and PurchaseStore reports the full-version SKU as
        // locked.
        if (shouldSendAnalytics() && PurchaseStore.getInstance().isLocked(PurchaseStore.getInstance().getFullVersionSku())) {
            sendAnalytics();
        }
    }

    protected void loadBanner(View view) {
        // The null check keeps the first banner on repeated calls so providers are not configured
        // twice; without a banner view in the layout nothing is configured.
        if (bannerAds == null) {
            bannerAds = view.findViewById(R.id.ads_view);
            if (bannerAds != null) {
                configureAds(bannerAds);
            }
        }
    }

    protected void configureAds(BannerAds bannerAds) {
        SdkLoader.SdkBuilder sdkBuilder = SdkLoader.getInstance().getBuilder();

        // Providers are created before any ad unit is set, and loadAdsConfig runs only after all
        // five networks have their IDs; only AdMob and Facebook receive a test device ID, the
        // others pass null.
        bannerAds.createProviders();
        bannerAds.setAdUnit(AdsConfig.AdNetwork.MOPUB, sdkBuilder.getMopubBannerId(), null, 0);
        bannerAds.setAdUnit(AdsConfig.AdNetwork.ADMOB, sdkBuilder.getAdmobBannerId(), sdkBuilder.getAdmobTestDeviceId(), 0);
        bannerAds.setAdUnit(AdsConfig.AdNetwork.FACEBOOK, sdkBuilder.getFacebookBannerId(), sdkBuilder.getFacebookTestDeviceId(), 0);
        bannerAds.setAdUnit(AdsConfig.AdNetwork.UNITY, sdkBuilder.getUnityBannerId(), null, 0);
        bannerAds.setAdUnit(AdsConfig.AdNetwork.YANDEX, sdkBuilder.getYandexBannerId(), null, 0);
        bannerAds.loadAdsConfig();
    }

    public abstract boolean shouldCheckUpdate();

    public abstract boolean usesEventBus();

    public boolean shouldSendAnalytics() {
        return false;
    }

    public T getHostActivity() {
        // Returns null when the fragment is not attached, as getActivity does.
        return (T) getActivity();
    }

    public void showUpdateDialog() {
        // At most one dialog is shown per call, in priority order: a forced update, then a due
        // version check, then a rating request; when none applies nothing is shown.
        if (AppSettings.getInstance().isUpdateRequired()) {
            MessageDialog.createUpdateDialog(
                    getString(R.string.force_update_description,
                            SdkLoader.getInstance().getConfig().getAppName()
                    ))
                    .setListener(forceExitListener)
                    .show();

        } else if (AppSettings.getInstance().isAppVersionCheckDue()) {
            MessageDialog.createUpdateDialog(
                    ResourceStrings.getString(R.string.update_description,
                            new Object[]{SdkLoader.getInstance().getConfig().getAppName()}
                    ))
                    .setListener(updateDialogListener)
                    .show();

        } else if (AppSettings.getInstance().isRatingRequested()) {
            MessageDialog.createRatingDialog()
                    .setListener(mainDialogListener)
                    .show();
        }
    }

    //EVENT BUS

    public void registerEventBus() {
        // Registering also starts the settings manager.
        SdkManager.getInstance().settingsManager
                .addCallback(this)
                .start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the addCallback in registerEventBus; it runs even when usesEventBus returned
        // false and nothing was added.
        SdkManager.getInstance().settingsManager.removeCallback(this);
    }

    public void sendAnalytics() {
        new PirateChecker().checkForPirateApps(SdkLoader.getInstance().getContext());
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void onCancel(String tag, Object data) {
        // tag must not be null; only the update action tag reschedules the version check, other
        // tags are ignored.
        if (tag.equalsIgnoreCase("UPDATE_ACTION")) {
            AppSettings.getInstance().scheduleAppVersionCheck();
        }
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onResult(Object obj) {

    }

    @Override
    public void onError(Throwable error) {
    }

    /**
     * Rating dialog: OK opens the store page and marks rated, cancel marks rated without opening
     * it, and neutral only calls scheduleRatingCheck, leaving the rated flag unset.
     */
    private MessageDialog.DialogListener mainDialogListener = new MessageDialog.DialogListener() {
        @Override
        public void onOk(String tag, Object data) {
            AppIntents.openInPlayStore(AppSettings.getInstance().getPackageName());
            AppSettings.getInstance().markRated();
        }

        @Override
        public void onCancel(String tag, Object data) {
            AppSettings.getInstance().markRated();
        }

        @Override
        public void onNeutral(String tag, Object data) {
            AppSettings.getInstance().scheduleRatingCheck();
        }

        @Override
        public void onDismiss(String tag, Object data) {
        }
    };

    /**
     * Optional update dialog: OK opens the store page without rescheduling, cancel reschedules the
     * version check, and neutral and dismiss do nothing.
     */
    private MessageDialog.DialogListener updateDialogListener = new MessageDialog.DialogListener() {
        @Override
        public void onOk(String tag, Object data) {
            AppIntents.openInPlayStore(AppSettings.getInstance().getPackageName());
        }

        @Override
        public void onCancel(String tag, Object data) {
            AppSettings.getInstance().scheduleAppVersionCheck();
        }

        @Override
        public void onNeutral(String tag, Object data) {

        }

        @Override
        public void onDismiss(String tag, Object data) {

        }
    };

    /**
     * Forced update dialog: OK opens the store page, while cancel and neutral both finish the host
     * activity.
     */
    private MessageDialog.DialogListener forceExitListener = new MessageDialog.DialogListener() {
        @Override
        public void onOk(String tag, Object data) {
            AppIntents.openInPlayStore(AppSettings.getInstance().getPackageName());
        }

        @Override
        public void onCancel(String tag, Object data) {
            Activity activity = getActivity();
            // The activity is finished only when ActivityManager does not report it invalid.
            if (!ActivityManager.isActivityInvalid(activity)) {
                activity.finish();
            }
        }

        @Override
        public void onNeutral(String tag, Object data) {
            onCancel(tag, data);
        }

        @Override
        public void onDismiss(String tag, Object data) {
        }
    };

    //LoadCallback

    @Override
    public void onCompleted() {
        // Reloads the ad config after the settings manager completes; skipped when the layout had
        // no banner.
        if (bannerAds != null) {
            bannerAds.loadAdsConfig();
        }
    }


}
