/*
 * Fills a native-ad container from AdMob or Facebook, based on a numeric config and the remove-ads
 * state. The single entry point does one of three things: it hides the container, passes it
 * straight to FacebookNative, or starts an AdMob load. For an AdMob load, the callbacks decide the
 * rest. A loaded ad goes to SetNativeAdsViews for display, and a failure may hand the same
 * container to FacebookNative. Nothing is returned; the outcome shows only in the container.
 */
package com.zenrato.earthcam.livewebcams.advertising

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.UnifiedNativeAd

class AdMobNative {
    companion object {
        /**
         * config selects the network order; 0.0 and 1.0 are the other way round from
         * InterstitialAds: 0.0 is AdMob, then Facebook when fallback allows it, 1.0 is Facebook
         * then AdMob (FacebookNative's own fallback), 2.0 is AdMob only, 3.0 is
         * Facebook only and 4.0 shows no ad. Any other value is AdMob only. Without ads the
         * container is hidden and nothing is requested.
         */
        fun loadAdMobNative(
            context: Context,
            container: FrameLayout,
            fallback: Boolean,
            med: Boolean,
            config: Double,
            fbNativeId: String,
            admobNativeId: String
        ) {
            // The purchase check comes before any config, so once ads are off even config 1.0
            // leaves the container empty and gone.
            if (!MApplication.billingHelper!!.shouldShowAds() || config == 4.0) {
                container.removeAllViews()
                container.visibility = View.GONE
                return
            }
            if (config == 1.0 || config == 3.0) {
                // FacebookNative falls back to AdMob on its own when config is 1.0.
                FacebookNative.loadFbNativeAd(context, container, med, config, fbNativeId)
                return
            }
            container.visibility = View.VISIBLE
            // The success handler casts context to Activity, so callers must pass an Activity
            // here.
            val adLoader = AdLoader.Builder(context, admobNativeId)
                .forUnifiedNativeAd { unifiedNativeAd: UnifiedNativeAd ->
                    SetNativeAdsViews.showNativeAdMob(context as Activity, container, unifiedNativeAd)
                }
                .withAdListener(object : AdListener() {
                    override fun onAdFailedToLoad(errorCode: Int) {
                        Log.d("NativeAds", "AdMob native failed $errorCode")
                        // Only config 0.0 with fallback set tries Facebook after a failure; for
                        // 2.0 or any other value the failure is only logged.
                        if (config == 0.0 && fallback) {
                            FacebookNative.loadFbNativeAd(context, container, med, config, fbNativeId)
                        }
                    }
                }).build()
            adLoader.loadAd(AdRequest.Builder().build())
        }
    }
}
