/*
 * A persisted singleton holding purchase state: payment status per SKU, SKU details, and white and
 * black lists of device identifiers. refreshPurchases rebuilds the payment and detail maps from
 * billing results, and setAccessLists, called from AppSettings.applySettings, replaces the lists.
 * computeState classifies the device as unlimited, limited or payment; the result is cached in
 * cachedState until refresh runs. isSkuUnlocked checks that state first and consults the payments
 * map only in the payment state. Persistence goes through BaseSettings's readFromJson and
 * writeToJson.
 */
package com.sdk.model.settings;

import android.text.TextUtils;

import com.android.vending.billing.util.Purchase;
import com.android.vending.billing.util.SkuDetails;
import com.fenlavo.common.utils.DeviceUtils;
import com.fenlavo.common.util.ErrorLogger;
import com.fenlavo.common.util.JsonUtils;
import com.fenlavo.common.util.ResourceStrings;
import com.fenlavo.core.settings.BaseSettings;
import com.sdk.SdkLoader;
import com.sdk.settings.model.AndroidIdInfo;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Purchase storage
 */

public final class PurchaseStore extends BaseSettings {

    /**
     * The constructor is private, so getInstance is the only way to obtain the object.
     */
    private PurchaseStore() {
    }

    /**
     * Double-checked locking on the volatile instance field, the same pattern AppSettings uses.
     */
    public static PurchaseStore getInstance() {
        PurchaseStore result = instance;
        if (result == null) {
            synchronized (PurchaseStore.class) {
                result = instance;
                if (result == null) {
                    instance = result = new PurchaseStore();
                }
            }
        }
        return result;
    }

    @Override
    protected void readFromJson(JSONObject object) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, JSONException {
        // Each collection is replaced only when its key is present. Otherwise the field is left as
        // it is, and the getters create empty defaults for it.
        if (object.has(whiteListKey)) {
            whiteList = JsonUtils.toSet(
                    object.getJSONArray(whiteListKey)
                    , AndroidIdInfo.class
            );
        }
        if (object.has(blackListKey)) {
            blackList = JsonUtils.toSet(
                    object.getJSONArray(blackListKey)
                    , AndroidIdInfo.class
            );
        }
        if (object.has(paymentsMapKey)) {
            paymentsMap = JsonUtils.toBooleanMap(
                    (JSONObject) object.get(paymentsMapKey)
            );
        }
        if (object.has(skuDetailsMapKey)) {
            // Each stored value is the JSON text of one SkuDetails, as written by toJson, and is
            // parsed back into an object.
            skuDetails = parseSkuDetails(
                    (JSONObject) object.get(skuDetailsMapKey)
            );
        }
    }

    @Override
    protected void writeToJson(JSONObject object) throws JSONException {
        // The list getters make sure non-null sets are written.
        object.put(whiteListKey, JsonUtils.toJsonArray(getWhiteList()));
        object.put(blackListKey, JsonUtils.toJsonArray(getBlackList()));
        object.put(paymentsMapKey, JsonUtils.booleanMapToJson(paymentsMap));
        // toJson writes an empty object for a null or empty map.
        object.put(skuDetailsMapKey, toJson(skuDetails));
    }

    @Override
    protected String getStorageKey() {
        return "P_KEY";
    }

    /**
     * These are final and initialized with literals, which makes them constant variables usable as
     * case labels in isSkuUnlocked. getState returns one of them.
     */
    private final String limitedKey = "limited";
    private final String unlimitedKey = "unlimited";
    private final String paymentKey = "payment";

    private final String whiteListKey = "white_list";
    private final String blackListKey = "black_list";

    private final String paymentsMapKey = "payments_map";
    private final String skuDetailsMapKey = "sku_details_map";

    private static volatile PurchaseStore instance;

    /* ------------ Persistent fields ------------ */

    // Maps SKUs to their payment status
    private Map<String, Boolean> paymentsMap;
    /**
     * This maps each SKU to its details; getPrice reads prices from it.
     */
    private Map<String, SkuDetails> skuDetails;

    /**
     * Device rules matched against this device's identifiers in computeState. Setting them through
     * setAccessLists may store null, which the getters later replace with empty sets.
     */
    private Set<AndroidIdInfo> whiteList;
    private Set<AndroidIdInfo> blackList;

    /* ------------ Runtime state ------------ */

    private Set<String> skuIds = new HashSet<String>();

    // Product SKUs
    private String fullVersionSku = "full_version";
    private String donate1Sku = "donate_1";
    private String donate2Sku = "donate_2";
    private String donate3Sku = "donate_3";

    /**
     * Empty until getState or refresh computes it. An empty value also triggers recomputation in
     * getState.
     */
    private String cachedState;

    /**
     * Callback for access checks.
     */
    public interface AccessCallback {
        void onAllowed();

        void onDenied();
    }

    /**
     * Replaces the set with exactly the four product SKUs.
     */
    public void initSkuIds() {
        skuIds = new HashSet<String>(
                Arrays.asList(fullVersionSku, donate1Sku, donate2Sku, donate3Sku)
        );
    }

    public Set<String> getSkuIds() {
        return skuIds;
    }

    public String getFullVersionSku() {
        return fullVersionSku;
    }

    public String getDonate1Sku() {
        return donate1Sku;
    }

    public String getDonate2Sku() {
        return donate2Sku;
    }

    public String getDonate3Sku() {
        return donate3Sku;
    }

    /* ------------ Access state ------------ */

    public final String getState() {
        // The lazy computation itself is unsynchronized; only computeState locks.
        if (TextUtils.isEmpty(cachedState)) {
            cachedState = computeState();
        }
        return cachedState;
    }

    // A device on the black list is limited even if it is also on the white list
    private String computeState() {
        synchronized (this) {
            // The payment state is the default. A device matched only by the white list becomes
            // unlimited, one matched by neither stays in payment, and a black-list match overrides
            // both.
            String result = paymentKey;
            // The names model and code hold the Android id and the secondary id.
            String model = DeviceUtils.getAndroidId();
            String code = DeviceUtils.getSecondaryId();
            for (AndroidIdInfo id : getWhiteList()) {
                if (matchesRule(id, model, code)) {
                    result = unlimitedKey;
                    break;
                }
            }
            for (AndroidIdInfo id : getBlackList()) {
                if (matchesRule(id, model, code)) {
                    result = limitedKey;
                    break;
                }
            }
            return result;
        }
    }

    private boolean matchesRule(AndroidIdInfo rule, String model, String code) {
        if (rule == null) return false;
        // A null rule, or one with a blank id string, never matches.
        if (!ResourceStrings.isNotEmpty(rule.getAndroidId())) return false;
        // This is a substring match. A rule string containing the device id matches, so a rule
        // such as "abc,def" matches the device id "def".
        if (model != null && rule.getAndroidId().contains(model)) return true;
        if (code != null && rule.getAndroidId().contains(code)) return true;
        return false;
    }

    /* ------------ Record purchase ------------ */

    /**
     * Stores the purchase's SKU in the payments map and saves.
     *
     * @param purchase The purchase to record
     * @return true if the purchase's developer payload matches the package name
     */
    public final boolean recordPurchase(Purchase purchase) {
        boolean changed = false;
        // A null purchase or one without an order id is ignored: nothing is saved and false is
        // returned.
        if (purchase != null && purchase.getOrderId() != null) {
            changed = isPackagePurchase(purchase);
            String sku = purchase.getSku();
            // A purchase whose payload does not match is stored as false. Its key is then present,
            // but isPurchased returns false.
            getPaymentsMap().put(sku, changed);
            // Each recorded purchase saves immediately. Within refreshPurchases this means one
            // save per purchase plus a final one.
            save();
        }
        return changed;
    }

    private boolean isPackagePurchase(Purchase purchase) {
        if (purchase != null) {
            String appToken = purchase.getDeveloperPayload();
            if (appToken != null) {
                String packageName = SdkLoader.getInstance().getContext().getPackageName();
                // The payload must equal the package name, ignoring case. For example, a payload
                // in a different case than the package name still counts.
                return packageName.equalsIgnoreCase(appToken);
            }
        }
        return false;
    }

    /**
     * Replaces the payments and SKU details maps with the given lists.
     *
     * @param purchaseList      Purchases to record
     * @param skuDetailsDetails SKU details to store
     */
    public final void refreshPurchases(List<Purchase> purchaseList, List<SkuDetails> skuDetailsDetails) {
        synchronized (this) {
            // Both maps are cleared before refilling, so SKUs absent from the new lists lose their
            // entries.
            getSkuDetailsMap().clear();
            getPaymentsMap().clear();

            // Both lists must be non-null. Null elements inside them are skipped.
            for (SkuDetails skuDetails : skuDetailsDetails) {
                if (skuDetails != null) {
                    getSkuDetailsMap().put(
                            skuDetails.getSku(), skuDetails
                    );
                }
            }

            for (Purchase purchase : purchaseList) {
                if (purchase != null) {
                    recordPurchase(purchase);
                }
            }

            // Recomputes the access state. The synchronized block in computeState re-enters the
            // monitor this method already holds.
            refresh();
            save();
        }
    }

    /* ------------ Access checks ------------ */

    /**
     * Grants or denies access based on payment status or test list.
     *
     * @param sku SKU to check
     * @return true if access should be allowed
     */
    public final boolean isSkuUnlocked(String sku) {
        boolean result;
        String state = getState();
        // Any value other than the three state keys falls to default and denies access.
        switch (state) {
            case unlimitedKey: {
                result = true;
                break;
            }
            case limitedKey: {
                result = false;
                break;
            }
            case paymentKey: {
                // The payments map is consulted only when the device is on neither list.
                result = isPurchased(sku);
                break;
            }
            default:
                result = false;
        }
        return result;
    }

    public final boolean isPurchased(String sku) {
        boolean result = false;
        if (getPaymentsMap().containsKey(sku)) {
            result = getPaymentsMap().get(sku);
        }
        return result;
    }

    public boolean isLocked(String sku) {
        // This is the inverse of isSkuUnlocked and follows the same state and payment rules.
        return !isSkuUnlocked(sku);
    }


    /**
     * The getter never returns null and stores an empty map on first use.
     */
    public final Map<String, Boolean> getPaymentsMap() {
        if (paymentsMap == null) {
            paymentsMap = new HashMap<String, Boolean>();
        }
        return paymentsMap;
    }

    private Map<String, SkuDetails> getSkuDetailsMap() {
        if (skuDetails == null) {
            skuDetails = new HashMap<String, SkuDetails>();
        }
        return skuDetails;
    }

    private Set<AndroidIdInfo> getBlackList() {
        if (blackList == null) {
            blackList = new HashSet<AndroidIdInfo>();
        }
        return blackList;
    }

    private Set<AndroidIdInfo> getWhiteList() {
        if (whiteList == null) {
            whiteList = new HashSet<AndroidIdInfo>();
        }
        return whiteList;
    }

    public final String getPrice(String sku) {
        // Returns an empty string for an unknown SKU. Any error from reading the price is logged,
        // and an empty string is returned.
        String price = "";
        if (getSkuDetailsMap().containsKey(sku)) {
            SkuDetails skuDetails = getSkuDetailsMap().get(sku);
            try {
                price = skuDetails.getPrice();
            } catch (Throwable ex) {
                ErrorLogger.logError(ex);
            }
        }
        return price;
    }

    /**
     * Replaces the white and black lists, recomputes the state and saves.
     */
    public final void setAccessLists(Set<AndroidIdInfo> whiteList, Set<AndroidIdInfo> blackList) {
        // The sets are stored as given, possibly null. The getters replace null with empty sets,
        // so refresh works either way.
        this.whiteList = whiteList;
        this.blackList = blackList;
        refresh();
        save();
    }

    @Override
    public final void refresh() {
        // Recomputes the state unconditionally, replacing any cached value.
        cachedState = computeState();
    }

    /**
     * Reports through the callback whether the SKU is unlocked.
     */
    public final void checkAccess(String name, final AccessCallback callback) {
        // Nothing is called when the callback is null or the name is empty.
        if (callback != null && !TextUtils.isEmpty(name)) {
            final boolean allowed = isSkuUnlocked(name);
            if (allowed) {
                callback.onAllowed();
            } else {
                callback.onDenied();
            }
        }
    }

    public static JSONObject toJson(Map<String, SkuDetails> skuDetailsMap) {
        JSONObject result = new JSONObject();
        // A null or empty map yields an empty JSON object.
        if (skuDetailsMap != null && skuDetailsMap.size() > 0) {
            Set<java.util.Map.Entry<String, SkuDetails>> entries = skuDetailsMap.entrySet();
            for (java.util.Map.Entry<String, SkuDetails> entry : entries) {
                String key = entry.getKey();
                if (key != null) {
                    try {
                        // Each entry is stored as the SkuDetails's own JSON text, which
                        // parseSkuDetails turns back into an object. Entries with a null key are
                        // skipped, and entries that fail are printed and skipped.
                        result.put(key, entry.getValue().getJson());
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

    public static Map<String, SkuDetails> parseSkuDetails(JSONObject jsonObject) throws JSONException {
        Map<String, SkuDetails> result = new HashMap<String, SkuDetails>();
        // Any JSONException from reading or parsing an entry propagates, aborting the whole parse
        // rather than skipping that entry.
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            String value = jsonObject.getString(key);
            result.put(
                    key,
                    new SkuDetails(value)
            );
        }
        return result;
    }

}
