/*
 * Shows a home screen with a three-page banner of sound tiles and a horizontal row of lyric cards,
 * and plays or pauses a sound when its tile is tapped. On first visibility the fragment reads the
 * lyric cards from shared preferences as JSON, seeding them with defaults when nothing is stored.
 * It then binds the lyric list and builds the banner pages, each a three-column grid fed by one of
 * the three sound groups. A tap records the sound's id, clears the play flag on every other sound
 * in all groups, toggles the tapped one through AudioPlayer and refreshes all three grids. The add
 * dialog inserts a new card at the front and writes the whole list back under the same key.
 */
package com.zm.king

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.bingoogolapple.bgabanner.BGABanner

import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hm.weiting.R
import com.lzx.starrysky.SongInfo
import com.zm.base.BaseFragment
import com.zm.base.Kue
import com.zm.king.adapter.WtHomeAdapter
import com.zm.king.adapter.WtHomeLyricsAdapter
import com.zm.king.bean.WtHomeEntity
import com.zm.king.bean.WtLyricsEntity

import configs.sp

import media.player.core.AudioPlayer

@Route(path = "/module_flavor/home")
class WtHomeFragment : BaseFragment() {

    private var pageIndex = 0

    /**
     * Id of the most recently tapped sound, used only to tell that sound apart from the others
     * when clearing play flags; it starts at 0, which no sound in bannerGroups uses.
     */
    private var selectedId : Int = 0

    private var banner: BGABanner? = null

    private var gson: Gson = Gson()

    private var lyricsView: RecyclerView? = null

    private val lyricsAdapter by lazy {
        WtHomeLyricsAdapter()  // 初始化歌词适配器
    }

    private var lyricsList:List<WtLyricsEntity> = arrayListOf()

    /**
     * Page views in the order they are built, so index i here matches bannerGroups[i] and the
     * adapter chosen for that page.
     */
    private val bannerViews = arrayListOf<View>()
    private val tabAdapter1 by lazy {
        WtHomeAdapter()  // 初始化语音适配器1
    }
    private val tabAdapter2 by lazy {
        WtHomeAdapter()  // 初始化语音适配器2
    }
    private val tabAdapter3 by lazy {
        WtHomeAdapter()  // 初始化语音适配器3
    }

    /**
     * Three groups of six sounds, with ids made of the group number and the position in the group
     * (11–16, 21–26, 31–36), so every id is distinct across groups as the tap handler requires;
     * the isplay flag lives on these shared objects, so the grids show whatever the handler sets.
     */
    private var bannerGroups = mutableListOf(   //轮播集合添加
        mutableListOf(
            WtHomeEntity(
                11,
                R.mipmap.wt_home_banner1,
                "翻抽屉",
                "https://cdn.example/uploads/voices/翻抽屉.mp3"
            ),
            WtHomeEntity(
                12,
                R.mipmap.wt_home_banner2,
                "风铃编钟",
                "https://cdn.example/uploads/voices/风铃编钟.mp3"
            ),
            WtHomeEntity(
                13,
                R.mipmap.wt_home_banner3,
                "古典",
                "https://cdn.example/uploads/voices/古典.mp3"
            ),
            WtHomeEntity(
                14,
                R.mipmap.wt_home_banner4,
                "火焰",
                "https://cdn.example/uploads/voices/火焰.mp3"
            ),
            WtHomeEntity(
                15,
                R.mipmap.wt_home_banner5,
                "寂静夏夜",
                "https://cdn.example/uploads/voices/寂静夏夜.mp3"
            ),
            WtHomeEntity(
                16,
                R.mipmap.wt_home_banner6,
                "搅拌食物",
                "https://cdn.example/uploads/voices/搅拌食物.mp3"
            ),
        ),
        mutableListOf(
            WtHomeEntity(
                21,
                R.mipmap.wt_home_banner7,
                "美好世界",
                "https://cdn.example/uploads/voices/美好世界.mp3"
            ),
            WtHomeEntity(22, R.mipmap.wt_home_banner8, "秋意", "https://cdn.example/uploads/voices/秋意.mp3"),
            WtHomeEntity(
                23,
                R.mipmap.wt_home_banner9,
                "柔软钢琴",
                "https://cdn.example/uploads/voices/柔软钢琴.mp3"
            ),
            WtHomeEntity(
                24,
                R.mipmap.wt_home_banner10,
                "水潺潺",
                "https://cdn.example/uploads/voices/水潺潺.mp3"
            ),
            WtHomeEntity(
                25,
                R.mipmap.wt_home_banner11,
                "水滴",
                "https://cdn.example/uploads/voices/水滴.mp3"
            ),
            WtHomeEntity(
                26,
                R.mipmap.wt_home_banner12,
                "水气泡",
                "https://cdn.example/uploads/voices/水气泡.mp3"
            ),
        ),
        mutableListOf(
            WtHomeEntity(
                31,
                R.mipmap.wt_home_banner13,
                "寺庙钟声",
                "https://cdn.example/uploads/voices/寺庙钟声.mp3"
            ),
            WtHomeEntity(32, R.mipmap.wt_home_banner14, "微风", "https://cdn.example/uploads/voices/微风.mp3"),
            WtHomeEntity(33, R.mipmap.wt_home_banner15, "细雨", "https://cdn.example/uploads/voices/细雨.mp3"),
            WtHomeEntity(
                34,
                R.mipmap.wt_home_banner16,
                "仙气丛林",
                "https://cdn.example/uploads/voices/仙气丛林.mp3"
            ),
            WtHomeEntity(
                35,
                R.mipmap.wt_home_banner17,
                "岩石河流",
                "https://cdn.example/uploads/voices/岩石河流.mp3"
            ),
            WtHomeEntity(
                36,
                R.mipmap.wt_home_banner18,
                "天空灰",
                "https://cdn.example/uploads/voices/天空灰.mp3"
            ),
        )
    )

    /**
     * Used only when the preference key holds no list yet; it is saved right away, so later visits
     * read the stored copy, including any added cards.
     */
    private var defaultLyrics : MutableList<WtLyricsEntity> = mutableListOf(  //默认的歌词列表
        WtLyricsEntity(
            "和你",
            "余佳运",
            "看最长的电影 听动人的旋律\n是因为你和我\n会陪你到下个世纪\n那是多么的幸运"
        ),
        WtLyricsEntity(
            "断线",
            "Shang/lil sophy",
            "Baby i know l`ve done you\nwrong\ni can hear it in your songs\ni can see it on your face"
        ),
        WtLyricsEntity(
            "不远",
            "万玲琳",
            "他戴着她的心愿早起晚睡\n等回电变成她普通的消遣\n讲好互为最佳人选\n脾气要收敛"
        ),
        WtLyricsEntity(
            "怎么了",
            "周兴哲",
            "怎么能轻易说要结束\n怎么会让你抱着我哭\n太努力的我们最后用力给祝福\n怎么看你笑着 我缺心如刀割"
        ),
        WtLyricsEntity(
            "等你不等你",
            "谭咏麟",
            "而一息间心有千百万疑问\n无限可能等你不等你\n这北风中千个心意未能定\n宁愿冬眠今世不想你"
        ),
    )


    /**
     * Index i selects both the adapter and bannerGroups[i], and it must stay within 0..2 to match
     * the three groups; banner has to be looked up before this runs, or the pages are built but
     * never attached.
     */
    private fun setupBanner() {   //初始化轮播
        // 创建每个页面的视图
        for (i in 0..2) {   //banner自动加载3个页面，每个页面都绑定了一个item_home,在item_home里依次加载适配器1，2，3   i表示对应页面的索引
            val view = View.inflate(context, R.layout.wt_item_home, null)  // 加载 item_home 布局
            when (i) {
                0 -> setupRecycler(
                    i, view.findViewById(R.id.rv_home), tabAdapter1
                )

                1 -> setupRecycler(
                    i, view.findViewById(R.id.rv_home), tabAdapter2
                )

                else -> setupRecycler(
                    i, view.findViewById(R.id.rv_home), tabAdapter3
                )
            }
            bannerViews.add(view)   //循环添加每个页面的视图到bannerViews
        }
        // 设置轮播适配器
        banner?.setData(bannerViews)  // 将所有页面的视图添加到轮播中
        banner?.setDelegate(BannerClickListener)   //设置轮播点击事件
    }

    private fun setupRecycler( //配置RecyclerView ，将适配器，网格布局等配置到RecyclerView ，并且设置点击监听器，点击列表项时更新数据（播放）
        position: Int,
        recyclerView: RecyclerView,
        wtAdapter: WtHomeAdapter   //传入当前的轮播页面的数据适配器
    ) {
        recyclerView.apply {
            setHasFixedSize(true)
            // Three columns with six sounds per group gives each page two rows.
            layoutManager = GridLayoutManager(context, 3)
            isNestedScrollingEnabled = false
            adapter = wtAdapter

            // Registered before setList, so each page's grid reacts to taps as soon as its data is
            // shown.
            wtAdapter.setOnItemClickListener { adapter, view, pos ->  //点击列表项会执行
                //存储音乐id
                selectedId = wtAdapter.data[pos].id   //保存当前音乐id

                //已选中和未点击更新状态
                for (group in bannerGroups){   //三个集合
                    for (voice in group){    //每个数据
                        // The tapped sound keeps its flag so onItemClick can toggle it: with 11
                        // playing, a tap on 12 sets 11 to false, then flips 12 from false to true
                        // and plays it, while a second tap on 12 finds it true and pauses.
                        if (voice.id != selectedId ){ //判断是否是当前音乐id
                            voice.isplay = false
                        }
                    }
                }
                //处理点击的项（播放音频）
                onItemClick(wtAdapter.data[pos])
                // All three adapters are refreshed because the flag that was cleared may belong to
                // a sound on another page.
                tabAdapter1.notifyDataSetChanged()  //刷新状态
                tabAdapter2.notifyDataSetChanged()
                tabAdapter3.notifyDataSetChanged()
            }
        }
        // Each page gets its own mutable group list, so flag changes made through bannerGroups
        // show up in that page's adapter.
        wtAdapter.setList(bannerGroups[position])  //设置当前页面的数据
    }

    private fun showAddDialog() {
        // Fields are read only when save is pressed, so the dialog holds no state until then.
        val dialog = Dialog(context, com.zm.share.R.style.DialogCommon)
        val view = LayoutInflater.from(context)
            .inflate(R.layout.wt_dialog_add, null)


        val etSongTitle = view.findViewById<AppCompatEditText>(R.id.et_songtitle)
        val etAuthor = view.findViewById<AppCompatEditText>(R.id.et_author)
        val etLyrics = view.findViewById<AppCompatEditText>(R.id.et_lyrics)
        dialog.setContentView(view)

        view.findViewById<AppCompatImageView>(magicx.ad.R.id.iv_close).setOnClickListener(DialogDismissListener(dialog))
        view.findViewById<AppCompatTextView>(R.id.tv_save).setOnClickListener (object : View.OnClickListener {
            override fun onClick(v: View) {
                val songTitle = etSongTitle.text.toString().trim()
                val author = etAuthor.text.toString().trim()
                val lyrics = etLyrics.text.toString().trim()

                // Text is trimmed first, so a field with only spaces counts as empty and nothing
                // is added.
                if (songTitle.isEmpty() || author.isEmpty() || lyrics.isEmpty()) {
                    showMessage("请将信息填写完整")
                } else {
                    // 添加新歌词
                    lyricsAdapter.addData(0, WtLyricsEntity(songTitle, author, lyrics))

                    // 保存新的歌词列表
                    val sp = Kue.kue.sp
                    // Serialises the adapter's full data, with the new card already at index 0, so
                    // the newest-first order is kept when it is read back on the next first visit.
                    sp.edit().putString("wt_lyrics_list", gson.toJson(lyricsAdapter.data)).apply()

                    // 滚动到新增的歌词项
                    lyricsView?.smoothScrollToPosition(0)

                    // Dismissed only after a successful save; on missing input the dialog stays
                    // open with the entered text.
                    dialog.dismiss()
                }
            }
        })

        dialog.show()
    }



    /**
     * Toggles the sound according to its current flag; pausing goes through the shared player
     * instance, while playing sends a SongInfo whose songId is the numeric id as text and whose
     * songUrl is the sound's music_url.
     */
    private fun onItemClick(voiceEntity: WtHomeEntity) {
        // 如果点击的语音正在播放则暂停，否则开始播放
        if (voiceEntity.isplay) {
            voiceEntity.isplay = false
            AudioPlayer.instance().pause()  // 暂停播放
        } else {
            voiceEntity.isplay = true
            val songInfo = SongInfo().apply {
                songId = voiceEntity.id.toString()  // 设置音乐ID
                songUrl = voiceEntity.music_url  // 设置音乐URL
            }
            AudioPlayer.instance().play(songInfo)  // 播放音乐
        }
    }


    /**
     * The companion object itself is the banner delegate, so a single listener serves every
     * instance of this fragment; it shows the tapped page index, 0 to 2, as a toast.
     */
    companion object BannerClickListener : BGABanner.Delegate<View, Any> {   //轮播点击事件
        override fun onBannerItemClick(banner: BGABanner, view: View, model: Any?, position: Int) {
            Toast.makeText(banner.context, "点击了" + position, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.wt_fragment_home,container,false)
    }

    /**
     * Order matters here: the lyric list is loaded before its adapter gets data, and banner is
     * looked up before setupBanner uses it.
     */
    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()

        val sp = Kue.kue.sp

        // 检查 lyrics 是否为空
        val listStr = sp.getString("wt_lyrics_list", "")

        // A missing value and an empty string are treated alike, because the empty string is the
        // default passed to getString.
        if (listStr.isNullOrEmpty()) {
            // 如果为空，使用默认歌词
            lyricsList = defaultLyrics

            // 保存默认歌词到 SharedPreferences
            sp.edit().putString("wt_lyrics_list", gson.toJson(lyricsList)).apply()
        } else {
            // 从 SharedPreferences 中读取歌词列表
            lyricsList = gson.fromJson(listStr, object : TypeToken<List<WtLyricsEntity>>() {}.type)
        }

        banner = view?.findViewById(R.id.banner_home)  //初始化
        lyricsView = view?.findViewById(R.id.rv_lyrics)

        // 设置歌词添加按钮的点击事件
        view?.findViewById<AppCompatImageView>(R.id.iv_lyrics_add)?.setOnClickListener {
            showAddDialog()
        }

        lyricsView?.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            isNestedScrollingEnabled = false  //禁用嵌套滚动
            adapter = lyricsAdapter  //设置数据适配器，绑定lyricsView 和 数据适配器
        }

        // Gives the adapter either the defaults or the list read back from JSON, so later addData
        // calls change the list the adapter holds.
        lyricsAdapter.setList(lyricsList)
        setupBanner()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Closes the dialog it was given and does nothing else; the add dialog uses it for its close
     * icon.
     */
    class DialogDismissListener(val dialog: Dialog) : View.OnClickListener {
        override fun onClick(v: View) {
            dialog.dismiss()
        }
    }
}
