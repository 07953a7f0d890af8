/*
 * Wraps the Play Billing client for the two subscription products and keeps one persisted record
 * of which product the user owns. startConnection connects, then queryProducts loads SkuDetails
 * into a map and restorePurchases syncs the stored product id. That map must be filled before
 * purchaseMonth or purchaseYear can start a flow, and each flow's listener is kept for the later
 * billing callbacks. getPrice and getPriceUnit split a formatted price string into its number and
 * the prefix before it.
 */
package com.ralrotia.smartfitness.engine

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.ralrotia.smartfitness.app.App
import com.ralrotia.smartfitness.extensions.isNumber
import com.ralrotia.smartfitness.extensions.logD
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.model.user.UserManager
import com.ralrotia.smartfitness.network.ApiManager

object IabHelper : ApiManager(), PurchasesUpdatedListener {

    internal lateinit var billingClient: BillingClient
    private val skuDetails: MutableMap<Product, SkuDetails> = mutableMapOf()
    /**
     * Set by purchase() and read by onPurchasesUpdated and handlePurchase; each new flow
     * overwrites the previous listener.
     */
    private var completionListener: ResultCompletionListener<String>? = null

    /**
     * Written to shared preferences on every assignment, so the owned product survives restarts; a
     * blank value means nothing is owned.
     */
    private var purchasedProductId: String = Helper.getSharedPreferences("PurchasedProductId", "")
        set(value) {
            field = value
            Helper.putSharedPreferences("PurchasedProductId", field)
        }

    init {
        billingClient = BillingClient.newBuilder(App.instance)
            .enablePendingPurchases()
            .setListener(this)
            .build()
    }

    fun isNotPurchased(): Boolean {
        return !isPurchased()
    }

    fun isPurchased(): Boolean {
        // A subscription on the current user counts even when no local purchase is recorded.
        return if (UserManager.currentUser.hasSubscription) true
        else purchasedProductId.isNotBlank()
    }

    internal fun startConnection(completionListener: CompletionListener) {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // Readiness is checked before the response code, so a client that failed to become
                // ready reports an error; other non-OK codes call neither error nor success.
                if (!billingClient.isReady) {
                    runCompletionHandler(
                        completionListener = completionListener,
                        errorMessage = "Billing client is not ready"
                    )
                    return
                }
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    queryProducts(completionListener = completionListener)
                }
            }

            override fun onBillingServiceDisconnected() {
                // Reconnect right away when the billing service disconnects
                startConnection(completionListener = completionListener)
            }
        })
    }

    internal fun queryProducts(completionListener: CompletionListener) {
        val products = Product.values()
        // Every Product id is queried as a subscription in a single request.
        val list = products.map { value -> value.value }
        val params = SkuDetailsParams.newBuilder().setSkusList(list)
            .setType(BillingClient.SkuType.SUBS).build()

        billingClient.querySkuDetailsAsync(params) { responseCode, skuDetailsList ->
            if (responseCode.responseCode != BillingClient.BillingResponseCode.OK) {
                runCompletionHandler(
                    completionListener = completionListener,
                    errorMessage = responseCode.debugMessage
                )
                return@querySkuDetailsAsync
            }
            // Products missing from the response keep any earlier entry, and ids not in Product
            // are stored under Month by fromId.
            if (!skuDetailsList.isNullOrEmpty()) {
                logD(skuDetailsList.toString())
                skuDetailsList.forEach { skuDetail ->
                    val product = Product.fromId(skuDetail.sku)
                    skuDetails[product] = skuDetail
                }
            }
            // Runs only after a successful query, so the stored product id is synced before the
            // caller is told setup succeeded.
            restorePurchases()
            runCompletionHandler(completionListener = completionListener)
        }
    }

    fun monthlySkuDetail(): SkuDetails? {
        return skuDetails[Product.Month]
    }

    fun yearlySkuDetail(): SkuDetails? {
        return skuDetails[Product.Year]
    }


    fun restorePurchases(completionListener: CompletionListener) {
        startConnection(completionListener = completionListener)
    }

    /**
     * Reads the client's cached subscriptions: no purchases clears the stored id, otherwise the
     * last one in PURCHASED state wins, and if none is purchased the previous id is kept.
     */
    private fun restorePurchases() {
        val purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS)
        val purchases = purchasesResult.purchasesList
        if (purchases.isNullOrEmpty()) {
            purchasedProductId = ""
            return
        }
        purchases.forEach {
            // 1 = Purchased
            if (it.purchaseState == Purchase.PurchaseState.PURCHASED) {
                purchasedProductId = it.skus[0]
            }
        }
    }

    fun purchaseMonth(
        activity: Activity,
        completionListener: ResultCompletionListener<String>
    ) {
        purchase(activity, Product.Month, completionListener)
    }

    fun purchaseYear(activity: Activity, completionListener: ResultCompletionListener<String>) {
        purchase(activity, Product.Year, completionListener)
    }

    private fun purchase(
        activity: Activity,
        product: Product,
        completionListener: ResultCompletionListener<String>
    ) {
        val skuDetail = skuDetails[product]
        // Until queryProducts has filled the map, no flow is launched and the caller gets a null
        // success result.
        if (skuDetail == null) {
            runCompletionHandler(
                completionListener = completionListener,
                successResult = null
            )
            return
        }
        // Saved before launching because the outcome arrives later through onPurchasesUpdated.
        this.completionListener = completionListener
        val billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetail).build()
        billingClient.launchBillingFlow(activity, billingFlowParams)
    }

    private fun handlePurchase(purchase: Purchase) {
        val consumeParams =
            ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()

        // The stored id changes only once consumption succeeds; on failure the pending listener
        // gets a null result.
        billingClient.consumeAsync(consumeParams) { billingResult, outToken ->
            if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                runCompletionHandler(
                    completionListener = completionListener,
                    successResult = null
                )
                return@consumeAsync
            } else {
                purchasedProductId = purchase.skus[0]
                runCompletionHandler(
                    completionListener = completionListener,
                    successResult = purchasedProductId
                )
            }
        }
    }

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?
    ) {
        // A non-OK result, such as a cancelled flow, reaches the pending listener as an error
        // message.
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            runCompletionHandler(
                completionListener = completionListener,
                errorMessage = billingResult.debugMessage
            )
            return
        }

        // Only the first purchase in PURCHASED state is recorded and reported; a list with none,
        // for example only pending ones, ends in the null success below.
        if (!purchases.isNullOrEmpty()) {
            purchases.forEach {
                // 1 = Purchased
                if (it.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    purchasedProductId = it.skus[0]
                    runCompletionHandler(
                        completionListener = completionListener,
                        successResult = purchasedProductId
                    )
                    return
                }
            }
        }

        runCompletionHandler(
            completionListener = completionListener,
            successResult = null
        )
    }

    /**
     * Grows a suffix leftward from the last two characters and returns the last one isNumber
     * accepts; for "$9.99" it tries "99", ".99", "9.99" and "$9.99", giving 9.99 if the symbol
     * fails isNumber. Strings shorter than two characters return 0.
     */
    fun getPrice(price: String): Float {
        var value = 0f
        for (index in 1..price.lastIndex) {
            val input = price.substring(price.lastIndex - index)
            if (!input.isNumber) return value

            value = input.toFloat()
            if (index == price.lastIndex) {
                break
            }
        }
        return value
    }

    /**
     * Returns the prefix before the first character isNumber accepts, scanning no further than
     * lastIndex - 1; for "$9.99" it takes "$" and stops at "9". Strings under three characters
     * give an empty string.
     */
    fun getPriceUnit(price: String): String {
        var value = ""
        for (index in 1 until price.lastIndex) {
            val input = price.substring(index - 1, index)
            if (input.isNumber) break
            value = price.substring(0, index)
        }
        return value
    }
}
