/*
 * Exercises the camera screens end to end under Robolectric. It covers the category grid, the
 * per-category lists built from AdsConfig's JSON, favourites stored through DatabaseWebCam, and
 * MinimalPlayerActivity's controls, time text and orientation handling. Most tests start a screen
 * with TestSupport.start and read the intent it launched with nextStarted. Tests that need later
 * lifecycle steps or configuration changes build the controller themselves and install providers
 * first. Expected rows come from the same JSON the lists are built from, so the assertions hold
 * whatever cameras are shipped.
 */
package com.zenrato.earthcam.livewebcams

import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenrato.earthcam.livewebcams.TestSupport.app
import com.zenrato.earthcam.livewebcams.TestSupport.idle
import com.zenrato.earthcam.livewebcams.TestSupport.nextStarted
import com.zenrato.earthcam.livewebcams.TestSupport.start
import com.zenrato.earthcam.livewebcams.activitiesEt.FavouritesActivityEt
import com.zenrato.earthcam.livewebcams.live_cam.DatabaseWebCam
import com.zenrato.earthcam.livewebcams.live_cam.MinimalPlayerActivity
import com.zenrato.earthcam.livewebcams.live_cam.ZenraToList
import com.zenrato.earthcam.livewebcams.utils.AdsConfig
import com.zenrato.earthcam.livewebcams.utils.PlacesModel
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CamerasTest {

    @Before
    fun setUp() {
        // Reset before each test so that no test depends on the value an earlier one left in this
        // static flag.
        MainActivityEt.madsboolean = true
    }

    /**
     * Every list screen is a camslist_new, told its category through the listNo string extra.
     */
    private fun list(listNo: String): camslist_new =
        start(camslist_new::class.java, Intent(app, camslist_new::class.java).putExtra("listNo", listNo))

    private fun rows(activity: android.app.Activity, id: Int): RecyclerView {
        val recycler = activity.findViewById<RecyclerView>(id)
        // A RecyclerView creates no view holders until it is laid out, so without this step
        // findViewHolderForAdapterPosition would return null.
        TestSupport.layOut(recycler)
        return recycler
    }

    /**
     * Reads which drawable resource the heart icon was created from: the filled heart marks a
     * favourite, the outlined one does not.
     */
    private fun heartOf(row: View) = shadowOf(row.findViewById<ImageView>(R.id.addFave).drawable).createdFromResId

    @Test
    fun eachCategoryTileOpensItsList() {
        // Tile list13 is expected to open list "12" and list12 to open list "13"; every other tile
        // opens the list of its own number.
        val tiles = listOf(R.id.list1 to "1", R.id.list2 to "2", R.id.list3 to "3", R.id.list4 to "4",
            R.id.list5 to "5", R.id.list6 to "6", R.id.list7 to "7", R.id.list8 to "8", R.id.list9 to "9",
            R.id.list10 to "10", R.id.list11 to "11", R.id.list13 to "12", R.id.list12 to "13",
            R.id.list14 to "14", R.id.list15 to "15", R.id.list16 to "16")
        val categories = start(livecams_sub::class.java)
        for ((tile, listNo) in tiles) {
            categories.findViewById<View>(tile).performClick()
            val intent = nextStarted(categories)
            assertEquals(camslist_new::class.java.name, intent.component!!.className)
            assertEquals(listNo, intent.getStringExtra("listNo"))
        }
        // Clicking tiles must not finish the grid; only back does, and it opens the dashboard.
        assertFalse(categories.isFinishing)
        categories.onBackPressed()
        assertEquals(MainActivityEt::class.java.name, nextStarted(categories).component!!.className)
        assertTrue(categories.isFinishing)
    }

    @Test
    fun cameraListShowsTheCamerasOfItsCategory() {
        val recycler = rows(list("3"), R.id.rv_allcams)
        val shipped = JSONArray(AdsConfig._3)
        assertEquals(shipped.length(), recycler.adapter!!.itemCount)
        val row = recycler.findViewHolderForAdapterPosition(0)!!.itemView
        // placeName holds two parts split at "|": for "A|B" the row shows A as tv_country and B as
        // tv_name.
        val names = shipped.getJSONObject(0).getString("placeName").split("|")
        assertEquals(names[0], row.findViewById<TextView>(R.id.tv_country).text.toString())
        assertEquals(names[1], row.findViewById<TextView>(R.id.tv_name).text.toString())
    }

    @Test
    fun heartAddsAndRemovesAFavouriteThatOutlivesTheScreen() {
        val first = list("3")
        // Favourites are keyed on placeId, stored in the url column of camrasTable.
        val id = JSONArray(AdsConfig._3).getJSONObject(1).getString("placeId")
        var row = rows(first, R.id.rv_allcams).findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals(R.drawable.ic_baseline_favorite_border_24, heartOf(row))

        row.findViewById<View>(R.id.addFave).performClick()
        // Toast texts end with a space and are compared exactly.
        assertEquals("Added Successfully ", ShadowToast.getTextOfLatestToast())
        assertEquals(R.drawable.ic_baseline_favorite_24, heartOf(row))
        assertTrue(DatabaseWebCam(app).checkIfRecordExist("camrasTable", "url", id))

        first.onBackPressed()
        assertTrue(first.isFinishing)
        // A new screen over the same database still shows the heart filled, so the favourite
        // outlives the first screen.
        row = rows(list("3"), R.id.rv_allcams).findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals(R.drawable.ic_baseline_favorite_24, heartOf(row))

        row.findViewById<View>(R.id.addFave).performClick()
        assertEquals("Removed from Favourite ", ShadowToast.getTextOfLatestToast())
        assertEquals(R.drawable.ic_baseline_favorite_border_24, heartOf(row))
        assertFalse(DatabaseWebCam(app).checkIfRecordExist("camrasTable", "url", id))
    }

    @Test
    fun aRowOpensThePlayerAndTheStripOpensAnotherList() {
        val screen = list("3")
        val camera = JSONArray(AdsConfig._3).getJSONObject(0)
        val row = rows(screen, R.id.rv_allcams).findViewHolderForAdapterPosition(0)!!.itemView
        val playCircle = row.findViewById<View>(R.id.ivPlayButton)
        // The image takes a plain click and the play circle a touch sent through its row; both
        // must start the player with the same extras.
        for (click in listOf({ row.findViewById<View>(R.id.imageView).performClick() },
                { TestSupport.tap(row as ViewGroup, playCircle) })) {
            click()
            val intent = nextStarted(screen)
            assertEquals(MinimalPlayerActivity::class.java.name, intent.component!!.className)
            // asd carries the placeId and key carries the first part of placeName.
            assertEquals(camera.getString("placeId"), intent.getStringExtra("asd"))
            assertEquals(camera.getString("placeName").split("|")[0], intent.getStringExtra("key"))
        }
        // The category strip starts another list and finishes this one.
        screen.findViewById<LinearLayout>(R.id.catglist5).performClick()
        val other = nextStarted(screen)
        assertEquals(camslist_new::class.java.name, other.component!!.className)
        assertEquals("5", other.getStringExtra("listNo"))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun adRowsShowLoadingUntilAdsArrive() {
        val recycler = rows(list("6"), R.id.rv_allcams)
        // In list 6, rows 0, 4, 8, 12 and 16 are ad rows still showing their loading message,
        // since no ad arrives offline; row 5 is a camera row.
        for (position in listOf(0, 4, 8, 12, 16)) {
            val ad = recycler.getChildAt(position)
            assertEquals("Loading Ads...", ad.findViewById<TextView>(R.id.message).text.toString())
            assertEquals(View.VISIBLE, ad.findViewById<TextView>(R.id.message).visibility)
        }
        assertTrue(recycler.getChildAt(5).findViewById<TextView>(R.id.tv_country).text.isNotEmpty())
    }

    @Test
    fun listSeventeenOpensFromTheEntertainmentTileAndReturnsToTheDashboard() {
        val dashboard = start(MainActivityEt::class.java)
        dashboard.findViewById<View>(R.id.iv_entertainment).performClick()
        // The list starts from the very intent the dashboard produced, so the extras the tile set
        // are the ones the list reads.
        val screen = start(ZenraToList::class.java, nextStarted(dashboard))
        val recycler = rows(screen, R.id.rv_allcams)
        assertEquals(JSONArray(AdsConfig._17).length(), recycler.adapter!!.itemCount)
        val name = JSONArray(AdsConfig._17).getJSONObject(0).getString("placeName").split("|")[0]
        assertEquals(name, recycler.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_country).text.toString())
        screen.onBackPressed()
        assertEquals(MainActivityEt::class.java.name, nextStarted(screen).component!!.className)
        assertTrue(screen.isFinishing)
    }

    /**
     * Builds the player's controller without creating the activity; player() starts from its
     * intent, while the lifecycle tests call setup() themselves.
     */
    private fun playerScreen() = Robolectric.buildActivity(MinimalPlayerActivity::class.java,
        Intent(app, MinimalPlayerActivity::class.java).putExtra("asd", "k3Vq9TzW1aQ").putExtra("key", "Times Square"))

    private fun player(): MinimalPlayerActivity = start(MinimalPlayerActivity::class.java, playerScreen().intent)

    /** Turns the device to the orientation the screen asked for, as Android does. */
    private fun turn(screen: ActivityController<MinimalPlayerActivity>) {
        val land = screen.get().requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        // Any requested orientation other than landscape turns the device to portrait.
        RuntimeEnvironment.setQualifiers(if (land) "+land" else "+port")
        screen.configurationChange(app.resources.configuration)
    }

    /**
     * The play button shows its state through its background drawable, not its image.
     */
    private fun playIcon(player: MinimalPlayerActivity) =
        shadowOf(player.findViewById<ImageButton>(R.id.play_video).background).createdFromResId

    @Test
    fun playerPlaysTheGivenVideoWithItsOwnControls() {
        val player = player()
        assertEquals("k3Vq9TzW1aQ", player.videoId)
        assertEquals(View.VISIBLE, player.findViewById<View>(R.id.video_control).visibility)
        // The pause icon at start means the video plays as soon as the screen opens.
        assertEquals(R.drawable.ic_baseline_pause_circle_outline_24, playIcon(player))

        // A touch through the control bar and a plain click must both toggle between play and
        // pause.
        TestSupport.tap(player.findViewById(R.id.video_control), player.findViewById(R.id.play_video))
        assertEquals(R.drawable.ic_baseline_play_circle_outline_24, playIcon(player))
        player.findViewById<View>(R.id.play_video).performClick()
        assertEquals(R.drawable.ic_baseline_pause_circle_outline_24, playIcon(player))
    }

    @Test
    fun seekBarSeeksToItsPercentageAndTheTimeTextShowsTimeLeft() {
        val player = player()
        player.findViewById<View>(R.id.play_video).performClick()
        // Paused: 25 % of the 10-minute video leaves 7 min 30 s.
        player.findViewById<SeekBar>(R.id.video_seekbar).progress = 25
        // 150 ms covers at least one refresh of the time text.
        idle(150)
        assertEquals("--:07:30", player.findViewById<TextView>(R.id.play_time).text.toString())
        player.findViewById<View>(R.id.play_video).performClick()
        // Playing again, one minute of main-looper time passes.
        idle(60_000)
        // A minute later, give or take the 100 ms between two refreshes.
        assertTrue(player.findViewById<TextView>(R.id.play_time).text.toString() in setOf("--:06:30", "--:06:29"))
    }

    @Test
    fun fullscreenTurnsToLandscapeAndBackReturnsToPortraitBeforeClosing() {
        TestSupport.installProviders()
        val screen = playerScreen().setup()
        val player = screen.get()
        // Full screen asks for landscape; turn then rotates the device to match.
        TestSupport.tap(player.findViewById(R.id.video_control), player.findViewById(R.id.full_sereen))
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.requestedOrientation)
        turn(screen)

        // The first back from landscape only asks for portrait; the screen finishes on the second
        // back, after the device has turned.
        player.onBackPressed()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.requestedOrientation)
        assertFalse(player.isFinishing)
        turn(screen)
        player.onBackPressed()
        assertTrue(player.isFinishing)
    }

    @Test
    fun theTimeStopsRefreshingOnceThePlayerIsClosed() {
        TestSupport.installProviders()
        // timeChangesAfterClosing reports whether the time text still changes after the screen is
        // closed; it must not.
        assertFalse(TestSupport.timeChangesAfterClosing(playerScreen().setup()))
    }

    @Test
    fun playerBannerIsHiddenWhenAdsAreOff() {
        assertEquals(View.VISIBLE, player().findViewById<RelativeLayout>(R.id.bannerMain).visibility)
        // Each player() call makes a new screen, so this second one sees ads off when it sets up
        // its banner.
        TestSupport.ownRemoveAds()
        assertEquals(View.GONE, player().findViewById<RelativeLayout>(R.id.bannerMain).visibility)
    }

    @Test
    fun favouritesListTheSavedCamerasAndPlayOpensOnePlayer() {
        // The third argument is the placeId the player must receive; secondName is set separately
        // from the constructor.
        val saved = PlacesModel(3, "Heathrow", "a1b2c3d4e5f", 3)
        saved.secondName = "London"
        DatabaseWebCam(app).addContacts(saved)
        val favourites = start(FavouritesActivityEt::class.java)
        val recycler = rows(favourites, R.id.recyclerView4)
        assertEquals(1, recycler.adapter!!.itemCount)
        val row = recycler.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Heathrow", row.findViewById<TextView>(R.id.tvFirstName).text.toString())
        assertEquals("London", row.findViewById<TextView>(R.id.tvSecondName).text.toString())

        TestSupport.tap(row as ViewGroup, row.findViewById(R.id.ivPlayButton))
        val intent = nextStarted(favourites)
        assertEquals(MinimalPlayerActivity::class.java.name, intent.component!!.className)
        assertEquals("a1b2c3d4e5f", intent.getStringExtra("asd"))
        // Only one start is allowed; a second queued intent would mean one tap opened the player
        // twice.
        assertNull("the player opened twice", shadowOf(favourites).nextStartedActivity)

        favourites.onBackPressed()
        // Back from favourites goes to the dashboard.
        assertEquals(MainActivityEt::class.java.name, nextStarted(favourites).component!!.className)
    }

    @Test
    fun databaseAddsFindsAndDeletesByPlaceId() {
        val db = DatabaseWebCam(app)
        val camera = PlacesModel(1, "Bridge", "zz11", 4)
        assertFalse(db.checkIfRecordExist("camrasTable", "url", "zz11"))
        assertTrue(db.addContacts(camera))
        assertTrue(db.checkIfRecordExist("camrasTable", "url", "zz11"))
        assertEquals(listOf("zz11"), db.allContacts.map { it.placeId })
        // Deleting returns true only when a row went away, so a second delete of the same placeId
        // returns false.
        assertTrue(db.deleteContact("zz11"))
        assertFalse(db.deleteContact("zz11"))
        assertFalse(db.checkIfRecordExist("camrasTable", "url", "zz11"))
    }
}
