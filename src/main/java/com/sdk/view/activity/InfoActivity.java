/*
 * Screen for purchases, donations and app information links. onCreate binds the views, shows or
 * hides the payment, donation and promo cards, and fills button labels from PurchaseStore prices
 * and AppSettings. onStart creates a BillingManager; its onHelperReady hands over the IabHelper
 * that purchase needs, and onSetupFinished refreshes the labels. purchase checks ownership and
 * connectivity before launching the purchase flow, and purchaseFinishedListener records successful
 * purchases. The license button starts the settings manager, and the onCompleted and onError
 * overrides re-apply visibility and labels or show an alert.
 */
package com.sdk.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Purchase;
import com.fenlavo.common.util.ErrorLogger;
import com.fenlavo.common.util.ResourceStrings;
import com.fenlavo.instareposter.view.activity.PrivacyPolicyActivity;
import com.fenlavo.view.activity.HtmlActivity;
import com.fenlavo.view.util.DisplayHelper;
import com.sdk.R;
import com.sdk.SdkLoader;
import com.sdk.SdkManager;
import com.sdk.billing.BillingManager;
import com.sdk.model.settings.AppSettings;
import com.sdk.model.settings.PurchaseStore;
import com.sdk.privacypolicy.PrivacyPolicyManager;
import com.sdk.privacypolicy.settings.ConsentSettings;
import com.sdk.privacypolicy.view.ConsentResultListener;
import com.sdk.util.AppIntents;
import com.sdk.view.widget.CampaignCard;

public class InfoActivity extends SdkBaseActivity implements View.OnClickListener, BillingManager.BillingListener {

    /**
     * Read once when the activity is constructed; passed as the extra-data argument of
     * launchPurchaseFlow.
     */
    private final String packageName = SdkLoader.getInstance().getContext().getPackageName();

    private BillingManager billingManager;
    /**
     * Null until onHelperReady; purchase cannot launch a flow without it, and onActivityResult
     * only forwards results to it when it is set.
     */
    private IabHelper iabHelper;

    //Extras
    private boolean autoPayment;
    /**
     * With autoPayment true, this SKU is purchased automatically once the billing helper is ready.
     */
    private String skuAutoPayment;

    protected TextView buyTitleView;
    protected TextView buyDetailsView;
    protected Button buyFullButton;
    protected Button donate1Button;
    protected Button donate2Button;
    protected Button donate3Button;

    protected TextView updateLicenseButton;
    protected TextView writeToAuthorButton;
    protected TextView playMarketButton;
    protected TextView companyButton;
    protected TextView privacyPolicyButton;
    protected TextView websiteButton;
    protected TextView personalizationButton;

    protected View paymentCardView;
    protected View donateCardView;
    protected CardView promoCardView;

    protected CampaignCard campaignCard;

    @Override
    protected void handleExtras(Bundle extras) {
        // Without extras autoPayment stays false and skuAutoPayment stays null.
        if (extras != null) {
            autoPayment = extras.getBoolean("autoPayment");
            skuAutoPayment = extras.getString("skuAutoPayment");
        }
    }

    @Override
    public void onCreate(Bundle saved) {
        super.onCreate(saved);

        setContentView(R.layout.sdk_activity_info);

        // Get the card views

        paymentCardView = findViewById(R.id.info_payment_card_view);
        donateCardView = findViewById(R.id.donate_card_view);

        // Get the views

        buyTitleView = (TextView) findViewById(R.id.buy_title_text_view);
        buyDetailsView = (TextView) findViewById(R.id.buy_details_text_view);
        buyFullButton = (Button) findViewById(R.id.buy_full_button);
        donate1Button = (Button) findViewById(R.id.donate_1_button);
        donate2Button = (Button) findViewById(R.id.donate_2_button);
        donate3Button = (Button) findViewById(R.id.donate_3_button);

        buyFullButton.setOnClickListener(this);
        donate1Button.setOnClickListener(this);
        donate2Button.setOnClickListener(this);
        donate3Button.setOnClickListener(this);

        // Get the views

        writeToAuthorButton = (TextView) findViewById(R.id.write_to_author_button);
        updateLicenseButton = (TextView) findViewById(R.id.update_license_button);
        playMarketButton = (TextView) findViewById(R.id.play_market_button);
        companyButton = (TextView) findViewById(R.id.company_button);
        privacyPolicyButton = (TextView) findViewById(R.id.privacy_policy_button);
        websiteButton = (TextView) findViewById(R.id.website_button);
        personalizationButton = (TextView) findViewById(R.id.personalization_button);
        promoCardView = (CardView) findViewById(R.id.promo_card_view);
        campaignCard = (CampaignCard) findViewById(R.id.campaign_view);

        // The campaign card is informational here, with both of its buttons disabled.
        campaignCard.setOkButtonEnabled(false);
        campaignCard.setCancelButtonEnabled(false);

        // Setup the views

        updateLicenseButton.setOnClickListener(this);
        writeToAuthorButton.setOnClickListener(this);
        playMarketButton.setOnClickListener(this);
        companyButton.setOnClickListener(this);
        privacyPolicyButton.setOnClickListener(this);
        websiteButton.setOnClickListener(this);
        personalizationButton.setOnClickListener(this);

        sendAnalytics();
        refreshButtonLabels();

        setHomeButtonEnabled(true);
    }

    @Override
    protected void initComponents() {

    }

    protected void sendAnalytics() {
        // Only sets card visibility: payment and donation cards follow isPaymentEnabled, and the
        // promo card follows the campaign card's promo availability.
        boolean paymentEnabled = AppSettings.getInstance().isPaymentEnabled();
        DisplayHelper.setVisible(paymentCardView, paymentEnabled);
        DisplayHelper.setVisible(donateCardView, paymentEnabled);
        if (paymentEnabled) {
            buyDetailsView.setText(getString(R.string.payment_details_advertise));
        }

        boolean availablePromo = campaignCard.isPromoAvailable();
        DisplayHelper.setVisible(promoCardView, availablePromo);
    }

    protected void refreshButtonLabels() {
        // The full-version button reads bought once unlocked, otherwise the buy string with its
        // price; donation buttons show only their prices.
        boolean fullVersionBought = PurchaseStore.getInstance().isSkuUnlocked(PurchaseStore.getInstance().getFullVersionSku());

        String fullSkuButtonLabel = fullVersionBought ?
                getString(R.string.bought) :
                getString(R.string.buy, PurchaseStore.getInstance().getPrice(PurchaseStore.getInstance().getFullVersionSku()));
        buyFullButton.setText(fullSkuButtonLabel);

        donate1Button.setText(PurchaseStore.getInstance().getPrice(PurchaseStore.getInstance().getDonate1Sku()));
        donate2Button.setText(PurchaseStore.getInstance().getPrice(PurchaseStore.getInstance().getDonate2Sku()));
        donate3Button.setText(PurchaseStore.getInstance().getPrice(PurchaseStore.getInstance().getDonate3Sku()));

        // The Play Store label combines the app name with the configured start time in
        // parentheses.
        String playMarketLabel = getString(R.string.on_play_market, SdkLoader.getInstance().getConfig().getAppName(), "(" + SdkLoader.getInstance().getConfig().getStartTime() + ")");
        playMarketButton.setText(playMarketLabel);

        companyButton.setText(R.string.best_apps_on_play_market);

        boolean showPrivacyEnabled = ResourceStrings.isNotEmpty(AppSettings.getInstance().getPrivacyPolicy());
        DisplayHelper.setVisible(privacyPolicyButton, showPrivacyEnabled);

        boolean showWebsite = ResourceStrings.isNotEmpty(AppSettings.getInstance().getWebsite());
        DisplayHelper.setVisible(websiteButton, showWebsite);

        boolean minor = PrivacyPolicyManager.getInstance().getSettings().isMinor();
        // The personalization entry is shown only for limited consent settings and never for a
        // minor; its text is the current consent status.
        boolean showPersonalization = PrivacyPolicyManager.getInstance().getSettings().isLimited() && !minor;
        DisplayHelper.setVisible(personalizationButton, showPersonalization);

        String personalizationText = PrivacyPolicyManager.getInstance().getConsentStatusText();
        personalizationButton.setText(personalizationText);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every onStart, each time creating a new BillingManager and calling
        // refresh(false); its results arrive through onHelperReady and onSetupFinished.
        initBillingManager();
    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        // Each purchase button maps to its SKU from PurchaseStore; the remaining buttons open
        // links, email, consent or restart the settings manager.
        if (vId == R.id.buy_full_button) {
            purchase(PurchaseStore.getInstance().getFullVersionSku());

        } else if (vId == R.id.donate_1_button) {
            purchase(PurchaseStore.getInstance().getDonate1Sku());

        } else if (vId == R.id.donate_2_button) {
            purchase(PurchaseStore.getInstance().getDonate2Sku());

        } else if (vId == R.id.donate_3_button) {
            purchase(PurchaseStore.getInstance().getDonate3Sku());

        } else if (vId == R.id.update_license_button) {
            SdkManager.getInstance().settingsManager.start();

        } else if (vId == R.id.write_to_author_button) {
            AppIntents.sendFeedbackEmail(SdkLoader.getInstance().getConfig().getAppName());

        } else if (vId == R.id.play_market_button) {
            AppIntents.openInPlayStore(AppSettings.getInstance().getPackageName());

        } else if (vId == R.id.company_button) {
            AppIntents.openDeveloperPage();

        } else if (vId == R.id.privacy_policy_button) {
            HtmlActivity.launch(AppSettings.getInstance().getPrivacyPolicy());

        } else if (vId == R.id.website_button) {
            HtmlActivity.launch(AppSettings.getInstance().getWebsite());

        } else if (vId == R.id.personalization_button) {
            PrivacyPolicyManager.getInstance().launchConsentActivity(this, PrivacyPolicyActivity.class);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Home acts like back, and every menu item is reported as handled by returning true.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return true;
    }

    //billing

    private void initBillingManager() {
        billingManager = new BillingManager();
        billingManager.setListener(this);
        billingManager.refresh(false);
    }

    private void showThanksToast() {
        Toast.makeText(this, R.string.thanks, Toast.LENGTH_LONG).show();
    }

    private void showAlreadyBoughtToast() {
        Toast.makeText(this, R.string.already_bought, Toast.LENGTH_LONG).show();
    }

    private void showServiceNotLoadedToast() {
        Toast.makeText(this, R.string.purchase_service_not_loaded, Toast.LENGTH_LONG).show();
    }

    public void purchase(String sku) {
        // A null or empty SKU does nothing, and an owned SKU only shows a toast.
        if (!TextUtils.isEmpty(sku)) {

            if (PurchaseStore.getInstance().isSkuUnlocked(sku)) {
                showAlreadyBoughtToast();
                return;
            }

            if (SdkManager.getInstance().network.checkConnection(true)) {
                if (iabHelper != null && purchaseFinishedListener != null) {
                    try {
                        // Request code 10001 identifies this flow's result in onActivityResult; if
                        // launching throws, flagEndAsync clears the helper's in-progress flag so a
                        // later attempt can start.
                        iabHelper.launchPurchaseFlow(InfoActivity.this, sku, 10001, purchaseFinishedListener, packageName);
                    } catch (Throwable e) {
                        ErrorLogger.logError("Purchase service not loaded", e);
                        showServiceNotLoadedToast();
                        iabHelper.flagEndAsync();
                    }
                    return;
                }

                // When the helper is not ready yet, billing is set up again and this tap is not
                // retried.
                if (iabHelper == null) {
                    initBillingManager();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // super runs first for every result and a second time only for results that IabHelper's
        // handleActivityResult did not consume.
        if (iabHelper != null && !iabHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }

        // Every result is also offered to the privacy policy manager, and when it yields consent
        // settings the personalization label is refreshed.
        PrivacyPolicyManager.getInstance().onActivityResult(requestCode, resultCode, new ConsentResultListener() {
            @Override
            public void onResult(ConsentSettings consentSettings) {
                String personalizationText = PrivacyPolicyManager.getInstance().getConsentStatusText();
                personalizationButton.setText(personalizationText);
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (billingManager != null) {
            billingManager.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onHelperReady(IabHelper helper) {
        iabHelper = helper;

        if (autoPayment) {
            // Posted to the UI thread because purchase shows toasts and starts the purchase flow.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    purchase(skuAutoPayment);
                }
            });
        }

        ErrorLogger.log("in-app", "onIabHelperLoaded(IabHelper mHelper): " + helper);
    }

    @Override
    public void onSetupFinished() {
        // Labels are rebuilt on the UI thread once billing setup finishes, so the prices from
        // PurchaseStore are shown.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshButtonLabels();
            }
        });
    }

    // purchase listeners

    private IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase info) {
            if (info != null) {
                ErrorLogger.log("in-app", "mPurchaseFinishedListener: " + info.toString());
            }
            // Results are ignored while iabHelper is null.
            if (iabHelper == null) return;
            // A failure only logs, except that an Item Already Owned message also shows the thanks
            // toast; on failure result.getMessage() must be non-null.
            if (result != null && result.isFailure()) {
                ErrorLogger.log("in-app", "mPurchaseFinishedListener: " + result.getMessage());
                if (result.getMessage().contains("Item Already Owned")) {
                    showThanksToast();
                }
                return;
            }
            // A success shows thanks only when PurchaseStore.recordPurchase returns true.
            if (info != null && PurchaseStore.getInstance().recordPurchase(info)) {
                ErrorLogger.log("in-app", "mPurchaseFinishedListener thanks_for_buying ");
                showThanksToast();
            }
        }
    };

    //EVENT BUS

    @Override
    public void onCompleted() {
        super.onCompleted();

        // Skipped when the activity is finishing, so no dialog opens on a closing window.
        if (!isFinishing()) {
            sendAnalytics();
            refreshButtonLabels();
            createMessageDialog(R.string.report, R.string.success)
                    .show();
        }
    }

    @Override
    public void onError(Throwable th) {
        createMessageDialog("Alert", th.toString())
                .show();
    }

    //TASK

    public static void start(Activity activity, boolean autoPayment, String skuAutoPayment) {
        // autoPayment true with a SKU makes the new screen buy that SKU as soon as billing is
        // ready.
        Intent intent = new Intent(activity, InfoActivity.class);
        intent.putExtra("autoPayment", autoPayment);
        intent.putExtra("skuAutoPayment", skuAutoPayment);
        ActivityCompat.startActivity(activity,
                intent,
                ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.push_left_out, R.anim.push_left_in).toBundle());
    }

    //Settings

    @Override
    public boolean shouldShowPromo() {
        return true;
    }

    @Override
    public boolean shouldShowUpdate() {
        return true;
    }

    @Override
    public boolean shouldCheckSubscription() {
        // Unlike HelpActivity, this screen opts in to subscription checking.
        return true;
    }
}
