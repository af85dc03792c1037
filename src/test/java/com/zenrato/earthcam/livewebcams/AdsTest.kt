/*
 * Drives InterstitialAds, BannerAds and AdMobNative with every config value the code tells apart,
 * plus one it does not. The outcome is read from the started intent, the finishing flag, and the
 * ad containers' children and visibility. Each case starts a fresh Ads_terms screen, so no result
 * depends on an earlier one.
 */
package com.zenrato.earthcam.livewebcams

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.facebook.ads.AdSize
import com.zenrato.earthcam.livewebcams.TestSupport.app
import com.zenrato.earthcam.livewebcams.TestSupport.nextStarted
import com.zenrato.earthcam.livewebcams.TestSupport.children
import com.zenrato.earthcam.livewebcams.TestSupport.loadingText
import com.zenrato.earthcam.livewebcams.TestSupport.start
import com.zenrato.earthcam.livewebcams.advertising.AdMobNative
import com.zenrato.earthcam.livewebcams.advertising.BannerAds
import com.zenrato.earthcam.livewebcams.advertising.InterstitialAds
import com.zenrato.earthcam.livewebcams.utils.AdsConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The ads' mediation as the app runs it here: offline, every load ends in its failure callback. */
@RunWith(RobolectricTestRunner::class)
class AdsTest {

    @Test
    fun everyConfigOpensTheNextScreenAtOnceWithoutAnAdAndFinishesWhenAsked() {
        // 7.5 matches none of the handled values; each config runs with finish false and true,
        // twelve cases in all.
        for (config in listOf(0.0, 1.0, 2.0, 3.0, 4.0, 7.5)) {
            for (finish in listOf(false, true)) {
                val screen = start(Ads_terms::class.java)
                InterstitialAds.loadInterstitialAd(screen, AdsConfig.other_int_admob, AdsConfig.fb_int_other)
                // No ad ever loads offline, so the intent must start at once whatever the config.
                InterstitialAds.startActivityMadiation(screen, Intent(app, about_us::class.java), config, "", finish)
                assertEquals("config $config", about_us::class.java.name, nextStarted(screen).component!!.className)
                assertEquals("config $config", finish, screen.isFinishing)
            }
        }
    }

    @Test
    fun bannerConfigs() {
        val screen = start(Ads_terms::class.java)
        val admob = RelativeLayout(screen)
        // 0.0 starts with exactly one AdMob view in the banner.
        BannerAds.loadFbBannerAd(screen, admob, AdSize.BANNER_HEIGHT_50, AdsConfig.fb_banner, 0.0)
        assertTrue(children(admob).single() is com.google.android.gms.ads.AdView)

        val facebook = RelativeLayout(screen)
        BannerAds.loadFbBannerAd(screen, facebook, AdSize.BANNER_HEIGHT_50, AdsConfig.fb_banner, 1.0)
        // 1.0 adds only Facebook views.
        assertTrue(children(facebook).isNotEmpty() && children(facebook).all { it is com.facebook.ads.AdView })

        val hidden = RelativeLayout(screen)
        // 2.0 hides the banner and adds nothing.
        BannerAds.loadFbBannerAd(screen, hidden, AdSize.BANNER_HEIGHT_50, AdsConfig.fb_banner, 2.0)
        assertEquals(0, hidden.childCount)
        assertEquals(View.GONE, hidden.visibility)
    }

    @Test
    fun nativeSlotsByConfigAndPurchase() {
        val screen = start(Ads_terms::class.java)
        val noAd = FrameLayout(screen)
        // 4.0 hides the slot before anything is requested.
        AdMobNative.loadAdMobNative(screen, noAd, true, false, 4.0, AdsConfig.fb_native_other, AdsConfig.other_native_admob)
        assertEquals(View.GONE, noAd.visibility)

        val facebookFirst = FrameLayout(screen)
        AdMobNative.loadAdMobNative(screen, facebookFirst, true, false, 1.0, AdsConfig.fb_native_other, AdsConfig.other_native_admob)
        assertEquals(View.VISIBLE, facebookFirst.visibility)
        // Visible with loading text at once, because config 1.0 hands the slot straight to
        // FacebookNative.
        assertTrue(loadingText(facebookFirst))

        TestSupport.ownRemoveAds()
        val owned = FrameLayout(screen)
        // After the purchase, the same config 1.0 leaves the slot gone and empty, because the
        // purchase check comes first.
        AdMobNative.loadAdMobNative(screen, owned, true, false, 1.0, AdsConfig.fb_native_other, AdsConfig.other_native_admob)
        assertEquals(View.GONE, owned.visibility)
        assertEquals(0, owned.childCount)
    }
}
