/*
 * Binds each WtHomeEntity to a wt_item_itemhome row: it sets the title text, loads the cover from
 * img_res with rounded corners, and shows a pause or a play icon according to the entity's isplay
 * flag.
 */
package com.zm.king.adapter

import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hm.weiting.R
import com.zm.base.ext.loadRound
import com.zm.king.bean.WtHomeEntity

class WtHomeAdapter :
    BaseQuickAdapter<WtHomeEntity, BaseViewHolder>(R.layout.wt_item_itemhome) {
    override fun convert(holder: BaseViewHolder, item: WtHomeEntity) {
        holder.getView<AppCompatTextView>(R.id.tv_title).text = item.title
        holder.getView<ImageView>(R.id.iv_music).loadRound(item.img_res, 6)
        // Both branches set the icon, so a recycled row never keeps the previous item's play or
        // pause state.
        if (item.isplay)
            holder.getView<AppCompatImageView>(R.id.iv_play).setImageResource(R.drawable.wt_svg_pause)
        else holder.getView<AppCompatImageView>(R.id.iv_play)
            .setImageResource(R.drawable.wt_svg_play)
    }
}
