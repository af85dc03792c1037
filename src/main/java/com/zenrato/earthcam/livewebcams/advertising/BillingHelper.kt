/*
 * Tracks whether the ad-removal product has been bought and answers whether ads should be shown.
 * The BillingProcessor created at construction reports through its handler. On initialization and
 * after a purchase, the result is cached as a boolean in default SharedPreferences, keyed by the
 * product id from resources. shouldShowAds returns false if either the cached flag or a live
 * isPurchased check says the product is owned. purchaseAds starts the purchase flow from an
 * Activity, and the outcome arrives in onProductPurchased.
 */
package com.zenrato.earthcam.livewebcams.advertising

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.preference.PreferenceManager
import com.anjlab.android.iab.v3.BillingProcessor
import com.anjlab.android.iab.v3.TransactionDetails
import com.zenrato.earthcam.livewebcams.R

class BillingHelper(private val context: Context) {

    /**
     * Product id from resources, also used as the SharedPreferences key for the cached flag.
     */
    private val adsRemoveKey: String = context.getString(R.string.perchaseID)
    private var millingProcess: BillingProcessor? = null

    init {
        millingProcess = BillingProcessor(this.context, "YOUR_GOOGLE_PLAY_LICENSE_KEY", object : BillingProcessor.IBillingHandler {
            override fun onBillingInitialized() {
                Log.d("InAppPurchase","onBillingInitialized")

                // Resyncs the cache each time billing initializes, so the flag follows the
                // library's answer in either direction, including back to false.
                if (millingProcess!!.isPurchased(adsRemoveKey)) {
                    Log.d("InAppPurchase","onProductPurchased true")
                    setPurchased(true)

                } else {
                    setPurchased(false)
                    Log.d("InAppPurchase", "onProductPurchased false")
                }
            }

            override fun onProductPurchased(productId: String, details: TransactionDetails?) {
                // Checks the reported productId but writes under adsRemoveKey, so whatever this
                // check returns becomes the ad-removal flag.
                if (millingProcess!!.isPurchased(productId)) {
                    Log.d("InAppPurchase","onProductPurchased true")
                    setPurchased(true)
                } else {
                    setPurchased(false)
                    Log.d("InAppPurchase", "onProductPurchased false")
                }
            }

            // Errors and restores only log and leave the cached flag unchanged.
            override fun onBillingError(errorCode: Int, error: Throwable?) {
                Log.d("InAppPurchase","onBillingError")
            }

            override fun onPurchaseHistoryRestored() {
                Log.d("InAppPurchase","onPurchaseHistoryRestored")
            }
        })
    }

    fun shouldShowAds(): Boolean {
        // Short-circuits: a cached true returns false with no library call, while a cached false
        // still asks the library.
        if (isPurchased() || millingProcess!!.isPurchased(adsRemoveKey))
            return false
        return true
    }

    fun purchaseAds(context: Activity) {
        millingProcess!!.purchase(context, adsRemoveKey)
    }

    private fun setPurchased(purchased: Boolean) {
        // apply writes to disk asynchronously but updates the in-memory preferences at once, so
        // isPurchased sees the new value immediately.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(adsRemoveKey, purchased).apply()
    }

    private fun isPurchased(): Boolean {
        // Defaults to false, so ads show until a purchase is recorded or the library reports one.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(adsRemoveKey, false)
    }
}
