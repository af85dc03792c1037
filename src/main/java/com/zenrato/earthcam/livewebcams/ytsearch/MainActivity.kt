/*
 * Searches YouTube videos and lists them. A button click trims the query and calls search. search
 * builds the request URL, runs fetch on a worker thread, then on the main thread replaces the
 * shared videos list and refreshes the adapter that reads it. Tapping a row passes its Item to
 * VideoDetailedActivity through InterstitialAds mediation, and the back key returns to
 * MainActivityEt the same way. The interstitial is loaded in onCreate so both later navigations
 * can use it.
 */
package com.zenrato.earthcam.livewebcams.ytsearch

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.ads.AdSize
import com.squareup.picasso.Picasso
import com.zenrato.earthcam.livewebcams.MainActivityEt
import com.zenrato.earthcam.livewebcams.R
import com.zenrato.earthcam.livewebcams.advertising.BannerAds
import com.zenrato.earthcam.livewebcams.advertising.InterstitialAds
import com.zenrato.earthcam.livewebcams.advertising.MApplication
import com.zenrato.earthcam.livewebcams.utils.AdsConfig
import com.zenrato.earthcam.livewebcams.ytsearch.Models.Id
import com.zenrato.earthcam.livewebcams.ytsearch.Models.Item
import com.zenrato.earthcam.livewebcams.ytsearch.Models.Snippet
import com.zenrato.newclintproject.ytsearch.VideoDetailedActivity
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * YouTube search: the query goes to the YouTube Data API's search at AdsConfig.yt_search_url,
 * and a tapped result opens VideoDetailedActivity with that item as "VIDEO".
 */
class MainActivity : AppCompatActivity() {
    /**
     * Shared by search's result handler and the adapter; it only changes on the main thread, so
     * the adapter never reads it mid-update.
     */
    private val videos = ArrayList<Item>()
    private lateinit var etQuery: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_yt_search)
        InterstitialAds.loadInterstitialAd(this, AdsConfig.other_int_admob, AdsConfig.fb_int_other)
        val bannerLayout = findViewById<RelativeLayout>(R.id.bannerMain)
        if (!MApplication.billingHelper!!.shouldShowAds()) {
            bannerLayout.visibility = View.GONE
        }
        BannerAds.loadFbBannerAd(this, bannerLayout, AdSize.BANNER_HEIGHT_50, AdsConfig.fb_banner, AdsConfig.banner_config_ytseach)

        etQuery = findViewById(R.id.etQuery)
        val recyclerView = findViewById<RecyclerView>(R.id.rvVideos)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = VideoAdapter()
        findViewById<Button>(R.id.btnSearch).setOnClickListener { search(etQuery.text.toString().trim()) }
    }

    private fun search(query: String) {
        if (query.isEmpty()) {
            Toast.makeText(this, "Type something to search", Toast.LENGTH_LONG).show()
            return
        }
        // Both the query and the key are URL-encoded, so a query such as "new york & co" arrives
        // as one q parameter, "new+york+%26+co", instead of splitting at the ampersand.
        val url = AdsConfig.yt_search_url + "search?part=snippet&type=video&q=" +
                URLEncoder.encode(query, "UTF-8") + "&key=" + URLEncoder.encode(getString(R.string.google_map_api), "UTF-8")
        // The request runs off the main thread; the list and the toasts are updated on it.
        Thread {
            // Any exception becomes null, whether a failed connection, a non-200 status or a
            // missing JSON field, and the UI step tells null apart from an empty list.
            val found = try {
                fetch(url)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            runOnUiThread {
                // Cleared even on failure, so results of an earlier search never stay on screen
                // under a failure toast.
                videos.clear()
                if (found != null) videos.addAll(found)
                findViewById<RecyclerView>(R.id.rvVideos).adapter!!.notifyDataSetChanged()
                // Null gives the failure toast, an empty list the no-result toast, and a non-empty
                // list no toast at all.
                when {
                    found == null -> Toast.makeText(this, "Search failed, please try again", Toast.LENGTH_LONG).show()
                    found.isEmpty() -> Toast.makeText(this, "No Result Found ", Toast.LENGTH_LONG).show()
                }
            }
        }.start()
    }

    /** Reads the answer's items; a status other than 200 throws. */
    private fun fetch(url: String): ArrayList<Item> {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            // Reading responseCode sends the request and blocks until the answer arrives, which is
            // why fetch runs only on the worker thread.
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                throw IllegalStateException("search answered " + connection.responseCode)
            }
            val answer = JSONObject(connection.inputStream.bufferedReader().use { it.readText() })
            val items = answer.getJSONArray("items")
            val list = ArrayList<Item>()
            // Every item must carry id.videoId and the three snippet strings; getString throws on
            // a missing one, so a single incomplete item fails the whole search rather than being
            // skipped.
            for (i in 0 until items.length()) {
                val item = items.getJSONObject(i)
                val snippet = item.getJSONObject("snippet")
                list.add(Item(Id(item.getJSONObject("id").getString("videoId")),
                    Snippet(snippet.getString("title"), snippet.getString("description"), snippet.getString("channelTitle"))))
            }
            return list
        } finally {
            // Runs both on success and on every throw above.
            connection.disconnect()
        }
    }

    override fun onBackPressed() {
        val intent = Intent(this, MainActivityEt::class.java)
        // true finishes this screen as the dashboard opens.
        InterstitialAds.startActivityMadiation(this, intent, AdsConfig._yt_searchBack, "", true)
    }

    inner class VideoAdapter : RecyclerView.Adapter<VideoAdapter.VideoHolder>() {
        inner class VideoHolder(view: View) : RecyclerView.ViewHolder(view) {
            val thumbnail: ImageView = view.findViewById(R.id.ivThumbnail)
            val title: TextView = view.findViewById(R.id.tvTitle)
            val channel: TextView = view.findViewById(R.id.tvChannel)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoHolder =
            VideoHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_yt_video, parent, false))

        override fun getItemCount(): Int = videos.size

        override fun onBindViewHolder(holder: VideoHolder, position: Int) {
            val video = videos[position]
            holder.title.text = video.snippet.title
            holder.channel.text = video.snippet.channelTitle
            // The thumbnail address is built from videoId alone.
            Picasso.get().load("http://img.youtube.com/vi/" + video.id.videoId + "/0.jpg").into(holder.thumbnail)
            holder.itemView.setOnClickListener {
                val intent = Intent(this@MainActivity, VideoDetailedActivity::class.java)
                intent.putExtra("VIDEO", video)
                // false keeps this screen and its results underneath, so back from the player
                // returns to them.
                InterstitialAds.startActivityMadiation(this@MainActivity, intent, AdsConfig._player, "", false)
            }
        }
    }
}
