/*
 * Shows a menu of live camera categories with ads around it. onCreate inflates the layout, looks
 * up three native ad containers, and hides the banner area when the billing helper says ads should
 * not be shown. It then requests a Facebook banner, three native ads and an interstitial. Finally
 * it wires each category view to open camslist_new with a string "listNo" extra through
 * InterstitialAds.startActivityMadiation. The back button goes to MainActivityEt through the same
 * call, using a different config value and flag.
 */
package com.zenrato.earthcam.livewebcams

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView

import com.facebook.ads.AdSize
import com.zenrato.earthcam.livewebcams.advertising.AdMobNative
import com.zenrato.earthcam.livewebcams.advertising.BannerAds
import com.zenrato.earthcam.livewebcams.advertising.InterstitialAds
import com.zenrato.earthcam.livewebcams.advertising.MApplication
import com.zenrato.earthcam.livewebcams.utils.AdsConfig

/**
 * Activity whose only state is the three native ad containers. Everything else is set up once in
 * onCreate.
 */
class livecams_sub : AppCompatActivity() {
    /**
     * Containers are null until onCreate assigns them from the layout. The loadAdMobNative calls
     * below dereference them with !!, so each id must exist in R.layout.livecams_sub or onCreate
     * throws.
     */
    private var frameLayout1: FrameLayout? = null
    private var frameLayout2: FrameLayout? = null
    private var frameLayout3: FrameLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.livecams_sub)
        frameLayout1 = findViewById<FrameLayout>(R.id.native_container1)
        frameLayout2 = findViewById<FrameLayout>(R.id.native_container2)
        frameLayout3 = findViewById<FrameLayout>(R.id.native_container3)

        //========check subscription========
        var special: Boolean = MApplication.Companion.billingHelper!!.shouldShowAds()
        // billingHelper is asserted non-null on the line above, so MApplication must have set it
        // before this activity starts. When shouldShowAds returns false, the banner container is
        // hidden.
        if (!special) {
            var bannerMain = findViewById<RelativeLayout>(R.id.bannerMain)

            // GONE removes the container from layout measurement, not just from view. The banner
            // load below still targets this same RelativeLayout, so the hidden state only affects
            // visibility.
            bannerMain.visibility = View.GONE

        }

        //========FB banner========
        BannerAds.loadFbBannerAd(
            this@livecams_sub,
            findViewById<RelativeLayout>(R.id.bannerMain),
            AdSize.BANNER_HEIGHT_50,
            AdsConfig.fb_banner,
            2.0
        )

        // Three native requests fill the three containers. All pass true, false and
        // AdsConfig.native_camsList. They differ only in the container and the ad unit ids passed
        // last.
        AdMobNative.loadAdMobNative(
            this@livecams_sub,
            frameLayout1!!,
            true,
            false,
            AdsConfig.native_camsList,
            AdsConfig.fb_native_other,
            AdsConfig.other_native_admob
        )
        // The middle slot takes the splash ad unit ids (fb_native_splash, splash_native_admob).
        // The first and third slots both use the other ones.
        AdMobNative.loadAdMobNative(
            this@livecams_sub,
            frameLayout2!!,
            true,
            false,
            AdsConfig.native_camsList,
            AdsConfig.fb_native_splash,
            AdsConfig.splash_native_admob
        )
        // The third slot repeats the first slot's ids, so the first and third containers request
        // the same ad units.
        AdMobNative.loadAdMobNative(
            this@livecams_sub,
            frameLayout3!!,
            true,
            false,
            AdsConfig.native_camsList,
            AdsConfig.fb_native_other,
            AdsConfig.other_native_admob
        )


        //========Load Admob Interstitial========
        InterstitialAds.loadInterstitialAd(
            this, AdsConfig.other_int_admob, AdsConfig.fb_int_other
        )
        // Every category listener follows this pattern. It builds an Intent for camslist_new with
        // a "listNo" string extra and hands it to startActivityMadiation with
        // AdsConfig._category_click, an empty string and false. The extra is a String, not an Int,
        // so the receiver has to read it as a string. The interstitial was requested just above,
        // before any listener is attached. list1 is looked up as a CardView, while list2 to list11
        // are LinearLayouts, so each generic type must match the view class in the layout or the
        // lookup fails with a cast error.
        findViewById<CardView>(R.id.list1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Sends "1". The number in each view id and the value sent match, except for
                // list12 and list13.
                var intent = Intent(this@livecams_sub, camslist_new::class.java)
                intent.putExtra("listNo", "1")
                InterstitialAds.startActivityMadiation(
                    this@livecams_sub, intent, AdsConfig._category_click, "", false
                )
            }
        })


        // list2 through list11 send "2" to "11" in order. All of them are LinearLayout lookups.
        findViewById<LinearLayout>(R.id.list2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(this@livecams_sub, camslist_new::class.java)
                intent.putExtra("listNo", "2")
                InterstitialAds.startActivityMadiation(
                    this@livecams_sub, intent, AdsConfig._category_click, "", false
                )
            }
        })


        findViewById<LinearLayout>(R.id.list3).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(this@livecams_sub, camslist_new::class.java)
                intent.putExtra("listNo", "3")
                InterstitialAds.startActivityMadiation(
                    this@livecams_sub, intent, AdsConfig._category_click, "", false
                )
            }
        })


        findViewById<LinearLayout>(R.id.list4).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(this@livecams_sub, camslist_new::class.java)
                intent.putExtra("listNo", "4")
                InterstitialAds.startActivityMadiation(
                    this@livecams_sub, intent, AdsConfig._category_click, "", false
                )
            }
        })


        findViewById<LinearLayout>(R.id.list5).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(this@livecams_sub, camslist_new::class.java)
                intent.putExtra("listNo", "5")
                InterstitialAds.startActivityMadiation(
                    this@livecams_sub, intent, AdsConfig._category_click, "", false
                )
            }
        })


        findViewById<LinearLayout>(R.id.list6).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(this@livecams_sub, camslist_new::class.java)
                intent.putExtra("listNo", "6")
                InterstitialAds.startActivityMadiation(
                    this@livecams_sub, intent, AdsConfig._category_click, "", false
                )
            }
        })


        findViewById<LinearLayout>(R.id.list7).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(this@livecams_sub, camslist_new::class.java)
                intent.putExtra("listNo", "7")
                InterstitialAds.startActivityMadiation(
                    this@livecams_sub, intent, AdsConfig._category_click, "", false
                )
            }
        })


        findViewById<LinearLayout>(R.id.list8).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(this@livecams_sub, camslist_new::class.java)
                intent.putExtra("listNo", "8")
                InterstitialAds.startActivityMadiation(
                    this@livecams_sub, intent, AdsConfig._category_click, "", false
                )
            }
        })


        findViewById<LinearLayout>(R.id.list9).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(this@livecams_sub, camslist_new::class.java)
                intent.putExtra("listNo", "9")
                InterstitialAds.startActivityMadiation(
                    this@livecams_sub, intent, AdsConfig._category_click, "", false
                )
            }
        })


        // "10" and "11" are two-character strings. Any comparison on the receiving side is by
        // string value.
        findViewById<LinearLayout>(R.id.list10).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(this@livecams_sub, camslist_new::class.java)
                intent.putExtra("listNo", "10")
                InterstitialAds.startActivityMadiation(
                    this@livecams_sub, intent, AdsConfig._category_click, "", false
                )
            }
        })


        findViewById<LinearLayout>(R.id.list11).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(this@livecams_sub, camslist_new::class.java)
                intent.putExtra("listNo", "11")
                InterstitialAds.startActivityMadiation(
                    this@livecams_sub, intent, AdsConfig._category_click, "", false
                )
            }
        })


        // The view with id list13 sends "12", and list12 below sends "13". The listNo value, not
        // the id suffix, decides which list camslist_new receives. Editing by id name alone would
        // swap these two categories.
        findViewById<CardView>(R.id.list13).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(this@livecams_sub, camslist_new::class.java)
                intent.putExtra("listNo", "12")
                InterstitialAds.startActivityMadiation(
                    this@livecams_sub, intent, AdsConfig._category_click, "", false
                )
            }
        })

        // list12 is a CardView and sends "13", the reverse of the id order above.
        findViewById<CardView>(R.id.list12).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(this@livecams_sub, camslist_new::class.java)
                intent.putExtra("listNo", "13")
                InterstitialAds.startActivityMadiation(
                    this@livecams_sub, intent, AdsConfig._category_click, "", false
                )
            }
        })


        // list14 is a CardView again and sends "14". From here the id suffix and the value match
        // once more.
        findViewById<CardView>(R.id.list14).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(this@livecams_sub, camslist_new::class.java)
                intent.putExtra("listNo", "14")
                InterstitialAds.startActivityMadiation(
                    this@livecams_sub, intent, AdsConfig._category_click, "", false
                )
            }
        })


        // list15 and list16 are LinearLayout lookups that send "15" and "16", the last two
        // categories.
        findViewById<LinearLayout>(R.id.list15).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(this@livecams_sub, camslist_new::class.java)
                intent.putExtra("listNo", "15")
                InterstitialAds.startActivityMadiation(
                    this@livecams_sub, intent, AdsConfig._category_click, "", false
                )
            }
        })


        findViewById<LinearLayout>(R.id.list16).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(this@livecams_sub, camslist_new::class.java)
                intent.putExtra("listNo", "16")
                InterstitialAds.startActivityMadiation(
                    this@livecams_sub, intent, AdsConfig._category_click, "", false
                )
            }
        })
    }


    /**
     * super.onBackPressed is not called, so this method does not perform the default finish. Back
     * instead starts MainActivityEt through startActivityMadiation with AdsConfig._liveCamsBack
     * and true, whereas every category click passes false.
     */
    override fun onBackPressed() {
        val intent = Intent(this@livecams_sub, MainActivityEt::class.java)
        InterstitialAds.startActivityMadiation(this, intent, AdsConfig._liveCamsBack,"",true)
    }
}
