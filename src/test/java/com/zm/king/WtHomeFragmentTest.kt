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

@RunWith(RobolectricTestRunner::class)
class WtHomeFragmentTest {

    private val mainLooper get() = shadowOf(Looper.getMainLooper())

    /** Starts the app's launcher activity, with all three banner pages kept in the pager. */
    private fun launch(): FragmentActivity {
        val intent = Kue.kue.packageManager.getLaunchIntentForPackage(Kue.kue.packageName)!!
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        val activity = Robolectric.buildActivity(type, intent).setup().get() as FragmentActivity
        mainLooper.idle()
        activity.findViewById<BGABanner>(R.id.banner_home).offscreenPageLimit = 2
        mainLooper.idle()
        return activity
    }

    @Test
    fun launcherActivityShowsHomeWithBannerAndLyrics() {
        val activity = launch()
        assertTrue(activity.supportFragmentManager.fragments.single() is WtHomeFragment)
        assertEquals(3, activity.findViewById<BGABanner>(R.id.banner_home).adapter!!.count)
        assertTrue(activity.findViewById<RecyclerView>(R.id.rv_lyrics).childCount > 0)
    }
}
