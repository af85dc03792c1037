/*
 * Follows the screens one at a time. Each newly built activity is drawn, and the intent it started
 * decides the next one; the loop stops when a screen starts nothing. The qualifiers w360dp-h640dp
 * at xhdpi give a 720 by 1280 pixel window, so every PNG has the same size on each run.
 */
package com.zenrato.earthcam.livewebcams

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import com.zenrato.earthcam.livewebcams.TestSupport.app
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/**
 * The README's start command: starts the launcher activity under the manifest's Application,
 * grants the location permission as a user would, lets the splash run out and writes a PNG of
 * each screen it reaches under target/screens.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class RunApp {
    @Test
    fun start() {
        TestSupport.installProviders()
        // Granted before the splash starts. If the permission is denied, the splash closes itself
        // and starts nothing, so the chain would end there.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The first screen comes from the manifest's launch intent, so a change of launcher
        // activity is followed without editing this code.
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var activity: Activity = Robolectric.buildActivity(Class.forName(launcher.component!!.className)
            .asSubclass(Activity::class.java), launcher).setup().get()
        screenshot(activity)
        // Eight seconds of main-looper time let the splash timer run out. The splash itself was
        // drawn just before.
        TestSupport.idle(8_000)
        var next: Intent? = shadowOf(activity).nextStartedActivity
        while (next != null) {
            // Each later screen gets its recorded intent, so its extras arrive too. It then gets
            // one second of looper time before it is drawn.
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className)
                .asSubclass(Activity::class.java), next).setup().get()
            TestSupport.idle(1_000)
            screenshot(activity)
            next = shadowOf(activity).nextStartedActivity
        }
    }

    private fun screenshot(activity: Activity) {
        val root = activity.window.decorView
        // The size comes from the decor view as laid out by setup(). createBitmap rejects a zero
        // width or height, so drawing a screen before it is laid out would throw.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Files are named by simple class name, so a screen reached twice overwrites its earlier
        // image.
        val file = File("target/screens/" + activity.javaClass.simpleName + ".png")
        file.parentFile!!.mkdirs()
        // PNG is lossless, so the quality value of 100 has no effect.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen " + activity.javaClass.name + " -> " + file.path)
    }
}
