/*
 * Drives three screens through their controls: the plan buttons and terms link of
 * PurchasinActivity, the text of the Ads_terms screen, and the links and back button of about_us.
 * Each check reads Robolectric's record of started intents, so a test sees what would open without
 * running the next screen. The about test also takes the activity through pause, stop and restart
 * to show that its privacy controls are enabled again afterwards.
 */
package com.zenrato.earthcam.livewebcams

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zenrato.earthcam.livewebcams.TestSupport.nextStarted
import com.zenrato.earthcam.livewebcams.TestSupport.start
import com.zenrato.earthcam.livewebcams.activitiesEt.PurchasinActivity
import com.zenrato.earthcam.livewebcams.advertising.MApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PurchaseTermsAboutTest {

    @Test
    fun subscriptionButtonsBuyNothingHereAndTermsOpenTheTermsScreen() {
        val screen = start(PurchasinActivity::class.java)
        for (plan in listOf(R.id.week, R.id.month, R.id.month3, R.id.month6)) {
            screen.findViewById<View>(plan).performClick()
            TestSupport.idle()
        }
        // The four plan clicks store no subscription: billingsubscribe still says ads should show,
        // and no screen was opened.
        assertFalse(MApplication.billingsubscribe!!.shouldShowAds())
        assertNull(shadowOf(screen).nextStartedActivity)
        screen.findViewById<View>(R.id.terms).performClick()
        assertEquals(Ads_terms::class.java.name, nextStarted(screen).component!!.className)
    }

    @Test
    fun termsScreenShowsTheTerms() {
        // The terms text is the first child of the first view under the content frame. A change to
        // the layout's nesting breaks this lookup.
        val root = start(Ads_terms::class.java).findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        val text = (root.getChildAt(0) as TextView).text.toString()
        assertEquals(TestSupport.app.getString(R.string.terms_text), text)
    }

    @Test
    fun aboutLinksOpenTheBrowserAndBackReturnsToTheDashboard() {
        TestSupport.installProviders()
        // Built by hand rather than through start(), so the controller is kept for the lifecycle
        // steps below. That is also why the providers are installed first, by hand.
        val controller = Robolectric.buildActivity(about_us::class.java).setup()
        val about = controller.get()
        about.findViewById<View>(R.id.btn_privacy).performClick()
        val privacy = nextStarted(about)
        assertEquals(Intent.ACTION_VIEW, privacy.action)
        assertEquals(Uri.parse("https://policy-host.example/privacy/"), privacy.data)
        // After a tap, both the privacy button and its row are disabled. They come back only when
        // the screen is resumed again.
        assertFalse(about.findViewById<View>(R.id.btn_privacy).isEnabled)
        assertFalse(about.findViewById<View>(R.id.llprivacy).isEnabled)
        controller.pause().stop().restart().start().resume()
        assertTrue(about.findViewById<View>(R.id.btn_privacy).isEnabled)
        assertTrue(about.findViewById<View>(R.id.llprivacy).isEnabled)

        // Both the contact row and its button open the terms address.
        for (contact in listOf(R.id.llcontact, R.id.btn_contact_us)) {
            about.findViewById<View>(contact).performClick()
            assertEquals(Uri.parse("https://policy-host.example/terms/"), nextStarted(about).data)
        }
        // Back starts MainActivityEt and also finishes about_us.
        about.onBackPressed()
        assertEquals(MainActivityEt::class.java.name, nextStarted(about).component!!.className)
        assertTrue(about.isFinishing)
    }
}
