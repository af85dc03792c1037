/*
 * Lists the saved favourite webcams and places ads on the screen. onCreate starts an interstitial
 * load and sets up the banner. It then binds an empty list to the adapter, fills that same list
 * from DatabaseWebCam's allContacts, and notifies the adapter afterwards. Back leads to
 * MainActivityEt through the interstitial helper.
 */
package com.zenrato.earthcam.livewebcams.activitiesEt

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.ads.AdSize
import com.zenrato.earthcam.livewebcams.MainActivityEt
import com.zenrato.earthcam.livewebcams.R
import com.zenrato.earthcam.livewebcams.adapters.Adapter_SearchList
import com.zenrato.earthcam.livewebcams.advertising.BannerAds
import com.zenrato.earthcam.livewebcams.advertising.InterstitialAds
import com.zenrato.earthcam.livewebcams.advertising.MApplication
import com.zenrato.earthcam.livewebcams.live_cam.DatabaseWebCam
import com.zenrato.earthcam.livewebcams.utils.AdsConfig
import com.zenrato.earthcam.livewebcams.utils.PlacesModel

class FavouritesActivityEt : AppCompatActivity() {
    private var camDB: DatabaseWebCam? = null
    lateinit var adapter : Adapter_SearchList
    lateinit var list: ArrayList<PlacesModel>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_favourites_et)


        InterstitialAds.loadInterstitialAd(this,AdsConfig.other_int_admob, AdsConfig.fb_int_other )

        // billingHelper is force-unwrapped, so MApplication must have set it before this screen
        // opens or onCreate throws. When no ads are due, the banner container is hidden.
        if (!MApplication.billingHelper!!.shouldShowAds()) {

            findViewById<RelativeLayout>(R.id.bannerMain).visibility = View.GONE
        }
        // Runs whether or not the container was hidden above.
        BannerAds.loadFbBannerAd(
            this,
            findViewById<RelativeLayout>(R.id.bannerMain),
            AdSize.BANNER_HEIGHT_50,
            AdsConfig.fb_banner,AdsConfig.banner_config_fav
        )



        // The adapter gets this same list object, so rows added to it later show once the adapter
        // is notified.
        list = ArrayList()
        adapter = Adapter_SearchList(this@FavouritesActivityEt,list)
        findViewById<RecyclerView>(R.id.recyclerView4).layoutManager = LinearLayoutManager(this@FavouritesActivityEt)
        findViewById<RecyclerView>(R.id.recyclerView4).adapter = adapter
        adapter.notifyDataSetChanged()
        camDB = DatabaseWebCam(this@FavouritesActivityEt)


        list.addAll(camDB!!.allContacts)

        // log the place id of every saved favourite
        for (cn in (camDB!!.allContacts)) {
            val log = cn.placeId
            Log.d("dbbb", log)
        }

        Log.d("dbbb", list.size.toString() + "")
        // Needed because rows were added after the adapter was bound; the earlier notify ran on an
        // empty list.
        adapter.notifyDataSetChanged()




    }
    /**
     * Does not call super, so Back never simply finishes this screen; instead it passes an Intent
     * for MainActivityEt to startActivityMadiation.
     */
    override fun onBackPressed() {
        var intent = Intent(this,MainActivityEt::class.java)

        InterstitialAds.startActivityMadiation(this@FavouritesActivityEt,intent, AdsConfig._favBack,"",false)
    }
}
