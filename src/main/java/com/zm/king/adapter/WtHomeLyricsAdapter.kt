/*
 * Binds each WtLyricsEntity to a wt_item_lyrics row by copying its song title, author and lyrics
 * into three text views; all three are set on every bind, so recycled rows keep no stale text.
 */
package com.zm.king.adapter

import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hm.weiting.R
import com.zm.king.bean.WtLyricsEntity

class WtHomeLyricsAdapter : BaseQuickAdapter<WtLyricsEntity, BaseViewHolder>(R.layout.wt_item_lyrics) {
    override fun convert(holder: BaseViewHolder, item: WtLyricsEntity) {
        holder.getView<AppCompatTextView>(R.id.tv_songtitle).text = item.songtitle
        holder.getView<AppCompatTextView>(R.id.tv_author).text = item.author
        holder.getView<AppCompatTextView>(R.id.tv_lyrics).text = item.lyrics
    }
}
