/*
 * Defines the field names and code values used when building report events, grouped by field in
 * nested classes. A group with a KEY constant pairs that field name with the codes it can take,
 * held as strings or ints. PageReporter uses PAGE_EXTRA and PageVisitEvent to build the
 * client_data of page_visit events. Many codes repeat within a group, so a reported value alone
 * does not show which named constant produced it.
 */
package com.tencent.firevideo.logreport;

public class ReportConstants {

    /**
     * PageReporter.appendPageExtra writes this as "&page_extra=<extra>" only when a page's extra
     * text is non-empty.
     */
    public static final String PAGE_EXTRA = "page_extra";
    public static final String ACTION_EXTRA = "action_extra";

    public static class TypeExtra {
        /**
         * Each KEY_ constant is a field name; the constants after it without that prefix are the
         * codes that field takes.
         */
        public static final String KEY_VIDEO_ID = "video_id";
        public static final String KEY_OWNER_ID = "owner_id";

        public static final String KEY_RANK_CATE_ID = "rank_cate_id";
        public static final String KEY_RANK_TIME_ID = "rank_time_id";
        /**
         * Rank time codes are the strings "1" to "3", values for KEY_RANK_TIME_ID.
         */
        public static final String RANK_TIME_ID_REAL_TIME = "1";
        public static final String RANK_TIME_ID_DAILY = "2";
        public static final String RANK_TIME_ID_WEEKLY = "3";

        public static final String KEY_VIDEO_TYPE = "video_type";
        /**
         * Video type codes reuse "1" to "3", the same strings as the rank time codes, so they
         * differ only by the key they are sent under.
         */
        public static final String VIDEO_TYPE_VIDEO = "1";
        public static final String VIDEO_TYPE_STATIC = "2";
        public static final String VIDEO_TYPE_MOTION = "3";

        public static final String KEY_SUBJECT_ID = "subject_id";
        public static final String KEY_ACTIVITY_ID = "activity_id";
        public static final String KEY_VIDEO_NUM = "video_num";
        public static final String KEY_TIPS_TYPE = "tips_type";
        /**
         * Tips type codes again use "1" to "3", for KEY_TIPS_TYPE.
         */
        public static final String TIPS_TYPE_NONE = "1";
        public static final String TIPS_TYPE_RED_DOT = "2";
        public static final String TIPS_TYPE_NUM = "3";
        /**
         * KEY_TIPS_NUMS has no fixed codes here.
         */
        public static final String KEY_TIPS_NUMS = "tips_nums";
    }

    public static class Type {
        /**
         * Type codes are ints, unlike the string codes in most other groups here, and are sent
         * under the key "type".
         */
        public static final String KEY = "type";
        /**
         * Listed out of numeric order; the codes in use are 1 through 8, 10, 14 and 15, while 9,
         * 11, 12 and 13 are unassigned.
         */
        public static final int COMMON = 1;
        public static final int VIDEO = 2;
        public static final int MESSAGE = 5;
        public static final int TOPIC = 7;
        public static final int VIDEO_RELATED = 6;
        public static final int USER = 8;
        public static final int COMMENT = 4;
        public static final int NOTIFICATION = 3;
        public static final int TEMPLATE = 10;
        public static final int STICKER = 15;
        public static final int YOO = 14;
        /**
         * COUNT is 16, one above the largest code, STICKER at 15, so an array of COUNT entries can
         * be indexed by any code here, with slot 0 and the unassigned codes left unused.
         */
        public static final int COUNT = 16;
    }

    /**
     * page定义
     */
    public static class PageId {
        /**
         * Page ids are eight-digit decimal strings, all distinct from one another, and are
         * compared as text. They are not kept in numeric order: MUSIC_LIST, 10003021, comes before
         * MUSIC_CHOOSE, 10003020.
         */
        public static final String USER_CENTER = "10002001";
        public static final String USER_EDIT = "10002002";
        public static final String FAN_LIST = "10002003";
        public static final String FOLLOW_LIST = "10002004";
        public static final String LOGIN = "10002005";
        public static final String SETTING = "10002006";
        public static final String ACCOUNT_SETTING = "10002007";
        public static final String ABOUT = "10002008";
        public static final String REPORT = "10002009";
        public static final String MESSAGE = "10002010";
        public static final String MESSAGE_DETAIL = "10002011";
        public static final String VIDEO_DETAIL = "10005001";
        public static final String COMMENT_REPLY = "10005002";
        public static final String PUBLISH_PERMISSION = "10003001";
        public static final String PUBLISH_CHOOSE = "10003002";
        public static final String PUBLISH_CLIP = "10003003";
        public static final String PUBLISH_SUBMIT = "10003004";
        public static final String TEMPLATE_CATEGORY = "10003005";
        public static final String TEMPLATE_LIST = "10003006";
        public static final String TEMPLATE_VIDEO = "10003007";
        public static final String VIDEO_RECORD = "10003008";
        /**
         * Skips 10003009, so ids within a prefix need not be contiguous.
         */
        public static final String RECORD_PREVIEW = "10003010";
        public static final String MUSIC_LIST = "10003021";
        public static final String MUSIC_CHOOSE = "10003020";
        /**
         * Shares the 10006 prefix with SEARCH_ORIGIN rather than the 10003 prefix of the other
         * music pages.
         */
        public static final String MUSIC_SEARCH = "10006007";
        public static final String STICKER_EDIT = "10003023";
        public static final String SEARCH_ORIGIN = "10006001";
        public static final String TOPIC = "10007001";
        public static final String ATLAS = "10008001";
        public static final String YOO_HOME = "10009001";
        public static final String YOO_DETAIL = "10009002";
        public static final String YOO_LIVE = "10009003";
        public static final String YOO_RANK = "10009004";
        /**
         * Skips 10009005.
         */
        public static final String YOO_ACTOR_DETAIL = "10009006";
    }

    /**
     * page显示埋点
     */
    public static class PageVisitEvent {
        /**
         * pageEnterInto joins KEY, "=" and ENTER to get "event=1", while pageLeave passes KEY and
         * LEAVE to ParamFormatter.format instead.
         */
        public static final String KEY = "event";
        public static final String ENTER = "1";
        /**
         * The only other value of the event field; pageLeave sends it.
         */
        public static final String LEAVE = "2";
    }

    /**
     * 模块id
     */
    public static class BigPosition {
        /**
         * Codes for the field "big_position"; the same string serves several named positions.
         */
        public static final String KEY = "big_position";

        /**
         * Shares "0" with PUBLIC and USER_MORE_CANCEL.
         */
        public static final String BIGPOSITION_0 = "0";//其他
        /**
         * USER_AVATAR and SETTING_ACCOUNT_SETTING are both "1".
         */
        public static final String USER_AVATAR = "1";
        /**
         * Settings codes run "1" to "6" across the class: this one, SETTING_EDIT_ACCOUNT,
         * SETTING_NOTIFICATION, SETTING_CLEAR_CACHE, SETTING_FEEDBACK and SETTING_ABOUT.
         */
        public static final String SETTING_ACCOUNT_SETTING = "1";
        public static final String SETTING_EDIT_ACCOUNT = "2";

        public static final String PUBLIC = "0";
        public static final String VD_USER_HEAD = "1";
        /**
         * VD_USER_HEAD, VD_VIDEO and VD_ATTENT_BTN are all "1"; VD_FOLLOW_BTN, VD_COMMENT_BTN and
         * VD_FULLSCREEN are all "2".
         */
        public static final String VD_VIDEO = "1";
        public static final String VD_FOLLOW_BTN = "2";
        public static final String VD_ATTENT_BTN = "1";
        public static final String VD_COMMENT_BTN = "2";
        public static final String VD_FULLSCREEN = "2";
        public static final String VD_SHARE_BTN = "3";

        public static final String TEMPLATE_CREATE = "1";
        /**
         * EDIT_CREATE_SAVE and REPORT_COMMIT share "2".
         */
        public static final String EDIT_CREATE_SAVE = "2";
        public static final String REPORT_COMMIT = "2";

        public static final String ACCOUNT_SETTING_LOGOUT = "1";
        /**
         * Each BIGPOSITION_n holds the decimal text of n, e.g. BIGPOSITION_3 is "3"; 0 through 7
         * and 99 are defined, spread through the class.
         */
        public static final String BIGPOSITION_1 = "1";
        public static final String BIGPOSITION_2 = "2";
        public static final String BIGPOSITION_3 = "3";

        /**
         * USER_TAB_WORK and USER_LIKE are "1"; USER_TAB_ATTENT, USER_FOLLOW and USER_FOLLOW_BTN
         * are "2"; USER_FANS is "3".
         */
        public static final String USER_TAB_WORK = "1";
        public static final String USER_TAB_ATTENT = "2";
        public static final String USER_FANS = "3";
        public static final String USER_LIKE = "1";
        public static final String USER_FOLLOW = "2";
        public static final String USER_FOLLOW_BTN = "2";

        public static final String BIGPOSITION_4 = "4";

        public static final String USER_MESSAGE = "2";
        public static final String USER_SHARE = "3";
        public static final String SETTING_NOTIFICATION = "3";

        /**
         * USER_MORE is "4", and its options CANCEL, EDIT and SETTING take "0", "1" and "2".
         */
        public static final String USER_MORE = "4";
        public static final String USER_MORE_CANCEL = "0";
        public static final String USER_MORE_EDIT = "1";
        public static final String USER_MORE_SETTING = "2";
        /**
         * SEARCH_BTN equals SETTING_CLEAR_CACHE, both "4", while SEARCH_CLEAR is "3".
         */
        public static final String SEARCH_BTN = "4";
        public static final String SEARCH_CLEAR = "3";
        public static final String SETTING_CLEAR_CACHE = "4";

        public static final String SETTING_FEEDBACK = "5";

        public static final String SETTING_ABOUT = "6";

        public static final String SEARCH_BOX = "2";
        public static final String BIGPOSITION_7 = "7";

        /**
         * Same string as HOME_BOTTOM_PUBLISH and PICK_DLG_PICK.
         */
        public static final String BIGPOSITION_99 = "99";

        public static final String HOME_USER_CENTER = "1";

        /**
         * Login choices are "1" for LOGIN_QQ and "2" for LOGIN_WECHAT.
         */
        public static final String LOGIN_QQ = "1";

        public static final String LOGIN_WECHAT = "2";

        public static final String BIGPOSITION_5 = "5";

        public static final String BIGPOSITION_6 = "6";

        /**
         * SEARCH_CLEAR_HISTORY is "0"; the ABOUT_ codes that follow run "1" to "4".
         */
        public static final String SEARCH_CLEAR_HISTORY = "0";
        public static final String ABOUT_CHECK_UPDATE = "1";
        public static final String ABOUT_PRIVACY = "2";
        public static final String ABOUT_AGREEMENT = "3";
        public static final String ABOUT_DISCLAIMER = "4";

        /**
         * The only three-digit big position code here.
         */
        public static final String HOME_SEARCH = "999";
        /**
         * Bottom bar codes are "1" to "4", with publish set apart at "99".
         */
        public static final String HOME_BOTTOM_HOME = "1";
        public static final String HOME_BOTTOM_YOO = "2";
        public static final String HOME_BOTTOM_MSG = "3";
        public static final String HOME_BOTTOM_ME = "4";
        public static final String HOME_BOTTOM_PUBLISH = "99";
        /**
         * LIVE_PICK is "3", and its two sub-choices reuse "1" and "2".
         */
        public static final String LIVE_ACTOR = "2";
        public static final String LIVE_PICK = "3";
        public static final String LIVE_PICK_CURRENT = "1";
        public static final String LIVE_PICK_OTHERS = "2";

        /**
         * The pick dialog uses "0" for share and "99" for pick.
         */
        public static final String PICK_DLG_SHARE = "0";
        public static final String PICK_DLG_PICK = "99";

        /**
         * Live detail codes run "1" to "7", with LIVE_DETAIL_BOTTOM_COMMENT at "0".
         */
        public static final String LIVE_DETAIL_VIDEO = "1";
        public static final String LIVE_DETAIL_ACTOR = "2";
        public static final String LIVE_DETAIL_PICK = "3";
        public static final String LIVE_DETAIL_COMMENT = "4";
        public static final String LIVE_DETAIL_SHARE = "5";
        public static final String LIVE_DETAIL_EXPAND = "6";
        public static final String LIVE_DETAIL_BOTTOM_COMMENT = "0";

        public static final String LIVE_DETAIL_PLAYER_OPERATE = "7";


        /**
         * Equal to LIVE_DETAIL_ACTOR, "2".
         */
        public static final String LIVE_DETAIL_JUMP_TO_LIVE = "2";


        /**
         * Search tab codes run "1" to "4".
         */
        public static final String SEARCH_TAB_ALL = "1";
        public static final String SEARCH_TAB_PERSON = "2";
        public static final String SEARCH_TAB_TOPIC = "3";
        public static final String SEARCH_TAB_VIDEO = "4";

    }

    /**
     * 模区域id
     */
    public static class Area {
        /**
         * Codes for the field "area".
         */
        public static final String KEY = "area";

        /**
         * Each AREA_n holds the text of n for 1 through 8; AREA_5 is declared before AREA_4.
         */
        public static final String AREA_1 = "1";
        public static final String AREA_2 = "2";
        public static final String AREA_3 = "3";
        public static final String AREA_5 = "5";
        public static final String AREA_4 = "4";
        public static final String AREA_6 = "6";
        public static final String AREA_7 = "7";
        public static final String AREA_8 = "8";
        /**
         * USER_INFO, USER_NUMBERS, USER_TAB_LIST and USER_MORE equal AREA_2, AREA_3, AREA_4 and
         * AREA_8.
         */
        public static final String USER_INFO = "2";
        public static final String USER_NUMBERS = "3";
        public static final String USER_TAB_LIST = "4";
        public static final String USER_MORE = "8";

        /**
         * LOGIN_TYPE, VD_VIDEO and the content area codes below are all "2".
         */
        public static final String LOGIN_TYPE = "2";
        /**
         * BOTTOM "97", SHARE "98" and PICK_DIALOG "95" are the two-digit area codes here.
         */
        public static final String BOTTOM = "97";
        public static final String SHARE = "98";
        public static final String VD_VIDEO = "2";
        public static final String ACCOUNT_SETTING_CONTENT = "2";
        public static final String REPORT_CONTENT_AREA = "2";
        public static final String SETTING_CONTENT_AREA = "2";

        public static final String PUBLISH_ENTRY = "3";

        public static final String HOME_VIDEO = "2";

        public static final String ABOUT_CONTENT_AREA = "2";

        /**
         * TOP and USER are "1" and "2".
         */
        public static final String TOP = "1";
        public static final String USER = "2";

        public static final String SEARCH_TAB = "2";
        public static final String SEARCH_HISTORY = "2";

        /**
         * The search relation areas run downward: video "5", topic "4", person "3".
         */
        public static final String SEARCH_RELATION_VIDEO = "5";

        public static final String SEARCH_RELATION_TOPIC = "4";

        public static final String SEARCH_RELATION_PERSON = "3";

        /**
         * Live areas are comment "3", share "5", video "2" and pick "4".
         */
        public static final String LIVE_COMMENT = "3";
        public static final String LIVE_SHARE = "5";
        public static final String LIVE_VIDEO = "2";

        public static final String LIVE_PICK = "4";

        public static final String PICK_DIALOG = "95";

        /**
         * Live detail areas are title "1", video "2" and bottom list "3".
         */
        public static final String LIVE_DETAIL_TITLE = "1";
        public static final String LIVE_DETAIL_VIDEO = "2";
        public static final String LIVE_DETAIL_BOTTOM_LIST = "3";

    }

    /**
     * 模块id对应的最小子元素
     */
    public static class SmallPosition {
        /**
         * Codes for the field "small_position".
         */
        public static final String KEY = "small_position";

        public static final String SMALLPOSITION_1 = "1";

        public static final String AVATAR_NICK = "1";

        public static final String BUTTON = "2";

        /**
         * VIDEO_PLAY, VIDEO_PROGRESS_BAR and FULL_SCREEN below repeat "101", "102" and "103".
         */
        public static final String SMALLPOSITION_101 = "101";
        public static final String SMALLPOSITION_102 = "102";
        public static final String SMALLPOSITION_103 = "103";
        /**
         * SMALLPOSITION_n holds the text of n for 0 through 8 and for 99.
         */
        public static final String SMALLPOSITION_0 = "0";
        public static final String SMALLPOSITION_2 = "2";
        public static final String SMALLPOSITION_3 = "3";
        public static final String SMALLPOSITION_4 = "4";
        public static final String SMALLPOSITION_5 = "5";
        public static final String SMALLPOSITION_6 = "6";

        public static final String SMALLPOSITION_7 = "7";

        public static final String SMALLPOSITION_8 = "8";

        public static final String SMALLPOSITION_99 = "99";

        /**
         * VD_HEAD_NICK through VIDEO_TITLE take "1" and "3" to "8", the same strings as
         * SMALLPOSITION_1 and SMALLPOSITION_3 to SMALLPOSITION_8.
         */
        public static final String VD_HEAD_NICK = "1";

        public static final String FULL_SCREEN = "103";

        public static final String TOPIC_TAG = "3";

        public static final String VIDEO_COVER = "4";

        public static final String LIKE_BTN = "5";

        public static final String COMMENT_BTN = "6";

        public static final String SHARE_BTN = "7";

        public static final String VIDEO_PLAY = "101";
        public static final String VIDEO_PROGRESS_BAR = "102";
        public static final String VIDEO_TITLE = "8";
        /**
         * Comment codes are publish "1", pull up "0" and all replies "99".
         */
        public static final String COMMENT_PUBLISH = "1";
        public static final String COMMENT_PULL_UP = "0";
        public static final String COMMENT_ALL_REPLY = "99";
        /**
         * Template page codes are poster "1", attent button "2", template video "3" and more
         * templates "0".
         */
        public static final String POSTER = "1";
        public static final String ATTENT_BTN = "2";
        public static final String TEMPLATE_VIDEO = "3";
        public static final String MORE_TEMPLATE = "0";

        /**
         * Bottom nav title "0" and all rank "99" mirror the "0" and "99" used by the comment
         * codes.
         */
        public static final String LIVE_DETAIL_BOTTOM_NAV_TITLE = "0";
        public static final String LIVE_DETAIL_BOTTOM_ALL_RANK = "99";
    }

    public static class ActionStatus {
        /**
         * Status codes are ints sent under "action_status"; each pair of states uses 1 and 2, so
         * e.g. FOLLOW and NOT_LOGGED are both 1.
         */
        public static final String KEY = "action_status";

        public static final int FOLLOW_CANCEL = 2;
        public static final int FOLLOW = 1;
        public static final int NOT_LOGGED = 1;
        public static final int LOGGED = 2;
        public static final int VIDEO_ATTENT = 1;
        public static final int VIDEO_CANCEL_ATTENT = 2;
        public static final int PLAY = 1;
        public static final int PAUSE = 2;

        public static final int TEMPLATE_DOWNLOADING = 1;
        public static final int TEMPLATE_DOWNLOAD_FINISH = 2;
        public static final int COMMENT_LIKE = 1;
        public static final int COMMENT_LIKE_CANCEL = 2;

        /**
         * Live detail full video is 1 and scaled video is 2.
         */
        public static final int LIVE_DETAIL_SCALE_VIDEO = 2;
        public static final int LIVE_DETAIL_FULL_VIDEO = 1;
        /**
         * EDIT_CREATE is 1 and EDIT_SAVE is 2.
         */
        public static final int EDIT_CREATE = 1;
        public static final int EDIT_SAVE = 2;
    }

    public static class OpActionType {
        /**
         * Shares the key "action_type" with BossActionType.
         */
        public static final String KEY = "action_type";
        public static final String APP_START = "1";
        public static final String APP_EXIT = "2";
        /**
         * TO_FOREGROUND is "3" here but "4" in BossActionType, where "3" is TO_BACKGROUND; mixing
         * the two groups sends a different state.
         */
        public static final String TO_FOREGROUND = "3";
        public static final String PUSH = "4";
    }

    /**
     * 此处的action_type与OpActionType重复
     */
    public static class BossActionType {
        /**
         * Same field name as OpActionType.KEY, but the codes above "2" differ.
         */
        public static final String KEY = "action_type";
        public static final String APP_START = "1";
        public static final String APP_EXIT = "2";
        public static final String TO_BACKGROUND = "3";
        public static final String TO_FOREGROUND = "4";
    }


    public static class ActionId {
        /**
         * Action ids are six-digit ints sent under "action_id"; related actions take consecutive
         * values.
         */
        public static final String KEY = "action_id";

        //关注按钮
        public static final int FOLLOW = 100701;

        /**
         * Sits next to COMMENT_LIKE at 100504 and VIDEO_DOUBLE_CLICK at 100501.
         */
        public static final int VIDEO_ATTENT = 100502;

        /**
         * The player codes continue from here: FULL_SCREEN at 100803 through
         * LIVE_DETAIL_GESTURE_SCROLL at 100812, with 100802 undefined.
         */
        public static final int PLAY = 100801;

        /**
         * Comment publishing codes are 100401, then PUB_REPLY at 100402 and PUB_LIVE_COMMENT at
         * 100403; COMMENT_CLICK is 100400.
         */
        public static final int PUB_COMMENT = 100401;
        public static final int PUB_LIVE_COMMENT = 100403;

        /**
         * Click and scroll codes run from 100201 to 100204 across this group.
         */
        public static final int ACTION_CLICK = 100201;
        public static final int TAB_SCROLL = 100202;

        public static final int PUB_REPLY = 100402;
        public static final int COMMENT_CLICK = 100400;
        public static final int VIDEO_UP_SCROLL = 100203;
        public static final int VIDEO_BOTTOM_SCROLL = 100204;
        /**
         * COMMON_CLICK at 100101 is the lowest action id here.
         */
        public static final int COMMON_CLICK = 100101;

        public static final int TEMPLATE_CLICK = 101001;

        public static final int CAMERA_SHOOT_ACTION_CLICK = 101201;
        public static final int VIDEO_SHOOT_ACTION_CLICK = 101202;

        public static final int COMMENT_LIKE = 100504;
        public static final int VIDEO_DOUBLE_CLICK = 100501;
        /**
         * SHARE_CLICK at 100600 is followed by the share targets at 100601 to 100605.
         */
        public static final int SHARE_CLICK = 100600;
        public static final int SHARE_WECHAT_FRIEND = 100601;
        public static final int SHARE_WECHAT_MOMENT = 100602;

        public static final int SHARE_QQ = 100603;
        public static final int SHARE_QZONE = 100604;
        public static final int SHARE_SINA_BLOG = 100605;

        public static final int LIVE_PICK = 101501;

        /**
         * COMMON_PICK is 100400 higher than... no; COMMON_PICK at 101400 and ACTUAL_PICK at
         * 101401, separate from LIVE_PICK at 101501.
         */
        public static final int COMMON_PICK = 101400;
        public static final int ACTUAL_PICK = 101401;

        public static final int FULL_SCREEN = 100803;
        public static final int FULL_SCREEN_EXIT = 100804;

        public static final int FAST_FORWARD = 100805;
        public static final int FAST_BACKWARD = 100806;

        public static final int VOLUME_UP = 100807;
        public static final int VOLUME_DOWN = 100808;
        public static final int LIGHT_UP = 100809;
        public static final int LIGHT_DOWN = 100810;
        public static final int DRAG_PROGRESS_BAR = 100811;

        public static final int LIVE_DETAIL_GESTURE_SCROLL = 100812;



        /**
         * List refresh codes run from 100901 to 100903.
         */
        public static final int PULL_UP = 100901;
        public static final int PULL_DOWN = 100902;
        public static final int REFRESH = 100903;

        /**
         * These four ids share the 1006 prefix with the share codes and are declared out of order:
         * 100696, 100698, 100697, 100699.
         */
        public static final int COMMENT_DEL = 100696;//评论删除
        public static final int ALBUM_SAVE = 100698;//从相册保存
        public static final int LINK_COPY = 100697;//复制链接
        public static final int REPORT = 100699;//举报
    }

}
