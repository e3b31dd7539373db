/*
 * Connects to Google Play Billing when constructed, loads details for the hint products and the
 * genius-mode product, and launches purchase flows for them. When setup succeeds, querySkuDetails
 * caches the details in skuList, which performPurchase needs. Until that cache is filled, purchase
 * requests do nothing. Results arrive in purchaseUpdateListener, which passes each purchased item
 * to handlePurchase to grant hints or run the genius callback, and then consumes the purchase.
 * Failures go to Analytics and, unless the user cancelled, to a toast. Lost connections are
 * retried after a delay that doubles each time.
 */
package com.jalrotro.cellsevo.billing

import android.os.Handler
import android.widget.Toast
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.jalrotro.cellsevo.MainActivity
import com.jalrotro.cellsevo.analytics.Analytics
import com.jalrotro.cellsevo.game.evolution.HintCalculator

class BillingManager(private val activity: MainActivity) {
    /**
     * Hint product IDs are the keys of Purchases.purchaseInfo. On success the matching value is
     * passed to giveBonusHints, and an ID without an entry grants nothing.
     */
    private val hintProductIDS: List<String> = Purchases.purchaseInfo.keys.toList()
    private val geniusProductID: String = "genius_mode"

    /**
     * Stays null until a SKU query succeeds; while null, performPurchase silently does nothing.
     */
    private var skuList: List<SkuDetails>? = null
    private var hintPurchaseSuccess: (String) -> Unit = { it: String ->
        Purchases.purchaseInfo[it]?.let { HintCalculator.instance.giveBonusHints(it) }
    }

    /**
     * Set by the owner to react to a completed genius purchase; the default does nothing.
     */
    var geniusModePurchaseSuccessCallback: Runnable = Runnable {}
    var geniusModePurchaseFailureCallback: Runnable = Runnable {}

    private val purchaseUpdateListener = object: PurchasesUpdatedListener {
        override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
            // Only an OK result with a non-null list is processed, and items in any state other
            // than PURCHASED are skipped.
            if(isValidBillingResult(billingResult) && purchases != null) {
                purchases.forEach {
                    if(it.purchaseState == Purchase.PurchaseState.PURCHASED) {
                        handlePurchase(it)
                    }
                }
            } else {
                // A user cancel is only logged and shows no toast.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                    Analytics.log("purchase_canceled_by_user")
                } else {
                    Toast.makeText(activity, "Failed: ${billingResult.debugMessage}", Toast.LENGTH_LONG).show()
                    // The response code becomes part of the event name, so code N logs
                    // "purchase_error_N", with the debug message as the extra.
                    Analytics.log("purchase_error_${billingResult.responseCode}", billingResult.debugMessage)
                }
            }
        }
    }

    /**
     * Must stay below purchaseUpdateListener, because property initializers run in declaration
     * order and the listener would still be null here otherwise.
     */
    private val billingClient: BillingClient = BillingClient
        .newBuilder(activity)
        .setListener(purchaseUpdateListener)
        .enablePendingPurchases()
        .build()

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this manager, so
     * reconnect attempts run on that thread.
     */
    internal val retryHandler: Handler = Handler()

    /**
     * The delay is doubled before each use, so retries wait 1000, 2000, 4000 ms and so on.
     */
    internal var retryBackoffMs = 500L

    /**
     * Placed after every property, so billingClient and retryHandler already exist when connect
     * runs.
     */
    init {
        connect()
    }

    internal fun connect() {
        billingClient.startConnection(object: BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // A setup result other than OK leaves skuList null.
                if(isValidBillingResult(billingResult))
                    querySkuDetails()
            }

            override fun onBillingServiceDisconnected() {
                retryBackoffMs *= 2
                val runner = Runnable { connect() }
                retryHandler.postDelayed(runner, retryBackoffMs)
            }
        })
    }

    /**
     * The hint and genius checks are independent. Every purchase handled here is consumed
     * afterwards, so the same product can be bought again.
     */
    private fun handlePurchase(purchase: Purchase) {
        if(hintProductIDS.contains(purchase.sku)) {
            hintPurchaseSuccess(purchase.sku)
        }
        if(purchase.sku == geniusProductID) {
            geniusModePurchaseSuccessCallback.run()
        }
        consumePurchase(purchase)
    }

    private fun acknowledgeGeniusModePurchase(purchase: Purchase) {
        geniusModePurchaseSuccessCallback.run()
        val acknowledgeParams: AcknowledgePurchaseParams = AcknowledgePurchaseParams
                .newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()

        billingClient.acknowledgePurchase(acknowledgeParams, object: AcknowledgePurchaseResponseListener {
            override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
                if(isValidBillingResult(billingResult)) {
                    Analytics.log("purchased_genius_mode")
                } else {
                    Analytics.log("purchased_genius_failed_${billingResult.responseCode}")
                }
            }
        })
    }

    /**
     * The consume result is only logged on success; failures are not reported.
     */
    private fun consumePurchase(purchase: Purchase) {
        val consumeParams: ConsumeParams = ConsumeParams
                .newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()

        billingClient.consumeAsync(consumeParams, object: ConsumeResponseListener {
            override fun onConsumeResponse(billingResult: BillingResult, outToken: String) {
                if(isValidBillingResult(billingResult)) {
                    Analytics.log("purchase_consumed")
                }
            }
        })
    }

    /**
     * Only OK counts as valid; every other code, USER_CANCELED included, is treated as a failure.
     */
    internal fun isValidBillingResult(billingResult: BillingResult): Boolean {
        return billingResult.responseCode == BillingClient.BillingResponseCode.OK
    }

    fun querySkuDetails() {
        val skuQueryBuilder = SkuDetailsParams
            .newBuilder()
        // Copied into a new list, so adding the genius ID leaves hintProductIDS unchanged; one
        // query covers all hint IDs plus genius_mode.
        val itemList = hintProductIDS.toMutableList()
        itemList.add(geniusProductID)
        skuQueryBuilder
            .setSkusList(itemList)
            .setType(BillingClient.SkuType.INAPP)

        billingClient
            .querySkuDetailsAsync(skuQueryBuilder.build(), object: SkuDetailsResponseListener{
                override fun onSkuDetailsResponse(billingResult: BillingResult, skuList: MutableList<SkuDetails>?) {
                    if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                        val code = billingResult.responseCode
                        // Spaces become underscores so the message fits in the event name, e.g.
                        // code 3 with "Billing unavailable" logs "sku_3_Billing_unavailable".
                        val message = billingResult.debugMessage.replace(" ", "_")
                        Analytics.log("sku_" + code + "_" + message)
                    } else {
                        // The qualified this is needed because the callback parameter, also named
                        // skuList, shadows the field.
                        this@BillingManager.skuList = skuList
                    }
                }
            })
    }

    fun performGeniusPurchase() {
        performPurchase(geniusProductID)
    }
    /**
     * An unknown ID, or details not yet loaded, makes this a silent no-op. Only a failed launch is
     * logged and toasted. The purchase outcome itself arrives later through
     * purchaseUpdateListener.
     */
    fun performPurchase(productId: String) {
        skuList
            ?.firstOrNull { it.sku == productId }
            ?.let { sku ->
                val purchaseFlowBuilder = BillingFlowParams
                    .newBuilder()
                    .setSkuDetails(sku)

                val result = billingClient.launchBillingFlow(activity, purchaseFlowBuilder.build())
                if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                    Analytics.log("launch_billing_response_" + result.responseCode)
                    Toast.makeText(activity, "Failed: ${result.debugMessage}", Toast.LENGTH_LONG).show()
                }
            }
    }
}
