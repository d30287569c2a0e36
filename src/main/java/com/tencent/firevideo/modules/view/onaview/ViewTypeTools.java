/*
 * Maps a server view type to a local one according to the contents of its struct, so one server
 * type can use several layouts. Only types 2504, 2502, 2518 and 2500 are examined, and each is
 * examined only when the struct has the matching class. Any other type, or a struct of another
 * class, comes back unchanged. Local constants start at 100001 so they sit apart from the server
 * types this method handles.
 */
package com.tencent.firevideo.modules.view.onaview;

import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.protocol.qqfire_jce.ONAMotionBoardList;
import com.tencent.firevideo.protocol.qqfire_jce.ONATelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.ONATemplateCategory;
import com.tencent.firevideo.protocol.qqfire_jce.ONATitle;

/**
 * 转化viewType
 */
public class ViewTypeTools {


    //本地定义控件类型的起点
    public static final int LOCAL_RECYCLER_HEADER_VIEW = 100001;
    public static final int LOCAL_RECYCLER_FOOTER_VIEW = 100002;

    //3图的ONAMotionBoardList
    public static final int LOCAL_MOTION_BOARDS_LIST_3 = 100003;
    //6图的ONAMotionBoardList
    public static final int LOCAL_MOTION_BOARDS_LIST_6 = 100004;

    /**
     * The three television-board variants are chosen in convertViewType from playMode2 bits 1 and
     * 2 and from showType.
     */
    public static final int LOCAL_TELEVISION_BOARD_FOLLOW = 100005;
    public static final int LOCAL_FOLLOW_TELEVISION_BOARD_FOLLOW_MANUAL_PLAY = 100006;
    public static final int LOCAL_TELEVISION_BOARD_FOLLOW_MANUAL_PLAY = 100007;

    public static final int LOCAL_TELEVISION_BOARD_RECOMMEND = 100008;

    public static final int LOCAL_SEARCH_HISTORY = 100009;

    /**
     * The constants from here through LOCAL_MY_PICK_TRACK are never returned by convertViewType.
     */
    public static final int LOCAL_YOO_LIVE_DETAIL_TELEVISION_BOARD = 100010;
    public static final int LOCAL_YOO_TRACK_CARD_ITEM = 100011;

    public static final int LOCAL_MY_PICK_ACTOR = 100012;
    public static final int LOCAL_MY_PICK_DIVIDER = 100013;
    public static final int LOCAL_MY_PICK_TRACK_CANNOT_PICK = 100014;
    public static final int LOCAL_MY_PICK_TRACK_END = 100015;
    public static final int LOCAL_MY_PICK_TRACK = 100016;


    public static final int LOCAL_TEMPLATE_CATEGORY_NORMAL = 100017;

    public static final int LOCAL_TEMPLATE_CATEGORY_SPECIAL = 100018;

    public static final int LOCAL_TEMPLATE_CATEGORY_FESTIVAL = 100019;

    public static final int LOCAL_TITLE_OLD = 100020;

    public static final int LOCAL_TITLE_NEW = 100021;
    public static final int LOCAL_TITLE_ICON = 100022;

    public static final int LOCAL_CINEMA_INTERACT = 100023;

    public static final int LOCAL_CHANNEL_LOGIN_VIEW = 100024;
    /**
     * One above the highest local constant.
     */
    public static final int APP_GLOBAL_MAX_VIEW_TYPE = 100025;

    public static int convertViewType(int viewType, Object jceStruct) {

        switch (viewType) {
            case 2504:
                if (jceStruct instanceof ONAMotionBoardList) {
                    ONAMotionBoardList s = (ONAMotionBoardList) jceStruct;
                    // Only sizes 3 and 6 have local layouts; a list of 4 pictures keeps type 2504.
                    int size = MiscUtils.size(s.pictureList);
                    switch (size) {
                        case 3:
                            viewType = LOCAL_MOTION_BOARDS_LIST_3;
                            break;
                        case 6:
                            viewType = LOCAL_MOTION_BOARDS_LIST_6;
                            break;
                        default:
                            break;
                    }
                }
                break;
            case 2502:
                if (jceStruct instanceof ONATelevisionBoard) {
                    ONATelevisionBoard board = (ONATelevisionBoard) jceStruct;
                    //按playMode2的标志位1和2区分
                    if ((board.playMode2 & 1) == 1) {
                        if ((board.playMode2 & 2) == 2) {
                            viewType = LOCAL_FOLLOW_TELEVISION_BOARD_FOLLOW_MANUAL_PLAY;
                        } else {
                            viewType = LOCAL_TELEVISION_BOARD_FOLLOW_MANUAL_PLAY;
                        }
                    } else {
                        // showType 0 gives the follow layout; any other value gives the recommend
                        // layout.
                        if (board.showType == 0) {
                            viewType = LOCAL_TELEVISION_BOARD_FOLLOW;
                        } else {
                            viewType = LOCAL_TELEVISION_BOARD_RECOMMEND;
                        }
                    }
                }
                break;
            case 2518:
                if (jceStruct instanceof ONATemplateCategory) {
                    ONATemplateCategory s = (ONATemplateCategory) jceStruct;
                    // A null category leaves type 2518 unchanged; otherwise style 1 gives special,
                    // style 2 gives festival, and every other style gives normal.
                    if (s.category != null) {
                        switch (s.category.style) {
                            case 1:
                                viewType = LOCAL_TEMPLATE_CATEGORY_SPECIAL;
                                break;
                            case 2:
                                viewType = LOCAL_TEMPLATE_CATEGORY_FESTIVAL;
                                break;
                            default:
                                viewType = LOCAL_TEMPLATE_CATEGORY_NORMAL;
                                break;
                        }
                    }
                }
                break;
            case 2500:
                if (jceStruct instanceof ONATitle) {
                    ONATitle titleView = (ONATitle) jceStruct;
                    // titleType 2 gives the new title, 3 the icon title, and any other value the
                    // old title.
                    switch (titleView.titleType) {
                        case 2:
                            viewType = LOCAL_TITLE_NEW;
                            break;
                        case 3:
                            viewType = LOCAL_TITLE_ICON;
                            break;
                        default:
                            viewType = LOCAL_TITLE_OLD;
                    }
                }
                break;
        }
        return viewType;
    }

}
