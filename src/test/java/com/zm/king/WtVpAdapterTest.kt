/*
 * Tests WtVpAdapter in a bare ViewPager: an endless adapter that maps positions onto two or three
 * views by modulo, plus its indicator count.
 */
package com.zm.king

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.zm.king.adapter.WtVpAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WtVpAdapterTest {

    @Test
    fun pagesOnPastTheLastViewAndBackWithTwoOrThreeViews() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        for (size in 2..3) {
            val views = List(size) { View(activity) }
            val pager = ViewPager(activity)
            activity.setContentView(pager)
            pager.adapter = WtVpAdapter().apply { setData(views) }
            // Walks forward to 4 and back; with two views, positions 2 and 4 both map to view 0,
            // so one view serves several positions.
            for (position in listOf(1, 2, 3, 4, 3, 2, 1)) {
                pager.setCurrentItem(position, false)
                shadowOf(Looper.getMainLooper()).idle()
                // The view for position % size must be attached to the pager, e.g. position 3 with
                // size 2 is view 1.
                assertSame(pager, views[position % size].parent)
                // The view's left edge equals the scroll offset, so it is the page on screen; the
                // message names size and position on failure.
                assertEquals("$size $position", pager.scrollX, views[position % size].left)
            }
            // The count stays at Integer.MAX_VALUE, which is what lets paging go on past the last
            // view.
            assertEquals(Integer.MAX_VALUE, pager.adapter!!.count)
        }
    }

    @Test
    fun indicatorCountsViewsOnlyWhenThereIsMoreThanOne() {
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        val adapter = WtVpAdapter()
        adapter.setData(List(3) { View(activity) })
        assertEquals(3, adapter.getIndicatorCount())
        adapter.setData(listOf(View(activity)))
        // A single view gives no indicator and a count of 1, so one page does not loop.
        assertEquals(0, adapter.getIndicatorCount())
        assertEquals(1, adapter.count)
    }
}
