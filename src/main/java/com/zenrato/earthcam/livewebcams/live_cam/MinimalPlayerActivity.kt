/*
 * Plays one YouTube video, named by an intent extra, in a chromeless embedded player with its own
 * play/pause button, seek bar, remaining-time label and fullscreen toggle, and fills the screen's
 * native and banner ad slots. onCreate loads the ads, reads the extras and starts player
 * initialization, which reports back asynchronously. onInitializationSuccess stores the player in
 * mPlayer, cues the video and attaches the two listeners that auto-start playback and drive the
 * time display. A Handler loop on the main thread redraws the remaining time every 100 ms while
 * playing, and the fullscreen button and back key switch between portrait and landscape.
 */
package com.zenrato.earthcam.livewebcams.live_cam

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import com.facebook.ads.AdSize
import com.google.android.youtube.player.YouTubeBaseActivity
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerView
import com.zenrato.earthcam.livewebcams.R
import com.zenrato.earthcam.livewebcams.advertising.AdMobNative
import com.zenrato.earthcam.livewebcams.advertising.BannerAds
import com.zenrato.earthcam.livewebcams.advertising.InterstitialAds
import com.zenrato.earthcam.livewebcams.advertising.MApplication
import com.zenrato.earthcam.livewebcams.utils.AdsConfig

@Suppress("DEPRECATION")
class MinimalPlayerActivity : YouTubeBaseActivity(), YouTubePlayer.OnInitializedListener,
    View.OnClickListener {
    /**
     * Made visible in onInitializationSuccess, once there is a player for the controls to act on.
     */
    private var mPlayButtonLayout: View? = null
    private var mPlayTimeTextView: TextView? = null
    private var mHandler: Handler? = null
    private var mSeekBar: SeekBar? = null
    /**
     * Null until onInitializationSuccess; onClick and displayCurrentTime return or skip while it
     * is still null.
     */
    private var mPlayer: YouTubePlayer? = null
    /**
     * Set in onCreate before player initialization starts, so the success callback can cue it.
     */
    lateinit var videoId: String
    lateinit var title: String
    private var frameLayout: FrameLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_basic_player)

        // The interstitial, native and banner ads are all requested before the player is set up.
        InterstitialAds.loadInterstitialAd(
            this, AdsConfig.other_int_admob, AdsConfig.fb_int_other
        );

        frameLayout = findViewById<FrameLayout>(R.id.native_container)
        AdMobNative.loadAdMobNative(
            this, frameLayout!!, true, false, AdsConfig.native_player,
            AdsConfig.fb_native_other, AdsConfig.other_native_admob
        )

        // When billingHelper says ads should not be shown the banner container is hidden, though
        // the banner load below is still called with it.
        if (!MApplication.billingHelper!!.shouldShowAds()) {
            findViewById<RelativeLayout>(R.id.bannerMain).visibility =
                View.GONE
        }
        BannerAds.loadFbBannerAd(
            this,
            findViewById<RelativeLayout>(R.id.bannerMain),
            AdSize.BANNER_HEIGHT_50,
            AdsConfig.fb_banner,
            AdsConfig.banner_config_fav
        )

        // The extra keys "asd" and "key" must match those used by the caller that starts this
        // activity.
        videoId = intent.getStringExtra("asd").toString()
        title = intent.getStringExtra("key").toString()

        val youTubePlayerView = findViewById<YouTubePlayerView>(R.id.youtube_player_view)
        // initialize returns at once; the outcome arrives later in onInitializationSuccess or
        // onInitializationFailure.
        youTubePlayerView.initialize(getString(R.string.google_map_api), this)
        mPlayButtonLayout = findViewById(R.id.video_control)
        findViewById<View>(R.id.play_video).setOnClickListener(this)
        findViewById<ImageView>(R.id.full_sereen).setOnClickListener(this)
        mPlayTimeTextView = findViewById<TextView>(R.id.play_time)
        mSeekBar = findViewById<SeekBar>(R.id.video_seekbar)
        mSeekBar!!.setOnSeekBarChangeListener(mVideoSeekBarChangeListener)
        // The no-argument Handler binds to the looper of the thread running onCreate, so the
        // refresh loop runs on the main thread.
        mHandler = Handler()
    }

    /**
     * Only a toast is shown; mPlayer stays null, so the play button does nothing.
     */
    override fun onInitializationFailure(provider: YouTubePlayer.Provider, errorReason: YouTubeInitializationResult) {
        Toast.makeText(this, "Failed to initialize.", Toast.LENGTH_LONG).show()
    }

    override fun onInitializationSuccess(provider: YouTubePlayer.Provider, player: YouTubePlayer?, wasRestored: Boolean) {
        if (player == null) return
        mPlayer = player
        displayCurrentTime()
        // A restored player keeps its earlier video and position, so cueing again would reset it;
        // cueVideo loads without playing, and the state listener then starts playback.
        if (!wasRestored) {
            player.cueVideo(videoId)
        }
        // CHROMELESS hides YouTube's own controls, which is why this screen supplies its own.
        player.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS)
        mPlayButtonLayout!!.visibility = View.VISIBLE
        player.setPlayerStateChangeListener(mPlayerStateChangeListener)
        player.setPlaybackEventListener(mPlaybackEventListener)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.play_video -> {
                if (mPlayer != null) {
                    // The button background always shows the action the next tap will take: play
                    // icon after pausing, pause icon after playing.
                    if (mPlayer!!.isPlaying) {
                        mPlayer!!.pause()
                        findViewById<ImageButton>(R.id.play_video).setBackgroundResource(R.drawable.ic_baseline_play_circle_outline_24)
                    } else {
                        mPlayer!!.play()
                        findViewById<ImageButton>(R.id.play_video).setBackgroundResource(R.drawable.ic_baseline_pause_circle_outline_24)
                    }
                }
            }
            R.id.full_sereen -> {
                val currentOrientation = resources.configuration.orientation
                // From portrait this enters fullscreen and forces landscape; from landscape it
                // leaves fullscreen and returns to portrait, as back does.
                if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    mPlayer?.setFullscreen(true)
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                } else {
                    mPlayer?.setFullscreen(false)
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
            }
        }
    }


    // Refreshes the time display every 100 ms while playing
    private val runnable: Runnable=  object : Runnable
    {
        public override fun run()
        {
            displayCurrentTime()
            mHandler?.postDelayed(this, 100)
        }
    }

    var mVideoSeekBarChangeListener: SeekBar.OnSeekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            // Progress is treated as a percentage of the duration: for 200000 ms and progress 25
            // this seeks to 50000 ms; the Long widening keeps duration × progress from overflowing
            // Int.
            val millis = mPlayer!!.durationMillis.toLong() * progress / 100
            mPlayer!!.seekToMillis(millis.toInt())
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {}
        override fun onStopTrackingTouch(seekBar: SeekBar) {}
    }
    var mPlayerStateChangeListener: YouTubePlayer.PlayerStateChangeListener = object : YouTubePlayer.PlayerStateChangeListener {
        // Both onLoading and onLoaded call play, so a cued video starts by itself and the button
        // switches to its pause icon.
        override fun onLoading() {
            mPlayer!!.play()
            findViewById<ImageButton>(R.id.play_video).setBackgroundResource(R.drawable.ic_baseline_pause_circle_outline_24)
        }

        override fun onLoaded(videoId: String) {
            mPlayer!!.play()
            findViewById<ImageButton>(R.id.play_video).setBackgroundResource(R.drawable.ic_baseline_pause_circle_outline_24)
        }

        override fun onAdStarted() {}
        override fun onVideoStarted() {
            displayCurrentTime()
        }

        override fun onVideoEnded() {}
        override fun onError(errorReason: YouTubePlayer.ErrorReason) {}
    }
    /**
     * These callbacks start and stop the refresh runnable, tying the time display to the actual
     * playback state.
     */
    var mPlaybackEventListener: YouTubePlayer.PlaybackEventListener = object : YouTubePlayer.PlaybackEventListener {
        override fun onBuffering(isBuffering: Boolean) {}
        override fun onPlaying() {
            // Starts the 100 ms refresh loop, which reposts itself until onPaused, onStopped or
            // onDestroy removes it.
            mHandler?.postDelayed(runnable, 100)
            displayCurrentTime()
        }

        override fun onPaused() {
            mHandler?.removeCallbacks(runnable)
        }

        override fun onStopped() {
            mHandler?.removeCallbacks(runnable)
        }

        // After a seek the refresh loop is posted again so the label catches up with the new
        // position.
        override fun onSeekTo(newPositionMillis: Int) {
            mHandler?.postDelayed(runnable, 100)
        }
    }

    // Shows the remaining playback time
    private fun displayCurrentTime() {
        if (mPlayer == null) return
        // The label shows time remaining, duration minus current position, not elapsed time.
        val millis = mPlayer!!.durationMillis
        val formattedTime = formatTime(millis - mPlayer!!.currentTimeMillis)
        mPlayTimeTextView!!.text = formattedTime
    }

    /**
     * Integer division truncates: 3725000 ms gives 3725 s, 62 min, 1 h and "1:02:05"; 125000 ms
     * gives "--:02:05", since hours is 0.
     */
    private fun formatTime(millis: Int): String {
        var seconds = millis / 1000
        val minutes = seconds / 60
        val hours = minutes / 60
        return (if (hours == 0) "--:" else "$hours:") + String.format(
            "%02d:%02d",
            minutes % 60,
            seconds % 60
        )
    }

    override fun onDestroy() {
        // Removing the runnable first stops the loop from touching the player and views after the
        // activity is gone.
        mHandler?.removeCallbacks(runnable)
        super.onDestroy()
    }

    /**
     * In landscape, back only leaves fullscreen and returns to portrait; a second back, in
     * portrait, closes the activity.
     */
    override fun onBackPressed() {
        Log.d("taaag","backpresed")
        val currentOrientation = resources.configuration.orientation
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            mPlayer?.setFullscreen(false)
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }else{
            finish();
        }
    }

    companion object {
        private const val TAG = "CustomPlayerControlActivity"
    }
}
