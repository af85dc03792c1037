/*
 * Lists the webcams of one category, chosen by the listNo string extra, and lets the user switch
 * category, open a cam or save it. onCreate asks the view model's famousItemsMenu for that
 * category's places and builds ListRecyclerAdapter from them plus the saved rows from
 * DatabaseWebCam. Only after that does it observe mainScreenAds to feed ads into the adapter. The
 * adapter calls back into button1 to play a cam in MinimalPlayerActivity and into button2 to store
 * it, and tapping any of the 16 category views relaunches this activity with a new listNo.
 */
package com.zenrato.earthcam.livewebcams

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.zenrato.earthcam.livewebcams.adapters.ListRecyclerAdapter
import com.zenrato.earthcam.livewebcams.advertising.InterstitialAds
import com.zenrato.earthcam.livewebcams.live_cam.DatabaseWebCam
import com.zenrato.earthcam.livewebcams.live_cam.MinimalPlayerActivity
import com.zenrato.earthcam.livewebcams.utils.AdsConfig
import com.zenrato.earthcam.livewebcams.utils.PlacesModel

class camslist_new : AppCompatActivity(), ListRecyclerAdapter.WebCamInterface
{
    companion object {
        /**
         * Shared across all instances; button1 sets it to the tapped cam just before launching the
         * player.
         */
        var camraData2: PlacesModel? = null
        var placesList_1 = ArrayList<Any>()
    }
    private var recyclerView: RecyclerView? = null
    private var mAdapter: ListRecyclerAdapter? = null
    var webCamModel: DashboardViewModel? = null
    private var dashboardViewMode2: DashboardViewModel? = null
    private var camDB: DatabaseWebCam? = null
    var camList: String = "1"

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camslist_new)
        val context = this@camslist_new
        camDB = DatabaseWebCam(context)
        // A missing extra makes toString() return the text "null", and camList.toInt() below then
        // throws NumberFormatException; the values sent by calladapter, "1" to "16", parse.
        camList = intent.getStringExtra("listNo").toString()
        InterstitialAds.loadInterstitialAd(context, AdsConfig.other_int_admob,
            AdsConfig.fb_int_other)
        // catglist1 is looked up as a CardView and the rest as LinearLayout; each type argument
        // must match the layout's view class or the cast fails.
        findViewById<CardView>(R.id.catglist1).setOnClickListener {
            calladapter("1")
        }
        findViewById<LinearLayout>(R.id.catglist2).setOnClickListener {
            calladapter("2")
        }
        findViewById<LinearLayout>(R.id.catglist3).setOnClickListener {
            calladapter("3")
        }
        findViewById<LinearLayout>(R.id.catglist4).setOnClickListener {
            calladapter("4")
        }
        findViewById<LinearLayout>(R.id.catglist5).setOnClickListener {
            calladapter("5")
        }
        findViewById<LinearLayout>(R.id.catglist6).setOnClickListener {
            calladapter("6")
        }
        findViewById<LinearLayout>(R.id.catglist7).setOnClickListener {
            calladapter("7")
        }
        findViewById<LinearLayout>(R.id.catglist8).setOnClickListener {
            calladapter("8")
        }
        findViewById<LinearLayout>(R.id.catglist9).setOnClickListener {
            calladapter("9")
        }
        findViewById<LinearLayout>(R.id.catglist10).setOnClickListener {
            calladapter("10")
        }
        findViewById<LinearLayout>(R.id.catglist11).setOnClickListener {
            calladapter("11")
        }
        findViewById<LinearLayout>(R.id.catglist12).setOnClickListener {
            calladapter("12")
        }
        findViewById<LinearLayout>(R.id.catglist13).setOnClickListener {
            calladapter("13")
        }
        findViewById<LinearLayout>(R.id.catglist14).setOnClickListener {
            calladapter("14")
        }
        findViewById<LinearLayout>(R.id.catglist15).setOnClickListener {
            calladapter("15")
        }
        findViewById<LinearLayout>(R.id.catglist16).setOnClickListener {
            calladapter("16")
        }
        webCamModel = ViewModelProvider(this).get(DashboardViewModel::class.java)
        // ViewModelProvider returns the same cached instance for the same class within this
        // activity, so both fields point at one DashboardViewModel.
        dashboardViewMode2 = ViewModelProvider(this).get(DashboardViewModel::class.java)
        recyclerView = findViewById(R.id.rv_allcams)
        val mLayoutManager = LinearLayoutManager(context)
        recyclerView!!.layoutManager = mLayoutManager
        // Each emission of the places data builds a new adapter, replaces the RecyclerView's
        // adapter and calls mainScreenAds(...).observe again, so ads are only attached to an
        // adapter that exists.
        webCamModel!!.famousItemsMenu(context, camList.toInt()).observe(this, Observer { data ->
            mAdapter = ListRecyclerAdapter(context, data!!.placesList, camDB!!.allContacts, this)
            recyclerView!!.adapter = mAdapter!!
            dashboardViewMode2!!.mainScreenAds(this).observe(this, Observer<ArrayList<UnifiedNativeAd>?> { list ->
                if (list!!.size > 0){
                    mAdapter!!.setAdsList(list)
                }
            })
        })
    }

    override fun button1(adapterPosition: Int, camraData: PlacesModel)
    {
        try
        {
            Log.d("buttonclicked", "butoonclick")
            camraData2 = camraData
            val intent = Intent(this, MinimalPlayerActivity::class.java)
            intent.putExtra("asd", camraData.placeId)
            intent.putExtra("key", camraData.placeName)
            // The extras carry placeId under "asd" and placeName under "key"; any exception while
            // building or starting the intent is printed and swallowed.
            InterstitialAds.startActivityMadiation(this,intent,AdsConfig._liveCams,"",false)
        }
        catch (e: Exception)
        {
            e.printStackTrace()
        }
    }

    override fun button2(adapterPosition: Int, camraData: PlacesModel)
    {
        // A cam whose placeId is already in the url column of camrasTable is skipped without a
        // toast, so repeated taps store it only once.
        if (!camDB!!.checkIfRecordExist("camrasTable", "url",
                camraData.placeId)) {
            camDB!!.addContacts(camraData)
            Toast.makeText(this@camslist_new, "Saved Successfully", Toast.LENGTH_LONG).show()
        }
    }
    override fun button3(adapterPosition: Int) {}
    override fun button4(adapterPosition: Int) {}

    override fun onBackPressed() {
        // Back finishes directly, with no interstitial, unlike the category switches.
        finish()
    }

    fun calladapter(list: String)
    {
        // Switching category starts a new camslist_new with the chosen listNo instead of reloading
        // the adapter in place; for example, tapping catglist7 sends "7".
        val intent = Intent(this, camslist_new::class.java)
        intent.putExtra("listNo", list)
        InterstitialAds.startActivityMadiation(this,intent,AdsConfig._liveCams,"",true)
    }
}
