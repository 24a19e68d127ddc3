/*
 * Immutable holder for one lyrics row: song title, author and lyrics, all non-null.
 */
package com.zm.king.bean

data class WtLyricsEntity(val songtitle: String, val author: String, val lyrics: String)
