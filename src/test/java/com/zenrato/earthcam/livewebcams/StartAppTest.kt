/*
 * Exercises the StartApp splash screen: the eight-second timer that opens MainActivityEt, the
 * direct path when remove-ads is owned, closing when location is refused, and how fetchConfig
 * copies remote config values into AdsConfig. Every splash is built by splash(), which first makes
 * the remote config defaults active. The eight seconds pass as main-looper time through idle, not
 * as real time.
 */
package com.zenrato.earthcam.livewebcams

import android.Manifest
import android.content.pm.PackageManager
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.zenrato.earthcam.livewebcams.TestSupport.app
import com.zenrato.earthcam.livewebcams.TestSupport.idle
import com.zenrato.earthcam.livewebcams.TestSupport.nextStarted
import com.zenrato.earthcam.livewebcams.advertising.MApplication
import com.zenrato.earthcam.livewebcams.utils.AdsConfig
import com.zenrato.earthcam.livewebcams.utils.Consts
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartAppTest {

    private fun splash(): StartApp {
        TestSupport.applyRemoteConfigDefaults()
        return Robolectric.buildActivity(StartApp::class.java).setup().get()
    }

    @Test
    fun splashOpensTheDashboardThroughTheInterstitialAfterEightSeconds() {
        // The Application from the manifest must already have set up Firebase and both billing
        // helpers before any splash is built.
        assertNotNull(FirebaseApp.getInstance())
        assertNotNull(MApplication.billingHelper)
        assertNotNull(MApplication.billingsubscribe)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val splash = splash()
        // At 7.9 s of looper time nothing has started yet. The next 100 ms reach 8 s, and the
        // dashboard intent appears.
        idle(7_900)
        assertNull(shadowOf(splash).nextStartedActivity)
        idle(100)
        assertEquals(MainActivityEt::class.java.name, nextStarted(splash).component!!.className)
        // With ads on the interstitial helper opens it, and finishes the splash.
        assertTrue(splash.isFinishing)
    }

    @Test
    fun withTheRemoveAdsPurchaseTheDashboardOpensDirectly() {
        TestSupport.ownRemoveAds()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val splash = splash()
        idle(8_000)
        assertEquals(MainActivityEt::class.java.name, nextStarted(splash).component!!.className)
        // With remove-ads owned, the splash starts the dashboard itself and stays open, unlike the
        // interstitial path above.
        assertFalse(splash.isFinishing)
    }

    @Test
    fun splashClosesWhenTheLocationPermissionIsDenied() {
        val splash = splash()
        // Built without the permission granted, the splash asks for fine location at once.
        val request = shadowOf(splash).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), request.requestedPermissions.toList())
        assertFalse(splash.isFinishing)
        // The user's refusal is simulated by calling the result callback directly with the same
        // request code.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED))
        assertTrue(splash.isFinishing)
        // Cleared so that the check below sees only screens started after the refusal, while the
        // timer's eight seconds run out.
        shadowOf(splash).clearNextStartedActivities()
        idle(8_000)
        assertNull("the closed splash opened the dashboard", shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun adSettingsThatAreNotAListOrNotNumbersLeaveTheAdsAsTheyWere() {
        val splash = splash()
        val unit = AdsConfig.splah_int_admob
        val ratio = AdsConfig.native_splash
        // Replaces the defaults with an ads value that is not a JSON list and an adsConfig whose
        // splash_int is not a number.
        val task = FirebaseRemoteConfig.getInstance().setDefaultsAsync(
            mapOf<String, Any>("ads" to "not a list", "adsConfig" to """[{"splash_int":"often"}]"""))
        // setDefaultsAsync completes on another thread. The loop sleeps in real time and drains
        // the main looper until the task reports done.
        while (!task.isComplete) {
            Thread.sleep(10)
            idle()
        }
        // fetchConfig is private, so it is invoked by reflection on the built splash. Renaming it
        // makes this fail with NoSuchMethodException.
        StartApp::class.java.getDeclaredMethod("fetchConfig").apply { isAccessible = true }.invoke(splash)
        // The raw string is still stored in _ads. The unit id and the native_splash ratio keep
        // their earlier values, and the delta of 0.0 requires exactly the same double.
        assertEquals("not a list", AdsConfig._ads)
        assertEquals(unit, AdsConfig.splah_int_admob)
        assertEquals(ratio, AdsConfig.native_splash, 0.0)
    }

    @Test
    fun theCameraListsAreCopiedFromTheShippedDefaults() {
        // Emptied first, so the checks below show that building the splash filled them again from
        // the defaults.
        AdsConfig._6 = ""
        AdsConfig._17 = ""
        splash()
        for (i in 1..19) {
            assertTrue("list $i", JSONArray(Consts.getStringList(i)).length() > 0)
        }
        assertTrue(JSONArray(AdsConfig._6).length() >= 12)
        // _20 is left empty; only lists 1 to 19 are filled.
        assertEquals("", AdsConfig._20)
    }
}
