package com.fenlavo.instareposter.view.activity;

import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenlavo.ads.AdError;
import com.fenlavo.ads.AdLoadListener;
import com.fenlavo.ads.AdManager;
import com.fenlavo.ads.banner.BannerAds;
import com.fenlavo.ads.config.AdsConfig;
import com.fenlavo.ads.interstitial.InterstitialManager;
import com.fenlavo.ads.settings.AdEventBus;
import com.fenlavo.ads.settings.AdOptions;
import com.fenlavo.autostart.AutoStartManager;
import com.fenlavo.common.util.ErrorLogger;
import com.fenlavo.common.util.ResourceStrings;
import com.fenlavo.instareposter.App;
import com.fenlavo.instareposter.R;
import com.fenlavo.instareposter.model.InstaMedia;
import com.fenlavo.instareposter.service.AppServices;
import com.fenlavo.instareposter.view.fragment.InstagramViewFragment;
import com.fenlavo.instareposter.view.fragment.MediaListFragment;
import com.fenlavo.instareposter.view.fragment.MenuBottomDialogFragment;
import com.fenlavo.view.dialog.MessageDialog;
import com.fenlavo.view.util.DisplayHelper;
import com.fenlavo.view.window.ActivityManager;
import com.sdk.SdkLoader;
import com.sdk.model.settings.AppSettings;
import com.sdk.model.settings.PurchaseStore;
import com.sdk.util.IconFont;
import com.sdk.view.activity.HelpActivity;
import com.sdk.view.activity.InfoActivity;
import com.sdk.view.activity.SdkBaseActivity;
import com.sdk.view.widget.IconTextView;

import java.net.UnknownHostException;

import org.jsoup.HttpStatusException;

/**
 * Hosts the list and preview fragments. Notifications are paused while it is resumed, and links
 * from CopyLinkActivity go to the clipboard watcher.
 */
public class MainActivity extends SdkBaseActivity {

    /**
     * Disposed in onDestroy.
     */
    private Disposable errorSubscription;

    @BindDimen(R.dimen.l_size)
    int bannerTopMargin;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    public final InterstitialManager interstitialManager = new InterstitialManager();

    @Override
    public boolean shouldCheckSubscription() {
        return AppSettings.getInstance().getBooleanValue(
                "",
                true
        );
    }

    @Override
    public boolean shouldShowRating() {
        return AppServices.getInstance().autoStartManager.hasVendorLauncher();
    }

    @Override
    public void showRating() {
        String question = AppServices.getInstance()
                .autoStartManager
                .getQuestion(ResourceStrings.getString(R.string.app_name));
        // Positive marks the question as shown and opens the vendor settings. Negative only marks
        // it. Neutral leaves the flag unchanged.
        new MessageDialog.MessageDialogBuilder()
                .setTitleColor(Color.RED)
                .setTitle(R.string.dialog_title)
                .setMessage(question)
                .setPositiveText(R.string.show)
                .setNegativeText(android.R.string.no)
                .setNeutralText(R.string.later)
                .build()
                .setListener(new MessageDialog.EmptyDialogListener() {
                    @Override
                    public void onOk(String tag, Object data) {
                        AppServices.getInstance().autoStartManager.setPermissionShown(true);
                        openAutostartSettings();
                    }

                    @Override
                    public void onCancel(String tag, Object data) {
                        AppServices.getInstance().autoStartManager.setPermissionShown(true);
                    }

                })
                .show();
    }

    /**
     * Only errors are reported, through a dialog. A missing vendor or a successful launch is
     * ignored.
     */
    protected void openAutostartSettings() {
        AppServices.getInstance().autoStartManager.setListener(new AutoStartManager.AutoStartListener() {
            @Override
            public void onError(Throwable error) {
                MainActivity.this.createErrorDialog(error).show();
            }

            @Override
            public void onVendorMissing() {
            }

            @Override
            public void onLaunched() {
            }
        }).launchVendorSettings(getApplicationContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and setContentView so the inflated views get this theme.
        setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        // Must follow setContentView, because the toolbar used below is looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        subscribeErrors();

        // A recreated activity gets its list fragment back from the saved state.
        if (savedInstanceState == null) {
            showMediaList();
        }

        setSupportActionBar(toolbar);
        setupNavigation();

        DisplayHelper.applyToolbarPadding(toolbar);

        setupAds();

        // read copied url if app was started from sharing
        handleIntent(getIntent());
    }

    @Override
    protected void initComponents() {
        // The base components are set up only before Android 10. Otherwise they are skipped.
        if (App.isBeforeAndroid10()) {
            super.initComponents();
        }
    }

    /**
     * Only restores the app icon as the navigation icon. It is called after every back-stack pop.
     */
    public void showAppIcon() {
        toolbar.setNavigationIcon(R.drawable.ic_app);
    }

    public void showBackIcon() {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
    }

    public void setupNavigation() {
        showAppIcon();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                int backStackEntryCount = fragmentManager.getBackStackEntryCount();
                // At the root the navigation button opens settings. Otherwise it pops one entry
                // and restores the app icon, even if more entries remain.
                if (backStackEntryCount == 0) { // show settings
                    showSettingsDialog();
                } else if (backStackEntryCount > 0) {
                    fragmentManager.popBackStack();
                    showAppIcon();
                }
            }

        });
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();

        int backStackEntryCount = fragmentManager.getBackStackEntryCount();
        // Mirrors the navigation button, except that at the root the base Back handling runs
        // instead of settings.
        if (backStackEntryCount == 0) {
            super.onBackPressed();
        } else if (backStackEntryCount > 0) {
            fragmentManager.popBackStack();
            showAppIcon();
        }
    }

    @Override
    protected void loadBanners(BannerAds banner) {
        // bannerTopMargin comes from R.dimen.l_size, bound by ButterKnife in onCreate.
        banner.setTopMargin(bannerTopMargin);

        super.loadBanners(banner);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Handles links delivered to an existing instance, where onCreate does not run again.
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While in the foreground, the pending notification is cleared, new ones are suppressed
        // and the watcher listens. onPause re-enables notifications but never stops listening.
        AppServices.getInstance().notificationController.cancelNotification();
        AppServices.getInstance().notificationController.setNotificationEnabled(false);
        AppServices.getInstance().clipboardWatcher.startListening();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppServices.getInstance().notificationController.setNotificationEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposeSubscription();
    }

    //////////////////////////////////////////////////////////////////////
    ///                   HANDLE Clipboard LINK                        ///
    //////////////////////////////////////////////////////////////////////

    private void handleIntent(Intent intent) {
        // Saves a shared link as the watcher's fallback text. An empty extra keeps the previous
        // fallback.
        if (intent == null) {
            return;
        }
        String url = intent.getStringExtra(CopyLinkActivity.copiedUrlKey);
        if (ResourceStrings.isNotEmpty(url)) {
            AppServices.getInstance().clipboardWatcher.setFallbackText(url);
        }
    }

    //////////////////////////////////////////////////////////////////////
    ///                         SUBSCRIPTIONS                          ///
    //////////////////////////////////////////////////////////////////////

    private void subscribeErrors() {
        // Throwables published on AdEventBus reach showError through the onNext(Object) override.
        // The onError(Throwable) override only logs.
        errorSubscription = AdEventBus
                .getInstance()
                .observe(Throwable.class)
                .subscribeWith(new DisposableObserver() {
                    @Override
                    public void onNext(Object throwable) {
                        showError((Throwable) throwable);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ErrorLogger.logError(throwable);
                    }

                    @Override
                    public void onComplete() {
                        // nothing
                    }

                });
    }

    private void disposeSubscription() {
        // Null if onCreate ended before subscribeErrors ran.
        if (errorSubscription != null) {
            errorSubscription.dispose();
        }
    }

    //////////////////////////////////////////////////////////////////////
    ///                              ERROR                             ///
    //////////////////////////////////////////////////////////////////////

    private void showError(Throwable errorThrowable) {
        String message;
        // HTTP status errors and null pointers both show the copied-link message. Unknown host
        // shows no connection. Anything else shows its raw toString.
        if (errorThrowable instanceof HttpStatusException
                || errorThrowable instanceof NullPointerException
        ) {
            message = ResourceStrings.getString(R.string.copied_link_error);
        } else if (errorThrowable instanceof UnknownHostException) {
            message = ResourceStrings.getString(R.string.no_connection);
        } else {
            message = errorThrowable.toString();
        }
        createMessageDialog(getStringOrEmpty(R.string.error_title), message).show();
    }

    //////////////////////////////////////////////////////////////////////
    ///                          ACTION MENU                           ///
    //////////////////////////////////////////////////////////////////////

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem infoItem = menu.findItem(R.id.action_info);

        MenuItem helpItem = menu.findItem(R.id.action_help);
        helpItem.setIcon(IconFont.createIconDrawable(
                AppServices.getInstance().themeSettings.helpIcon,
                AppServices.getInstance().themeSettings.primaryColor,
                30f
        ));

        // The info item gets a custom action view, so its clicks reach openInfo through this
        // listener and never reach onOptionsItemSelected.
        IconTextView iconTextView = new IconTextView(getApplicationContext());
        iconTextView.getIconView().setIcon(AppServices.getInstance().themeSettings.presentIcon);
        iconTextView.getIconView().setTextColor(AppServices.getInstance().themeSettings.primaryColor);
        iconTextView.getIconView().setTextSize(25f);
        iconTextView.getIconView().setOnClickListener(this::openInfo);

        infoItem.setActionView(iconTextView);

        return super.onCreateOptionsMenu(menu);
    }

    private void openInfo(View view) {
        SdkLoader.getInstance().eventLogger.logScreenView("InfoActivity");
        InfoActivity.start(MainActivity.this, false, PurchaseStore.getInstance().getFullVersionSku());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The help item is only logged here and is still passed to super.
        if (item.getItemId() == R.id.action_help) {
            HelpActivity.start();
        }
        return super.onOptionsItemSelected(item);
    }

    //////////////////////////////////////////////////////////////////////
    ///                       SHOW SETTINGS DIALOG                     ///
    //////////////////////////////////////////////////////////////////////

    private void showSettingsDialog() {
        MenuBottomDialogFragment.newInstance()
                .show(getSupportFragmentManager(), "settings_dialog_fragment");
    }

    //////////////////////////////////////////////////////////////////////
    ///                         SHOW MEDIA LIST                        ///
    //////////////////////////////////////////////////////////////////////

    public void showMediaList() {
        // Added without back stack or animation, so Back at this level goes to the base handling.
        addFragment(this, new MediaListFragment(), "MediaListFragment");
    }

    //////////////////////////////////////////////////////////////////////
    ///                         SHOW MEDIA PREVIEW                     ///
    //////////////////////////////////////////////////////////////////////

    public void showPreview(InstaMedia media) {
        // Sets the back icon first. The preview goes on the back stack, so one pop returns to the
        // list and restores the app icon.
        showBackIcon();
        replaceFragment(this, InstagramViewFragment.newInstance(media), "PreviewImageFragment");
    }

    //////////////////////////////////////////////////////////////////////
    ///                            FRAGMENT                            ///
    //////////////////////////////////////////////////////////////////////

    /**
     * It won't replace fragment in container, will add new.
     *
     * @param activity activity
     * @param fragment fragment
     * @param tag      fragment tag
     */
    public static void addFragment(FragmentActivity activity, Fragment fragment, String tag) {
        // Does nothing when the activity is invalid or the fragment is null. Not added to the back
        // stack.
        if (!ActivityManager.isActivityInvalid(activity)
                && fragment != null
        ) {
            FragmentTransaction transaction = activity
                    .getSupportFragmentManager()
                    .beginTransaction();
            transaction.add(R.id.fragment_container, fragment, tag);
            transaction.commit();
        }
    }

    /**
     * Replaces the fragment in the container with slide animations and adds it to the back stack.
     */
    public static void replaceFragment(FragmentActivity activity, Fragment fragment, String tag) {
        replaceFragmentAnimated(activity, fragment, tag, true, true);
    }

    public static void replaceFragmentAnimated(FragmentActivity activity, Fragment fragment, String
            tag, boolean anim, boolean addToBackStack) {
        // Uses the same invalid-activity and null-fragment guard as addFragment.
        if (!ActivityManager.isActivityInvalid(activity)
                && fragment != null
        ) {
            FragmentTransaction transaction = activity
                    .getSupportFragmentManager()
                    .beginTransaction();
            if (anim) {
                transaction.setCustomAnimations(
                        R.anim.slide_in_left,
                        R.anim.slide_out_left,
                        R.anim.slide_in_right,
                        R.anim.slide_out_right
                );
            }
            transaction.replace(R.id.fragment_container, fragment, tag);
            if (addToBackStack) {
                transaction.addToBackStack(null);
            }
            transaction.commit();
        }
    }

    //////////////////////////////////////////////////////////////////////
    ///                             ADS                                ///
    //////////////////////////////////////////////////////////////////////

    public void setupAds() {
        SdkLoader.SdkBuilder builder = SdkLoader.getInstance().getBuilder();

        AdOptions options = AdManager.getInstance().options;

        options.setMinAge(20);

        options.initMoPub(this, builder.getMopubBannerId());

        AdManager.getInstance().options.initMobileAds(getApplicationContext(), builder.getAdmobAppId());

        interstitialManager
                .setDisplayMode(2)
                .configure(50, 3, 0)
                .setAdUnitIds(AdsConfig.AdNetwork.ADMOB,
                        builder.getAdmobInterstitialId(),
                        builder.getAdmobTestDeviceId()
                )
                .setAdUnitIds(AdsConfig.AdNetwork.FACEBOOK,
                        builder.getFacebookInterstitialId(),
                        builder.getFacebookTestDeviceId()
                )
                .setAdUnitIds(AdsConfig.AdNetwork.MOPUB,
                        builder.getMopubInterstitialId(),
                        null
                )
                .setCallback(new AdLoadListener() {
                    @Override
                    public void onError(AdError error) {
                        ErrorLogger.logError("AdsError", error.toString());
                    }
                })
                .attach(this);
    }

    @Override
    public boolean shouldShowPromo() {
        return true;
    }

    @Override
    public boolean shouldShowUpdate() {
        return true;
    }
}
