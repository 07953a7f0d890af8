/*
 * Plays one video full screen with ExoPlayer, taking the URI from the launching intent's data and
 * showing an animated loading GIF while playback buffers. onCreate stores the URI. The lifecycle
 * callbacks then build the player through initializePlayer and free it through releasePlayer.
 * Above API 23 they use the onStart/onStop pair, and at or below it the onResume/onPause pair, so
 * each build is matched by one release. Every build creates a fresh SimpleExoPlayer and binds it
 * to the layout's PlayerView.
 */
package com.ralrotia.smartfitness.ui.common.videoPlayer

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.makeVisibleOrGone
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

class VideoPlayerActivity : AppCompatActivity(R.layout.activity_video_player) {

    private lateinit var simpleExoPlayer: SimpleExoPlayer
    private lateinit var mediaDataSourceFactory: DataSource.Factory
    private lateinit var uri: Uri

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        val data = intent.data
        if (data != null) {
            uri = data
        } else {
            // Without a URI the activity finishes here. Finishing inside onCreate keeps it from
            // reaching onStart or onResume, so the lateinit uri is never read while unset.
            Toast.makeText(this, "Error playing video", Toast.LENGTH_SHORT).show()
            finish()
        }
        Glide.with(this).asGif().load(R.drawable.gif).into(findViewById<ImageView>(R.id.loadingView))


        findViewById<ImageView>(R.id.backBtn).setOnSingleClickListener {
            onBackPressed()
        }
    }

    override fun onStart() {
        super.onStart()
        // Above API 23 the player lives from onStart to onStop, so it keeps running while the
        // activity is visible but not focused, as in multi-window.
        if (Util.SDK_INT > 23) {
            initializePlayer(uri)
        }
    }

    override fun onResume() {
        super.onResume()
        if (Util.SDK_INT <= 23) {
            initializePlayer(uri)
        }
    }


    override fun onPause() {
        super.onPause()
        if (Util.SDK_INT <= 23) {
            releasePlayer()
        }
    }

    override fun onStop() {
        super.onStop()
        if (Util.SDK_INT > 23) {
            releasePlayer()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    private fun initializePlayer(videoUri: Uri) {
        val context = this
        // This user agent feeds the one data source factory used both by the progressive source
        // built here and by the player's default media source factory.
        val userAgent = Util.getUserAgent(context, application.applicationInfo.name)
        mediaDataSourceFactory = DefaultDataSourceFactory(context, userAgent)
        val mediaSource = ProgressiveMediaSource.Factory(mediaDataSourceFactory)
            .createMediaSource(MediaItem.fromUri(videoUri))
        val defaultMediaSourceFactory = DefaultMediaSourceFactory(mediaDataSourceFactory)

        simpleExoPlayer = SimpleExoPlayer.Builder(context)
            .setMediaSourceFactory(defaultMediaSourceFactory)
            .build()

        simpleExoPlayer.apply {
            addMediaSource(mediaSource)
            addListener(object: Player.EventListener {
                override fun onPlaybackStateChanged(state: Int) {
                    super.onPlaybackStateChanged(state)
                    // The loading GIF is shown only in STATE_BUFFERING and hidden for the idle,
                    // ready and ended states.
                    findViewById<ImageView>(R.id.loadingView).makeVisibleOrGone(state == Player.STATE_BUFFERING)
                }
            })
            playWhenReady = true
            prepare()
        }

        findViewById<PlayerView>(R.id.playerView).apply {
            setShutterBackgroundColor(Color.TRANSPARENT)
            player = simpleExoPlayer
            requestFocus()
        }
    }

    private fun releasePlayer() {
        // Release frees the player for good, and the next initializePlayer call builds a new one
        // instead of reusing it.
        simpleExoPlayer.release()
    }


}
