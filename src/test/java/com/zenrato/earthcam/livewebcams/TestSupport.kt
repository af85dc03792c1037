/*
 * Holds the helpers the tests share. Many waits here use two clocks together: idle moves
 * Robolectric's main looper forward, while the polling loops also sleep in real time so work on
 * other threads can finish. start is the usual way in: it installs the providers and the config
 * defaults before building an activity. Tests that build an activity by hand call installProviders
 * themselves.
 */
package com.zenrato.earthcam.livewebcams

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.preference.PreferenceManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.squareup.picasso.PicassoProvider
import org.junit.Assert.assertNotNull
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** What the tests share: the app as Android starts it, and the flags only a test may set. */
object TestSupport {
    /**
     * A getter, so it never keeps the Application of an earlier test.
     */
    val app get() = RuntimeEnvironment.getApplication()

    /** Robolectric starts no content provider of the manifest: Picasso's is installed as Android would. */
    fun installProviders() {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
    }

    /**
     * The remove-ads purchase, as BillingHelper stores it once owned. Set once the billing
     * library has answered its start, which stores what the store reports: nothing owned.
     */
    fun ownRemoveAds() = storeAfterBillingStarted(app.getString(R.string.perchaseID))

    /** A subscription, as BillingSubscription stores it once active. */
    fun subscribe() = storeAfterBillingStarted("premire")

    private fun storeAfterBillingStarted(key: String) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(app)
        // The wait is ten seconds of real time at most. If billing never writes the key, true is
        // stored anyway once the deadline passes.
        val deadline = System.currentTimeMillis() + 10_000
        // Only whether the key exists is tested, not its value: any value means billing has
        // answered. A true written before that would be replaced by what billing stores.
        while (!preferences.contains(key) && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            idle()
        }
        // commit writes synchronously, so the value is saved before the caller goes on.
        preferences.edit().putBoolean(key, true).commit()
    }

    /**
     * Makes the shipped remote config defaults active, as they are once the app has started
     * before: setDefaultsAsync finishes on a thread of its own.
     */
    fun applyRemoteConfigDefaults() {
        val task = FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults)
        // The sleep gives the other thread time, and idle runs anything that thread posted to the
        // main looper.
        while (!task.isComplete) {
            Thread.sleep(10)
            idle()
        }
    }

    /**
     * The intent defaults to one naming type. Tests pass a recorded intent to follow a screen
     * change together with its extras.
     */
    fun <T : Activity> start(type: Class<T>, intent: Intent = Intent(app, type)): T {
        installProviders()
        applyRemoteConfigDefaults()
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        // The final idle runs what the activity posted during setup, so the returned screen has
        // settled.
        idle()
        return activity
    }

    fun idle(millis: Long = 0) {
        // With 0 ms it runs only tasks that are already due. A positive value moves the looper
        // clock forward by that much and runs delayed tasks along the way.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS)
    }

    /** Lays a list out tall enough that every row of these tests' lists is bound on screen. */
    fun layOut(view: View) {
        // EXACTLY forces 1080 by 20000 pixels whatever the view's own layout params ask for.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 20000)
    }

    /** A finger's tap at the centre of target, given to root, which hands it to whichever view takes it. */
    fun tap(root: ViewGroup, target: View) {
        idle(16) // one frame: the finger meets the screen as it was last drawn
        val area = Rect(0, 0, target.width, target.height)
        // The target's bounds are mapped into root's coordinates, so the tap lands on it however
        // deeply it is nested. A view that is not a descendant of root makes this call throw.
        root.offsetDescendantRectToMyCoords(target, area)
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // Down and up share one timestamp and one point, so they count as a click and not a
            // long press.
            root.dispatchTouchEvent(MotionEvent.obtain(time, time, action, area.exactCenterX(), area.exactCenterY(), 0))
        }
        // View posts performClick after the up event, so the click's work runs only here.
        idle()
    }

    /** Plays a second, closes the player's screen, and tells whether its remaining time still changed after. */
    fun timeChangesAfterClosing(screen: ActivityController<out Activity>): Boolean {
        idle(1_000)
        val time = screen.get().findViewById<TextView>(R.id.play_time)
        screen.pause().stop().destroy()
        // The text is read after destroy, so only updates still posted after closing can change it
        // in the next five seconds.
        val shown = time.text.toString()
        idle(5_000)
        return time.text.toString() != shown
    }

    fun children(group: ViewGroup) = (0 until group.childCount).map { group.getChildAt(it) }

    /** FacebookNative's placeholder, shown while its ad loads. */
    fun loadingText(container: FrameLayout) =
        children(container).any { it is TextView && it.text.toString() == "Ad Loading..." }

    fun nextStarted(activity: Activity): Intent {
        val intent = shadowOf(activity).nextStartedActivity
        // Fails the test with this message when the screen started nothing.
        assertNotNull("no screen was started", intent)
        return intent
    }
}
