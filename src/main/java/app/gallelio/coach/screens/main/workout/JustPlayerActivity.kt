/*
 * A fullscreen activity that plays one video, given as a URL in the "video" extra, with ExoPlayer.
 * The player is built in initPlayer and torn down in releasePlayer, at lifecycle points that
 * depend on the API level. releasePlayer stores the play state and position into fields, so the
 * next initPlayer resumes where playback stopped. Those fields are also saved and restored with
 * the instance state.
 */
package app.gallelio.coach.screens.main.workout

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import app.gallelio.coach.R
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

class JustPlayerActivity : AppCompatActivity() {

    /**
     * Play state and position carried across player rebuilds and instance restores; they start at
     * play-on-ready and position zero.
     */
    private var playWhenReady: Boolean = true
    private var currentProgress: Long = 0
    private var player: SimpleExoPlayer? = null
    private var url: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState != null) {
            // These keys must match the ones written in onSaveInstanceState.
            playWhenReady = savedInstanceState.getBoolean("pwr")
            currentProgress = savedInstanceState.getLong("cp")
        }

        setContentView(R.layout.fragment_videoview)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Setting the visibility flags to 0 clears any system UI flags, and FLAG_FULLSCREEN
            // then hides the status bar.
            window?.decorView?.systemUiVisibility = 0
        }
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        // The URL is read before initPlayer, which depends on it.
        url = intent.getStringExtra("video")
        initPlayer()
    }

    private fun initPlayer() {
        // A null or empty URL leaves player null, so lifecycle callbacks then only call
        // releasePlayer with nothing to release. A player already made is kept.
        if (player == null && url != null && url != "") {
            player = SimpleExoPlayer.Builder(this).build()
            val dataSourceFactory =
                DefaultDataSourceFactory(this, Util.getUserAgent(this, "simpleExoPlayer"))
            val videoSource: MediaSource =
                ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(
                    MediaItem.fromUri(Uri.parse(url))
                )
            player?.setMediaSource(videoSource)
            player?.prepare()
            player?.playWhenReady = playWhenReady
            // Seeking to the stored position after prepare resumes where the last releasePlayer
            // left off, or from zero on first start.
            player?.seekTo(currentProgress)
            findViewById<PlayerView>(R.id.just_player).player = player
        }
    }

    private fun releasePlayer() {
        // The state is read before release, because the player object is discarded afterwards.
        player?.let { playWhenReady = it.playWhenReady }
        player?.let { currentProgress = it.currentPosition }
        player?.stop()
        player?.release()
        player = null
        // Detaching the view ensures it holds no reference to the released player.
        findViewById<PlayerView>(R.id.just_player).player = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("pwr", playWhenReady)
        outState.putLong("cp", currentProgress)
    }

    override fun onStart() {
        super.onStart()
        // Above API 23 the player lives from onStart to onStop... here it is created in onCreate
        // or onStart and released in onPause; on 23 and below both happen in onResume and onStop.
        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            initPlayer()
            findViewById<PlayerView>(R.id.just_player)?.onResume()
        }
    }

    override fun onResume() {
        super.onResume()
        // On newer APIs onPause releases the player, and a return from a pause alone skips
        // onStart. The null check rebuilds the player here in that case.
        if (Util.SDK_INT <= Build.VERSION_CODES.M || player == null) {
            initPlayer()
            findViewById<PlayerView>(R.id.just_player)?.onResume()
        }
    }

    override fun onPause() {
        super.onPause()
        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            findViewById<PlayerView>(R.id.just_player)?.onPause()
            releasePlayer()
        }
    }

    override fun onStop() {
        super.onStop()
        if (Util.SDK_INT <= Build.VERSION_CODES.M) {
            findViewById<PlayerView>(R.id.just_player)?.onPause()
            releasePlayer()
        }
    }

}
