/*
 * Activity that only sets the live-cam play layout as its content and holds no other logic.
 */
package com.zenrato.earthcam.livewebcams.live_cam

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.zenrato.earthcam.livewebcams.R

class ZenraToPlay : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_cam_play)
    }
}
