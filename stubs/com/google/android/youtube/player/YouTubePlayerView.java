/*
 * Stand-in for the YouTube Android Player API's YouTubePlayerView, which no registry here serves.
 * It draws no video: its player keeps what a player keeps (the cued video, playing or paused, the
 * position, the duration) and calls the app's listeners as the real player does, a
 * moment after each call. Every video lasts DURATION_MILLIS, and the position runs with the
 * clock while the video plays.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    /**
     * Every video gets this fixed length. The library's player reports the real length of each
     * video.
     */
    public static final int DURATION_MILLIS = 10 * 60 * 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Player player;

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Hands the player to the listener once this call has returned, as the service does. */
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        // The key is ignored and initialization always succeeds, with no YouTube app needed; the
        // library can call onInitializationFailure instead. A second call on the same view gets
        // the same player, with restored set to true.
        final boolean restored = player != null;
        if (player == null) {
            player = new Player();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerView.this, player, restored);
            }
        });
    }

    private class Player implements YouTubePlayer {
        private String videoId;
        private boolean playing;
        private boolean started;
        private int positionMillis;
        private long playingSince;
        private PlayerStateChangeListener stateListener;
        private PlaybackEventListener playbackListener;

        @Override
        public void cueVideo(final String id) {
            videoId = id;
            playing = false;
            started = false;
            positionMillis = 0;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (stateListener != null) {
                        stateListener.onLoading();
                    }
                    if (stateListener != null && id.equals(videoId)) {
                        stateListener.onLoaded(id);
                    }
                }
            });
        }

        @Override
        public void play() {
            if (videoId == null || playing) {
                return;
            }
            if (positionMillis >= DURATION_MILLIS) {
                positionMillis = 0;
            }
            playing = true;
            playingSince = SystemClock.uptimeMillis();
            if (!started) {
                started = true;
                if (stateListener != null) {
                    stateListener.onVideoStarted();
                }
            }
            if (playbackListener != null) {
                playbackListener.onPlaying();
            }
        }

        @Override
        public void pause() {
            if (!playing) {
                return;
            }
            positionMillis = getCurrentTimeMillis();
            playing = false;
            if (playbackListener != null) {
                playbackListener.onPaused();
            }
        }

        @Override
        public boolean isPlaying() {
            // At the end the position stops at DURATION_MILLIS and isPlaying turns false, but no
            // onVideoEnded is ever sent. The library's player sends onVideoEnded when a video
            // finishes.
            return playing && getCurrentTimeMillis() < DURATION_MILLIS;
        }

        @Override
        public void seekToMillis(int milliSeconds) {
            positionMillis = Math.max(0, Math.min(milliSeconds, getDurationMillis()));
            playingSince = SystemClock.uptimeMillis();
            if (playbackListener != null) {
                playbackListener.onSeekTo(positionMillis);
            }
        }

        @Override
        public int getCurrentTimeMillis() {
            long position = positionMillis;
            if (playing) {
                position += SystemClock.uptimeMillis() - playingSince;
            }
            return (int) Math.min(position, getDurationMillis());
        }

        @Override
        public int getDurationMillis() {
            return videoId == null ? 0 : DURATION_MILLIS;
        }

        /** Nothing is drawn, so fullscreen and the style change nothing here. */
        @Override
        public void setFullscreen(boolean fullscreen) {
        }

        @Override
        public void setPlayerStyle(PlayerStyle style) {
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            stateListener = listener;
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            playbackListener = listener;
        }
    }
}
