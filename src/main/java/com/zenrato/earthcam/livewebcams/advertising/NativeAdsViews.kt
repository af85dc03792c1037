/*
 * Binds a loaded AdMob UnifiedNativeAd to a UnifiedNativeAdView. It looks up the media, headline,
 * call-to-action and icon views by id, fills them from the ad, registers the ad with the view, and
 * keeps any video from playing on its own.
 */
package com.zenrato.earthcam.livewebcams.advertising

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.zenrato.earthcam.livewebcams.R

import de.hdodenhof.circleimageview.CircleImageView

public class NativeAdsViews {

    companion object
    {
        var adView: LinearLayout? = null

            // The view must contain ad_media, ad_headline, ad_call_to_action and ad_app_icon. The
            // icon must be a CircleImageView and the headline a TextView, otherwise the casts
            // throw.
            fun populateUnifiedNativeAdView(nativeAdMob: UnifiedNativeAd, adView: UnifiedNativeAdView) {
            adView.mediaView = adView.findViewById(R.id.ad_media);
            adView.headlineView = adView.findViewById(R.id.ad_headline);
            adView.callToActionView = adView.findViewById(R.id.ad_call_to_action);
            adView.iconView = adView.findViewById<View>(R.id.ad_app_icon) as CircleImageView;

            (adView.headlineView as TextView).text = nativeAdMob.headline;
            // A missing call to action hides the button with INVISIBLE, which keeps its space. A
            // missing icon uses GONE, which frees its space.
            if (nativeAdMob.callToAction == null) {
                adView.callToActionView!!.visibility = View.INVISIBLE
            } else {
                adView.callToActionView!!.visibility = View.VISIBLE
                (adView.callToActionView as Button).text = nativeAdMob.callToAction
            }

            if (nativeAdMob.icon == null) {
                adView.iconView!!.visibility = View.GONE
            } else {
                (adView.iconView as ImageView).setImageDrawable(
                    nativeAdMob.icon.getDrawable()
                )
                adView.iconView!!.visibility = View.VISIBLE
            }

            // This runs after the asset views are assigned and filled, so the ad view already
            // knows them when it is bound.
            adView.setNativeAd(nativeAdMob);

            val videoController = nativeAdMob.videoController
            // The pause is applied whether or not the ad has video. The callbacks below are set
            // only when it does.
            videoController.pause()

                // Keeps video ads from playing on their own.
                if (videoController.hasVideoContent()) {
                    videoController.setVideoLifecycleCallbacks(object :
                        VideoController.VideoLifecycleCallbacks() {
                        override fun onVideoMute(isMuted: Boolean) {
                            super.onVideoMute(isMuted)
                        }

                        override fun onVideoPause() {
                            super.onVideoPause()
                        }

                        override fun onVideoPlay() {
                            super.onVideoPlay()
                            // Each play event is answered with pause and each start with stop, so
                            // playback is halted again whenever it begins.
                            videoController.pause()
                        }

                        override fun onVideoStart() {
                            videoController.stop()
                            super.onVideoStart()
                        }

                        override fun onVideoEnd() {
                            super.onVideoEnd()
                        }
                    })
                }
        }
    }
}
