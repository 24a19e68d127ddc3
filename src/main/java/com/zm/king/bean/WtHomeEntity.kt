/*
 * isplay is declared in the body, so equals, hashCode and copy leave it out.
 */
package com.zm.king.bean

data class WtHomeEntity(val id: Int, val img_res: Int, val title: String, val music_url: String) {
    var isplay = false
}
