/*
 * Shows the webcams of the category named by the "listNo" intent extra, with banner, interstitial
 * and native ads. onCreate loads an interstitial, hides the banner when billing says no ads should
 * show, then observes the view model's place list. Each emission builds a new adapter holding the
 * saved cams from DatabaseWebCam, then observes a native ad batch and passes it to that adapter.
 * The adapter calls back into button1 to open the player and button2 to save a cam. Back
 * navigation goes through interstitial mediation to MainActivityEt.
 */
package com.zenrato.earthcam.livewebcams.live_cam

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.ads.AdSize
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.zenrato.earthcam.livewebcams.DashboardViewModel
import com.zenrato.earthcam.livewebcams.MainActivityEt
import com.zenrato.earthcam.livewebcams.R
import com.zenrato.earthcam.livewebcams.adapters.ListRecyclerAdapter
import com.zenrato.earthcam.livewebcams.advertising.BannerAds
import com.zenrato.earthcam.livewebcams.advertising.InterstitialAds
import com.zenrato.earthcam.livewebcams.advertising.MApplication
import com.zenrato.earthcam.livewebcams.utils.AdsConfig
import com.zenrato.earthcam.livewebcams.utils.DataPlace
import com.zenrato.earthcam.livewebcams.utils.PlacesModel

class ZenraToList : AppCompatActivity(), ListRecyclerAdapter.WebCamInterface {

    var webCamModel: DashboardViewModel? = null
    private var dashboardViewMode2: DashboardViewModel? = null
    private var recyclerView: RecyclerView? = null
    private var mAdapter: ListRecyclerAdapter? = null
    private var camDB: DatabaseWebCam? = null
    /**
     * Given "1" by the init block because it is non-null without an initializer; onCreate
     * overwrites it.
     */
    var camList: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_cam_menu)

        camDB = DatabaseWebCam(this)

        // The extra must hold an integer string: a missing extra becomes the text "null", which
        // camList.toInt() rejects with NumberFormatException when the observer is set up.
        camList = intent.getStringExtra("listNo").toString()

        InterstitialAds.loadInterstitialAd(this, AdsConfig.other_int_admob, AdsConfig.fb_int_other)
        // Requires MApplication.billingHelper to be set before this activity starts, or the !!
        // throws.
        if (!MApplication.billingHelper!!.shouldShowAds()) {
            val bannerLayout = findViewById<RelativeLayout>(R.id.banner)

            bannerLayout.visibility = View.GONE
        }


        webCamModel = ViewModelProvider(this).get(DashboardViewModel::class.java)
        // Same owner and same class key, so this returns the same instance as webCamModel.
        dashboardViewMode2 = ViewModelProvider(this).get(DashboardViewModel::class.java)



        val bannerLayout = findViewById<RelativeLayout>(R.id.banner)

        BannerAds.loadFbBannerAd(this,bannerLayout, AdSize.BANNER_HEIGHT_50,AdsConfig.fb_banner, AdsConfig.banner_config_livecams)


        recyclerView = findViewById(R.id.rv_allcams)
        recyclerView!!.layoutManager = LinearLayoutManager(this)

        webCamModel!!.famousItemsMenu(this,camList.toInt()).observe(this, object : Observer<DataPlace> {
            override fun onChanged(place: DataPlace) {

                // Each emitted DataPlace replaces the adapter, so the saved cams are read again
                // from camDB at that point.
                mAdapter = ListRecyclerAdapter(this@ZenraToList, place.placesList, camDB!!.allContacts, this@ZenraToList)
                recyclerView!!.adapter = mAdapter


                // Ads are observed only after mAdapter is assigned, so the !! in the ad observer
                // finds an adapter.
                dashboardViewMode2!!.mainScreenAds(this@ZenraToList)
                    .observe(this@ZenraToList, object : Observer<ArrayList<UnifiedNativeAd>> {
                        override fun onChanged(fbLists: ArrayList<UnifiedNativeAd>) {
                            // A finished batch reaches the adapter however many of its ads
                            // loaded; slots past them keep their loading text.
                            if (fbLists.size > 0) {
                                mAdapter!!.setAdsList(fbLists)
                            }
                        }
                    })
            }

        })



    }





    override fun button1(adapterPosition: Int, camraData: PlacesModel) {
        try {
            // Stored in the companion object, so the selected place outlives this activity
            // instance.
            camraData2 = camraData
            val intent = Intent(this, MinimalPlayerActivity::class.java)
            intent.putExtra("asd", camraData.placeId)
            intent.putExtra("key", camraData.placeName)
            intent.putExtra("camid", camraData.placeImages.toString())
            // Converting through Double sends a decimal string, e.g. a latitude of 40 is sent as
            // "40.0"; a non-numeric value throws and lands in the catch below.
            intent.putExtra("latitude", camraData.latitude.toDouble().toString())

            intent.putExtra("slider", "No")
            InterstitialAds.startActivityMadiation(
                this@ZenraToList,
                intent,
                AdsConfig._lifeHacks,
                "",
                false
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun button2(adapterPosition: Int, camraData: PlacesModel) {
        // Saves only if no camrasTable row has a url equal to placeId, so a repeat tap on the same
        // cam does nothing and shows no toast.
        if (!camDB!!.checkIfRecordExist("camrasTable", "url", camraData.placeId)) {
            camDB!!.addContacts(camraData)
            Toast.makeText(this, "Saved Successfully", Toast.LENGTH_LONG).show()
        }

    }

    /**
     * No action for this button.
     */
    override fun button3(adapterPosition: Int) {

    }

    override fun button4(adapterPosition: Int) {
    }


    /**
     * super is not called; back navigation routes through the interstitial mediation to
     * MainActivityEt.
     */
    override fun onBackPressed() {
        val intent = Intent(this, MainActivityEt::class.java)
        InterstitialAds.startActivityMadiation(
            this@ZenraToList,
            intent,
            AdsConfig._lifeHacks_back,
            "",
            true
        )
    }

    companion object {
        var placesList_1:  ArrayList<Any?> = ArrayList()
        var camraData2: PlacesModel? = null
    }

    init {
        camList = "1"
    }
}
