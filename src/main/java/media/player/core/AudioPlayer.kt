/*
 * A single MediaPlayer shared by the app. play resumes when the URL is unchanged; otherwise it
 * resets, loads the new URL and starts once async preparation ends. pause drops a load that is not
 * playing yet, so it cannot start later.
 */
package media.player.core

import android.media.MediaPlayer
import com.lzx.starrysky.SongInfo

/**
 * The one player of the app: plays a song's URL, and resumes the same song where it was paused.
 */
class AudioPlayer private constructor() : MediaPlayer() {

    /**
     * Null means nothing is loaded, so the next play always reloads.
     */
    private var songUrl: String? = null

    init {
        // Starting here, rather than in play, is what lets play return before the media is ready.
        setOnPreparedListener { start() }
    }

    fun play(songInfo: SongInfo) {
        // With the same URL the player is not reset, so it continues from the paused position.
        if (songInfo.songUrl == songUrl) {
            start()
            return
        }
        songUrl = songInfo.songUrl
        reset()
        setDataSource(songInfo.songUrl)
        prepareAsync()
    }

    /**
     * A song still loading is dropped, so that it doesn't start after the pause.
     */
    override fun pause() {
        if (isPlaying) {
            super.pause()
        } else {
            reset()
            songUrl = null
        }
    }

    companion object {
        /**
         * Created lazily on the first instance call and then reused.
         */
        private val player by lazy { AudioPlayer() }

        fun instance(): AudioPlayer = player
    }
}
