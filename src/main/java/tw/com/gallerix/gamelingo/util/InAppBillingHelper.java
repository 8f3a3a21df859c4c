/*
 * Wraps a Play Billing client for three subscription products, and tracks membership and a daily
 * free-use count. The static skuVersion, which RemoteConfigUtil sets, must be non-null before
 * init. Otherwise no client or product list is built, and the query, consume and launch calls have
 * nothing to work on. After init starts the connection, the caller queries product details, stores
 * them with setSkuDetailsList, and then turns them into sorted PurchaseItems. The use count is
 * stored per day through LocalDataHelper and compared with Config.dailyLimit.
 */
package tw.com.gallerix.gamelingo.util;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import tw.com.gallerix.gamelingo.activity.item.PurchaseItem;
import tw.com.gallerix.gamelingo.config.Config;

public class InAppBillingHelper {
    private BillingClient billingClient;
    private List<SkuDetails> skuDetailsList;
    /**
     * Static so that remote config can set it before any helper exists, and every instance shares
     * the same value.
     */
    private static String skuVersion;
    private SkuDetailsResponseListener skuDetailsResponseListener;
    private BillingClientStateListener billingClientStateListener;
    private List<String> skuList;
    public static String TAG = "InAppBillingHelper";
    private Activity activity;
    private boolean isShowPurchase;
    private boolean isMembership = false;
    private boolean isCheckMembership = false;
    /**
     * Holds the last count read; each counter method reloads it from storage first.
     */
    private int useCounter = 0;

    public InAppBillingHelper(Activity activity){
        Log.v(TAG,"InAppBillingHelper");
        this.activity = activity;
    }

    public static String getSkuVersion() {
        return skuVersion;
    }

    public static void setSkuVersion(String skuVersion) {
        Log.v(TAG,"setSkuVersion:" + skuVersion);
        InAppBillingHelper.skuVersion = skuVersion;
    }

    /**
     * Only the first call with a non-null skuVersion builds the client and keeps the listeners.
     * Later calls pass new listeners that are ignored and only restart the connection.
     */
    public void init(PurchasesUpdatedListener purchasesUpdatedListener,BillingClientStateListener billingClientStateListener , SkuDetailsResponseListener skuDetailsResponseListener){
        Log.v(TAG,"init InAppBillingHelper");
        Log.v(TAG,"this.billingClient:" + billingClient + "InAppBillingHelper.skuVersion:" + skuVersion);
        if (billingClient == null && skuVersion != null) {
            Log.v(TAG,"init2");
            genSkuList();
            this.skuDetailsResponseListener = skuDetailsResponseListener;
            this.billingClientStateListener = billingClientStateListener;
            billingClient = BillingClient.newBuilder(activity)
                    .setListener(purchasesUpdatedListener)
                    .enablePendingPurchases()
                    .build();
        }
        // Runs on every call; it has no effect while no client exists.
        startConnection();
    }

    /**
     * Returns null when no client exists; only subscription purchases are queried.
     */
    public Purchase.PurchasesResult queryPurchases(){
        Log.v(TAG,"queryPurchases");
        Purchase.PurchasesResult result = null;
        if (billingClient != null) {
            result = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
        }
        return result;
    }

    public void genSkuList(){
        Log.v(TAG,"genSkuList");
        Log.v(TAG,"skuVersion:" + skuVersion);
        // The list is built once. With skuVersion "3" the first entry is
        // "tw.gamelingo.subs.oneweek.3", and later changes to skuVersion do not rebuild it.
        if (skuList == null && skuVersion != null) {
            skuList = new ArrayList<>();
            skuList.add("tw.gamelingo.subs.oneweek." + skuVersion);
            skuList.add("tw.gamelingo.subs.onemonth." + skuVersion);
            skuList.add("tw.gamelingo.subs.sixmonth." + skuVersion);
        }
    }

    public void startConnection(){
        if (billingClient != null ) {
            billingClient.startConnection(billingClientStateListener);
        }
    }

    /**
     * Results arrive asynchronously at the listener passed here, not at the one stored by init.
     * Nothing is sent when the list or client is missing.
     */
    public void querySkuDetails(SkuDetailsResponseListener skuDetailsResponseListener){
        Log.v(TAG,"querySkuDetails");
        if (skuList != null && billingClient != null) {
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
            billingClient.querySkuDetailsAsync(params.build(), skuDetailsResponseListener);
        }
    }

    /**
     * Requires a client built by init; without one, billingClient.launchBillingFlow throws
     * NullPointerException.
     */
    public void launchBillingFlow(SkuDetails skuDetails){
        // 使用BillingFlowParams加入购买资料
        BillingFlowParams params = null;

        params = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build();
        // 使用BillingClient啟動購買流程
        int responseCode = billingClient.launchBillingFlow(activity, params).getResponseCode();
    }

    /**
     * Needs the same client as launchBillingFlow; the listener receives the consume result
     * asynchronously.
     */
    public void consumeAsync(ConsumeParams consumeParams, ConsumeResponseListener listener) {
        billingClient.consumeAsync(consumeParams, listener);
    }

    public boolean isShowPurchase() {
        // The purchase option is always hidden, whatever the stored flag says.
        return false;
    }

    public void setShowPurchase(boolean showPurchase) {
        isShowPurchase = showPurchase;
    }

    public List<SkuDetails> getSkuDetailsList() {
        return skuDetailsList;
    }

    public void setSkuDetailsList(List<SkuDetails> skuDetailsList) {
        this.skuDetailsList = skuDetailsList;
    }

    /**
     * Returns the first entry whose SKU equals key, or null if none matches. setSkuDetailsList
     * must have stored a list first, since iterating over null throws.
     */
    public SkuDetails getSkuDetails(String key){
        SkuDetails skuDetails = null;
        List<SkuDetails> allSkuDetails = getSkuDetailsList();
        for (SkuDetails skuDetailsEach : allSkuDetails) {
            if (skuDetailsEach.getSku().equals(key)){
                skuDetails = skuDetailsEach;
                break;
            }
        }
        return skuDetails;
    }

    /**
     * Returns an empty list until product details have been stored.
     */
    public List<PurchaseItem> genPurchaseItemList(){
        List<PurchaseItem> purchaseItemList = new ArrayList<>();
        if (skuDetailsList != null) {
            Log.v(TAG,"genPurchaseItemList:" + skuDetailsList);
            for (SkuDetails skuDetails : skuDetailsList) {
                PurchaseItem purchaseItem = new PurchaseItem();
                purchaseItem.setSku(skuDetails.getSku());
                purchaseItem.setSubscriptionPeriod(skuDetails.getSubscriptionPeriod());
                purchaseItem.setFreeTrialPeriod(skuDetails.getFreeTrialPeriod());
                purchaseItem.setIntroductoryPeriod(skuDetails.getIntroductoryPricePeriod());
                // This runs before the currency code is set, so PurchaseItem's empty-price check
                // sees a null code. The check still works because both strings it compares get the
                // same "null" prefix.
                purchaseItem.setIntroductoryPrice(skuDetails.getIntroductoryPrice(),skuDetails);
                purchaseItem.setOriginalPrice(skuDetails.getOriginalPrice());
                purchaseItem.setPriceCurrencyCode(skuDetails.getPriceCurrencyCode());
                // The position comes from a substring of the SKU. A SKU matching none of the three
                // keeps the default 0 and sorts alongside the weekly plan.
                if (skuDetails.getSku().contains("oneweek")){
                    purchaseItem.setListPosition(0);
                } else if (skuDetails.getSku().contains("onemonth")){
                    purchaseItem.setListPosition(1);
                } else if (skuDetails.getSku().contains("sixmonth")){
                    purchaseItem.setListPosition(2);
                }
                purchaseItemList.add(purchaseItem);
            }

            // Sorts ascending by listPosition, so the weekly, monthly and six-month plans appear
            // in that order.
            Collections.sort(purchaseItemList, new Comparator<PurchaseItem>() {
                @Override
                public int compare( PurchaseItem  o1,  PurchaseItem  o2) {
                    int r = 1;
                    if (o1.getListPosition() > o2.getListPosition()){
                        r = 1;
                    } else {
                        r = -1 ;
                    }
                    return r;
                }
            });
        }
        return purchaseItemList;
    }

    public int getTodayUseCounter(){
        // The counter is keyed by today's date string, so each day starts from whatever
        // LocalDataHelper holds for that date.
        String todayString = CommonUtil.getToday();
        useCounter = new LocalDataHelper(activity).getTodayUseCounter(todayString);
        return useCounter;
    }

    /**
     * Returns the limit minus today's uses: a limit of 5 with 2 uses gives 3. Because
     * addTodayUseCounter never caps the count, the result can be negative.
     */
    public int getRemainUseCounter(){
        String todayString = CommonUtil.getToday();
        useCounter = new LocalDataHelper(activity).getTodayUseCounter(todayString);
        Log.v(TAG,"Config.dailyLimit:" + Config.dailyLimit);
        Log.v(TAG,"this.useCounter:" + useCounter);
        return Config.dailyLimit - useCounter;
    }

    /**
     * Members get 0 and nothing is stored. Otherwise today's count is reread, incremented and
     * written back: a stored 2 becomes 3, and 3 is returned.
     */
    public int addTodayUseCounter(){
        int r = 0;
        if (!isMembership()) {
            String todayString = CommonUtil.getToday();
            useCounter = getTodayUseCounter();
            useCounter++;
            new LocalDataHelper(activity).setTodayUseCounter(todayString, useCounter);
            r = useCounter;
        }
        return r;
    }

    /**
     * Starts from true. A member always gets false; any other user gets false only while the count
     * is below the limit, so with a limit of 5, 4 uses give false and 5 give true.
     */
    public boolean checkIsExceedDailyLimit(){
        boolean r = true;
        if (isMembership()) {
            r = false;
        } else {
            int count = getTodayUseCounter();
            if (count < Config.dailyLimit) {
                r = false;
            }
        }
        return r;
    }

    /**
     * Config.isForceMembership overrides the stored flag, so setMembership(false) has no effect
     * while that override is on.
     */
    public boolean isMembership() {
        boolean r = isMembership;
        Log.v(TAG,"isMembership:" + isMembership);
        if (Config.isForceMembership) {
            r = true;
        }
        return r;
    }

    public void setMembership(boolean membership) {
        isMembership = membership;
    }

    public boolean isCheckMembership() {
        return isCheckMembership;
    }

    public void setCheckMembership(boolean checkMembership) {
        isCheckMembership = checkMembership;
    }

    public BillingClient getBillingClient() {
        return billingClient;
    }

    public void setBillingClient(BillingClient billingClient) {
        this.billingClient = billingClient;
    }
}
