/*
 * Loads an Audience Network native ad into a FrameLayout and shows a centered "Ad Loading..." text
 * while the request runs. loadFbNativeAd clears the container, adds the loading text, creates the
 * NativeAd and requests it only when the application's billingHelper allows it, then attaches a
 * listener. On success the listener clears the container, and inflateAd fills an item_native_ad
 * card from the ad's fields. On error, a config of exactly 1.0 hands the same container to
 * AdMobNative.
 */
package com.zenrato.earthcam.livewebcams.advertising

import android.content.Context
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.facebook.ads.Ad
import com.facebook.ads.AdChoicesView
import com.facebook.ads.AdError
import com.facebook.ads.AdIconView
import com.facebook.ads.AdSettings
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdListener
import com.zenrato.earthcam.livewebcams.R
import com.zenrato.earthcam.livewebcams.utils.AdsConfig

class FacebookNative {
    companion object {
        /**
         * config matters only on error, where 1.0 triggers the AdMob call. fbId is the Audience
         * Network placement id and is also passed to that call.
         */
        fun loadFbNativeAd(context: Context, container: FrameLayout, med: Boolean, config: Double, fbId: String) {

            AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");

            // A failure while building the loading text only prints a stack trace, for example
            // when the color resource is missing, and the ad request still goes ahead.
            try {
                val textView = TextView(context)
                textView.text = "Ad Loading..."
                textView.textSize = 20f
                textView.setTextColor(ContextCompat.getColor(context, R.color.white))
                val layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                layoutParams.gravity = Gravity.CENTER
                textView.layoutParams = layoutParams
                // Clearing first leaves the container holding only the loading text, not a
                // previously shown ad.
                container.removeAllViews()
                container.visibility = View.VISIBLE
                container.addView(textView)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            val nativeAd=NativeAd(context, fbId);

                // MApplication.billingHelper must already be set in Application.onCreate. When
                // shouldShowAds returns false, no request is made and the loading text stays.
                if( MApplication.billingHelper!!.shouldShowAds()) {
                    nativeAd.loadAd()
                }
                nativeAd.setAdListener(object : NativeAdListener {
                    override fun onMediaDownloaded(ad: Ad) {
                        // Native ad finished downloading all assets
                        Log.e("NATIVES", "onMediaDownloaded: Native ad finished downloading all assets.")
                    }

                    override fun onError(ad: Ad, adError: AdError) {


                        // The container stays visible with the loading text still showing. Only a
                        // config exactly equal to 1.0, compared as a Double, passes the container
                        // to AdMobNative along with AdsConfig.other_native_admob.
                        container.visibility = View.VISIBLE
                        if (config==1.0){
                            AdMobNative.loadAdMobNative(context, container, false, false, 0.0, fbId, AdsConfig.other_native_admob)
                        }

                    }

                    override fun onAdLoaded(ad: Ad) {

                        container.visibility = View.VISIBLE
                        // The ad takes the placeholder's place.
                        container.removeAllViews()
                        inflateAd(context, nativeAd, container)
                        Log.e("NATIVES", "onAdLoaded: Native ad is loaded and ready to be displayed!")


                    }

                    override fun onAdClicked(ad: Ad) {
                        // Native ad clicked

                        Log.e("NATIVES", "onAdClicked: Native ad clicked!")
                    }

                    override fun onLoggingImpression(ad: Ad) {
                        // Native ad impression

                        Log.e("NATIVES", "Native ad impression logged!")
                    }
                })



        }

        /**
         * unregisterView first detaches the ad from any earlier views so it can be bound again.
         * The card is inflated with attachToRoot false and then added explicitly.
         */
        fun inflateAd(mContext: Context, nativeAd: NativeAd, nativeAdContainer: FrameLayout) {
            nativeAd.unregisterView()

            val adView =
                LayoutInflater.from(mContext).inflate(R.layout.item_native_ad, nativeAdContainer, false) as CardView
            nativeAdContainer.addView(adView)

            val adChoicesContainer = adView.findViewById<LinearLayout>(R.id.adChoicesContainer)
            // Index 0 puts the AdChoices view before any child the layout already places in that
            // container.
            val adOptionsView = AdChoicesView(mContext, nativeAd, true)
            adChoicesContainer.addView(adOptionsView, 0)

            val adIconView = adView.findViewById<AdIconView>(R.id.adIconView)
            val nativeAdTitle = adView.findViewById<TextView>(R.id.tvAdTitle)
            val nativeAdMedia = adView.findViewById<MediaView>(R.id.mediaView)
            val nativeAdBody = adView.findViewById<TextView>(R.id.tvAdBody)
            val tvAdSponsoredLabel = adView.findViewById<TextView>(R.id.sponsored_label)
            val nativeAdCallToAction = adView.findViewById<Button>(R.id.btnCTA)

            nativeAdTitle.text = nativeAd.advertiserName
            nativeAdBody.text = nativeAd.adBodyText

            // INVISIBLE rather than GONE keeps the button's space in the card when there is no
            // call to action.
            nativeAdCallToAction.visibility = if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
            nativeAdCallToAction.text = nativeAd.adCallToAction
            tvAdSponsoredLabel.text = nativeAd.sponsoredTranslation

            // Only the title and the button are clickable. The media and icon views are passed
            // separately to registerViewForInteraction.
            val clickableViews = ArrayList<View>()
            clickableViews.add(nativeAdTitle)
            clickableViews.add(nativeAdCallToAction)

            nativeAd.registerViewForInteraction(adView, nativeAdMedia, adIconView, clickableViews)
        }
    }


}
