// Stand-in for the BGABanner library (not served): a ViewPager over the given views,
// whose page clicks go to the delegate with the page's position.
package cn.bingoogolapple.bgabanner

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

/**
 * Unlike the library's BGABanner, a layout wrapping its own ViewPager, this class is the pager
 * itself, so getChildAt returns pages directly.
 */
class BGABanner(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    interface Delegate<V : View, M> {
        fun onBannerItemClick(banner: BGABanner, itemView: V, model: M?, position: Int)
    }

    private var delegate: Delegate<View, Any>? = null

    fun setData(views: List<View>) {
        views.forEachIndexed { position, view ->
            view.setOnClickListener { delegate?.onBannerItemClick(this, view, null, position) }
        }
        adapter = object : PagerAdapter() {
            override fun getCount() = views.size

            override fun isViewFromObject(view: View, `object`: Any) = view === `object`

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                container.addView(views[position])
                return views[position]
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(`object` as View)
            }
        }
    }

    fun setDelegate(delegate: Delegate<View, Any>) {
        this.delegate = delegate
    }
}
