package com.lordalia.doc.inappbilling;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.lordalia.doc.network.vo.ReceiptValidationInfo;
import com.lordalia.doc.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implementation of a {@link BillingClient} helper class that hides the setup and teardown of
 * BillingService. This class provides methods to query inventory and initiate purchases
 * with a simpler interface than what the BillingClient.java APIs. Purchases triggered by this
 * Helper will automatically be verified.
 */
public class BillingManager implements PurchasesUpdatedListener {

    // Default value of mBillingClientResponseCode until BillingManager was not yet initialized
    private static final int BILLING_MANAGER_NOT_INITIALIZED = -1;
    private static final String TAG = "BillingManager";
    /**
     * This list is static, so every BillingManager shares it and it outlives destroy. It holds SKU
     * ids already owned or requested, which getSkuIdForPurchase skips.
     */
    private static List<String> subIdList = new ArrayList<>();
    private final Activity mActivity;
    private final List<Purchase> mPurchases = new ArrayList<>();
    private final BillingUpdatesListener mBillingUpdatesListener;
    // Client variables
    private BillingClient mBillingClient;
    private boolean mIsServiceConnected;
    /**
     * Stays -1 until the first setup callback, then holds that callback's response code, whatever
     * it is.
     */
    private int mBillingClientResponseCode = BILLING_MANAGER_NOT_INITIALIZED;
    private String currentSkuId;

    /**
     * Listener to the updates that happen when purchases list was updated or consumption of the
     * item was finished
     */
    public interface BillingUpdatesListener {
        void onBillingClientSetupFinished();

        void onPurchasesUpdated(Purchase purchases);

        void onQueryPurchasesFinished(List<Purchase> purchases);

        void onGetSkuDetail(List<SkuDetails> purchases);
    }

    /**
     * The SKU detail query below goes through executeServiceRequest. The service is not connected
     * yet, so it opens its own connection and runs only once that setup succeeds.
     */
    public BillingManager(Activity activity, final BillingUpdatesListener updatesListener) {
        Log.d(TAG, "Creating Billing client.");
        mActivity = activity;
        mBillingUpdatesListener = updatesListener;
        mBillingClient = BillingClient.newBuilder(mActivity).setListener(this).build();

        // Fetch the details of the offered subscriptions
        querySkuDetailsAsync(BillingClient.SkuType.SUBS, BillingConstants.getSubsList(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                // An empty or null detail list is dropped without notifying the listener.
                if (Utils.isEmptyList(skuDetailsList)) {
                    return;
                }
                mBillingUpdatesListener.onGetSkuDetail(skuDetailsList);
            }
        });

        // Start setup. This is asynchronous and the specified listener will be called
        // once setup completes.
        Log.d(TAG, "Starting setup...");

        startServiceConnection(new Runnable() {
            @Override
            public void run() {
                mBillingUpdatesListener.onBillingClientSetupFinished();
                Log.d(TAG, "Setup successful. Querying inventory.");
            }
        });

    }

    // Callback for when a purchases query is finished
    private void onQueryPurchasesFinished(int RestartFlag, List<Purchase> purchases) {
        // Update the UI and purchases inventory with new list of purchases
        if (RestartFlag == BillingClient.BillingResponse.OK) {
            // Purchases are appended to mPurchases, which is not cleared between queries. The
            // listener receives that whole list, not only this batch.
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
            mBillingUpdatesListener.onQueryPurchasesFinished(mPurchases);
        } else if (RestartFlag == BillingClient.BillingResponse.USER_CANCELED) {
            Log.i(TAG, "onQueryPurchasesFinished: " + "- user cancelled the purchase flow - skipping");
        } else {
            Log.w(TAG, "onQueryPurchasesFinished got unknown resultCode: " + RestartFlag);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPurchasesUpdated(int RestartFlag, List<Purchase> purchases) {
        if (RestartFlag == BillingClient.BillingResponse.OK) {
            for (Purchase purchase : purchases) {
                // Only purchases of the SKU whose flow was started last are recorded and reported.
                // Before any flow, currentSkuId is null and equalsIgnoreCase(null) is false, so
                // nothing is reported.
                if (purchase.getSku().equalsIgnoreCase(currentSkuId)) {
                    handlePurchase(purchase);
                    mBillingUpdatesListener.onPurchasesUpdated(purchase);
                }
            }
        } else if (RestartFlag == BillingClient.BillingResponse.USER_CANCELED) {
            Log.i(TAG, "onPurchasesUpdated() - user cancelled the purchase flow - skipping");
        } else {
            Log.w(TAG, "onPurchasesUpdated() got unknown resultCode: " + RestartFlag);
        }
    }

    /**
     * Start a purchase flow
     *
     * @param skuId       skuId
     * @param billingType billing type
     */
    public void initiatePurchaseFlow(String skuId, String billingType) {
        initiatePurchaseFlow(skuId, null, billingType);
    }

    /**
     * Start a purchase or subscription replace flow
     *
     * @param skuId            skuId
     * @param oldSkus          oldSkus
     * @param billingFlowParam billingFlowParam
     */
    public void initiatePurchaseFlow(final String skuId, final ArrayList<String> oldSkus,
                                     final String billingFlowParam) {
        // If the SKU is already among the verified purchases, no billing flow starts. The existing
        // purchase is reported as an update instead.
        if (!Utils.isEmptyList(mPurchases)) {
            for (Purchase purchase : mPurchases) {
                if (skuId.equals(purchase.getSku())) {
                    subIdList.add(skuId);
                    mBillingUpdatesListener.onPurchasesUpdated(purchase);
                    return;
                }
            }
        }
        // Set before launching so that onPurchasesUpdated can filter the result. A later flow
        // overwrites it.
        currentSkuId = skuId;
        final String billingType = billingFlowParam;
        Runnable purchaseFlowRequest = new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "Launching in-app purchase flow. Replace old SKU? " + (oldSkus != null));
                // With oldSkus null this is a plain purchase; otherwise the listed subscriptions
                // are to be replaced.
                BillingFlowParams purchaseParams = BillingFlowParams.newBuilder().setSku(skuId).setType(billingType)
                        .setOldSkus(oldSkus).build();
                mBillingClient.launchBillingFlow(mActivity, purchaseParams);
            }
        };

        executeServiceRequest(purchaseFlowRequest);
    }

    public void destroy() {
        Log.d(TAG, "Destroying the manager.");

        // Only a ready client is ended and cleared. Once it is null, later calls that use
        // mBillingClient throw NullPointerException, except the result handler that checks for
        // null.
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
    }

    /**
     * The query runs at once if connected, otherwise after a successful reconnect. If setup fails,
     * the query is dropped and the listener is never called.
     */
    public void querySkuDetailsAsync(@BillingClient.SkuType final String itemType, final List<String> skuList,
                                     final SkuDetailsResponseListener listener) {
        // Creating a runnable from the request to use it inside our connection retry policy below
        Runnable queryRequest = new Runnable() {
            @Override
            public void run() {
                // Query the purchase async
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skuList).setType(itemType);
                mBillingClient.querySkuDetailsAsync(params.build(),
                        new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                                listener.onSkuDetailsResponse(responseCode, skuDetailsList);
                            }
                        });
            }
        };

        executeServiceRequest(queryRequest);
    }

    /**
     * Handle a result from querying of purchases and report an updated list to the listener
     */
    private void handlePurchase(Purchase purchase) {
        // A purchase that fails the signature check goes into neither mPurchases nor subIdList.
        if (!verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())) {
            Log.i(TAG, "Got a purchase: " + purchase.getSku() + "; but signature is bad. Skipping...");
            return;
        }

        Log.d(TAG, "Got a verified purchase: " + purchase.getSku());

        mPurchases.add(purchase);
        // subIdList keeps each SKU once, but mPurchases does not check for repeats.
        if (!subIdList.contains(purchase.getSku())) {
            subIdList.add(purchase.getSku());
        }
    }

    /**
     * Quits if destroy has released the client or the result code is not OK.
     */
    private void onQueryPurchasesFinished(Purchase.PurchasesResult result) {
        // Have we been disposed of in the meantime? If so, or bad result code, then quit
        if (mBillingClient == null || result.getResponseCode() != BillingClient.BillingResponse.OK) {
            Log.w(TAG, "Billing client was null or result code (" + result.getResponseCode()
                    + ") was bad - quitting");
            return;
        }

        Log.d(TAG, "Query inventory was successful.");
        onQueryPurchasesFinished(BillingClient.BillingResponse.OK, result.getPurchasesList());
    }

    /**
     * Checks if subscriptions are supported for current client
     *
     * @return true if subscriptions are supported.
     */
    public boolean areSubscriptionsSupported() {
        int responseCode = mBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        if (responseCode != BillingClient.BillingResponse.OK) {
            Log.w(TAG, "areSubscriptionsSupported() got an error response: " + responseCode);
        }
        return responseCode == BillingClient.BillingResponse.OK;
    }

    /**
     * Query purchases across various use cases and deliver the result in a formalized way through
     * a listener
     */
    public void queryPurchases() {
        // SUBS results are merged into the INAPP result's list, and onQueryPurchasesFinished
        // judges the merged list by the INAPP response code only. A subscription error is only
        // logged.
        Runnable queryToExecute = new Runnable() {
            @Override
            public void run() {
                long time = System.currentTimeMillis();
                Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
                Log.i(TAG, "Querying purchases elapsed time: " + (System.currentTimeMillis() - time)
                        + "ms");
                // If there are subscriptions supported, we add subscription rows as well
                if (areSubscriptionsSupported()) {
                    Purchase.PurchasesResult subscriptionResult
                            = mBillingClient.queryPurchases(BillingClient.SkuType.SUBS);
                    Log.i(TAG, "Querying purchases and subscriptions elapsed time: "
                            + (System.currentTimeMillis() - time) + "ms");
                    Log.i(TAG, "Querying subscriptions result code: " + subscriptionResult.getResponseCode()
                            + " res: " + subscriptionResult.getPurchasesList().size());

                    if (subscriptionResult.getResponseCode() == BillingClient.BillingResponse.OK) {
                        purchasesResult.getPurchasesList().addAll(subscriptionResult.getPurchasesList());
                    } else {
                        Log.e(TAG, "Got an error response trying to query subscription purchases");
                    }
                } else if (purchasesResult.getResponseCode() == BillingClient.BillingResponse.OK) {
                    Log.i(TAG, "Skipped subscription purchases query since they are not supported");
                } else {
                    Log.w(TAG, "queryPurchases() got an error response code: "
                            + purchasesResult.getResponseCode());
                }
                onQueryPurchasesFinished(purchasesResult);
            }
        };

        executeServiceRequest(queryToExecute);
    }

    public void startServiceConnection(final Runnable executeOnSuccess) {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int billingResponseCode) {
                Log.d(TAG, "Setup finished. Response code: " + billingResponseCode);

                // On success the caller's request runs first, then purchases are queried again, on
                // every successful connection. Any other response code drops the request.
                if (billingResponseCode == BillingClient.BillingResponse.OK) {
                    mIsServiceConnected = true;
                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                    queryPurchases();
                }
                mBillingClientResponseCode = billingResponseCode;
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only clears the flag; the next request through executeServiceRequest reconnects.
                mIsServiceConnected = false;
                Log.d(TAG, "onBillingServiceDisconnected");
            }
        });
    }

    private void executeServiceRequest(Runnable runnable) {
        // A request made while disconnected gets one connection attempt and runs only if that
        // attempt succeeds.
        if (mIsServiceConnected) {
            runnable.run();
        } else {
            // If billing service was disconnected, we try to reconnect 1 time.
            startServiceConnection(runnable);
        }
    }

    /**
     * Verifies that the purchase was signed correctly for this developer's public key.
     * <p>Note: It's strongly recommended to perform such check on your backend since hackers can
     * replace this method with "constant true" if they decompile/rebuild your app.
     * </p>
     */
    private boolean verifyValidSignature(String signedData, String signature) {
        // Sanity check that the public key placeholder was replaced
        if ("BASE64_ENCODED_PUBLIC_KEY_PLACEHOLDER".contains("CONSTRUCT_YOUR")) {
            throw new RuntimeException("Please update your app's public key at: "
                    + "BASE_64_ENCODED_PUBLIC_KEY");
        }

        // An IOException from the check counts as an invalid signature, so the purchase is
        // skipped.
        try {
            return Security.verifyPurchase("BASE64_ENCODED_PUBLIC_KEY_PLACEHOLDER", signedData, signature);
        } catch (IOException e) {
            Log.e(TAG, "Got an exception trying to validate a purchase: " + e);
            return false;
        }
    }

    /**
     * Picks the first monthly or yearly SKU id, in BillingConstants order, that is not in
     * subIdList. Any billType other than "monthly" (ignoring case) means yearly, and a null
     * billType throws. Returns null once all ten ids of that kind are held. For example, if
     * subIdList holds sub2.monthly and sub3.monthly, a monthly request returns
     * com.lordalia.doc.sub5.monthly.
     */
    public static String getSkuIdForPurchase(String billType) {
        if (Utils.isEmptyList(subIdList)) {
            if (billType.equalsIgnoreCase(BillingConstants.TYPE_MONTHLY)) {
                return BillingConstants.getMonthlySubsList().get(0);
            } else {
                return BillingConstants.getYearlySubsList().get(0);
            }
        } else {
            if (billType.equalsIgnoreCase(BillingConstants.TYPE_MONTHLY)) {
                for (String subMonthlyId : BillingConstants.getMonthlySubsList()) {
                    if (!subIdList.contains(subMonthlyId)) {
                        return subMonthlyId;
                    }
                }
            } else {
                for (String subYearlyId : BillingConstants.getYearlySubsList()) {
                    if (!subIdList.contains(subYearlyId)) {
                        return subYearlyId;
                    }
                }
            }
        }

        return null;
    }

    /**
     * endDate is in epoch milliseconds. Null info, an endDate of 0 and the exact end instant all
     * count as not lapsed; one millisecond past the end counts as lapsed.
     */
    public static boolean subscriptionIsLapsed(ReceiptValidationInfo receiptValidationInfo) {
        if (receiptValidationInfo == null || receiptValidationInfo.endDate == 0L) {
            return false;
        }

        Date now = new Date();
        Date expiresDate = new Date(receiptValidationInfo.endDate);

        long timeDiff = now.getTime() - expiresDate.getTime();
        if (timeDiff > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * This is an exact, case-sensitive match against verified purchases only, unlike the
     * case-insensitive filter in onPurchasesUpdated.
     */
    public boolean checkPurchase(String skuId) {
        for (Purchase purchase : mPurchases) {
            if (purchase.getSku().equals(skuId)) {
                return true;
            }
        }

        return false;
    }

    public Purchase getPurchaseById(String skuId) {
        for (Purchase purchase : mPurchases) {
            if (purchase.getSku().equals(skuId)) {
                return purchase;
            }
        }

        return null;
    }
}
