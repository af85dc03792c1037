/*
 * Checks the mediation that starts only after AdMob fails. Two loads should fall back: a
 * config-0.0 banner that gains a Facebook view, and a native slot whose fallback starts Facebook
 * loading. These are set against a slot with fallback off and a banner requested after ads were
 * turned off. All loads start first; then the test pumps the main looper until both fallbacks show
 * or a minute passes.
 */
package com.zenrato.earthcam.livewebcams

import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.facebook.ads.AdSize
import com.zenrato.earthcam.livewebcams.TestSupport.idle
import com.zenrato.earthcam.livewebcams.TestSupport.children
import com.zenrato.earthcam.livewebcams.TestSupport.loadingText
import com.zenrato.earthcam.livewebcams.TestSupport.start
import com.zenrato.earthcam.livewebcams.advertising.AdMobNative
import com.zenrato.earthcam.livewebcams.advertising.BannerAds
import com.zenrato.earthcam.livewebcams.utils.AdsConfig
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The fallbacks after a failed AdMob load. Offline, AdMob answers a request with its failure some
 * seconds later, from threads of its own; a request that an earlier test left unanswered holds up
 * the next ones, so this is the only test of its class (each class runs in a JVM of its own).
 */
@RunWith(RobolectricTestRunner::class)
class AdFallbackTest {

    @Test
    fun aFailedAdMobLoadFallsBackToFacebookWhereTheConfigAllowsIt() {
        val screen = start(Ads_terms::class.java)
        val banner = RelativeLayout(screen)
        BannerAds.loadFbBannerAd(screen, banner, AdSize.BANNER_HEIGHT_50, AdsConfig.fb_banner, 0.0)
        val fallback = FrameLayout(screen)
        AdMobNative.loadAdMobNative(screen, fallback, true, false, 0.0, AdsConfig.fb_native_other, AdsConfig.other_native_admob)
        val adMobOnly = FrameLayout(screen)
        AdMobNative.loadAdMobNative(screen, adMobOnly, false, false, 0.0, AdsConfig.fb_native_other, AdsConfig.other_native_admob)
        // Right after the request, the fallback slot shows no loading text, since Facebook is
        // tried only from AdMob's failure callback.
        assertFalse(loadingText(fallback))
        // Turned off after the first three loads, so their failure callbacks still run; only the
        // banner requested next sees ads off.
        TestSupport.ownRemoveAds()
        val quiet = RelativeLayout(screen)
        BannerAds.loadFbBannerAd(screen, quiet, AdSize.BANNER_HEIGHT_50, AdsConfig.fb_banner, 0.0)

        // Each round sleeps 100 ms of real time for AdMob's own threads and runs 1000 ms of
        // main-looper time for the callbacks they post.
        val deadline = System.currentTimeMillis() + 60_000
        while (!(loadingText(fallback) && children(banner).any { it is com.facebook.ads.AdView })
            && System.currentTimeMillis() < deadline) {
            Thread.sleep(100)
            idle(1000)
        }
        assertTrue(loadingText(fallback))
        assertTrue(children(banner).any { it is com.facebook.ads.AdView })
        assertFalse(loadingText(adMobOnly))
        // With ads off nothing was requested, so nothing failed and nothing fell back.
        assertTrue(children(quiet).single() is com.google.android.gms.ads.AdView)
    }
}
