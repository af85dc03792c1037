/*
 * Tracks whether the user holds one of four subscriptions sold through a BillingProcessor, and
 * stores that answer as a boolean in the default shared preferences. The constructor reads the
 * four product ids from string resources and creates the processor. Its handler rewrites the
 * stored flag when billing initializes and again after each purchase. The purchase methods start
 * the subscribe flow from an Activity, and shouldShowAds combines the stored flag with live
 * subscription checks.
 */
package com.zenrato.earthcam.livewebcams.advertising

import android.app.Activity
import android.content.Context
import android.util.Log

import androidx.preference.PreferenceManager

import com.anjlab.android.iab.v3.BillingProcessor
import com.anjlab.android.iab.v3.TransactionDetails
import com.zenrato.earthcam.livewebcams.R

    class BillingSubscription(private val context: Context) {

        /**
         * The handler callbacks and the public methods all dereference this with !!, so they
         * depend on init having assigned it.
         */
        private var millingProcess: BillingProcessor? = null
        private val week: String
        private val month: String
        private val month3: String
        private val month6: String
        private val Premire_mode: String

        /**
         * This is read fresh from shared preferences on each access, so it reflects the latest
         * setPurchased write. It is false until something has been written.
         */
        private val isPurchased: Boolean
            get() {
                val prefs = PreferenceManager.getDefaultSharedPreferences(context)
                return prefs.getBoolean(Premire_mode, false)
            }

        init {
            week =  context.getString(R.string.week)
            month = context.getString(R.string.month)
            month3 = context.getString(R.string.month3)
            month6 = context.getString(R.string.month6)
            Premire_mode = "premire"
            millingProcess = BillingProcessor(
                context,
                "YOUR_GOOGLE_PLAY_LICENSE_KEY",
                object : BillingProcessor.IBillingHandler {
                    // On startup the flag is recomputed from all four product ids: any active one
                    // writes true, and none writes false, so a lapsed subscription clears a
                    // previously stored true.
                    override fun onBillingInitialized() {
                        Log.d("InSubscribe", "onBillingInitialized")
                        if (millingProcess!!.isSubscribed(month3) || millingProcess!!.isSubscribed(week)
                            || millingProcess!!.isSubscribed(month)
                            || millingProcess!!.isSubscribed(month6)
                        ) {
                            Log.d("InSubscribe", "onProductPurchased true")
                            setPurchased(true)
                        } else {
                            setPurchased(false)
                            Log.d("InSubscribe", "onProductPurchased false")
                        }
                    }

                    override fun onPurchaseHistoryRestored() {
                        Log.d("InSubscribe", "onPurchaseHistoryRestored")
                    }

                    // Only the product just bought is checked, so false is written if the
                    // processor does not report it as subscribed, even when another of the four is
                    // still active.
                    override fun onProductPurchased(productId: String, details: TransactionDetails?) {
                        if (millingProcess!!.isSubscribed(productId)) {
                            Log.d("InSubscribe", "onProductPurchased true")
                            setPurchased(true)
                        } else {
                            setPurchased(false)
                            Log.d("InSubscribe", "onProductPurchased false")
                        }
                    }

                    override fun onBillingError(errorCode: Int, error: Throwable?) {
                        Log.d("InSubscribe", "onBillingError")
                    }
                })
        }

        /**
         * Returns true if the stored flag is true or if the processor currently reports any of the
         * four product ids as subscribed. It is false only when all five checks are false.
         */
        fun shouldShowAds(): Boolean {
            return isPurchased || millingProcess!!.isSubscribed(month3) || millingProcess!!.isSubscribed(week) ||
                    millingProcess!!.isSubscribed(month)
                    || millingProcess!!.isSubscribed(month6)
        }

        fun purchaseweek(context: Activity) {
            millingProcess!!.subscribe(context, week )
        }

        fun purchasemonth(context: Activity) {
            millingProcess!!.subscribe(context, month)
        }

        fun purchasemonth3(context: Activity) {
            millingProcess!!.subscribe(context, month3)
        }

        fun purchasemonth6(context: Activity) {
            millingProcess!!.subscribe(context,month6)
        }

        /**
         * apply() writes to disk asynchronously but updates the in-memory preferences at once, so
         * the next isPurchased read already sees the new value.
         */
        private fun setPurchased(b: Boolean) {
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            prefs.edit().putBoolean(Premire_mode, b).apply()

        }

    }
