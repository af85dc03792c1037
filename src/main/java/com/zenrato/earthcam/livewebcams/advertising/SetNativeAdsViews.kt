/*
 * Inflates a native ad layout, fills it from a loaded UnifiedNativeAd and puts it into a host
 * FrameLayout. showNativeAdMob inflates the view and calls populateUnifiedNativeAdView before
 * swapping it into the container, so the view is filled before it is shown. The populate step
 * first registers its child views with the ad view, then fills them, attaches the ad and sets
 * video callbacks when the ad carries video.
 */
package com.zenrato.earthcam.livewebcams.advertising

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.zenrato.earthcam.livewebcams.R

import de.hdodenhof.circleimageview.CircleImageView

class SetNativeAdsViews {
    companion object {
        fun showNativeAdMob(context: Activity, frameLayout: FrameLayout, nativeAdMob: UnifiedNativeAd) {
            // Inflating with a null parent drops the layout root's own layout params, so the
            // FrameLayout's defaults apply when it is added below.
            val adView = context.layoutInflater.inflate(R.layout.admob_native_view_new, null) as UnifiedNativeAdView
            populateUnifiedNativeAdView(nativeAdMob, adView)
            // Clearing first means repeated calls replace the previous ad instead of stacking
            // views.
            frameLayout.removeAllViews()
            frameLayout.addView(adView)
        }

        fun populateUnifiedNativeAdView(nativeAdMob: UnifiedNativeAd, adView: UnifiedNativeAdView) {

            // These lookups assume the layout defines all four ids; the cast on the icon line
            // throws ClassCastException if ad_app_icon is not a CircleImageView.
            adView.mediaView =  adView.findViewById<MediaView>(R.id.ad_media)
            adView.headlineView =  adView.findViewById<View>(R.id.ad_headline)
            adView.callToActionView =  adView.findViewById<View>(R.id.ad_call_to_action)
            adView.iconView =  adView.findViewById<View>(R.id.ad_app_icon) as CircleImageView
            (adView.headlineView as TextView).text = nativeAdMob.headline
            // A missing call to action uses INVISIBLE so its space is kept, while a missing icon
            // below uses GONE and collapses its space.
            if (nativeAdMob.callToAction == null) {
                adView.callToActionView.visibility = View.INVISIBLE
            } else {
                adView.callToActionView.visibility = View.VISIBLE
                (adView.callToActionView as Button).text = nativeAdMob.callToAction
            }
            if (nativeAdMob.icon == null) {
                adView.iconView.visibility = View.GONE
            } else {
                (adView.iconView as ImageView).setImageDrawable(nativeAdMob.icon.drawable)
                adView.iconView.visibility = View.VISIBLE
            }
            // Called after the asset views are filled and registered.
            adView.setNativeAd(nativeAdMob)
            val vc: VideoController = nativeAdMob.videoController

            if (vc.hasVideoContent()) {
                // Create a new VideoLifecycleCallbacks object and pass it to the VideoController. The
                // VideoController will call methods on this object when events occur in the video
                // lifecycle.
                vc.videoLifecycleCallbacks = object : VideoController.VideoLifecycleCallbacks() {
                    override fun onVideoEnd() {
                        super.onVideoEnd()
                    }
                }
            }
        }
    }
}
