/*
 * Initializes Firebase and the Audience Network test settings when the process starts. It keeps a
 * BillingHelper and a BillingSubscription in companion fields for global use, and FacebookNative
 * reads billingHelper, so these fields must be set before any ad loads.
 */
package com.zenrato.earthcam.livewebcams.advertising

import android.app.Application
import android.content.res.Configuration

import com.facebook.ads.AdSettings
import com.google.firebase.FirebaseApp

class MApplication :Application() {
    override fun onCreate() {
        super.onCreate()

        FirebaseApp.initializeApp(this)

        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH")

        billingHelper=BillingHelper(this)
        billingsubscribe=BillingSubscription(this)
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH")
        myApp = this
    }

    companion object {
        private var myApp: MApplication? = null
        var billingHelper: BillingHelper? = null
        var billingsubscribe: BillingSubscription? = null
    }
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }
}
