/*
 * Plays one YouTube video, passed in as the "VIDEO" extra, in a chromeless player with custom
 * play/pause, seek bar, remaining-time label and fullscreen controls, and loads interstitial and
 * native ads on open. onCreate fills the title, description and channel from the item, starts
 * player initialization and wires the controls. onInitializationSuccess then stores the player,
 * cues the video and attaches the state and playback listeners. The state listener starts playback
 * as soon as loading begins, and the playback listener starts or stops a Handler loop that
 * refreshes the remaining time. mPlayer is shared by every control and stays null until
 * initialization succeeds.
 */
package com.zenrato.newclintproject.ytsearch

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.SeekBar.OnSeekBarChangeListener
import android.widget.TextView
import android.widget.Toast

import com.google.android.youtube.player.YouTubeBaseActivity
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayer.PlaybackEventListener
import com.google.android.youtube.player.YouTubePlayer.PlayerStateChangeListener
import com.google.android.youtube.player.YouTubePlayerView
import com.zenrato.earthcam.livewebcams.R
import com.zenrato.earthcam.livewebcams.advertising.AdMobNative
import com.zenrato.earthcam.livewebcams.advertising.InterstitialAds
import com.zenrato.earthcam.livewebcams.utils.AdsConfig
import com.zenrato.earthcam.livewebcams.ytsearch.MainActivity
import com.zenrato.earthcam.livewebcams.ytsearch.Models.Item

class VideoDetailedActivity : YouTubeBaseActivity(),
    YouTubePlayer.OnInitializedListener, View.OnClickListener {
    /**
     * Video item from the launching intent; it is read only in onCreate.
     */
    private var video: Item? = null
    /**
     * Id cued by onInitializationSuccess; onCreate sets it before the player is initialized, so
     * the asynchronous callback sees it.
     */
    var videoId = ""
    /**
     * Null until onInitializationSuccess; the seek bar and state listeners dereference it with !!,
     * while the other paths check for null first.
     */
    private var mPlayer: YouTubePlayer? = null
    /**
     * Custom control bar, made visible only once the player is ready.
     */
    private var mPlayButtonLayout: View? = null
    private var mPlayTimeTextView: TextView? = null
    private var mSeekBar: SeekBar? = null
    /**
     * Created last in onCreate; the runnable and the playback listener skip posting while it is
     * null.
     */
    private var mHandler: Handler? = null
    var llfullscreen: ImageView? = null
    private var frameLayout: FrameLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_detailed)
        // A missing extras bundle throws here, and a missing VIDEO entry throws at the first
        // video!! below.
        video = intent.extras!!.getParcelable("VIDEO")
        val title = findViewById<TextView>(R.id.title)
        val description = findViewById<TextView>(R.id.description)
        val channel: TextView = findViewById(R.id.channel)
        title.text = video!!.snippet.title
        description.text = video!!.snippet.description
        channel.text = video!!.snippet.channelTitle
        videoId = video!!.id.videoId

        frameLayout = findViewById(R.id.native_container)
        // Both ad loads take this activity and ids from AdsConfig; the native ad is placed into
        // native_container.
        InterstitialAds.loadInterstitialAd(this, AdsConfig.other_int_admob,AdsConfig.fb_int_other)
        AdMobNative.loadAdMobNative(
            this, frameLayout!!, true, false, AdsConfig.native_ytseach,
            AdsConfig.fb_native_other, AdsConfig.other_native_admob)

        val youTubePlayerView = findViewById<YouTubePlayerView>(R.id.youtube_player_view)
        // Initialization is asynchronous; the result arrives in onInitializationSuccess or
        // onInitializationFailure.
        youTubePlayerView.initialize(getString(R.string.google_map_api), this)
        mPlayButtonLayout = findViewById(R.id.video_control)
        val play_video = findViewById<View>(R.id.play_video)
        play_video.setOnClickListener(this)
        llfullscreen = findViewById(R.id.llfullscreen)
        llfullscreen!!.setOnClickListener(this)
        mPlayTimeTextView = findViewById(R.id.play_time)
        mSeekBar = findViewById(R.id.video_seekbar)
        mSeekBar!!.setOnSeekBarChangeListener(mVideoSeekBarChangeListener)
        // Handler() binds to the current thread's looper, the main thread in onCreate, so
        // displayCurrentTime runs on the UI thread.
        mHandler = Handler()
    }

    override fun onInitializationFailure(
        provider: YouTubePlayer.Provider?,
        youTubeInitializationResult: YouTubeInitializationResult?
    ) {
        // mPlayer stays null here, so the play button, fullscreen toggle and time display do
        // nothing.
        Toast.makeText(this, "Failed to initialize.", Toast.LENGTH_LONG).show()

    }

    /**
     * Reposts itself every 100 ms to refresh the remaining time; only removeCallbacks in onPaused,
     * onStopped or onDestroy ends the loop.
     */
    private val runnable: Runnable = object : Runnable {
        override fun run() {
            displayCurrentTime()
            if (mHandler != null) {
                mHandler!!.postDelayed(this, 100)
            }
        }
    }
    /**
     * Ties the refresh loop to playback: playing or seeking posts the runnable after 100 ms, and
     * pausing or stopping removes it.
     */
    var mPlaybackEventListener: PlaybackEventListener = object : PlaybackEventListener {
        override fun onBuffering(isBuffering: Boolean) {}
        override fun onPaused() {
            if (mHandler != null) {
                mHandler!!.removeCallbacks(runnable)
            }
        }

        override fun onPlaying() {
            if (mHandler != null) {
                mHandler!!.postDelayed(runnable, 100)
            }
            // Updates the label at once instead of waiting for the first 100 ms tick.
            displayCurrentTime()
        }

        override fun onSeekTo(newPositionMillis: Int) {
            if (mHandler != null) {
                mHandler!!.postDelayed(runnable, 100)
            }
        }

        override fun onStopped() {
            if (mHandler != null) {
                mHandler!!.removeCallbacks(runnable)
            }
        }
    }
    /**
     * Auto-starts playback: both loading and loaded call play() and switch the button to the pause
     * icon, so a cued video starts without a tap.
     */
    var mPlayerStateChangeListener: PlayerStateChangeListener = object : PlayerStateChangeListener {
        override fun onAdStarted() {
        }

        override fun onError(reason: YouTubePlayer.ErrorReason?) {
        }

        override fun onLoaded(videoId: String) {
            mPlayer!!.play()
            val play_video = findViewById<ImageButton>(R.id.play_video)
            play_video.setBackgroundResource(R.drawable.ic_baseline_pause_circle_outline_24)
        }

        override fun onLoading() {
            mPlayer!!.play()
            val play_video = findViewById<ImageButton>(R.id.play_video)
            play_video.setBackgroundResource(R.drawable.ic_baseline_pause_circle_outline_24)
        }

        override fun onVideoEnded() {
        }

        override fun onVideoStarted() {
            displayCurrentTime()
        }
    }

    override fun onInitializationSuccess(
        provider: YouTubePlayer.Provider?, player: YouTubePlayer?,
        wasRestored: Boolean
    ) {
        // A null player leaves mPlayer null, so the controls stay inactive.
        if (null == player) return
        mPlayer = player
        displayCurrentTime()
        // A restored player already holds its video, so cueing again is skipped; cueVideo loads
        // without playing, leaving the start to the state listener.
        if (!wasRestored) {
            player.cueVideo(videoId)
        }
        // CHROMELESS hides the player's own controls, which is why the custom bar is made visible
        // next.
        player.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS)
        mPlayButtonLayout!!.visibility = View.VISIBLE
        player.setPlayerStateChangeListener(mPlayerStateChangeListener)
        player.setPlaybackEventListener(mPlaybackEventListener)
    }

    var mVideoSeekBarChangeListener: OnSeekBarChangeListener = object : OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            // Treats progress as a percentage of the duration: a 240,000 ms video at progress 25
            // seeks to 60,000 ms.
            mPlayer!!.seekToMillis(mPlayer!!.durationMillis * progress / 100)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {}
        override fun onStopTrackingTouch(seekBar: SeekBar) {}
    }

    /**
     * Dispatches clicks for the play button and the fullscreen control.
     */
    override fun onClick(v: View) {
        when (v.id) {
            // Toggles on the player's current state and swaps the icon to match, showing the pause
            // icon while playing and the play icon while paused; before the player is ready a tap
            // does nothing.
            R.id.play_video -> if (mPlayer != null) {
                if (mPlayer!!.isPlaying) {
                    mPlayer!!.pause()
                    val play_video = findViewById<ImageButton>(R.id.play_video)
                    play_video.setBackgroundResource(R.drawable.ic_baseline_play_circle_outline_24)
                } else {
                    mPlayer!!.play()
                    val play_video = findViewById<ImageButton>(R.id.play_video)
                    play_video.setBackgroundResource(R.drawable.ic_baseline_pause_circle_outline_24)
                }
            }
            // From portrait this enters fullscreen and forces landscape; in any other orientation
            // it leaves fullscreen and returns to portrait, as back does.
            R.id.llfullscreen ->{
                if(resources.configuration.orientation
                    ==Configuration.ORIENTATION_PORTRAIT) {
                    mPlayer?.setFullscreen(true)
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                }else {
                    mPlayer?.setFullscreen(false)
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                }
            }
        }
    }

    // Shows the remaining playback time
    private fun displayCurrentTime() {
        if (null == mPlayer) return
        // Shows the time left, not the time elapsed: duration minus current position.
        val formattedTime = formatTime(mPlayer!!.durationMillis - mPlayer!!.currentTimeMillis)
        mPlayTimeTextView!!.text = formattedTime

    }

    /**
     * Formats as h:mm:ss with "--:" in place of a zero hour. For example, 3,725,000 ms gives 3725
     * s, 62 min and 1 h, so "1:02:05", while 65,000 ms gives "--:01:05". Minutes and seconds wrap
     * at 60 and are zero-padded to two digits.
     */
    private fun formatTime(millis: Int): String {
        val seconds = millis / 1000
        val minutes = seconds / 60
        val hours = minutes / 60
        return (if (hours == 0) "--:" else "$hours:") + String.format(
            "%02d:%02d",
            minutes % 60,
            seconds % 60
        )
    }

    override fun onDestroy() {
        // Stops the refresh loop so that no posted runnable touches the player after the activity
        // is gone.
        mHandler?.removeCallbacks(runnable)
        super.onDestroy()
    }

    override fun onBackPressed() {
        Log.d("taaag","backpresed")
       // Back in landscape only leaves fullscreen and returns to portrait, matching the fullscreen
       // toggle; super.onBackPressed is never called in either branch.
       if(resources.configuration.orientation
           ==Configuration.ORIENTATION_LANDSCAPE){
           mPlayer?.setFullscreen(false)
           setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
       }else{
           // In portrait, the MainActivity intent is handed to
           // InterstitialAds.startActivityMadiation together with AdsConfig._playerback.
           val intent = Intent(this, MainActivity::class.java)
           InterstitialAds.startActivityMadiation(this,intent,AdsConfig._playerback,"",true)
       }

    }

    companion object {
        private const val TAG = "CustomPlayerControlActivity"
    }
}
