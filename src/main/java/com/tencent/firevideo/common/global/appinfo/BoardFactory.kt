/*
 * Builds fixed in-memory lists of board protocol objects from hard-coded item records, so callers
 * get ready-made cinema boards without any network data. Each record in the two item tables
 * becomes a TelevisionBoard through buildTelevisionBoard, which fills in video data, poster,
 * follow key, a random recent timestamp and the actor's user info. The cinema, television and
 * motion lists are built from those records when the object is first initialized. Properties
 * initialize in declaration order, so both item tables must stay above the lists that read them.
 */
package com.tencent.firevideo.common.global.appinfo

import com.tencent.firevideo.protocol.qqfire_jce.Action
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo
import com.tencent.firevideo.protocol.qqfire_jce.AttentItem
import com.tencent.firevideo.protocol.qqfire_jce.ONACinemaBoard
import com.tencent.firevideo.protocol.qqfire_jce.ONAMotionBoardList
import com.tencent.firevideo.protocol.qqfire_jce.ONATelevisionBoard
import com.tencent.firevideo.protocol.qqfire_jce.Poster
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard
import com.tencent.firevideo.protocol.qqfire_jce.UserInfo
import com.tencent.firevideo.protocol.qqfire_jce.VideoItemData

/**
 * Singleton holder. All board lists are computed once, when the object is first accessed, so the
 * random timestamps and show types stay fixed for the life of the process.
 */
@Suppress("SpellCheckingInspection")
object BoardFactory {

    /**
     * Returns a new ArrayList each call, so callers may add, remove or reorder entries without
     * changing the cached list. The copy is shallow: the ONACinemaBoard instances themselves are
     * shared, so changing a field on one is seen by every later caller.
     */
    fun getCinemaBoards() : ArrayList<ONACinemaBoard> {
        return ArrayList(cinemaBoards)
    }

    /**
     * Source records for the cinema and television boards. The third argument is the ratio, which
     * is narrowed to Float and stored as the video's streamRatio. Both lists map over this table,
     * so they have the same length and order.
     */
    private val boardItems:List<BoardItem> = listOf(
            BoardItem("", "", 1.777603659497569, "", "", ""),
            BoardItem("", "", 1.1704787336406357, "", "", ""),
            BoardItem("", "", 0.5653648184487332, "", "", ""),
            BoardItem("", "", 0.647858971477191, "", "", ""),
            BoardItem("", "", 0.644767618723697, "", "", ""),
            BoardItem("", "", 0.9524735388726897, "", "", ""),
            BoardItem("", "", 0.964957087864021, "", "", ""),
            BoardItem("", "", 1.0740065384540949, "", "", ""),
            BoardItem("", "", 1.7743237229576143, "", "", ""),
            BoardItem("", "", 1.6804173789185082, "", "", ""),
            BoardItem("", "", 0.6483469545930003, "", "", ""),
            BoardItem("", "", 1.5017062703552324, "", "", ""),
            BoardItem("", "", 0.6133568969837522, "", "", ""),
            BoardItem("", "", 1.2224875598700735, "", "", ""),
            BoardItem("", "", 1.4298220814835259, "", "", ""),
            BoardItem("", "", 1.710506880333108, "", "", ""),
            BoardItem("", "", 1.4239065522317975, "", "", ""),
            BoardItem("", "", 0.6276892994898353, "", "", ""),
            BoardItem("", "", 1.7463095589636888, "", "", ""),
            BoardItem("", "", 0.636536788628902, "", "", ""),
            BoardItem("", "", 1.0014565862070073, "", "", ""),
            BoardItem("", "", 0.8659987476535165, "", "", ""),
            BoardItem("", "", 1.3341578122283069, "", "", ""))

    /**
     * Source records for the motion board lists. Only whole groups are used, so adding or removing
     * entries can change how many trailing items are dropped by the grouping below.
     */
    private val motionItems:List<BoardItem> = listOf(
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 0.5625, "", "", ""),
            BoardItem("", "", 0.5625, "", "", ""),
            BoardItem("", "", 0.5625, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 0.5625, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""),
            BoardItem("", "", 1.778, "", "", ""))

    // Groups the motion items alternately into lists of 6 and 3 pictures; a trailing partial group is dropped.
    private val motionBoardLists:List<ONAMotionBoardList> = run {
        val list = ArrayList<ONAMotionBoardList>()
        var curSize = 6
        var index = 0

        while (true) {
            // A group is built only if all of its items exist; an exact fit, where index + curSize
            // equals the size, is still built. For example, with 14 items, a 6-group uses indexes
            // 0–5 and a 3-group uses 6–8. The next 6-group would need 15 items, so the loop stops
            // and items 9–13 are left out.
            if (index + curSize > motionItems.size) {
                break
            }

            val item = ONAMotionBoardList()
            // pictureList is set to a new list before anything is added, so the group's pictures
            // are added to a list created here.
            item.pictureList = ArrayList<TelevisionBoard>()
            for (i in 0 until curSize) {
                val picture = motionItems[index + i]
                item.pictureList.add(buildTelevisionBoard(picture))
            }

            list.add(item)
            index += curSize
            // The group size switches after each list, so the sizes run 6, 3, 6, 3 and so on,
            // always starting with 6.
            if (curSize == 6) {
                curSize = 3
            } else {
                curSize = 6
            }
        }

        list
    }

    /**
     * Each cinema board gets its own TelevisionBoard from a new buildTelevisionBoard call. It
     * therefore has its own timestamp and shares no objects with the television boards built from
     * the same record.
     */
    private val cinemaBoards:List<ONACinemaBoard> = run {
        boardItems.map { item ->
            ONACinemaBoard().apply {
                tvBoard = buildTelevisionBoard(item)
            }
        }
    }

    /**
     * Reuses the same records as the cinema boards, but with extra display settings on each entry.
     */
    private val televisionBoards:List<ONATelevisionBoard> = run {
        boardItems.map { item ->
            ONATelevisionBoard().apply {
                tvBoard = buildTelevisionBoard(item)
                // This is set after the board is built and only on this list's own TelevisionBoard
                // instance, so cinema boards built from the same record keep the default from
                // buildTelevisionBoard.
                tvBoard.isLoopPlayBack = true
                action = Action().apply { url = "" }
                // Math.random() is in [0, 1), so each board gets type 0 or type 1 with roughly
                // equal odds. The choice is made once per board when the object initializes.
                showType = if (Math.random() > 0.5) 0 else 1
            }
        }
    }

    /**
     * Turns one record into a fully populated TelevisionBoard; every call creates new instances of
     * all nested objects.
     */
    private fun buildTelevisionBoard(item: BoardItem):TelevisionBoard {
        val result = TelevisionBoard()

        // The video data gets its own Poster that carries only the image URL, separate from the
        // board poster built below, which also carries the title.
        val videoItemData = VideoItemData().apply {
            vid = item.vid
            streamRatio = item.ratio.toFloat()
            poster = Poster().apply {
                imageUrl = item.imageUrl
            }
        }
        result.videoData = videoItemData

        val poster = Poster().apply {
            imageUrl = item.imageUrl
            firstLine = item.title
        }
        result.poster = poster

        val ownerInfo = AttentItem().apply {
            // The string template yields the same text as vid, so the follow key is the record's
            // video id.
            attentKey = "${item.vid}"
        }
        result.attentInfo = ownerInfo

        // Random time within the last year
        val timeStamp =  (System.currentTimeMillis() - Math.random()*3600000*24*365).toLong()
        result.timeStamp = timeStamp

        result.user = buildActorInfo(item)
        return result
    }

    /**
     * Wraps the record's user name and face image URL in a new UserInfo inside a new ActorInfo.
     */
    private fun buildActorInfo(item: BoardItem):ActorInfo {
        val actorInfo = ActorInfo().apply {
            userInfo = UserInfo().apply {
                userName = item.userName
                faceImageUrl = item.userImageUrl
            }
        }
        return actorInfo
    }

    /**
     * Immutable record holding the raw values for one board: video id, image URL, ratio, title,
     * user name and user image URL, in that constructor order. All of the tables above pass them
     * by position.
     */
    private data class BoardItem(val vid:String,
                                 val imageUrl: String,
                                 val ratio:Double,
                                 val title:String,
                                 val userName:String,
                                 val userImageUrl:String)
}
