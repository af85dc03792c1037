/*
 * Keeps one shared Facebook interstitial and one shared AdMob interstitial in a companion object,
 * and uses them to put an ad in front of moving to another activity. loadInterstitialAd creates or
 * reloads both ads, and it must run before startActivity or startActivityMadiation, because most
 * of their branches read the shared fields with !!. When a ready ad is shown, navigation waits for
 * that ad's close or dismiss listener. When no ad is ready, the intent starts at once. The finish
 * flag decides, on every path, whether the calling activity is finished after the new one starts.
 */
package com.zenrato.earthcam.livewebcams.advertising

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest

/**
 * All state and behaviour sit in the companion object, so every caller in the process shares the
 * same two ad instances and their listeners.
 */
class InterstitialAds {
    companion object {
        /**
         * Null until loadinterstitialadFb first runs; after that it is replaced only when a call
         * finds it not loaded.
         */
        var interstitialAd_fb: InterstitialAd? = null
        /**
         * Created once by loadInterstitialAd and then reused, since nothing in this class sets it
         * back to null.
         */
        var mInterstitialAd: com.google.android.gms.ads.InterstitialAd? = null
        const val TAG = "InterstitialAds"
        /**
         * Requests the Facebook ad first, then makes sure the AdMob instance exists and is loaded
         * or loading, and returns it. adMobId is applied only when the instance is first created:
         * a first call with unit X and a later call with unit Y both leave the ad on X.
         */
        fun loadInterstitialAd(
            context: Context,
            adMobId: String,
            fbAdID: String
        ): com.google.android.gms.ads.InterstitialAd {
            loadinterstitialadFb(context,fbAdID)
            if (mInterstitialAd==null) {
                Log.e(TAG, "AdMobAd null Request new Ad")
                mInterstitialAd = com.google.android.gms.ads.InterstitialAd(context)
                mInterstitialAd!!.adUnitId = adMobId
            }
            // A loaded ad is kept as it is. Otherwise a new request is made only while
            // MApplication.billingHelper!!.shouldShowAds() is true, so the returned ad can stay
            // unloaded, and callers then navigate without an ad.
            if (mInterstitialAd!!.isLoaded){
                Log.e(TAG, "AdMobAd loaded loaded")
            }else{
                if(MApplication.billingHelper!!.shouldShowAds()) {
                    mInterstitialAd!!.loadAd(AdRequest.Builder().build())
                }
                Log.e(TAG, " AdMobAd newReq Intersitle")
            }
            return mInterstitialAd!!
        }

        /**
         * A loaded Facebook ad is reused. An unloaded one is destroyed and replaced by a fresh
         * instance built from this call's context and adsIds.
         */
        fun loadinterstitialadFb(context: Context, adsIds: String): InterstitialAd {
            // When shouldShowAds() is false, the new instance is created but never loaded, so
            // isAdLoaded stays false and the next call takes the destroy-and-recreate path.
            if (interstitialAd_fb==null) {
                interstitialAd_fb = InterstitialAd(context, adsIds)
                if(MApplication.billingHelper!!.shouldShowAds()) {
                    interstitialAd_fb!!.loadAd()
                    Log.d(TAG, "== facebook request ads $adsIds")
                }
            }else{
                    // A loaded ad keeps the context and placement id it was built with, so the
                    // arguments of this call are ignored.
                    if (interstitialAd_fb!!.isAdLoaded) {
                        Log.d(TAG,"facebook Already loaded")
                    }else{
                        // The unloaded ad is released before it is replaced.
                        interstitialAd_fb!!.destroy()
                        interstitialAd_fb = InterstitialAd(context, adsIds)
                        if(MApplication.billingHelper!!.shouldShowAds()) {
                            interstitialAd_fb!!.loadAd()
                        }
                        Log.d(TAG, "facebook else request")
                    }
            }
            // Set on every call, whichever branch ran, and it only logs; startActivityMadiation
            // later sets its own navigation listener on the same shared ad.
            interstitialAd_fb!!.setAdListener(object : InterstitialAdListener {
                override fun onInterstitialDisplayed(ad: Ad) {
                    Log.d(TAG,"Displayed")
                }

                override fun onInterstitialDismissed(ad: Ad) {
                    Log.d(TAG,"Dismissed")
                }

                override fun onError(ad: Ad, adError: AdError) {
                    Log.d(TAG,"Errors")

                }

                override fun onAdLoaded(ad: Ad) {
                    Log.d(TAG,"Loaded") }

                override fun onAdClicked(ad: Ad) {
                    Log.d(TAG,"Clicked update") }

                override fun onLoggingImpression(ad: Ad) {
                    Log.d(TAG,"Impression  update") }
            })
            return interstitialAd_fb!!
        }

        /**
         * Shows the AdMob ad before navigating when showAd is true and the ad is loaded; otherwise
         * it navigates at once. When showAd is true, loadInterstitialAd must have run first, since
         * mInterstitialAd!! throws NullPointerException while the field is null.
         */
        fun startActivity(
            context: Activity,
            newIntent: Intent,
            finish: Boolean, showAd: Boolean
        ) {
            if (showAd) {
                if (mInterstitialAd!!.isLoaded) {
                    mInterstitialAd!!.show()
                } else {
                    // With finish true, the new activity starts and this one finishes, so back
                    // does not return here; with false, this activity stays on the back stack.
                    if (finish) {
                        context.startActivity(newIntent)
                        context.finish()
                    } else {
                        context.startActivity(newIntent)
                    }
                }

                // A shown ad navigates from here when it closes; this listener is installed
                // whether or not an ad was shown.
                mInterstitialAd!!.setAdListener(object : AdListener() {
                    override fun onAdClosed() {
                        if (finish) {
                            context.startActivity(newIntent)
                            context.finish()
                        } else {
                            context.startActivity(newIntent)
                        }
                    }

                    override fun onAdImpression() {
                        super.onAdImpression()
                    }

                })
                return
            } else {
                if (finish) {
                    context.startActivity(newIntent)
                    context.finish()
                } else {
                    context.startActivity(newIntent)
                }
            }
        }

        /**
         * Chooses which network's ad, if any, comes before navigation, by exact comparison of
         * config: 0.0 is Facebook then AdMob, 1.0 is AdMob then Facebook, 2.0 is AdMob only, 3.0
         * is Facebook only, 4.0 is no ad. Any other value, for example 2.5 or 5.0, means AdMob
         * only. Each shown ad defers navigation to its close or dismiss listener.
         */
        fun startActivityMadiation(
            context: Activity,
            newIntent: Intent,
            config: Double,
            eventName: String,
            finish: Boolean
        ) {
            Log.d("ConfigType", "Recive  " + config)
            if(config==0.0){
                //Both admob and Facebook
                Log.d("ConfigType","Recive  "+config)
                // A Facebook ad counts as ready only when it is loaded and not invalidated. If it
                // is not ready, AdMob is tried, then direct navigation.
                if(interstitialAd_fb!!.isAdLoaded&&!interstitialAd_fb!!.isAdInvalidated){
                    interstitialAd_fb!!.show()
                }else{
                    if (mInterstitialAd!!.isLoaded) {
                        mInterstitialAd!!.show()
                    } else {
                        if (finish) {
                            context.startActivity(newIntent)
                            context.finish()
                        } else {
                            context.startActivity(newIntent)
                        }
                    }

                    // In the 0.0 case only this fallback path installs the AdMob close listener,
                    // while the Facebook dismiss listener after the if-else is installed every
                    // time.
                    mInterstitialAd!!.setAdListener(object : AdListener() {
                        override fun onAdClosed() {
                            if (finish) {
                                context.startActivity(newIntent)
                                context.finish()
                            } else {
                                context.startActivity(newIntent)
                            }
                        }
                        override fun onAdImpression() {
                            super.onAdImpression()
                        }

                    })
                }
                //Facebook interestial ads
                interstitialAd_fb!!.setAdListener(object : InterstitialAdListener {
                    // Dismissal of the Facebook ad carries out the deferred navigation, with the
                    // same finish rule as the other paths.
                    override fun onInterstitialDismissed(ad: Ad) {
                        if (finish) {
                            context.startActivity(newIntent)
                            context.finish()
                        } else {
                            context.startActivity(newIntent)
                        }
                    }

                    override fun onAdClicked(ad: Ad) { }

                    override fun onAdLoaded(ad: Ad) { }

                    override fun onError(ad: Ad, adError: AdError) { }

                    override fun onInterstitialDisplayed(ad: Ad) { }

                    override fun onLoggingImpression(ad: Ad) { }

                })
            }else if(config==1.0){
                //Admob first, Facebook as fallback
                Log.d("ConfigType","Recive  "+config)
                // The mirror of 0.0. For example, with AdMob unloaded and Facebook loaded and not
                // invalidated, the Facebook ad shows and its dismiss listener below navigates.
                if (mInterstitialAd!!.isLoaded) {
                    mInterstitialAd!!.show()
                }else{
                    if(interstitialAd_fb!!.isAdLoaded&&!interstitialAd_fb!!.isAdInvalidated){
                        interstitialAd_fb!!.show()
                    }else{
                        if (finish) {
                            context.startActivity(newIntent)
                            context.finish()
                        } else {
                            context.startActivity(newIntent)
                        }
                    }
                    // In the 1.0 case the Facebook listener is set only on this fallback path,
                    // while the AdMob close listener after the if-else is set every time.
                    interstitialAd_fb!!.setAdListener(object : InterstitialAdListener {
                        override fun onInterstitialDismissed(ad: Ad) {
                            if (finish) {
                                context.startActivity(newIntent)
                                context.finish()
                            } else {
                                context.startActivity(newIntent)
                            }
                        }

                        override fun onAdClicked(ad: Ad) { }

                        override fun onAdLoaded(ad: Ad) { }

                        override fun onError(ad: Ad, adError: AdError) { }

                        override fun onInterstitialDisplayed(ad: Ad) { }

                        override fun onLoggingImpression(ad: Ad) { }

                    })
                }

                mInterstitialAd!!.setAdListener(object : AdListener() {
                    override fun onAdClosed() {
                        if (finish) {
                            context.startActivity(newIntent)
                            context.finish()
                        } else {
                            context.startActivity(newIntent)
                        }
                    }
                    override fun onAdImpression() {
                        super.onAdImpression()
                    }

                })

            }else if( config==2.0){
                //Admob Interstial Ads
                Log.d("ConfigType","Recive  "+config)
                // Catching NullPointerException lets this branch run before loadInterstitialAd has
                // created the AdMob instance; the listener call below uses ?. for the same reason.
                try {
                    if (mInterstitialAd!!.isLoaded) {
                        mInterstitialAd!!.show()
                    } else {
                        if (finish) {
                            context.startActivity(newIntent)
                            context.finish()
                        } else {
                            context.startActivity(newIntent)
                        }
                    }
                }catch (e: java.lang.NullPointerException){
                    // Without an AdMob instance the next screen opens directly, as finish says.
                    context.startActivity(newIntent)
                    if (finish) context.finish()
                }

                mInterstitialAd?.setAdListener(object : AdListener() {
                    override fun onAdClosed() {
                        if (finish) {
                            context.startActivity(newIntent)
                            context.finish()
                        } else {
                            context.startActivity(newIntent)
                        }
                    }
                    override fun onAdImpression() {
                        super.onAdImpression()
                    }

                })

            }else if(config==3.0){
                //Facebook only
                Log.d("ConfigType","Recive  "+config)
                // An IllegalStateException from the checks or from show still leads to navigation.
                // A null interstitialAd_fb is not covered: !! throws NullPointerException, so this
                // branch needs loadinterstitialadFb to have run first.
                try {
                    if(interstitialAd_fb!!.isAdLoaded&&!interstitialAd_fb!!.isAdInvalidated){
                        interstitialAd_fb!!.show()
                    }else{
                        if (finish) {
                            context.startActivity(newIntent)
                            context.finish()
                        } else {
                            context.startActivity(newIntent)
                        }
                    }
                }catch (e:java.lang.IllegalStateException){
                    if (finish) {
                        context.startActivity(newIntent)
                        context.finish()
                    } else {
                        context.startActivity(newIntent)
                    }
                }
                //Facebook interestial ads
                interstitialAd_fb!!.setAdListener(object : InterstitialAdListener {
                    // Dismissal navigates exactly as the fallback paths above do, so the user
                    // reaches newIntent whether or not the ad appeared.
                    override fun onInterstitialDismissed(ad: Ad) {
                        if (finish) {
                            context.startActivity(newIntent)
                            context.finish()
                        } else {
                            context.startActivity(newIntent)
                        }
                    }

                    override fun onAdClicked(ad: Ad) { }

                    override fun onAdLoaded(ad: Ad) { }

                    override fun onError(ad: Ad, adError: AdError) { }

                    override fun onInterstitialDisplayed(ad: Ad) { }

                    override fun onLoggingImpression(ad: Ad) { }

                })
            }else if(config==4.0){
                Log.d("ConfigType","Recive  "+config)
                // Config 4.0 never shows an ad, whatever is loaded, and it sets no listeners.
                if (finish) {
                    context.startActivity(newIntent)
                    context.finish()
                } else {
                    context.startActivity(newIntent)
                }
            }else{
                //Admob ONLY
                Log.d("ConfigType", "Recive  " + config)
                // Reached by any config not matched above, and it behaves exactly like
                // startActivity with showAd true, including its need for a non-null
                // mInterstitialAd.
                if (mInterstitialAd!!.isLoaded) {
                    mInterstitialAd!!.show()
                } else {
                    if (finish) {
                        context.startActivity(newIntent)
                        context.finish()
                    } else {
                        context.startActivity(newIntent)
                    }
                }

                mInterstitialAd!!.setAdListener(object : AdListener() {
                    override fun onAdClosed() {
                        if (finish) {
                            context.startActivity(newIntent)
                            context.finish()
                        } else {
                            context.startActivity(newIntent)
                        }
                    }
                    override fun onAdImpression() {
                        super.onAdImpression()
                    }

                })
            }

        }
    }
}
