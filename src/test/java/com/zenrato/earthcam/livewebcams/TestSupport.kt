package com.zenrato.earthcam.livewebcams

import android.app.Activity
import android.content.Intent
import androidx.preference.PreferenceManager
import com.squareup.picasso.PicassoProvider
import org.junit.Assert.assertNotNull
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** What the tests share: the app as Android starts it, and the flags only a test may set. */
object TestSupport {
    val app get() = RuntimeEnvironment.getApplication()

    /** Robolectric starts no content provider of the manifest: Picasso's is installed as Android would. */
    fun installProviders() {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
    }

    /** The remove-ads purchase, as BillingHelper stores it once owned. */
    fun ownRemoveAds() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putBoolean(app.getString(R.string.perchaseID), true).commit()
    }

    /** A subscription, as BillingSubscription stores it once active. */
    fun subscribe() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("premire", true).commit()
    }

    fun <T : Activity> start(type: Class<T>, intent: Intent = Intent(app, type)): T {
        installProviders()
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        idle()
        return activity
    }

    fun idle(millis: Long = 0) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS)
    }

    fun nextStarted(activity: Activity): Intent {
        val intent = shadowOf(activity).nextStartedActivity
        assertNotNull("no screen was started", intent)
        return intent
    }
}
