/*
 * Runs the app's YouTube search screen against a local HTTP server that answers from a catalogue
 * file. It checks the result rows, the messages for an empty query, a search with no results and a
 * failed request, and the details screen that plays a video. Each test gets a new server on a free
 * port, and AdsConfig.yt_search_url is pointed at it. The search screen is reached from the
 * dashboard with a subscription stored, while the details tests build VideoDetailedActivity
 * directly with an Item in its intent.
 */
package com.zenrato.earthcam.livewebcams

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sun.net.httpserver.HttpServer
import com.zenrato.earthcam.livewebcams.TestSupport.app
import com.zenrato.earthcam.livewebcams.TestSupport.idle
import com.zenrato.earthcam.livewebcams.TestSupport.nextStarted
import com.zenrato.earthcam.livewebcams.TestSupport.start
import com.zenrato.earthcam.livewebcams.utils.AdsConfig
import com.zenrato.earthcam.livewebcams.ytsearch.MainActivity
import com.zenrato.earthcam.livewebcams.ytsearch.Models.Id
import com.zenrato.earthcam.livewebcams.ytsearch.Models.Item
import com.zenrato.earthcam.livewebcams.ytsearch.Models.Snippet
import com.zenrato.newclintproject.ytsearch.VideoDetailedActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import ytdataapi.YouTubeSearchStub
import java.nio.file.Paths

@RunWith(RobolectricTestRunner::class)
class YouTubeSearchTest {
    private lateinit var server: HttpServer

    @Before
    fun startTheSearchStandIn() {
        // Port 0 lets the system choose a free port, which is read back from server.address. The
        // catalogue path is relative to the working directory of the run.
        server = YouTubeSearchStub.start(0, Paths.get("stubs/youtube-catalogue.tsv"))
        // Set after the server starts, because the URL needs its port, and before any screen is
        // built.
        AdsConfig.yt_search_url = "http://127.0.0.1:" + server.address.port + "/youtube/v3/"
    }

    @After
    fun stop() {
        // A delay of 0 closes the server at once, without waiting for open exchanges.
        server.stop(0)
    }

    private fun searchScreen(): MainActivity {
        // Stores a subscription first, so the dashboard is built as it is for a subscriber.
        TestSupport.subscribe()
        val dashboard = start(MainActivityEt::class.java)
        dashboard.findViewById<View>(R.id.textView).performClick()
        // Robolectric only records the intent that the dashboard's entry started. The intent is
        // replayed into start to bring up the search screen with its extras.
        return start(MainActivity::class.java, nextStarted(dashboard))
    }

    /** Searches and waits for the answer, which comes back on another thread. */
    private fun search(screen: MainActivity, query: String): RecyclerView {
        // The toast count taken before the search lets the loop treat a new message as an answer.
        val toasts = ShadowToast.shownToastCount()
        screen.findViewById<EditText>(R.id.etQuery).setText(query)
        screen.findViewById<View>(R.id.btnSearch).performClick()
        val list = screen.findViewById<RecyclerView>(R.id.rvVideos)
        val deadline = System.currentTimeMillis() + 10_000
        // Waits until rows arrive, a new toast appears, or ten seconds of real time pass. The
        // sleep lets the request thread run, and idle delivers its result on the main looper.
        while (list.adapter!!.itemCount == 0 && ShadowToast.shownToastCount() == toasts && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            idle()
        }
        // Laid out so the rows become child views whose text can be read.
        TestSupport.layOut(list)
        return list
    }

    @Test
    fun aQueryListsTheMatchingVideosAndATapOpensTheirDetails() {
        val screen = searchScreen()
        val list = search(screen, "New York")
        // Titles are read in the server's order. Only the two catalogue rows that match "New York"
        // come back.
        val titles = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tvTitle).text.toString() }
        assertEquals(listOf("Times Square live at night", "New York harbour by boat"), titles)
        assertEquals("City Streams", list.getChildAt(0).findViewById<TextView>(R.id.tvChannel).text.toString())

        // The second row is tapped, so the check shows that the tapped row's item is sent, not
        // always the first.
        list.getChildAt(1).performClick()
        val details = nextStarted(screen)
        assertEquals(VideoDetailedActivity::class.java.name, details.component!!.className)
        // The Item travels as a Parcelable extra under the key VIDEO.
        val item = details.getParcelableExtra<Item>("VIDEO")!!
        assertEquals("Gf3kT9mS1xV", item.id.videoId)
        assertEquals("New York harbour by boat", item.snippet.title)

        // Back from search starts the dashboard and finishes the search screen.
        screen.onBackPressed()
        assertEquals(MainActivityEt::class.java.name, nextStarted(screen).component!!.className)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun emptyQueryFailedRequestAndNoResultEachSaySo() {
        val screen = searchScreen()
        // A query of only spaces counts as empty and gets its own message. The short real-time
        // sleep lets that message be posted before it is read.
        search(screen, "   ")
        Thread.sleep(200)
        idle()
        assertEquals("Type something to search", ShadowToast.getTextOfLatestToast())

        // "volcano" matches nothing in the catalogue, so the request succeeds with no rows. Note
        // that the expected message ends in a space.
        assertEquals(0, search(screen, "volcano").adapter!!.itemCount)
        assertEquals("No Result Found ", ShadowToast.getTextOfLatestToast())

        // With the server stopped, the request itself fails, which gives a different message from
        // an empty result.
        server.stop(0)
        assertEquals(0, search(screen, "beach").adapter!!.itemCount)
        assertEquals("Search failed, please try again", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun detailsShowTheVideoAndPlayIt() {
        // Id, Snippet and Item are built by hand. The Snippet arguments are title, description and
        // channel, in that order.
        val item = Item(Id("Qh2sJ5vK9pL"), Snippet("Beach sunset in Hawaii", "Waves and a sunset.", "Island Cams"))
        val details = start(VideoDetailedActivity::class.java, Intent(app, VideoDetailedActivity::class.java).putExtra("VIDEO", item))
        idle()
        assertEquals("Beach sunset in Hawaii", details.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("Waves and a sunset.", details.findViewById<TextView>(R.id.description).text.toString())
        assertEquals("Island Cams", details.findViewById<TextView>(R.id.channel).text.toString())
        assertEquals("Qh2sJ5vK9pL", details.videoId)
        // The play button shows the pause icon: once the player was handed over during idle, the
        // video is playing.
        assertEquals(R.drawable.ic_baseline_pause_circle_outline_24,
            shadowOf(details.findViewById<ImageButton>(R.id.play_video).background).createdFromResId)
        // YouTubePlayerView gives every video DURATION_MILLIS, 600000 ms or ten minutes. At the
        // start the remaining time therefore reads --:10:00.
        assertEquals("--:10:00", details.findViewById<TextView>(R.id.play_time).text.toString())

        // Back from the details screen starts the search screen and finishes the details screen.
        details.onBackPressed()
        assertEquals(MainActivity::class.java.name, nextStarted(details).component!!.className)
        assertTrue(details.isFinishing)
    }

    @Test
    fun theTimeStopsRefreshingOnceTheDetailsAreClosed() {
        val item = Item(Id("Qh2sJ5vK9pL"), Snippet("Beach sunset in Hawaii", "Waves and a sunset.", "Island Cams"))
        TestSupport.installProviders()
        // Built through a controller rather than start(), so the screen can be closed; that is why
        // the providers are installed by hand. false means the time stopped changing once the
        // screen was closed.
        assertFalse(TestSupport.timeChangesAfterClosing(Robolectric.buildActivity(VideoDetailedActivity::class.java,
            Intent(app, VideoDetailedActivity::class.java).putExtra("VIDEO", item)).setup()))
    }
}
