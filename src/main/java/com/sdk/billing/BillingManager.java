/*
 * Refreshes in-app billing: refresh checks connectivity and a non-empty build id, then starts a
 * ConnectivityTask whose background step confirms the device is online and creates and sets up an
 * IabHelper. After a successful setup the listener is told, the inventory is queried for the
 * PurchaseStore's SKU ids, and the matching purchases and details are handed back to
 * PurchaseStore. The helper field is shared by these callbacks, and autoDispose decides whether it
 * is released once the query ends.
 */
package com.sdk.billing;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;
import com.android.vending.billing.util.SkuDetails;
import com.fenlavo.common.util.ErrorLogger;
import com.sdk.SdkLoader;
import com.sdk.SdkManager;
import com.sdk.model.settings.PurchaseStore;

import java.util.ArrayList;
import java.util.List;

public final class BillingManager {

    public interface BillingListener {
        void onHelperReady(IabHelper helper);
        void onSetupFinished();
    }

    private IabHelper helper;
    /**
     * Set by each refresh call and read when the inventory query ends; true releases the helper
     * after that query, whatever its outcome.
     */
    private boolean autoDispose;
    private ConnectivityTask connectivityTask;
    private BillingListener listener;

    private IabHelper.QueryInventoryFinishedListener inventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            ErrorLogger.log("in-app", "onQueryInventoryFinished");
            // The helper is only cleared by dispose, so a null here means it was released before
            // the result arrived and the result is dropped.
            if (helper == null) {
                if (autoDispose) {
                    dispose();
                }
                return;
            }

            if (result.isFailure()) {
                if (autoDispose) {
                    dispose();
                }
                ErrorLogger.log("in-app", "onQueryInventoryFinished");
                return;
            }

            if (inventory != null) {
                List<Purchase> purchaseList = new ArrayList<>();
                List<SkuDetails> detailsList = new ArrayList<>();
                // Walks the store's SKU ids, not the inventory, so unlisted SKUs are ignored; e.g.
                // ids a and b with only a owned but details for both give one purchase and two
                // details.
                for (String sku : PurchaseStore.getInstance().getSkuIds()) {
                    if (inventory.hasPurchase(sku)) {
                        Purchase purchase = inventory.getPurchase(sku);
                        purchaseList.add(purchase);
                    }
                    if (inventory.hasDetails(sku)) {
                        SkuDetails skuDetails = inventory.getSkuDetails(sku);
                        detailsList.add(skuDetails);
                    }
                }

                // A failure inside PurchaseStore is logged and swallowed so the autoDispose step
                // below still runs.
                try {
                    PurchaseStore.getInstance().refreshPurchases(purchaseList, detailsList);
                } catch (Throwable t) {
                    ErrorLogger.logError(t);
                }
            }

            if (autoDispose) {
                dispose();
            }
        }
    };


    public void setListener(BillingListener listener) {
        this.listener = listener;
    }

    public void refresh(boolean autoDispose) {
        // Stored before the checks, so even a refresh that returns early changes how an already
        // running query ends.
        this.autoDispose = autoDispose;

        if (!SdkManager.getInstance().network.checkConnection(false))
            return;

        if (!TextUtils.isEmpty(SdkLoader.getInstance().getBuilder().getBuildId())) {
            // A task left from an earlier refresh is cancelled before the next one starts.
            if (connectivityTask != null)
                connectivityTask.cancel(true);
            connectivityTask = new ConnectivityTask();
            connectivityTask.execute();
        }
    }

    private void setupHelper() {
        ErrorLogger.log("in-app", "billingInit");
        try {
            // An existing helper is reused as is, so a refresh before dispose neither repeats
            // setup nor queries again.
            if (helper == null) {
                helper = new IabHelper(SdkLoader.getInstance().getContext(), SdkLoader.getInstance().getBuilder().getBuildId());
                helper.enableDebugLogging(SdkLoader.getInstance().getConfig().isDebug());
                helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                    @Override
                    public void onIabSetupFinished(IabResult result) {
                        ErrorLogger.log("in-app", "onIabSetupFinished");

                        // After an unsuccessful setup the listener is not notified and no query is
                        // made.
                        if (!result.isSuccess()) {
                            return;
                        }

                        if (listener != null) {
                            listener.onHelperReady(helper);
                        }

                        if (helper != null) {
                            try {
                                ErrorLogger.log("in-app", "mHelper.queryInventoryAsync(mGotInventoryListener)");
                                List<String> skuList = new ArrayList<>(PurchaseStore.getInstance().getSkuIds());
                                // true asks for SKU details as well as purchases, over a copy of
                                // the store's SKU ids.
                                helper.queryInventoryAsync(
                                        true,
                                        skuList,
                                        inventoryListener);
                                // onSetupFinished fires as soon as the query is started, before
                                // its result reaches inventoryListener.
                                if (listener != null)
                                    listener.onSetupFinished();
                            } catch (Throwable t) {
                                ErrorLogger.logError(t);
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dispose() {
        try {
            // Nothing happens when no helper exists; if helper.dispose throws, the error is logged
            // and the field is still cleared, so the next setup builds a fresh helper.
            if (helper != null) {
                helper.dispose();
                helper = null;
                ErrorLogger.log("in-app", "dispose()");
            }
        } catch (Throwable t) {
            ErrorLogger.logError(t);
            helper = null;
        }
    }

    public class ConnectivityTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... args) {
            // Checked on the background thread, so setupHelper also runs off the main thread; the
            // returned flag is only logged afterwards.
            boolean isInternetAvailable = SdkManager.getInstance().network.isOnline();
            ErrorLogger.log("in-app", "doInBackground isInternetAvailable: " + isInternetAvailable);
            if (isInternetAvailable) {
                setupHelper();
            }
            return isInternetAvailable;
        }

        @Override
        protected void onPostExecute(Boolean isInternetAvailable) {
            super.onPostExecute(isInternetAvailable);
            ErrorLogger.log("in-app", "onPostExecute");
        }
    }
}
