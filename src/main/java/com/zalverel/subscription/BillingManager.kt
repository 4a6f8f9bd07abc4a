/*
 * Wraps a Play Billing client for one activity. It connects on construction and loads in-app and
 * subscription purchases, then hands the purchases that pass handlePurchase to a listener.
 * Requests go through executeServiceRequest, which runs them at once when the connection flag is
 * set and otherwise opens a connection and runs them once setup returns OK. Purchase updates,
 * whether from Play or from a query, are deferred by 100 ms on a handler and delivered only while
 * the app lifecycle is create, start or resume. When a ServiceConnectedListener is given, a
 * connectivity receiver registered in onResume and removed in onPause reconnects when internet
 * returns.
 */
package com.zalverel.subscription

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Handler
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.zalverel.application.BaseApplication
import com.zalverel.tools.AuthorizeFunctions
import com.zalverel.tools.CommonFunctions
import com.zalverel.tools.EventsTracker

/**
 * Description: This class manages the billing process: sends a purchase request, sends a request
 * for purchases, etc.
 */

class BillingManager(
    private val activity: Activity,
    private val billingUpdatesListener: BillingUpdatesListener,
    private val serviceConnectedListener: ServiceConnectedListener?
) : PurchasesUpdatedListener {


    /**
     * Set true only when setup returns OK and back to false on disconnect. executeServiceRequest
     * reads it to choose between running a request directly and reconnecting first.
     */
    private var isServiceConnected: Boolean = false
    /**
     * Reassigned on every onPurchasesUpdated call, so it holds the runnable of the most recent
     * update.
     */
    private lateinit var lifeCycleRunnable: Runnable
    /**
     * The no-argument Handler binds to the looper of the thread that constructs this manager, and
     * the delayed purchase runnables run there.
     */
    private val lifeCycleHandler: Handler = Handler()
    /**
     * Accumulates every purchase passed to handlePurchase, including pending ones. Only
     * onQueryPurchasesFinished clears it, so purchases from successive Play callbacks add to the
     * same list.
     */
    private val purchasesList = ArrayList<Purchase>()
    /**
     * Holds -1 until the first setup callback, then the response code of the latest setup attempt,
     * whether OK or an error.
     */
    var billingClientResponseCode = BILLING_MANAGER_NOT_INITIALIZED
        private set
    /**
     * Every use is a safe call, so after destroy has nulled it, later requests and connection
     * attempts do nothing.
     */
    private var billingClient: BillingClient? = null
    var isDestroyed = false
        private set
    /**
     * Created only when a ServiceConnectedListener is supplied. When it stays null, onResume and
     * onPause skip registration.
     */
    private var billingManagerInternetBroadcastReceiver: InternetConnectionBroadcastReceiver? = null

    /**
     * Callback for purchases updates.
     */
    interface BillingUpdatesListener {
        /**
         * Receives purchasesList itself rather than a copy of the current batch.
         */
        fun onPurchasesUpdated(purchases: List<Purchase>)
    }

    interface ServiceConnectedListener {
        fun onServiceConnected()
    }

    /**
     * The client reports purchase changes back to this object. The first connection queries
     * existing purchases once setup succeeds.
     */
    init {
        billingClient = BillingClient.newBuilder(activity)
            .enablePendingPurchases()
            .setListener(this).build()

        if (serviceConnectedListener != null)
            billingManagerInternetBroadcastReceiver = InternetConnectionBroadcastReceiver()

        startServiceConnection(Runnable { queryPurchases() }, null)
    }

    /**
     * Declared inner so it can reach startServiceConnection and serviceConnectedListener. Each
     * connectivity broadcast that finds internet starts a fresh connection, and onServiceConnected
     * fires after setup returns OK.
     */
    private inner class InternetConnectionBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (CommonFunctions.hasInternet()) {
                startServiceConnection(object : Runnable {
                    override fun run() {
                        serviceConnectedListener?.onServiceConnected()
                    }
                }, null)
            }
        }
    }

    /**
     * Start a purchase flow
     */
    fun initiatePurchaseFlow(skuId: String, @BillingClient.SkuType billingType: String) {

        // Runs once the client is connected, either immediately or after a reconnect succeeds.
        executeServiceRequest(object : Runnable {
            override fun run() {
                // query the skuDetails for the sku
                val skuList = ArrayList<String>()
                skuList.add(skuId)
                val params = SkuDetailsParams.newBuilder()
                params.setSkusList(skuList).setType(billingType)

                // The details are fetched first because launchBillingFlow needs a SkuDetails
                // object, not a bare id.
                billingClient?.querySkuDetailsAsync(params.build(), object : SkuDetailsResponseListener {
                    override fun onSkuDetailsResponse(
                        responseCode: BillingResult,
                        skuDetailsList1: List<SkuDetails>?
                    ) {
                        // Launch the billing flow for every returned sku
                        if (responseCode.responseCode == BillingClient.BillingResponseCode.OK
                            && skuDetailsList1 != null && skuDetailsList1.isNotEmpty()
                        ) {
                            // Only one sku is requested, so the loop launches one billing flow for
                            // each detail Play returns for that id.
                            for (skuDetails in skuDetailsList1) {
                                val purchaseParams: BillingFlowParams = BillingFlowParams.newBuilder()
                                    .setSkuDetails(skuDetails)
                                    .build()
                                billingClient?.launchBillingFlow(activity, purchaseParams)
                            }
                        }
                    }
                })
            }
        })
    }

    /**
     * Clear the resources
     */
    fun destroy() {
        // The connection is ended and the client dropped only when the client reports ready. In
        // any other state the client stays set, but isDestroyed still becomes true.
        if (billingClient != null && billingClient!!.isReady) {
            billingClient?.endConnection()
            billingClient = null
        }
        isDestroyed = true
    }

    /**
     * Query sku details
     */
    fun querySkuDetailsAsync(itemType: String, skuList: List<String>, listener: SkuDetailsResponseListener) {
        // Any exception thrown while the request is scheduled or run synchronously is swallowed.
        // In that case the listener gets no callback.
        try {
            executeServiceRequest(object : Runnable {
                override fun run() {
                    // Query the sku details async
                    val params = SkuDetailsParams.newBuilder()
                    params.setSkusList(skuList).setType(itemType)
                    billingClient?.querySkuDetailsAsync(params.build(), listener)

                }
            })
        } catch (e: Exception) {
        }

    }

    /**
     * Handle a callback that purchases were updated from the Billing library
     * and report an updated list to the UI once the app is in the foreground.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        lifeCycleRunnable = Runnable {
            // In any other lifecycle state the runnable returns without touching the list or the
            // listener.
            if (BaseApplication.lifeCycle === BaseApplication.LifeCycle.START || BaseApplication.lifeCycle === BaseApplication.LifeCycle.RESUME || BaseApplication.lifeCycle === BaseApplication.LifeCycle.CREATE) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    if (purchases != null) {
                        for (purchase in purchases) {
                            // When a purchase id is already stored and the first purchase's sku
                            // differs from it, that sku is tracked.
                            if (purchases[0].sku != AuthorizeFunctions.getPurchaseId() && AuthorizeFunctions.getPurchaseId().length > 0)
                                EventsTracker.getTracker()
                                    .trackPurchaseIdAction(purchases[0].sku)

                            handlePurchase(purchase)
                        }
                        // Hands over the whole accumulated list, so earlier purchases are
                        // included, not just this batch.
                        billingUpdatesListener.onPurchasesUpdated(purchasesList)
                    }
                }
                lifeCycleHandler.removeCallbacks(lifeCycleRunnable)
            }
        }

        // Delays handling by 100 ms on the handler's thread rather than acting inside the billing
        // callback.
        lifeCycleHandler.postDelayed(lifeCycleRunnable, 100)
    }

    /**
     * Drops a purchase when verifyValidSignature rejects it. Purchases in the PURCHASED state are
     * acknowledged with an empty callback, while other states such as pending are added to the
     * list without acknowledgement.
     */
    private fun handlePurchase(purchase: Purchase) {
        val signature = purchase.signature
        val signedData = purchase.originalJson
        if (!verifyValidSignature(signedData, signature))
            return

        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()
            billingClient?.acknowledgePurchase(acknowledgePurchaseParams, AcknowledgePurchaseResponseListener { })
        }
        purchasesList.add(purchase)
    }

    /**
     * Runs only for a live client and an OK query result, so an error leaves the previous list
     * untouched.
     */
    private fun onQueryPurchasesFinished(result: Purchase.PurchasesResult) {
        // Have we been disposed of in the meantime? If so, or bad result code, then quit
        if (billingClient == null || result.responseCode != BillingClient.BillingResponseCode.OK) {
            return
        }

        // Update the UI and purchases inventory with new list of purchases
        purchasesList.clear()
        // Clearing the list first makes a query result replace earlier purchases instead of adding
        // to them.
        val purchases = result.purchasesList
        if (purchases != null) {
            // A locally built OK result sends queried purchases through the same deferred path as
            // Play callbacks.
            val result = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()
            onPurchasesUpdated(result, purchases)
        }
    }

    /**
     * Checks if subscriptions are supported for current client
     *
     *
     * Note: This method does not automatically retry for RESULT_SERVICE_DISCONNECTED.
     *
     */
    private fun areSubscriptionsSupported(): Boolean {
        // A null client gives a null result, which counts as unsupported.
        val billingch: BillingResult? = billingClient?.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
        return billingch != null &&
                billingch.responseCode == BillingClient.BillingResponseCode.OK
    }

    fun queryPurchases() {
        // Queries in-app purchases first. Results are reported only when subscriptions are
        // supported; otherwise nothing reaches onQueryPurchasesFinished.
        executeServiceRequest(object : Runnable {
            override fun run() {
                val purchasesResult = billingClient?.queryPurchases(BillingClient.SkuType.INAPP)

                // If there are subscriptions supported, we add subscription right away
                if (areSubscriptionsSupported() && purchasesResult != null) {
                    val subscriptionResult = billingClient?.queryPurchases(BillingClient.SkuType.SUBS)
                    val subscriptionsList = subscriptionResult?.purchasesList
                    if (subscriptionsList != null && subscriptionResult?.responseCode == BillingClient.BillingResponseCode.OK)
                        // Subscriptions are appended to the in-app result's own list, so a single
                        // result carries both types. A failed subscription query leaves just the
                        // in-app purchases.
                        purchasesResult.purchasesList?.addAll(subscriptionsList)
                    onQueryPurchasesFinished(purchasesResult)
                }
            }
        })

    }

    /**
     * Each call registers a new state listener. An OK setup sets the connection flag and runs
     * executeOnSuccess, any other code runs executeOnFail, and billingClientResponseCode records
     * the code in both cases.
     */
    fun startServiceConnection(executeOnSuccess: Runnable?, executeOnFail: Runnable?) {

        if (billingClient == null) {
            return
        }

        billingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {

                var billingResponseCode: Int = 0
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    billingResponseCode = billingResult.responseCode
                    isServiceConnected = true
                    executeOnSuccess?.run()
                } else {
                    billingResponseCode = billingResult.responseCode
                    executeOnFail?.run()
                }
                billingClientResponseCode = billingResponseCode
            }

            // Clearing the flag makes the next executeServiceRequest reconnect before running.
            override fun onBillingServiceDisconnected() {
                executeOnFail?.run()
                isServiceConnected = false
            }
        })
    }

    /**
     * Must be paired with onPause, which unregisters the same receiver instance.
     */
    fun onResume() {
        if (billingManagerInternetBroadcastReceiver != null) {
            val intentFilter = IntentFilter()
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            activity.registerReceiver(billingManagerInternetBroadcastReceiver, intentFilter)
        }
    }

    /**
     * Only valid after a matching onResume has registered the receiver.
     */
    fun onPause() {
        if (billingManagerInternetBroadcastReceiver != null)
            activity.unregisterReceiver(billingManagerInternetBroadcastReceiver)
    }

    /**
     * A request issued while disconnected runs only if the new setup returns OK. No fail runnable
     * is passed, so on failure the request is simply not run.
     */
    private fun executeServiceRequest(runnable: Runnable) {
        if (isServiceConnected) {
            runnable.run()
        } else {
            // If billing service was disconnected, we try to reconnect 1 time.
            startServiceConnection(runnable, null)
        }
    }

    companion object {


        private const val TAG = "BillingManager"

        // Billing response codes
        private val BILLING_MANAGER_NOT_INITIALIZED = -1

        // TODO: change this to your own Base-64-encoded public key from Developer Console. Make sure it is NOT your "developer public key"!
        private val BASE_64_ENCODED_PUBLIC_KEY = "CONSTRUCT_YOUR_KEY_AND_PLACE_IT_HERE"


        /**
         * Signature verification is not implemented: every purchase is accepted.
         *
         * @param signedData  Signed data from the purchase
         * @param signature   Signature of the data
         * @return {boolean}  Always true
         */
        private fun verifyValidSignature(signedData: String, signature: String): Boolean {
            return true
        }
    }
}
