/*
 * Runs the home screen: a navigation drawer, an image slider filled from a view model, entry tiles
 * that open other screens through the interstitial helper, and overlay panels for ad removal and
 * exit confirmation. onCreate wires the views and click handlers, loads ads and asks the update
 * manager whether an update exists. checkForAppUpdate starts a flexible or immediate flow, and
 * onResume checks again to install a downloaded flexible update or relaunch an immediate-only one.
 * Tiles disable themselves when tapped and onResume enables them again, so repeated taps before
 * the next screen appears start nothing more.
 */
package com.zenrato.earthcam.livewebcams

import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.navigation.NavigationView
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.tasks.OnSuccessListener
import com.zenrato.earthcam.livewebcams.AdaptersEt.SliderAdapterExample
import com.zenrato.earthcam.livewebcams.activitiesEt.FavouritesActivityEt
import com.zenrato.earthcam.livewebcams.activitiesEt.PurchasinActivity
import com.zenrato.earthcam.livewebcams.advertising.AdMobNative
import com.zenrato.earthcam.livewebcams.advertising.InterstitialAds
import com.zenrato.earthcam.livewebcams.advertising.MApplication
import com.zenrato.earthcam.livewebcams.live_cam.ZenraToList
import com.zenrato.earthcam.livewebcams.live_cam.MinimalPlayerActivity
import com.zenrato.earthcam.livewebcams.utils.AdsConfig
import com.zenrato.earthcam.livewebcams.utils.PlacesModel
import com.zenrato.earthcam.livewebcams.ytsearch.MainActivity
import com.smarteist.autoimageslider.SliderView

class MainActivityEt : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener{
    lateinit var toolbar:Toolbar
    lateinit var drawerLayout:DrawerLayout
    lateinit var navView: NavigationView
    lateinit var etSearch:TextView
    lateinit var searchString:String
    var nav=0
    /**
     * Request code for both update flows, passed to startUpdateFlowForResult and matched in
     * onActivityResult.
     */
    var APP_UPDATE_REQUEST_CODE = 101
    /**
     * Holds the native ad on the main screen; frameLayoutExit below is filled only when back is
     * pressed with the drawer closed.
     */
    private var frameLayout: FrameLayout? = null

    private lateinit var placesModelView: DashboardViewModel
    private var frameLayoutExit: FrameLayout? = null
    /**
     * Lazy, so the manager is built on first use, which is the update check in onCreate once the
     * activity can serve as its context.
     */
    internal val appUpdateManager: AppUpdateManager by lazy {
        AppUpdateManagerFactory.create(this)
    }
    // Installs a flexible update once it is downloaded; unregistered after install, or when this
    // activity is destroyed
    private val appUpdatedListener: InstallStateUpdatedListener by lazy {
        object : InstallStateUpdatedListener {
            override fun onStateUpdate(installState: InstallState) {
                if (installState.installStatus() == InstallStatus.DOWNLOADED){
                    popupSnackbarForCompleteUpdate()
                } else if (installState.installStatus() == InstallStatus.INSTALLED){
                    appUpdateManager.unregisterListener(this)
                }
            }
        }
    }


   /**
    * Shared by every instance of this activity; searchForVideo casts each element of searchList to
    * PlacesModel, so any other type stored there throws ClassCastException.
    */
   companion object{

       val searchList = ArrayList<Any>()
       var madsboolean=true
   }
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.main_activitiy_drawer)

        // Both overlay panels start hidden; the drawer's adsblock item, btnPurchase2 and the back
        // press are what show them.
        findViewById<RelativeLayout>(R.id.rlpro).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rlexitmain).visibility = View.GONE

        // The answer arrives later in a success listener, so the rest of onCreate runs before any
        // update flow starts.
        checkForAppUpdate()


        toolbar=this.findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        etSearch=toolbar.findViewById(R.id.textView)
        searchString = ""
        InterstitialAds.loadInterstitialAd(this, AdsConfig.main_int_admob,AdsConfig.fb_int_other)

        findViewById<Button>(R.id.btnPurchase).setOnClickListener {

            // billingHelper is force-unwrapped, so a click throws NullPointerException if
            // MApplication has not set it.
            MApplication.billingHelper!!.purchaseAds(this)

        }

        // Swaps the exit panel for the purchase panel, the same switch the drawer's adsblock item
        // makes.
        findViewById<Button>(R.id.btnPurchase2).setOnClickListener {

            findViewById<RelativeLayout>(R.id.rlexitmain).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rlpro).visibility = View.VISIBLE
        }

        findViewById<Button>(R.id.btnNo).setOnClickListener {

            findViewById<RelativeLayout>(R.id.rlexitmain).visibility = View.GONE
        }

        // finishAffinity also finishes the activities below this one in the task, so the whole
        // stack closes, not just this screen.
        findViewById<Button>(R.id.btnYes).setOnClickListener {
            finish()
            finishAffinity()
        }

        findViewById<ImageView>(R.id.imgclose).setOnClickListener {
            findViewById<RelativeLayout>(R.id.rlpro).visibility = View.GONE
        }



        frameLayout = findViewById(R.id.native_container)
        frameLayoutExit = findViewById(R.id.native_containerExit)

        // frameLayout is force-unwrapped; findViewById returns null when the layout lacks
        // native_container, which would throw here.
        AdMobNative.loadAdMobNative(this, frameLayout!!, true, false,AdsConfig.native_main,AdsConfig.fb_native_other,
            AdsConfig.other_native_admob)

        drawerLayout=findViewById(R.id.drawer_layout)
        navView=findViewById(R.id.nav_view)
        // Zero is passed for both drawer description strings; syncState makes the toolbar icon
        // match whether the drawer is currently open.
        val toggle = ActionBarDrawerToggle(
            this,drawerLayout,toolbar,0,0
        )
        drawerLayout.addDrawerListener(toggle)
        toggle.syncState()

        navView.setNavigationItemSelectedListener(this)

        val sliderView =findViewById<SliderView>(R.id.imageSlider)
        // The adapter starts empty and gets its items only from the LiveData observer below.
        var adapter=SliderAdapterExample(this)

        sliderView!!.setSliderAdapter(adapter)
        sliderView.setIndicatorRadius(0)

        placesModelView = ViewModelProvider(this).get(DashboardViewModel::class.java)
        // Each emission replaces the slider items; filterIsInstance drops entries of placesList
        // that are not PlacesModel, so a list of 5 with 2 other objects shows 3 slides.
        placesModelView.getAll(this).observe(this, Observer { data ->
            adapter.renewItems(data.placesList.filterIsInstance<PlacesModel>())
        })


        etSearch.setOnClickListener {

              // Disabled until the next onResume so a second tap cannot open a second screen.
              etSearch.isEnabled = false
            // When shouldShowAds() returns true the ytsearch screen opens, otherwise
            // PurchasinActivity; both use the same interstitial placement id.
            if (MApplication.billingsubscribe!!.shouldShowAds()) {
                val intent=Intent(this, MainActivity::class.java)
                InterstitialAds.startActivityMadiation(this,intent, AdsConfig._yt_search,"",false)
            }
            else
            {
                val intent=Intent(this, PurchasinActivity::class.java)
                InterstitialAds.startActivityMadiation(this,intent, AdsConfig._yt_search,"",false)
            }

        }

        findViewById<LinearLayout>(R.id.iv_entertainment).setOnClickListener {

            val intent= Intent(this, ZenraToList::class.java)
            // The list number is passed as the string "17", not as an Int extra.
            intent.putExtra("listNo","17")
            InterstitialAds.startActivityMadiation(this,intent, AdsConfig._lifeHacks,"", false)

            findViewById<LinearLayout>(R.id.iv_entertainment).isEnabled = false
        }

        findViewById<LinearLayout>(R.id.iv_livecams).setOnClickListener {

            val intent=Intent(this, livecams_sub::class.java)
            InterstitialAds.startActivityMadiation(this,intent, AdsConfig._liveCams,"", false)

            findViewById<LinearLayout>(R.id.iv_livecams).isEnabled = false
        }

    }

    override fun onResume() {
        super.onResume()

        // Undoes the disabling done in the click handlers, on every return to this screen.
        etSearch.isEnabled = true
        findViewById<LinearLayout>(R.id.iv_entertainment).isEnabled = true
        findViewById<LinearLayout>(R.id.iv_livecams).isEnabled = true

        // This runs on every resume. A flexible update that finished downloading in the background
        // is installed. While an update that only allows the immediate flow is still available,
        // that flow is launched again, so leaving the update screen does not skip it; a flexible
        // one is left to the flow that checkForAppUpdate started.
        appUpdateManager.appUpdateInfo.addOnSuccessListener(OnSuccessListener<AppUpdateInfo> { appUpdateInfo ->
            if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                popupSnackbarForCompleteUpdate()
            }
            try {
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
                    && !appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo,
                        AppUpdateType.IMMEDIATE,
                        this,
                        APP_UPDATE_REQUEST_CODE)
                }
            } catch (e: IntentSender.SendIntentException) {
                e.printStackTrace()
            }
        })
    }


    /**
     * Case-insensitive substring match on placeName; with searchText "par", "Paris" and "Sparta"
     * both match, the toast shows 2 and the player opens with whichever comes later in searchList,
     * because SearchVideo is overwritten on every match. An empty searchText matches every place.
     */
    private fun searchForVideo(searchText: String) {

        var SearchVideo:PlacesModel? = null

        val filterVideos = ArrayList<Any>()

        for (model in searchList) {
            val placesModel = model as PlacesModel
            if (placesModel.placeName.contains(searchText, ignoreCase = true)) {
                Log.d("taaaaag", " item found " + placesModel.placeName)
                Log.d("taaaaag", " item found " + placesModel.placeId )
                filterVideos.add(model)
                SearchVideo=placesModel
            }
        }

        // No match leaves the field's text as it is and opens nothing.
        if (filterVideos.size == 0) {
            Toast.makeText(this, "No Result Found ", Toast.LENGTH_LONG).show()
        }
        else{
            etSearch.text = ""
            Toast.makeText(this, "Total Result Found " + filterVideos.size, Toast.LENGTH_LONG).show()

            var intent= Intent(this,MinimalPlayerActivity::class.java)
            // SearchVideo is non-null here because a non-empty filterVideos means at least one
            // assignment happened.
            Log.d("alllllList","id :"+SearchVideo!!.placeId)
            Log.d("alllllList","id :"+SearchVideo!!.placeName)
            // The player receives the id under "asd" and the name under "key".
            intent.putExtra("asd",SearchVideo!!.placeId)
            intent.putExtra("key",SearchVideo!!.placeName)
            startActivity(intent)


        }
    }

    /**
     * Returns true for every item, including ids not listed, so the item is treated as handled,
     * and the drawer closes after any selection.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            R.id.nav_feedback ->{
                // ACTION_SENDTO with a mailto URI offers only apps that handle email addresses.
                val intent=Intent(Intent.ACTION_SENDTO)
                intent.data= Uri.parse("mailto:"+"contact@example.com")
                startActivity(intent)
            }
            // Shows the purchase panel and hides the exit panel in case both were requested.
            R.id.adsblock ->{

                findViewById<RelativeLayout>(R.id.rlexitmain).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rlpro).visibility = View.VISIBLE

            }
            R.id.share_btn ->{

                var intent=Intent(Intent.ACTION_SEND)
                intent.type="text/*"
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.putExtra(Intent.EXTRA_SUBJECT,getString(R.string.app_name))
                // The store link is built from the installed package name, so it points to
                // whichever build is running.
                intent.putExtra(Intent.EXTRA_TEXT,"Install this Amazing App and Watch Global Live Cameras, " +
                        "and Life Hacks Videos  \n Link: " +
                        "http://play.google.com/store/apps/details?id=" +
                        applicationContext.packageName + "\n")
                startActivity(Intent.createChooser(intent,"Share to Friends!"))

            }

            R.id.about ->{

                val intent=Intent(this,about_us::class.java)
                // The about screen reuses the live-cams interstitial placement id.
                InterstitialAds.startActivityMadiation(this,intent, AdsConfig._liveCams,"", false)
            }
            R.id.nav_favourites->{
                val intent=Intent(this, FavouritesActivityEt::class.java)
                InterstitialAds.startActivityMadiation(this,intent, AdsConfig._fav,"", false)
            }

            R.id.more_btn ->{
                // ACTION_VIEW with a web URI lets whichever app claims it, store app or browser,
                // show the search.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pub%3A%20Example%20Publisher&c=apps")))

            }
        }

        drawerLayout.closeDrawer(GravityCompat.START)

        return true
    }

    internal fun popupSnackbarForCompleteUpdate() {
        // Installs the downloaded update, which restarts the app.
        appUpdateManager.completeUpdate()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any non-OK result for the update request, including the user backing out, shows the
        // toast; other request codes go only to super.
        if (requestCode == APP_UPDATE_REQUEST_CODE) {
            if (resultCode != Activity.RESULT_OK) {
                Toast.makeText(this, "App Update failed, please try again on the next app launch.", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun checkForAppUpdate() {
        // With both types allowed the flexible flow is chosen and the listener registered first;
        // with only immediate allowed, the flow starts without a listener, since that flow
        // installs itself.
        appUpdateManager.appUpdateInfo.addOnSuccessListener(OnSuccessListener<AppUpdateInfo> { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                try {
                    // Null stands for no usable type and blocks the flow launch below.
                    var appUpdateType: Int? = null

                    // A flexible update is preferred; only it needs the install state listener
                    if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                        appUpdateType = AppUpdateType.FLEXIBLE
                    } else if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                        appUpdateType = AppUpdateType.IMMEDIATE
                    }

                    if (appUpdateType == AppUpdateType.FLEXIBLE) {
                        appUpdateManager.registerListener(appUpdatedListener)
                    }

                    // Neither type allowed: no flow is started.
                    if (appUpdateType != null) {
                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo,
                            appUpdateType,
                            this,
                            APP_UPDATE_REQUEST_CODE)
                    }
                } catch (e: IntentSender.SendIntentException) {
                    e.printStackTrace()
                }
            }
        })
    }
    override fun onDestroy() {
        // Reading appUpdatedListener here creates it lazily if no flexible flow ever registered
        // it.
        appUpdateManager.unregisterListener(appUpdatedListener)
        super.onDestroy()
    }

    /**
     * With the drawer closed, back does not leave the screen; it reloads a native ad into the exit
     * container on every press and shows the exit panel, where btnYes closes the app.
     */
    override fun onBackPressed() {
        if (drawerLayout.isDrawerOpen(navView))
            drawerLayout.closeDrawer(Gravity.LEFT)
        else {
            drawerLayout.closeDrawer(Gravity.LEFT)


            AdMobNative.loadAdMobNative(this, frameLayoutExit!!, true, false,AdsConfig.native_main,
                AdsConfig.fb_native_other,AdsConfig.other_native_admob)
            findViewById<RelativeLayout>(R.id.rlexitmain).visibility = View.VISIBLE

        }
    }

}
