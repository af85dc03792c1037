/*
 * Runs the splash screen. It copies ad unit ids and ad ratios from Firebase Remote Config into the
 * static fields of AdsConfig, loads a splash native ad and an interstitial, asks for fine
 * location, and after eight seconds moves on to MainActivityEt. onCreate drives the whole flow.
 * fetchConfig runs at once on the values already active, and again when the asynchronous fetch
 * completes, so the ad loads started in onCreate use the earlier values. checkPermissions reaches
 * onRequestPermissionsResult either through the system dialog or by calling it directly; a denial
 * finishes the activity, and the delayed navigation then sees this and does nothing.
 */
package com.zenrato.earthcam.livewebcams

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Window
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.facebook.ads.AdSettings
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.zenrato.earthcam.livewebcams.advertising.AdMobNative
import com.zenrato.earthcam.livewebcams.advertising.InterstitialAds
import com.zenrato.earthcam.livewebcams.advertising.MApplication
import com.zenrato.earthcam.livewebcams.utils.AdsConfig
import org.json.JSONArray
import org.json.JSONException
import java.util.Arrays

class StartApp : AppCompatActivity() {
    /**
     * Assigned in onCreate before any fetchConfig call. Every later use unwraps it with !!, so
     * fetchConfig must not run before onCreate sets it.
     */
    private var mFirebaseRemoteConfig: FirebaseRemoteConfig? = null
    private val SPLASH_TIME_OUT = 8000
    private var frameLayout: FrameLayout? = null
    /**
     * Grant results are matched to this array by index when checkPermissions builds an all-granted
     * result itself.
     */
    private val REQUIRED_SDK_PERMISSIONS = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        Log.d("pkkkg", packageName)
        // Registers this device id with the Audience Network SDK before any Facebook ad is
        // requested.
        AdSettings.addTestDevice("41eaef3a-6385-400c-92a6-3a919637e1db")
        setContentView(R.layout.activity_start_app)
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        // With a 30-second minimum interval, fetches made within 30 seconds of the last one reuse
        // the cached values instead of going to the server.
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(30)
            .build()
        mFirebaseRemoteConfig!!.setConfigSettingsAsync(configSettings)
        mFirebaseRemoteConfig!!.setDefaultsAsync(R.xml.remote_config_defaults)
        // Push messages sent to a topic named after the package reach this install.
        FirebaseMessaging.getInstance().subscribeToTopic(packageName)
        // fetchAndActivate runs asynchronously, so the fetchConfig calls below read whatever
        // values are already active; the result of this fetch is read once it completes.
        mFirebaseRemoteConfig!!.fetchAndActivate().addOnCompleteListener { fetchConfig() }
        // Both calls read the same active values unless a fetch completes between them, and each
        // call starts another fetchAndActivate.
        fetchConfig()
        fetchConfig()
        // MApplication.billingHelper must already be set when the splash starts; a null value
        // throws here.
        if (MApplication.billingHelper!!.shouldShowAds()) {
            frameLayout = findViewById(R.id.native_container)
            AdMobNative.loadAdMobNative(
                this@StartApp,
                frameLayout!!,
                true,
                false,
                AdsConfig.native_splash,
                AdsConfig.fb_native_splash,
                AdsConfig.splash_native_admob
            )
        }
        // Unlike the native ad, this load does not depend on shouldShowAds, and it uses the
        // interstitial ids as they stand after the synchronous fetchConfig calls.
        InterstitialAds.loadInterstitialAd(
            this@StartApp,
            AdsConfig.splah_int_admob,
            AdsConfig.fb_int_splash
        )
        // If any permission is denied this ends in finish(), and the delayed runnable's
        // isFinishing check then skips navigation.
        checkPermissions()
        // Runs SPLASH_TIME_OUT ms (8 seconds) after onCreate on the thread's looper, whether or
        // not the permission request was answered, unless the splash has been closed by then.
        Handler().postDelayed({
            if (isFinishing || isDestroyed) return@postDelayed
            val mainIntent = Intent(this@StartApp, MainActivityEt::class.java)
            if (MApplication.billingHelper!!.shouldShowAds()) {
                // When ads are shown, navigation is handed to InterstitialAds together with the
                // splash ratio AdsConfig._splash. Neither branch calls finish on the splash here.
                InterstitialAds.startActivityMadiation(
                    this@StartApp,
                    mainIntent,
                    AdsConfig._splash,
                    "",
                    true
                )
            } else {
                startActivity(mainIntent)
            }
        }, SPLASH_TIME_OUT.toLong())
    }

    /**
     * Copies remote config values into the static fields of AdsConfig. An empty "ads" or
     * "adsConfig" string, or one that is not a JSON array, skips its block.
     */
    private fun fetchConfig() {
        AdsConfig._ads = mFirebaseRemoteConfig!!.getString("ads")
        AdsConfig._adsConfig = mFirebaseRemoteConfig!!.getString("adsConfig")
        // A null or empty "ads" string leaves every AdMob and Facebook id as it was.
        if (AdsConfig._ads != null && AdsConfig._ads!!.length > 0) {
            val jsonArray = try { JSONArray(AdsConfig._ads) } catch (e: JSONException) { JSONArray() }
            if (jsonArray.length() > 0) {
                // Every element writes to the same fields, so the last element that parses fully
                // wins. For example, if element 1 lacks "fb_banner", the fields up to
                // fb_native_other come from element 1, while fb_banner keeps element 0's value.
                for (i in 0 until jsonArray.length()) {
                    try {
                        val jsonObject = jsonArray.getJSONObject(i)
                        AdsConfig.splah_int_admob = jsonObject.getString("splah_int_admob")
                        AdsConfig.main_int_admob = jsonObject.getString("main_int_admob")
                        AdsConfig.other_int_admob = jsonObject.getString("other_int_admob")
                        AdsConfig.splash_native_admob =
                            jsonObject.getString("splash_native_admob")
                        AdsConfig.other_native_admob = jsonObject.getString("other_native_admob")
                        AdsConfig.main_banner_admob = jsonObject.getString("main_banner_admob")
                        AdsConfig.fb_int_splash = jsonObject.getString("fb_int_splash")
                        AdsConfig.fb_int_other = jsonObject.getString("fb_int_other")
                        AdsConfig.fb_native_splash = jsonObject.getString("fb_native_splash")
                        AdsConfig.fb_native_other = jsonObject.getString("fb_native_other")
                        AdsConfig.fb_banner = jsonObject.getString("fb_banner")
                    } catch (e: JSONException) {
                        System.out.print(e.message)
                        // A missing key stops the loop and keeps whatever was assigned before the
                        // failure.
                        break
                    }
                }
            }
        }
        if (AdsConfig._adsConfig != null && AdsConfig._adsConfig!!.length > 0) {
            val jsonArray = try { JSONArray(AdsConfig._adsConfig) } catch (e: JSONException) { JSONArray() }
            if (jsonArray.length() > 0) {
                for (i in 0 until jsonArray.length()) {
                    try {
                        val jsonObject = jsonArray.getJSONObject(i)
                        // native_splash is read from the "splash_int" key, not from a key with its
                        // own name.
                        AdsConfig.native_splash = jsonObject.getString("splash_int").toDouble()
                        AdsConfig._yt_search = jsonObject.getString("yt_search").toDouble()
                        AdsConfig._splash = jsonObject.getString("splash").toDouble()
                        AdsConfig._yt_searchBack =
                            jsonObject.getString("yt_searchBack").toDouble()
                        AdsConfig._liveCams = jsonObject.getString("liveCams").toDouble()
                        AdsConfig._liveCamsBack =
                            jsonObject.getString("liveCamsBack").toDouble()
                        AdsConfig._lifeHacks = jsonObject.getString("lifeHacks").toDouble()
                        AdsConfig._lifeHacks_back =
                            jsonObject.getString("lifeHacks_back").toDouble()
                        AdsConfig._player = jsonObject.getString("player").toDouble()
                        AdsConfig._playerback = jsonObject.getString("playerback").toDouble()
                        AdsConfig._category_click =
                            jsonObject.getString("category_click").toDouble()
                        AdsConfig._fav = jsonObject.getString("fav").toDouble()
                        // _favBack first takes the "fav" value and is then overwritten with
                        // "favBack". If "favBack" is missing, the "fav" value stays and the loop
                        // stops.
                        AdsConfig._favBack = jsonObject.getString("fav").toDouble()
                        AdsConfig._favBack = jsonObject.getString("favBack").toDouble()
                        AdsConfig.native_exit =
                            jsonObject.getString("native_exit").toDouble()
                        AdsConfig.native_main =
                            jsonObject.getString("native_main").toDouble()
                        AdsConfig.native_about =
                            jsonObject.getString("native_about").toDouble()
                        AdsConfig.native_player =
                            jsonObject.getString("native_player").toDouble()
                        AdsConfig.native_camsList =
                            jsonObject.getString("native_camsList").toDouble()
                        AdsConfig.native_ytseach =
                            jsonObject.getString("native_ytseach").toDouble()
                        AdsConfig.banner_config_ytseach =
                            jsonObject.getString("banner_config_ytseach").toDouble()
                        AdsConfig.banner_config_livecams =
                            jsonObject.getString("banner_config_livecams").toDouble()
                        AdsConfig.banner_config_fav =
                            jsonObject.getString("banner_config_fav").toDouble()
                    } catch (e: Exception) {
                        // A missing key, or a ratio that is not a number, stops the loop.
                        System.out.print(e.message)
                        break
                    }
                }
            }
        }
        // These 22 strings are copied every time, whatever happened with the two JSON blocks
        // above; the keys themselves come from AdsConfig.key_1 to key_22.
        AdsConfig._1 = mFirebaseRemoteConfig!!.getString(AdsConfig.key_1)
        AdsConfig._2 = mFirebaseRemoteConfig!!.getString(AdsConfig.key_2)
        AdsConfig._3 = mFirebaseRemoteConfig!!.getString(AdsConfig.key_3)
        AdsConfig._4 = mFirebaseRemoteConfig!!.getString(AdsConfig.key_4)
        AdsConfig._5 = mFirebaseRemoteConfig!!.getString(AdsConfig.key_5)
        AdsConfig._6 = mFirebaseRemoteConfig!!.getString(AdsConfig.key_6)
        AdsConfig._7 = mFirebaseRemoteConfig!!.getString(AdsConfig.key_7)
        AdsConfig._8 = mFirebaseRemoteConfig!!.getString(AdsConfig.key_8)
        AdsConfig._9 = mFirebaseRemoteConfig!!.getString(AdsConfig.key_9)
        AdsConfig._10 = mFirebaseRemoteConfig!!.getString(AdsConfig.key_10)
        AdsConfig._11 = mFirebaseRemoteConfig!!.getString(AdsConfig.key_11)
        AdsConfig._12 = mFirebaseRemoteConfig!!.getString(AdsConfig.key_12)
        AdsConfig._13 = mFirebaseRemoteConfig!!.getString(AdsConfig.key_13)
        AdsConfig._14 = mFirebaseRemoteConfig!!.getString(AdsConfig.key_14)
        AdsConfig._15 = mFirebaseRemoteConfig!!.getString(AdsConfig.key_15)
        AdsConfig._16 = mFirebaseRemoteConfig!!.getString(AdsConfig.key_16)
        AdsConfig._17 = mFirebaseRemoteConfig!!.getString(AdsConfig.key_17)
        AdsConfig._18 = mFirebaseRemoteConfig!!.getString(AdsConfig.key_18)
        AdsConfig._19 = mFirebaseRemoteConfig!!.getString(AdsConfig.key_19)
        AdsConfig._20 = mFirebaseRemoteConfig!!.getString(AdsConfig.key_20)
        AdsConfig._21 = mFirebaseRemoteConfig!!.getString(AdsConfig.key_21)
        AdsConfig._22 = mFirebaseRemoteConfig!!.getString(AdsConfig.key_22)
        // No listener is attached, so values this fetch activates are only picked up by a later
        // fetchConfig call.
        mFirebaseRemoteConfig!!.fetchAndActivate()
    }

    private fun checkPermissions() {
        // Only permissions that are not yet granted go into the request, so the dialog never asks
        // again for one the user already allowed.
        val missingPermissions: MutableList<String> = ArrayList()
        for (permission in REQUIRED_SDK_PERMISSIONS) {
            val permissionCheck =
                ContextCompat.checkSelfPermission(this, permission)
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission)
            }
        }
        if (!missingPermissions.isEmpty()) {
            val permissions = missingPermissions.toTypedArray()
            // The answer arrives later in onRequestPermissionsResult with the same request code,
            // while the delayed navigation keeps counting down.
            ActivityCompat.requestPermissions(
                this, permissions, REQUEST_CODE_ASK_PERMISSIONS
            )
        } else {
            // When nothing is missing, an all-granted result is built and passed through the same
            // handler, so both paths share one decision point.
            val grantResults = IntArray(REQUIRED_SDK_PERMISSIONS.size)
            Arrays.fill(grantResults, PackageManager.PERMISSION_GRANTED)
            onRequestPermissionsResult(
                REQUEST_CODE_ASK_PERMISSIONS,
                REQUIRED_SDK_PERMISSIONS,
                grantResults
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        // Other request codes are ignored.
        when (requestCode) {
            REQUEST_CODE_ASK_PERMISSIONS -> {
                // Close the splash if any required permission was denied
                var index = permissions.size - 1
                while (index >= 0) {
                    if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                        finish()
                        break
                    }
                    index--
                }
            }
        }
    }

    companion object {
        /**
         * The same value, 1, is used both to send the request and to recognise its answer.
         */
        private var REQUEST_CODE_ASK_PERMISSIONS = 1
    }
}
