/*
 * Lets an indicator ask for its count and each index's icon resource.
 */
package lib.banner.widget.indicator

/**
 * What a banner's page indicator asks of the banner's adapter.
 */
interface IndicatorAdapter {
    fun getIndicatorCount(): Int

    fun getIconResId(index: Int): Int
}
