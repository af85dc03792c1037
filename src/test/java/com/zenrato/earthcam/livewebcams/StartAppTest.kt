package com.zenrato.earthcam.livewebcams

import android.Manifest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class StartAppTest {
    @Test
    fun splashOpensTheDashboardAfterEightSeconds() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val splash = Robolectric.buildActivity(StartApp::class.java).setup().get()
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS)
        assertEquals(MainActivityEt::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }
}
