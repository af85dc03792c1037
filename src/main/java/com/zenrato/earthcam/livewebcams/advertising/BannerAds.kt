/*
 * Picks and shows a single banner in a RelativeLayout container, from either Facebook or AdMob,
 * based on a numeric config value. loadFbBannerAd is the entry point. A config of 0.0 goes to
 * bannerAdMob, which falls back to a Facebook banner through loadFbBannerAdNew if AdMob fails. A
 * config of 1.0 goes to loadFbBannerAdNew, which swaps in an AdMob banner if Facebook reports an
 * error. The two companion fields hold the newest view of each network and every call overwrites
 * them, so listeners capture the views they need locally. Ads are only requested when
 * MApplication.billingHelper says ads should show, so it must be set before any call, though views
 * are added to the container either way.
 */
package com.zenrato.earthcam.livewebcams.advertising

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.facebook.ads.AbstractAdListener
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdSize
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.zenrato.earthcam.livewebcams.utils.AdsConfig

/**
 * Holds no instance state; callers use the companion functions directly.
 */
class BannerAds {

    companion object{
        /**
         * Newest AdMob view; all three functions replace it, so code reading it later may see a
         * view from a newer call.
         */
        internal var adMobAdView: AdView? =null
        /**
         * Newest Facebook view; on the 1.0 path loadFbBannerAd destroys it before
         * loadFbBannerAdNew assigns a new one.
         */
        internal var fbBannerAdSmall: com.facebook.ads.AdView? = null

        /**
         * Adds an unloaded Facebook view before dispatching; for config 0.0, bannerAdMob clears it
         * again with removeAllViews, and 1.0 destroys it for the one loadFbBannerAdNew adds.
         * config is compared exactly, so 0.5 or 2.0 take the hide branch.
         */
        fun loadFbBannerAd(context: Context, relativeLayout: RelativeLayout, adSize: AdSize, fbId: String, config: Double) {
            fbBannerAdSmall = com.facebook.ads.AdView(context, fbId, adSize)
            relativeLayout.addView(fbBannerAdSmall)
            adMobAdView=AdView(context)
            adMobAdView!!.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            adMobAdView!!.adUnitId = AdsConfig.main_banner_admob


            Log.d("bannerAds","enter for Admob banner $fbId  $config ")



            // 0: AdMob first, 1: Facebook first, anything else hides the banner
            if (config==0.0)
            {
                // Config is passed on so the AdMob failure listener knows whether to fall back;
                // for example, with 0.0 and an AdMob failure, a Facebook banner is requested next.
                bannerAdMob(context,relativeLayout,com.google.android.gms.ads.AdSize.BANNER,AdsConfig.main_banner_admob,fbId,config)

            }
            else
            {
                if(config==1.0)
                {
                    // loadFbBannerAdNew adds the view it loads, so this call's unloaded one goes.
                    relativeLayout.removeView(fbBannerAdSmall)
                    fbBannerAdSmall!!.destroy()
                    loadFbBannerAdNew(context,relativeLayout, AdSize.BANNER_HEIGHT_50, fbId,config)
                }
                else if (config==4.0)
                {
                    relativeLayout.removeAllViews()
                    // GONE removes the container from layout, so no empty banner slot takes space.
                    relativeLayout.visibility = View.GONE
                }
                else
                {
                    relativeLayout.removeAllViews()
                    relativeLayout.visibility = View.GONE
                }
            }

        }

        /**
         * Shows an AdMob banner alone in the container; only when config is 0.0 does a load
         * failure lead to a Facebook banner, and other values leave the AdMob view as it is.
         */
        fun bannerAdMob(context: Context, relativeLayout: RelativeLayout, adSize: com.google.android.gms.ads.AdSize, adMobId: String, fbId: String, config: Double) {
            adMobAdView=AdView(context)
            adMobAdView!!.setAdSize(adSize);
            adMobAdView!!.adUnitId = adMobId

            Log.d("bannerAdStatus","fb error")
            // Clears the container, including the unloaded Facebook view that loadFbBannerAd
            // added, so the AdMob view is the only child.
            relativeLayout.removeAllViews()
            // addView throws if the child already has a parent, so any old parent is detached
            // first.
            if(adMobAdView!!.parent!=null)
            {
                (adMobAdView!!.parent as ViewGroup).removeView(adMobAdView)
            }

            relativeLayout.addView(adMobAdView)
            // After ads are removed by purchase, the view is still added but never sends a
            // request.
            if (MApplication.billingHelper!!.shouldShowAds()) {
                adMobAdView!!.loadAd(AdRequest.Builder().build())
            }
            adMobAdView!!.adListener=object : AdListener() {

                override fun onAdClosed() {}

                override fun onAdFailedToLoad(errorCode: Int) {
                    Log.d("bannerAdStatus","adMob onAdFailedToLoad")
                    if (config==0.0)
                    {
                        // Config 0.0 is passed on, so if this Facebook banner also errors,
                        // loadFbBannerAdNew adds its AdMob view without loading it.
                        loadFbBannerAdNew(context,relativeLayout, AdSize.BANNER_HEIGHT_50, fbId,config)

                    }

                }

                override fun onAdLeftApplication() {}

                override fun onAdOpened() {}

                override fun onAdLoaded() {
                    Log.d("bannerAdStatus","adMob onAdLoaded")


                }

                override fun onAdClicked() {
                }

            }

        }

        /**
         * Loads a Facebook banner. On error, the container is swapped to the AdMob view created
         * here, even when a later load has replaced adMobAdView by then.
         */
        fun loadFbBannerAdNew(context: Context, relativeLayout: RelativeLayout, adSize: AdSize, fbId: String, config: Double) {
            fbBannerAdSmall = com.facebook.ads.AdView(context, fbId, adSize)
            relativeLayout.addView(fbBannerAdSmall)
            adMobAdView=AdView(context)
            adMobAdView!!.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            adMobAdView!!.adUnitId = AdsConfig.main_banner_admob
            // The local keeps the error listener bound to this call's instance while the companion
            // field may be reassigned.
            val adMobView = adMobAdView!!


            if (MApplication.billingHelper!!.shouldShowAds()) {
                fbBannerAdSmall!!.loadAd()
            }
            fbBannerAdSmall!!.setAdListener(object : AbstractAdListener() {
                override fun onError(ad: Ad?, adError: AdError?) {
                    Log.d("bannerAdStatus","fb error"+adError!!.errorCode)
                    // Removes the failed Facebook view and any other children before the AdMob
                    // fallback goes in.
                    relativeLayout.removeAllViews()
                    if(adMobView.parent!=null)
                    {
                        (adMobView.parent as ViewGroup).removeView(adMobView)
                    }
                    relativeLayout.addView(adMobView)
                    if (MApplication.billingHelper!!.shouldShowAds()) {
                        // Only the Facebook-first path (1.0) requests the fallback ad; under 0.0,
                        // AdMob already failed in bannerAdMob, so the view is added but left
                        // empty.
                        if(config==1.0)
                        {
                            adMobView.loadAd(AdRequest.Builder().build())
                        }

                    }
                    // These callbacks only log, so an AdMob failure here ends the chain with no
                    // further fallback.
                    adMobView.adListener=object : AdListener() {

                        override fun onAdClosed() {}

                        override fun onAdFailedToLoad(errorCode: Int) {
                            Log.d("bannerAdStatus","adMob onAdFailedToLoad"+errorCode)

                        }

                        override fun onAdLeftApplication() {}

                        override fun onAdOpened() {}

                        override fun onAdLoaded() {
                            Log.d("bannerAdStatus","adMob onAdLoaded")

                        }

                        override fun onAdClicked() {
                        }

                    }

                }


                override fun onAdLoaded(ad: Ad?) {
                    super.onAdLoaded(ad)
                    Log.d("bannerAdStatus","fb onAdLoaded")

                }
            })
        }

    }
}
