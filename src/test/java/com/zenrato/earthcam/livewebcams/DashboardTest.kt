/*
 * Covers MainActivityEt, the dashboard: the search field's subscription gate, the tiles and
 * slider, the drawer, the remove-ads and exit panels, the native ad slots and the in-app update
 * flow. Each test starts its own dashboard. The update tests swap the screen's update manager for
 * Play Core's FakeAppUpdateManager through reflection before onCreate runs. They then drive the
 * fake's states and read what the screen asked of it.
 */
package com.zenrato.earthcam.livewebcams

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.google.android.material.navigation.NavigationView
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.tasks.Task
import com.google.android.play.core.tasks.Tasks
import com.smarteist.autoimageslider.SliderView
import com.zenrato.earthcam.livewebcams.TestSupport.app
import com.zenrato.earthcam.livewebcams.TestSupport.nextStarted
import com.zenrato.earthcam.livewebcams.TestSupport.start
import com.zenrato.earthcam.livewebcams.activitiesEt.FavouritesActivityEt
import com.zenrato.earthcam.livewebcams.activitiesEt.PurchasinActivity
import com.zenrato.earthcam.livewebcams.advertising.MApplication
import com.zenrato.earthcam.livewebcams.live_cam.MinimalPlayerActivity
import com.zenrato.earthcam.livewebcams.live_cam.ZenraToList
import com.zenrato.earthcam.livewebcams.utils.AdsConfig
import org.json.JSONArray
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
class DashboardTest {

    private fun dashboard() = start(MainActivityEt::class.java)

    private fun visibility(screen: MainActivityEt, id: Int) = screen.findViewById<View>(id).visibility

    @Test
    fun searchFieldOpensTheSubscriptionScreenUnlessSubscribed() {
        TestSupport.installProviders()
        // Built by hand so the test can later walk the screen through stop and restart.
        val controller = Robolectric.buildActivity(MainActivityEt::class.java).setup()
        val screen = controller.get()
        val search = screen.findViewById<TextView>(R.id.textView)
        search.performClick()
        assertEquals(PurchasinActivity::class.java.name, nextStarted(screen).component!!.className)
        // While the purchase screen is open the field stays disabled; it is enabled again once the
        // dashboard returns to the foreground.
        assertFalse(search.isEnabled)
        controller.pause().stop().restart().start().resume()
        assertTrue(search.isEnabled)

        // Once subscribed, the same field opens the search screen instead.
        TestSupport.subscribe()
        search.performClick()
        assertEquals(com.zenrato.earthcam.livewebcams.ytsearch.MainActivity::class.java.name,
            nextStarted(screen).component!!.className)
    }

    @Test
    fun tilesOpenListSeventeenAndTheCategories() {
        val screen = dashboard()
        screen.findViewById<View>(R.id.iv_entertainment).performClick()
        val list = nextStarted(screen)
        assertEquals(ZenraToList::class.java.name, list.component!!.className)
        // Entertainment passes list "17" to ZenraToList, not to camslist_new.
        assertEquals("17", list.getStringExtra("listNo"))
        screen.findViewById<View>(R.id.iv_livecams).performClick()
        assertEquals(livecams_sub::class.java.name, nextStarted(screen).component!!.className)
    }

    @Test
    fun sliderShowsThePlacesOfTheListsAndATapOpensThePlayer() {
        val screen = dashboard()
        val slider = screen.findViewById<SliderView>(R.id.imageSlider)
        // The slider holds one child view at a time, and a tap opens the place currently shown,
        // starting with the first of list 1.
        assertEquals(1, slider.childCount)
        slider.getChildAt(0).performClick()
        val intent = nextStarted(screen)
        val first = JSONArray(AdsConfig._1).getJSONObject(0)
        assertEquals(MinimalPlayerActivity::class.java.name, intent.component!!.className)
        assertEquals(first.getString("placeId"), intent.getStringExtra("asd"))

        // A few seconds later the slider has moved on to the next place.
        TestSupport.idle(4000)
        slider.getChildAt(0).performClick()
        assertEquals(JSONArray(AdsConfig._1).getJSONObject(1).getString("placeId"), nextStarted(screen).getStringExtra("asd"))
    }

    @Test
    fun drawerItems() {
        val screen = dashboard()
        val menu = screen.findViewById<NavigationView>(R.id.nav_view).menu
        // Selects an item the way the drawer would and returns the intent it started, or null when
        // it started none.
        fun select(id: Int): Intent? {
            screen.onNavigationItemSelected(menu.findItem(id))
            return shadowOf(screen).nextStartedActivity
        }
        val mail = select(R.id.nav_feedback)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto", mail.data!!.scheme)
        // Remove ads starts nothing; it opens the rlpro panel on this screen.
        assertEquals(null, select(R.id.adsblock))
        assertEquals(View.VISIBLE, visibility(screen, R.id.rlpro))
        assertEquals(Intent.ACTION_CHOOSER, select(R.id.share_btn)!!.action)
        assertEquals(about_us::class.java.name, select(R.id.about)!!.component!!.className)
        assertEquals(FavouritesActivityEt::class.java.name, select(R.id.nav_favourites)!!.component!!.className)
        // More apps opens a store search through a view intent.
        val store = select(R.id.more_btn)!!
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(Uri.parse("https://play.google.com/store/search?q=pub%3A%20Example%20Publisher&c=apps"), store.data)
    }

    @Test
    fun removeAdsPanelBuysNothingHereAndCloses() {
        val screen = dashboard()
        screen.onNavigationItemSelected(screen.findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.adsblock))
        screen.findViewById<View>(R.id.btnPurchase).performClick()
        // Pressing purchase here leaves ads on, as no purchase completes under the test.
        assertTrue(MApplication.billingHelper!!.shouldShowAds())
        // The close icon is reached by a touch sent through the panel.
        TestSupport.tap(screen.findViewById(R.id.rlpro), screen.findViewById(R.id.imgclose))
        assertEquals(View.GONE, visibility(screen, R.id.rlpro))
    }

    @Test
    fun adSlotsFollowTheRemoveAdsPurchase() {
        var screen = dashboard()
        screen.onBackPressed()
        // Both slots are checked after back, while the exit dialog is up.
        assertEquals(View.VISIBLE, visibility(screen, R.id.native_container))
        assertEquals(View.VISIBLE, visibility(screen, R.id.native_containerExit))

        TestSupport.ownRemoveAds()
        assertFalse(MApplication.billingHelper!!.shouldShowAds())
        // A new dashboard sets up its slots after the purchase, so they come out hidden.
        screen = dashboard()
        screen.onBackPressed()
        assertEquals(View.GONE, visibility(screen, R.id.native_container))
        assertEquals(View.GONE, visibility(screen, R.id.native_containerExit))
    }

    @Test
    fun exitDialogButtons() {
        val screen = dashboard()
        assertEquals(View.GONE, visibility(screen, R.id.rlexitmain))
        screen.onBackPressed()
        assertEquals(View.VISIBLE, visibility(screen, R.id.rlexitmain))
        // Back only shows the dialog; the screen stays open.
        assertFalse(screen.isFinishing)
        screen.findViewById<View>(R.id.btnNo).performClick()
        assertEquals(View.GONE, visibility(screen, R.id.rlexitmain))

        screen.onBackPressed()
        // The dialog's purchase button swaps the exit dialog for the remove-ads panel.
        screen.findViewById<View>(R.id.btnPurchase2).performClick()
        assertEquals(View.GONE, visibility(screen, R.id.rlexitmain))
        assertEquals(View.VISIBLE, visibility(screen, R.id.rlpro))

        // Yes finishes the dashboard.
        screen.findViewById<View>(R.id.btnYes).performClick()
        assertTrue(screen.isFinishing)
    }

    /** The dashboard with the store's update service played by updates. */
    private fun dashboardWith(updates: AppUpdateManager) {
        TestSupport.installProviders()
        TestSupport.applyRemoteConfigDefaults()
        val controller = Robolectric.buildActivity(MainActivityEt::class.java)
        // by lazy keeps its value in a hidden field named after the property plus $delegate.
        // Replacing it with an already-initialised Lazy after the activity is constructed, but
        // before setup runs onCreate, makes the screen use the given manager.
        MainActivityEt::class.java.getDeclaredField("appUpdateManager\$delegate").apply { isAccessible = true }
            .set(controller.get(), lazyOf(updates))
        controller.setup()
        // Lets the fake's update-info task reach its listeners before the test reads the fake's
        // state.
        TestSupport.idle()
    }

    @Test
    fun aFlexibleUpdateIsInstalledOnceDownloaded() {
        val updates = FakeAppUpdateManager(app)
        updates.setUpdateAvailable(8)
        dashboardWith(updates)
        // An available update makes the dashboard start the flexible flow.
        assertEquals(AppUpdateType.FLEXIBLE, updates.typeForUpdateInProgress)
        updates.userAcceptsUpdate()
        updates.downloadStarts()
        updates.downloadCompletes()
        TestSupport.idle()
        // Once the download completes, the dashboard asks the fake to complete the update, which
        // shows its install splash.
        assertTrue(updates.isInstallSplashScreenVisible)
    }

    @Test
    fun anUpdateThatAllowsNeitherFlowStartsNone() {
        // An info reporting an available update but allowing neither the flexible nor the
        // immediate flow.
        val info = AppUpdateInfo.a(app.packageName, 8, UpdateAvailability.UPDATE_AVAILABLE, InstallStatus.UNKNOWN,
            null, 0, 0, 0, 0, 0, null, null, null, null)
        val updates = object : FakeAppUpdateManager(app) {
            // Answers every update-info request with that info instead of the fake's own.
            override fun getAppUpdateInfo(): Task<AppUpdateInfo> = Tasks.a(info)
        }
        dashboardWith(updates)
        // No flow has been started.
        assertNull(updates.typeForUpdateInProgress)
    }

}
