// Stand-in for the Play Billing library's client. It takes no payments: setup and product
// queries succeed, but every purchase flow ends UNPAID (BILLING_UNAVAILABLE, no purchases)
// unless a test has called completeNextPurchase(). Consume and acknowledge answer OK, and
// consumed tokens are remembered for tests.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    private static boolean completeNext;
    private static BillingClient lastInstance;
    private static int tokenCounter;

    private final PurchasesUpdatedListener purchasesListener;
    private final List<String> consumedTokens = new ArrayList<>();
    private BillingClientStateListener stateListener;

    private BillingClient(PurchasesUpdatedListener purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Test hook: the next launchBillingFlow reports one PURCHASED purchase, then this clears. */
    public static void completeNextPurchase() {
        completeNext = true;
    }

    /** Test hook: the client most recently built. */
    public static BillingClient lastInstance() {
        return lastInstance;
    }

    /** Test hook: tells the last connection listener that the service was disconnected. */
    public void disconnect() {
        if (stateListener != null) {
            stateListener.onBillingServiceDisconnected();
        }
    }

    /** Test hook: tokens passed to consumeAsync, oldest first. */
    public List<String> getConsumedTokens() {
        return new ArrayList<>(consumedTokens);
    }

    public void startConnection(BillingClientStateListener listener) {
        stateListener = listener;
        listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            details.add(new SkuDetails(sku));
        }
        listener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), details);
    }

    /** Returns OK, then posts the flow's outcome to the PurchasesUpdatedListener on the main looper. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final BillingResult outcome;
        final List<Purchase> purchases;
        if (completeNext) {
            completeNext = false;
            String token = "stand-in-token-" + (++tokenCounter);
            outcome = result(BillingResponseCode.OK, "");
            purchases = new ArrayList<>();
            purchases.add(new Purchase(params.getSkuDetails().getSku(), token,
                    Purchase.PurchaseState.PURCHASED));
        } else {
            outcome = result(BillingResponseCode.BILLING_UNAVAILABLE,
                    "Payments are not available (billing stand-in)");
            purchases = null;
        }
        if (purchasesListener != null) {
            new Handler(Looper.getMainLooper()).post(
                    () -> purchasesListener.onPurchasesUpdated(outcome, purchases));
        }
        return result(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        consumedTokens.add(params.getPurchaseToken());
        listener.onConsumeResponse(result(BillingResponseCode.OK, ""), params.getPurchaseToken());
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params,
                                    AcknowledgePurchaseResponseListener listener) {
        listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK, ""));
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            BillingClient client = new BillingClient(listener);
            lastInstance = client;
            return client;
        }
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int BILLING_UNAVAILABLE = 3;

        private BillingResponseCode() {
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";

        private SkuType() {
        }
    }
}
