/*
 * Shows the about screen, where the privacy and contact views open external web pages through
 * ACTION_VIEW intents, and ad requests are made on creation. Tapping a privacy view disables both
 * privacy views, and onResume re-enables them, so they stay off only while another activity covers
 * this one. Back navigation goes to MainActivityEt through InterstitialAds.startActivityMadiation.
 */
package com.zenrato.earthcam.livewebcams

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity

import com.zenrato.earthcam.livewebcams.advertising.AdMobNative
import com.zenrato.earthcam.livewebcams.advertising.InterstitialAds
import com.zenrato.earthcam.livewebcams.utils.AdsConfig

class about_us : AppCompatActivity()
{
    private var frameLayout: FrameLayout? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_us)
        findViewById<LinearLayout>(R.id.llprivacy).setOnClickListener {
            privacy_policy()
            // Both privacy views are disabled, not just the tapped one, so neither can launch a
            // second view intent before the page opens.
            findViewById<LinearLayout>(R.id.llprivacy).isEnabled = false
            findViewById<Button>(R.id.btn_privacy).isEnabled = false
        }
        findViewById<Button>(R.id.btn_privacy).setOnClickListener {
            privacy_policy()
            findViewById<LinearLayout>(R.id.llprivacy).isEnabled = false
            findViewById<Button>(R.id.btn_privacy).isEnabled = false
        }
        findViewById<LinearLayout>(R.id.llcontact).setOnClickListener {
            terms()
        }
        findViewById<Button>(R.id.btn_contact_us).setOnClickListener {
            terms()
        }
        frameLayout = findViewById(R.id.native_container)
        // frameLayout!! throws if the layout has no native_container view.
        AdMobNative.loadAdMobNative(
            this,frameLayout!!,true,false, AdsConfig.native_about,
            AdsConfig.fb_native_other, AdsConfig.other_native_admob)
        InterstitialAds.loadInterstitialAd(this, AdsConfig.other_int_admob,
                AdsConfig.fb_int_other)

    }

    private fun privacy_policy()
    {
        val url = "https://policy-host.example/privacy/"
        val i = Intent(Intent.ACTION_VIEW)
        i.data = Uri.parse(url)
        // startActivity throws ActivityNotFoundException when no installed app can handle the view
        // intent, and nothing here catches it.
        startActivity(i)
    }

    override fun onResume()
    {
        super.onResume()
        findViewById<LinearLayout>(R.id.llprivacy).isEnabled = true
        findViewById<Button>(R.id.btn_privacy).isEnabled = true
    }

    private fun terms()
    {
        val url = "https://policy-host.example/terms/"
        val i = Intent(Intent.ACTION_VIEW)
        i.data = Uri.parse(url)
        startActivity(i)
    }

    override fun onBackPressed()
    {
        // super.onBackPressed is not called, so the default finish of this activity does not
        // happen here.
        InterstitialAds.startActivityMadiation(this,Intent(this,
                MainActivityEt::class.java), AdsConfig._favBack, "", true)
    }
}
