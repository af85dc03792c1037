/*
 * Shows a screen whose content comes only from the activity_ads_terms layout.
 */
package com.zenrato.earthcam.livewebcams

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class Ads_terms : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, which must come first.
        setContentView(R.layout.activity_ads_terms)
    }
}
