// Stand-in for StarrySky's SongInfo (not served): the fields that this module sets.
package com.lzx.starrysky

class SongInfo {
    var songId = ""
    var songUrl = ""
}
