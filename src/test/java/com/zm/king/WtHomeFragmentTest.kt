/*
 * Robolectric tests that start the app's launcher activity and drive the home screen by taps: the
 * banner's three pages of six-voice grids, the lyrics list kept as JSON under wt_lyrics_list in
 * SharedPreferences, the add-lyrics dialog, and playback through the shared AudioPlayer. Every tap
 * drains the main looper, so posted work has run before the asserts. Voice URLs are registered
 * with ShadowMediaPlayer before they are tapped.
 */
package com.zm.king

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.bingoogolapple.bgabanner.BGABanner
import com.google.gson.Gson
import com.hm.weiting.R
import com.zm.base.Kue
import com.zm.king.adapter.WtHomeLyricsAdapter
import com.zm.king.bean.WtLyricsEntity
import configs.sp
import media.player.core.AudioPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.time.Duration

/**
 * The runner creates the application before each test, and launch relies on that for Kue.kue.
 */
@RunWith(RobolectricTestRunner::class)
class WtHomeFragmentTest {

    /**
     * playable appends a name and .mp3 to this base to get each voice URL.
     */
    private val voices = "https://cdn.example/uploads/voices/"

    /**
     * A getter, so each use shadows the current main looper.
     */
    private val mainLooper get() = shadowOf(Looper.getMainLooper())

    /** Starts the app's launcher activity, with all three banner pages kept in the pager. */
    private fun launch(): FragmentActivity {
        // The activity is found from the manifest's launcher entry rather than named, so the test
        // also checks what launches.
        val intent = Kue.kue.packageManager.getLaunchIntentForPackage(Kue.kue.packageName)!!
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        val activity = Robolectric.buildActivity(type, intent).setup().get() as FragmentActivity
        // Runs the posted fragment transaction, so the home fragment's views exist before the
        // banner is looked up.
        mainLooper.idle()
        // With a limit of 2 all three pages stay attached, so every page(position) call below
        // finds a child.
        activity.findViewById<BGABanner>(R.id.banner_home).offscreenPageLimit = 2
        mainLooper.idle()
        return activity
    }

    /**
     * Child index equals position because pages 0 and 1 are added at launch and page 2 only after
     * the limit is raised.
     */
    private fun Activity.page(position: Int) =
        findViewById<BGABanner>(R.id.banner_home).getChildAt(position) as RecyclerView

    /**
     * The !! fails the test if that row has not been laid out.
     */
    private fun RecyclerView.voice(position: Int) = findViewHolderForAdapterPosition(position)!!.itemView

    /**
     * createdFromResId gives the resource the drawable came from, so icons compare directly with
     * R.drawable ids.
     */
    private fun View.icon() = shadowOf(findViewById<ImageView>(R.id.iv_play).drawable).createdFromResId

    private fun Activity.lyrics() = (findViewById<RecyclerView>(R.id.rv_lyrics).adapter as WtHomeLyricsAdapter).data

    /**
     * Decodes the stored JSON. If nothing has been saved, fromJson returns null and toList throws.
     */
    private fun saved() = Gson().fromJson(Kue.kue.sp.getString("wt_lyrics_list", null), Array<WtLyricsEntity>::class.java).toList()

    private fun tap(view: View) {
        view.performClick()
        mainLooper.idle()
    }

    private fun Activity.openAddDialog(): Dialog {
        tap(findViewById(R.id.iv_lyrics_add))
        // This is the dialog shown most recently, which here is the one the tap opened.
        return ShadowDialog.getLatestDialog()
    }

    private fun Dialog.save(songTitle: String, author: String, lyrics: String) {
        findViewById<TextView>(R.id.et_songtitle).text = songTitle
        findViewById<TextView>(R.id.et_author).text = author
        findViewById<TextView>(R.id.et_lyrics).text = lyrics
        tap(findViewById(R.id.tv_save))
    }

    /**
     * Each name becomes voices + name + .mp3, registered as 60,000 ms media that takes
     * preparationDelay ms to prepare. The URLs are returned in order for destructuring.
     */
    private fun playable(vararg names: String, preparationDelay: Int = 0) = names.map { "$voices$it.mp3" }.onEach {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(it), ShadowMediaPlayer.MediaInfo(60_000, preparationDelay))
    }

    @Test
    fun launcherActivityShowsHomeWithBannerAndLyrics() {
        val activity = launch()
        // single() also fails if more than one fragment was added.
        assertTrue(activity.supportFragmentManager.fragments.single() is WtHomeFragment)
        assertEquals(3, activity.findViewById<BGABanner>(R.id.banner_home).adapter!!.count)
        assertTrue(activity.findViewById<RecyclerView>(R.id.rv_lyrics).childCount > 0)
    }

    @Test
    fun defaultLyricsAreSavedOnFirstLaunchAndSavedListIsReadBack() {
        // On the first launch the five default lyrics are shown and written to preferences.
        val first = launch().lyrics()
        assertEquals(5, first.size)
        assertEquals("和你", first[0].songtitle)
        assertEquals(first, saved())

        val list = listOf(WtLyricsEntity("t", "a", "l"))
        // commit writes synchronously, so the next launch reads this list instead of the defaults.
        Kue.kue.sp.edit().putString("wt_lyrics_list", Gson().toJson(list)).commit()
        val activity = launch()
        assertEquals(list, activity.lyrics())
        assertEquals("t", activity.findViewById<RecyclerView>(R.id.rv_lyrics).getChildAt(0)
            .findViewById<TextView>(R.id.tv_songtitle).text)
    }

    @Test
    fun addedLyricsGoOnTopNewestFirstAndAreSaved() {
        val activity = launch()
        activity.openAddDialog().save("歌1", "作者1", "词1")
        val dialog = activity.openAddDialog()
        // The surrounding spaces are expected to be trimmed, giving the title 歌2 checked below.
        dialog.save(" 歌2 ", "作者2", "词2")
        assertFalse(dialog.isShowing)

        // Newest first: 歌2 then 歌1 above the defaults, so 5 + 2 = 7 are saved, and a relaunch
        // shows the same order.
        val added = listOf(WtLyricsEntity("歌2", "作者2", "词2"), WtLyricsEntity("歌1", "作者1", "词1"))
        assertEquals(added, activity.lyrics().take(2))
        assertEquals(7, saved().size)
        assertEquals(added, launch().lyrics().take(2))
    }

    @Test
    fun blankFieldIsRefusedAndCloseDismisses() {
        val activity = launch()
        val before = Kue.kue.sp.getString("wt_lyrics_list", null)
        val dialog = activity.openAddDialog()
        // Lyrics made only of spaces count as blank.
        dialog.save("歌", "作者", "   ")

        assertEquals("请将信息填写完整", ShadowToast.getTextOfLatestToast())
        // A refused save leaves the stored JSON unchanged and the dialog open.
        assertEquals(before, Kue.kue.sp.getString("wt_lyrics_list", null))
        assertEquals(5, activity.lyrics().size)
        assertTrue(dialog.isShowing)

        tap(dialog.findViewById(R.id.iv_close))
        assertFalse(dialog.isShowing)
    }

    @Test
    fun eachPageIsAGridOfItsSixVoices() {
        val activity = launch()
        // Each entry is the title of the first voice on the page at that index.
        listOf("翻抽屉", "美好世界", "寺庙钟声").forEachIndexed { position, title ->
            val page = activity.page(position)
            // Three columns for six voices gives two rows per page.
            assertEquals(3, (page.layoutManager as GridLayoutManager).spanCount)
            assertEquals(6, page.adapter!!.itemCount)
            val voice = page.voice(0)
            assertEquals(title, voice.findViewById<TextView>(R.id.tv_title).text)
            val image = voice.findViewById<ImageView>(R.id.iv_music).drawable as RoundedBitmapDrawable
            // The corner radius is 6dp converted with the screen density, as loadRound computes
            // it.
            assertEquals(6 * activity.resources.displayMetrics.density, image.cornerRadius)
            assertEquals(R.drawable.wt_svg_play, voice.icon())
        }
    }

    @Test
    fun tappingAVoicePlaysItAndTappingItAgainPausesIt() {
        // Destructuring takes the single registered URL, that of voice 1 on page 0.
        val (url) = playable("风铃编钟")
        val page = launch().page(0)
        tap(page.voice(1))
        assertEquals(DataSource.toDataSource(url), shadowOf(AudioPlayer.instance()).dataSource)
        // Preparation takes 0 ms, so draining the looper in tap ran onPrepared and started
        // playback.
        assertTrue(AudioPlayer.instance().isPlaying)
        assertEquals(R.drawable.wt_svg_pause, page.voice(1).icon())

        // Advancing the clock 2 s moves the shadow player's position to about 2000 ms.
        mainLooper.idleFor(Duration.ofSeconds(2))
        tap(page.voice(1))
        assertFalse(AudioPlayer.instance().isPlaying)
        assertEquals(R.drawable.wt_svg_play, page.voice(1).icon())

        // the same voice resumes where it was paused
        tap(page.voice(1))
        assertTrue(AudioPlayer.instance().isPlaying)
        // A position of at least 2000 ms shows the player resumed rather than reloaded from 0.
        assertTrue(AudioPlayer.instance().currentPosition >= 2000)
    }

    @Test
    fun aVoicePausedWhileLoadingDoesNotStartLater() {
        // With a 1000 ms preparation, the second tap lands while the voice is still preparing, so
        // AudioPlayer.pause resets and clears the URL. The 2 s idle would otherwise have started
        // it.
        playable("古典", preparationDelay = 1000)
        val page = launch().page(0)
        tap(page.voice(2))
        tap(page.voice(2))
        mainLooper.idleFor(Duration.ofSeconds(2))
        assertFalse(AudioPlayer.instance().isPlaying)
        assertEquals(R.drawable.wt_svg_play, page.voice(2).icon())
    }

    @Test
    fun tappingAVoiceOnAnotherPageResetsThePlayingOne() {
        // Only the second URL is kept, to check that the player switched to it.
        val (_, second) = playable("翻抽屉", "美好世界")
        val activity = launch()
        tap(activity.page(0).voice(0))
        tap(activity.page(1).voice(0))

        // The first page's voice goes back to the play icon once another voice takes the player.
        assertEquals(R.drawable.wt_svg_play, activity.page(0).voice(0).icon())
        assertEquals(R.drawable.wt_svg_pause, activity.page(1).voice(0).icon())
        assertEquals(DataSource.toDataSource(second), shadowOf(AudioPlayer.instance()).dataSource)
        assertTrue(AudioPlayer.instance().isPlaying)
    }

    @Test
    fun clickOnABannerPageShowsItsPosition() {
        val activity = launch()
        // A tap on the page view reaches the banner delegate with position 1, which shows this
        // toast.
        tap(activity.page(1))
        assertEquals("点击了1", ShadowToast.getTextOfLatestToast())
    }
}
