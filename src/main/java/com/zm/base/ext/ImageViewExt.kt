/*
 * Decodes the resource to a bitmap and wraps it in a rounded drawable for the view.
 */
package com.zm.base.ext

import android.graphics.BitmapFactory
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory

/**
 * Shows the drawable res with its corners rounded by radius dp.
 */
fun ImageView.loadRound(res: Int, radius: Int) {
    setImageDrawable(RoundedBitmapDrawableFactory.create(resources, BitmapFactory.decodeResource(resources, res)).apply {
        // Converts dp to pixels: a radius of 6 at density 2.0 gives 12px.
        cornerRadius = radius * resources.displayMetrics.density
    })
}
