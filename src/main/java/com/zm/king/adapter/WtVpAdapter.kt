package com.zm.king.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.hm.weiting.R
import lib.banner.widget.indicator.IndicatorAdapter

class WtVpAdapter : PagerAdapter(), IndicatorAdapter {

    private val views = ArrayList<View>()

    // how many pages hold each view
    private val pages = HashMap<View, Int>()

    /**
     * 返回要显示的View
     * 这里需要注意的是当离开当前item时，调用destroyItem方法时会把当前View删除掉
     * 所以当滑动回当前item时，一定要把当前View返回回去
     * @param container ViewPager本身
     * @param position 当前ViewPager中item的位置
     * @return 当前item对应显示的View
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // getCount() loops past the last view, so the position wraps around the views, and
        // neighbouring pages can share a view: it moves to the newest page that holds it.
        val view = views[position % views.size]
        (view.parent as? ViewGroup)?.removeView(view)
        container.addView(view)
        pages[view] = (pages[view] ?: 0) + 1
        return view
    }

    fun setData(data: List<View>) {
        // List equality compares elements, so equal content skips the reset, and passing views
        // itself never clears it.
        if (views != data) {
            views.clear()
            views.addAll(data)
            notifyDataSetChanged()
        }
    }

    /**
     * @param container ViewPager本身
     * @param position 当前ViewPager中item的位置
     * @param object 当前item对应显示的对象
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // instantiateItem returns the View itself, so that View is what gets removed once no
        // other page holds it.
        if (`object` is View && pages.put(`object`, pages.getValue(`object`) - 1) == 1) {
            pages.remove(`object`)
            container.removeView(`object`)
        }
    }

    /**
     * 设置ViewPager分页时最大ViewPager上限
     *
     * @return 最大分页数
     */
    override fun getCount(): Int = if (views.size > 1) Integer.MAX_VALUE else if (views.size == 1) 1 else 0

    /**
     * 判断当前view 和 instantiateItem方法返回的值是否同一个view
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    /**
     * POSITION_NONE makes ViewPager drop and recreate every page after notifyDataSetChanged, so
     * the new views from setData replace the old ones.
     */
    override fun getItemPosition(`object`: Any): Int = POSITION_NONE

    /**
     * Banner页码指示器的数量
     */
    override fun getIndicatorCount(): Int = if (views.size > 1) views.size else 0

    /**
     * Banner页码指示器的图片id
     */
    override fun getIconResId(index: Int): Int = R.drawable.wt_banner_indicator
}
