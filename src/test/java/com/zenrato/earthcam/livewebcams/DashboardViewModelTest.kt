/*
 * Checks how DashboardViewModel builds its lists under Robolectric. It covers a private JSON
 * parser reached by reflection, famousItemsMenu reading the shipped list strings in AdsConfig and
 * mixing in "Ads" marker rows, and getAll joining lists 1 to 19. Several tests also check that a
 * built list is left in the shared ZenraToList.placesList_1. Whether marker rows appear depends on
 * state set outside the model: the network, the remove-ads purchase stored by
 * TestSupport.ownRemoveAds, and the list holding at least twelve places.
 */
package com.zenrato.earthcam.livewebcams

import android.content.Context
import android.net.ConnectivityManager
import com.zenrato.earthcam.livewebcams.live_cam.ZenraToList
import com.zenrato.earthcam.livewebcams.utils.AdsConfig
import com.zenrato.earthcam.livewebcams.utils.Consts
import com.zenrato.earthcam.livewebcams.utils.PlacesModel
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DashboardViewModelTest {
    /**
     * A getter, so each use reads the Application that Robolectric made for the current test.
     */
    private val app get() = TestSupport.app

    @Before
    fun setUp() {
        TestSupport.applyRemoteConfigDefaults()
        // The flag is reached through the class, so it is shared state that outlives one test, and
        // it is set again before each test.
        MainActivityEt.madsboolean = true
    }

    @Suppress("UNCHECKED_CAST")
    private fun parse(json: String): ArrayList<PlacesModel> {
        // The parser is private, so it is looked up by its name and its single String parameter.
        // Renaming it or changing its parameter makes every call here fail with
        // NoSuchMethodException.
        val method = DashboardViewModel::class.java.getDeclaredMethod("parseJsonStringToNewsList", String::class.java)
        method.isAccessible = true
        // It runs on a fresh DashboardViewModel. The cast is unchecked because invoke returns Any.
        return method.invoke(DashboardViewModel(), json) as ArrayList<PlacesModel>
    }

    @Test
    fun namesSplitAtTheBarAndAMalformedEntryEndsTheList() {
        // The third entry has no placeId, so parsing stops there. The fourth entry is well formed
        // but is never read, so only a1 and b2 come back.
        val places = parse("""[{"placeImage":"3","placeId":"a1","placeName":"Heathrow|London","menuImage":"3"},
            {"placeImage":"3","placeId":"b2","placeName":"Changi","menuImage":"3"},
            {"placeImage":"3","placeName":"No id","menuImage":"3"},
            {"placeImage":"3","placeId":"c3","placeName":"Never read","menuImage":"3"}]""")
        assertEquals(listOf("a1", "b2"), places.map { it.placeId })
        // "Heathrow|London" splits at the bar into placeName "Heathrow" and secondName "London". A
        // name with no bar, such as "Changi", leaves secondName as an empty string.
        assertEquals("Heathrow", places[0].placeName)
        assertEquals("London", places[0].secondName)
        assertEquals("", places[1].secondName)
        // The placeImage string "3" is read as the number 3 into drawable.
        assertEquals(3, places[0].drawable)
        // An empty string and text that is not a JSON array both give an empty list rather than an
        // exception.
        assertTrue(parse("").isEmpty())
        assertTrue(parse("not a list").isEmpty())
        // A placeImage that is not a number, such as "three", also ends the list, so only a1 is
        // kept.
        assertEquals(listOf("a1"), parse("""[{"placeImage":"3","placeId":"a1","placeName":"A","menuImage":"3"},
            {"placeImage":"three","placeId":"b2","placeName":"B","menuImage":"3"}]""").map { it.placeId })
    }

    @Test
    fun listsComeFromTheShippedDefaults() {
        val data = DashboardViewModel().famousItemsMenu(app, 3).value!!
        val shipped = JSONArray(AdsConfig._3)
        // The sizes are equal, so no marker rows were mixed into list 3.
        assertEquals(shipped.length(), data.placesList.size)
        val first = data.placesList[0] as PlacesModel
        assertEquals(shipped.getJSONObject(0).getString("placeId"), first.placeId)
        // Joining placeName, a bar and secondName rebuilds the shipped name. This only holds if
        // the first shipped name contains a bar; with no bar the left side would read "Name|"
        // against "Name".
        assertEquals(shipped.getJSONObject(0).getString("placeName"), first.placeName + "|" + first.secondName)
    }

    @Test
    fun aSecondCallGivesTheSameListAndTheSharedListHoldsThePlaces() {
        val model = DashboardViewModel()
        val builtIn = model.famousItemsMenu(app, 0).value!!.placesList.size
        // A second call on the same model gives the same size, so the list is not appended to
        // across calls.
        assertEquals(builtIn, model.famousItemsMenu(app, 0).value!!.placesList.size)

        // Only the side effect is used here: building list 3 leaves its places in
        // ZenraToList.placesList_1.
        model.famousItemsMenu(app, 3)
        val shipped = JSONArray(AdsConfig._3)
        assertEquals(shipped.length(), ZenraToList.placesList_1.size)
        assertEquals(shipped.getJSONObject(0).getString("placeId"), (ZenraToList.placesList_1[0] as PlacesModel).placeId)
    }

    @Test
    fun adRowsStandEveryFourthPlaceOnlyWithAdsOnlineAndTwelvePlaces() {
        val long = 6
        val withAds = DashboardViewModel().famousItemsMenu(app, long).value!!.placesList
        assertTrue(JSONArray(AdsConfig._6).length() >= 12)
        // There are exactly five markers, at every fourth row from the top, with three places
        // after each. The size check, n + 5, confirms that no other markers were added.
        assertEquals(listOf(0, 4, 8, 12, 16), withAds.indices.filter { withAds[it] == "Ads" })
        assertEquals(JSONArray(AdsConfig._6).length() + 5, withAds.size)

        // Fewer than twelve places: no ad rows.
        assertTrue(DashboardViewModel().famousItemsMenu(app, 1).value!!.placesList.none { it == "Ads" })

        // Offline: no ad rows.
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Clearing the active network makes the model see the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null)
        assertTrue(DashboardViewModel().famousItemsMenu(app, long).value!!.placesList.none { it == "Ads" })
    }

    @Test
    fun noAdRowsWhenTheRemoveAdsPurchaseIsOwned() {
        TestSupport.ownRemoveAds()
        assertTrue(DashboardViewModel().famousItemsMenu(app, 6).value!!.placesList.none { it == "Ads" })
    }

    @Test
    fun getAllJoinsListsOneToNineteen() {
        val all = DashboardViewModel().getAll(app).value!!.placesList
        // The expected size is the sum of the lengths of shipped lists 1 to 19. So the joined list
        // has no marker rows, and no place is lost.
        val expected = (1..19).sumOf { JSONArray(Consts.getStringList(it)).length() }
        assertEquals(expected, all.size)
        // getAll also leaves the joined list, in the same order, in ZenraToList.placesList_1.
        assertEquals(all.map { (it as PlacesModel).placeId }, ZenraToList.placesList_1.map { (it as PlacesModel).placeId })
    }
}
