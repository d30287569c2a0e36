/*
 * Gathers the fixed field names and codes used to build statistics reports, sorted into nested
 * static classes by the field each one fills. Most groups pair a KEY string, the field name, with
 * the codes that may be stored under it. For example, ActionStatus.KEY "action_status" goes with
 * FOLLOW 1 or FOLLOW_CANCEL 2. PageId, TypeExtra and ActionExtraStatus have no KEY member. Nothing
 * here holds state or runs code. Every member is a compile-time constant, so Java copies each
 * value into the classes that read it, and a changed value reaches them only after they are
 * recompiled.
 */
package com.tencent.firevideo.common.base.logreport;

/**
 * The class declares no constructor, so Java gives it a public no-argument one. Members are read
 * statically with their group in the path, as in ReportConstants.PageId.LOGIN or
 * ReportConstants.Type.KEY.
 */
public class ReportConstants {
    // 统计扩展字段
    public static final String PAGE_EXTRA = "page_extra"; // 统计平台定义的页面扩展字段
    public static final String ACTION_EXTRA = "action_extra"; // 统计平台定义的点击扩展字段

    /**
     * Page codes are digit strings, and pages of one feature share a prefix. For example, 10002001
     * to 10002011 cover the user center, its lists, login, settings and messages, while the
     * 10003xxx codes cover publishing and templates. Because they are Strings, callers comparing
     * them must use equals, not ==.
     */
    public static class PageId {
        /**
         * Starts with 2000, unlike the other page codes here, which all start with 1000.
         */
        public static final String PAGE_H5 = "20000001";
        public static final String USER_CENTER = "10002001"; // 个人中心
        public static final String USER_EDIT = "10002002"; // 个人中心编辑页
        public static final String FAN_LIST = "10002003"; // 粉丝列表
        public static final String FOLLOW_LIST = "10002004"; // 关注列表
        public static final String LOGIN = "10002005"; // 登录
        public static final String SETTING = "10002006"; //　设置
        public static final String ACCOUNT_SETTING = "10002007"; // 账号设置
        public static final String ABOUT = "10002008"; // 关于页
        public static final String REPORT = "10002009"; //举报
        public static final String MESSAGE = "10002010";  //消息通知
        public static final String MESSAGE_DETAIL = "10002011";  //消息通知详情
        /**
         * The 10007xxx block groups the topic page with the three theme pages that follow.
         */
        public static final String TOPIC = "10007001"; //话题
        public static final String THEME_HOW_TO = "10007002"; //拍同款
        public static final String THEME_NOMAL = "10007003"; //正常拍摄活动
        public static final String THEME_DEMAND_UNIT = "10007004"; //定向投稿
        /**
         * This and NEW_VIDEO_DETAIL carry the same Chinese label but different codes (10005001 and
         * 10040001), so the name chosen decides which code the report carries.
         */
        public static final String VIDEO_DETAIL = "10005001"; //视频详情页
        public static final String COMMENT_REPLY = "10005002"; //评论回复列表
        public static final String PAGE_LIKED_VIDEO = "10060001"; // 喜欢的视频列表
        public static final String PUBLISH_PERMISSION = "10003001"; //发布权限页
        public static final String PUBLISH_CHOOSE = "10003002"; //相册选视频
        public static final String PUBLISH_CLIP = "10003003"; //视频裁剪页
        public static final String PUBLISH_SUBMIT = "10003004"; //发布视频
        /**
         * The three template codes 10003005 to 10003007 continue the publishing block directly
         * after PUBLISH_SUBMIT.
         */
        public static final String TEMPLATE_CATEGORY = "10003005";
        public static final String TEMPLATE_LIST = "10003006";
        public static final String TEMPLATE_VIDEO = "10003007";
        public static final String NEW_VIDEO_DETAIL = "10040001"; //视频详情页
        /**
         * Like the two video detail codes, USER_CENTER 10002001 and this 10050001 share one label
         * but are distinct values.
         */
        public static final String USER_NEW_CENTER = "10050001"; // 个人中心
        public static final String VIDEO_FLOW = "10020001"; // 视频流页
        /**
         * The 10003xxx codes below are not in numeric order (10003010 comes before 10003008, and
         * 10003023 before 10003011), so search the whole class for a value before adding a new
         * one.
         */
        public static final String RECORD_PREVIEW = "10003010"; //视频预览页
        public static final String VIDEO_RECORD = "10003008";  //录制页
        public static final String STICKER_EDIT = "10003023"; // 贴贴纸页
        public static final String PUBLISH_SINGLE_CLIP = "10003011"; //单个视频剪辑页
        public static final String TEMPLATE_PREVIEW = "10003024"; // 模板预览页
        public static final String TEMPLATE_LOADING = "10003025"; // 模板加载页
        public static final String TEMPLATE_VIDEO_PREVIEW = "10003029"; // 模板视频预览
        public static final String TEMPLATE_VIDEO_CLIP = "10003028"; // 模板视频剪辑
        public static final String TEMPLATE_VIDEO_CHOOSE = "10003026"; // 模板视频模板 选视频
        public static final String TEMPLATE_VIDEO_RECORD = "10003027"; // 模板视频录制
        public static final String TEMPLATE_STICKER_EDIT = "10003030"; // 模版贴纸编辑页
        public static final String RCMD_RELATION_LIST = "10030001";
        public static final String DRAFT_BOX = "10003022";
        public static final String MUSIC_CHOOSE = "10003020"; //配乐选择页
        public static final String MUSIC_LIST = "10003021";  //配乐列表页
        public static final String MUSIC_SEARCH = "10006007"; //搜索页
        /**
         * Unlike its neighbours, this value has seven digits.
         */
        public static final String SEARCH_SMART = "1000606";//智能搜索页
        public static final String SEARCH_ORIGIN = "10006001";//搜索页
        /**
         * The search result tabs count down from 10006005 for video to 10006002 for the combined
         * tab, in the reverse of their numeric order.
         */
        public static final String SEARCH_RESULT_VIDEO = "10006005";//搜索结果页（视频Tab）
        public static final String SEARCH_RESULT_TOPIC = "10006004";//搜索结果页（话题Tab）
        public static final String SEARCH_RESULT_ACCOUNT = "10006003";//搜索结果页（账号Tab）
        public static final String SEARCH_RESULT_ALL = "10006002";//搜索结果页（综合Tab）
        public static final String ATLAS = "10008001";//图集页


        // 腾娱
        public static final String YOO_HOME = "10009001"; // 福利视频首页
        /**
         * The 10009xxx codes in this block are listed as 001, 006, 007, 002, 003, 004, 008, so the
         * next free number is not simply the last one plus one.
         */
        public static final String YOO_ACTOR_DETAIL = "10009006"; // 大V详情
        public static final String YOO_TRACK_DETAIL = "10009007"; // 赛道详情
        public static final String YOO_DETAIL = "10009002"; // 一周大事
        public static final String YOO_LIVE = "10009003"; // yoo直播
        public static final String YOO_RANK = "10009004"; // 福利排行
        public static final String MY_PICK_ACTORS_LIST = "10009008"; // 我pick的演员榜

        public static final String SERIES_DETAIL = "10008001"; // 连续剧、综艺、漫画列表页
    }

    /**
     * Holds two kinds of constants side by side: field names (the KEY_ and MUSIC_ members,
     * lowercase snake-case strings) and short code strings that fill some of those fields.
     */
    public static class TypeExtra {
        //  视频类型
        public static final String VIDEO_TYPE_VIDEO = "1"; // 视频
        public static final String VIDEO_TYPE_STATIC = "2"; // 静态
        public static final String VIDEO_TYPE_MOTION = "3"; // 动态
        // 榜单时间类型
        public static final String RANK_TIME_ID_REAL_TIME = "1"; // 实时榜
        public static final String RANK_TIME_ID_DAILY = "2"; // 日榜
        public static final String RANK_TIME_ID_WEEKLY = "3"; // 周榜
        public static final String KEY_SUBJECT_ID = "subject_id"; // 话题ID
        public static final String KEY_VIDEO_ID = "video_id"; // 视频ID
        /**
         * The two emoji keys go with the CUSTOM_COMMENT_STICKER type code of 22 defined in Type.
         */
        public static final String KEY_COMMENT_STICKER_PACK_ID = "emoji_package_id"; // 表情包ID
        public static final String KEY_COMMENT_STICKER_SYMBOL = "emoji_symbol"; // 表情符号
        public static final String KEY_ACTIVITY_ID = "activity_id"; // 活动ID
        public static final String KEY_DRAFT_VIDEO_TYPE_ID = "draft_video_type_id"; // 草稿视频类型ID，类型在上方VIDEO_TYPE里面
        public static final String KEY_PICK_KEY = "pick_key";
        public static final String KEY_PICK_REQUEST_SEQ = "request_seq";
        public static final String KEY_OWNER_ID = "owner_id"; // 拥有者vid
        public static final String KEY_VIDEO_TYPE = "video_type"; // 视频类型: 见上方视频类型ID
        public static final String KEY_VIDEO_NUM = "video_num"; // 消息中包含的视频个数
        public static final String KEY_RANK_TIME_ID = "rank_time_id"; // 榜单时间类型: 上方榜单榜单时间类型ID
        public static final String KEY_RANK_CATE_ID = "rank_cate_id"; // 榜单类型ID
        public static final String KEY_TIPS_TYPE = "tips_type"; // 消息提示类型
        public static final String KEY_TIPS_NUMS = "tips_nums"; // 消息数量
        /**
         * These music key names lack the KEY_ prefix the other field names use, so a search for
         * KEY_ will not find them.
         */
        public static final String MUSIC_ID = "music_id";//配乐id
        public static final String MUSIC_CATE_ID = "music_cate_id";//配乐分类id
        public static final String MUSIC_LB_ID = "music_lb_id";//榜单id
        public static final String MUSIC_LB_ID_RANK = "music_lb_id_rank";//本地配乐排行
        // 消息提示类型
        public static final String TIPS_TYPE_NONE = "1"; // 无提示
        public static final String TIPS_TYPE_RED_DOT = "2"; // 小红点
        public static final String TIPS_TYPE_NUM = "3"; // 数字提示
    }

    /**
     * Type codes are ints while their KEY is a String. Values run 1 to 8 and then jump to 10, 12,
     * 14, 15, 16, 18, 20, 22 and 23, so 9, 11, 13, 17, 19 and 21 have no name in this group.
     */
    public static class Type {
        public static final String KEY = "type"; // key

        public static final int COMMON = 1; // 非业务类
        public static final int VIDEO = 2; // 视频类
        public static final int NOTIFICATION = 3; // 系统通知类
        public static final int COMMENT = 4; // 评论类
        public static final int MESSAGE = 5; // 消息盒子类
        public static final int VIDEO_RELATED = 6; // 推荐类
        public static final int TOPIC = 7; // 话题页
        public static final int USER = 8; // 用户类（个人中心）
        public static final int TEMPLATE = 10; // 模板相关
        public static final int MUSIC = 12;  // 配乐相关
        public static final int YOO = 14; // 福利视频相关
        public static final int STICKER = 15;
        /**
         * COUNT is 16, a type code, not a tally of the entries above.
         */
        public static final int COUNT = 16; // 计次类
        public static final int BEAUTY = 18;
        public static final int DRAFT_VIDO = 20;// 草稿视频
        public static final int CUSTOM_COMMENT_STICKER = 22; // 自定义评论表情
        public static final int SERIES_INFO = 23; // 剧集信息
    }

    /**
     * Action codes are ints. Most have six digits and are grouped by their first four: 1008xx for
     * player gestures such as 100801 play and 100803/100804 fullscreen, 1004xx for comment entry
     * and posting, and 10060x for share channels.
     */
    public static class ActionId {

        public static final String KEY = "action_id"; // key
        /**
         * Shares the value 100801 with ACTION_COMMON_TURN_CLICK further down, so an event sent
         * under either name carries the same code.
         */
        public static final int PLAY = 100801; // 播放
        public static final int FAST_FORWARD = 100805; // 快进
        public static final int FAST_BACKWARD = 100806; // 快退
        public static final int VOLUME_UP = 100807; // 音量调至非0
        public static final int VOLUME_DOWN = 100808; // 音量调至0
        public static final int LIGHT_UP = 100809; // 亮度调至非0
        public static final int LIGHT_DOWN = 100810; // 亮度调至0
        public static final int DRAG_PROGRESS_BAR = 100811; // 拖拽进度条
        public static final int LIVE_DETAIL_GESTURE_SCROLL = 100812; // 手势上下滑动
        public static final int FULL_SCREEN = 100803; // 进入全屏
        public static final int FULL_SCREEN_EXIT = 100804; // 退出全屏
        /**
         * The 1002xx codes cover page-level moves: 100201 generic click, 100202 tab switch, and
         * 100203/100204 up and down flow scrolls.
         */
        public static final int TAB_SCROLL = 100202; // 切页签
        public static final int VIDEO_DOUBLE_CLICK = 100501; // 双击视频播放区
        public static final int VIDEO_ATTENT = 100502; // 双击点赞
        public static final int VIDEO_UP_SCROLL = 100203; // 视频流往上滑
        public static final int VIDEO_BOTTOM_SCROLL = 100204; // 视频流往下滑
        public static final int COMMENT_CLICK = 100400; // 进入评论
        public static final int PUB_COMMENT = 100401; // 发表评论
        public static final int PUB_REPLY = 100402; // 发表回复
        public static final int PUB_LIVE_COMMENT = 100403; // 发表直播评论
        public static final int FOLLOW = 100701; // 关注
        /**
         * 100696 sits in the 1006xx range next to the share codes, even though its label is about
         * deleting a comment.
         */
        public static final int COMMENT_DEL = 100696; // 删除评论

        public static final int PULL_DOWN = 100902; // 评论下拉
        public static final int PULL_UP = 100901; // 评论上拉
        public static final int REFRESH = 100903; // 评论刷新
        public static final int BARRAGE_SWITCH_CLICK = 100102; // 切换弹幕
        public static final int COMMENT_LIKE = 100504; // 评论点赞
        public static final int SHARE_POSTER = 100606; // 分享海报

        /**
         * The 1014xx codes are for pick actions: 101400 for the prompt to go pick and 101401 for
         * the user's actual pick. Live-room pick uses 101501 instead.
         */
        public static final int COMMON_PICK = 101400; // 点击去pick

        public static final int ALBUM_SAVE = 100698; // 保存到相册

        public static final int COMMON_CLICK = 100101; // 点击业务
        public static final int ACTUAL_PICK = 101401; // 实际用户点击pick

        public static final int LIVE_PICK = 101501; // 直播间返回pick

        // 播放器顶部操作区
        public static final int ACTION_TOP_BACK_CLICK = 100301; // 返回
        //页面点击通用（非播放器）
        public static final int ACTION_CLICK = 100201;

        // 播放器更多页操作区
        public static final int ACTION_DELETE_VIDEO = 10696; // 删除视频
        public static final int ACTION_COMMON_TURN_CLICK = 100801; // 通用播放器操作
        public static final int ACTION_TURN_PRIVACY = 10694; // 转为私密
        public static final int ACTION_NO_INTERESTED = 10695; // 不感兴趣
        /**
         * Shooting clicks use 1012xx, and the template clicks that follow use 1010xx.
         */
        public static final int CAMERA_SHOOT_ACTION_CLICK = 101201;
        public static final int VIDEO_SHOOT_ACTION_CLICK = 101202;
        public static final int TEMPLATE_CLICK = 101001;    // 点击模板调用点
        public static final int TEMPLATE_SHOT_CLICK = 101002;    // 拍摄查看点
        public static final int TEMPLATE_DRAG = 101003;    // 拖动模板调用点

        // 分享
        public static final int SHARE_CLICK = 100600; // 分享
        public static final int SHARE_WECHAT_FRIEND = 100601; // 微信好友分享
        public static final int SHARE_WECHAT_MOMENT = 100602; // 微信朋友圈分享
        public static final int SHARE_QQ = 100603; // QQ好友分享
        public static final int SHARE_QZONE = 100604; // QQ空间分享
        public static final int SHARE_SINA_BLOG = 100605; // 新浪微博分享
        public static final int LINK_COPY = 100697; // 复制链接
        /**
         * Has the value 100698, the same as ALBUM_SAVE above, so both names report the same action
         * code.
         */
        public static final int SHARE_SAVE_POSTER = 100698; // 保存海报
        public static final int REPORT = 100699; // 举报
    }

    /**
     * Status values mean something only together with the action they describe. 1 is follow for
     * FOLLOW, like for VIDEO_ATTENT and play for PLAY, while 2 cancels or stops it.
     */
    public static class ActionStatus {

        public static final String KEY = "action_status"; // key

        // 操作
        public static final int FOLLOW = 1; // 关注
        public static final int FOLLOW_CANCEL = 2; // 取关
        public static final int VIDEO_ATTENT = 1; // 点赞
        public static final int VIDEO_CANCEL_ATTENT = 2; // 取消点赞
        /**
         * The login pair runs the other way from the pairs above: NOT_LOGGED is 1 and LOGGED is 2.
         */
        public static final int LOGGED = 2; // 已登录
        public static final int NOT_LOGGED = 1; // 未登录
        public static final int MUSIC_PLAY = 1;
        public static final int MUSIC_PAUSE = 2;
        public static final int PLAY = 1; // 播放
        public static final int PAUSE = 2; // 暂停
        public static final int COMMENT_LIKE = 1; // 评论点赞
        public static final int COMMENT_LIKE_CANCEL = 2; // 评论取消点赞

        // 其他状态
        public static final int YOO_LIVE_ATTENDED = 2; // 直播间已关注
        public static final int YOO_LIVE_ATTEND = 1; // 直播间未关注
        public static final int OTHER_ENTER = 1; // 其他设备进入应用
        /**
         * Uses 0, unlike the 1-and-2 pairs above, so a zero status is a real value here and does
         * not mean "not set".
         */
        public static final int CLIP_ENTER = 0; // 编辑页已进入应用
        public static final int EDIT_CREATE = 1; // 进入编辑页-新建
        public static final int EDIT_SAVE = 2; // 进入编辑页-保存
        // 正常添加
        public static final int VIDEO_ADD = 0; // 正常添加
        public static final int VIDEO_CHOOSE = 1; // 选择视频
        public static final int DRAFT_DELETE = 1; // 删除单个草稿
        // 模板类型
        public static final int TEMPLATE_PRESET_CLICK = 2; //模版广场-点击预设模板
        // 视频权限
        public static final int VIDEO_TURN_PRIVACY = 1;//转为私密
        public static final int VIDEO_TURN_PUBLIC = 2;  //转为公开

        // 评论弹幕开关
        public static final int COMMENT_BARRAGE_OPEN = 1; // 评论弹幕开启
        public static final int COMMENT_BARRAGE_CLOSE = 2; // 评论弹幕关闭
        //模板
        public static final int TEMPLATE_ADDED_CLICK = 1;   //添加未下载完成模板入口
        public static final int TEMPLATE_DOWNLOADING = 1;  //模板下载中
        public static final int TEMPLATE_DOWNLOAD_FINISH = 2; //模板下载完成
        // 批量选择
        public static final int DRAFT_MULTIPLE_SELECT = 0; // 批量选择
        public static final int DRAFT_CANCEL_SELECT = 1; // 取消批量选择
        public static final int DRAFT_ALL_DELETE = 0; // 批量删除
        public static final int LIVE_DETAIL_FULL_VIDEO = 1; // 横屏全屏观看
        public static final int LIVE_DETAIL_SCALE_VIDEO = 2; // 横屏按比例观看

        /**
         * The only negative status in this group, which keeps it apart from the 0, 1 and 2 values
         * the other draft statuses use.
         */
        public static final int DRAFT_COMMON = -1; // 普通
    }

    /**
     * Area codes are Strings, and many names share one value. "2" alone is held by AREA_2,
     * VD_VIDEO, USER, USER_INFO, LOGIN_TYPE, SETTING_CONTENT_AREA and others, so a value read back
     * cannot be mapped to a single name.
     */
    public static class Area {
        public static final String KEY = "area";
        /**
         * At four digits, this is the widest area code in the group.
         */
        public static final String AREA_9999 = "9999";


        /**
         * Each AREA_n below simply holds n as a string, so AREA_11 is "11" and AREA_99 is "99".
         */
        public static final String AREA_0 = "0";
        public static final String AREA_1 = "1";
        public static final String AREA_2 = "2";
        public static final String AREA_3 = "3";
        public static final String AREA_4 = "4";
        public static final String AREA_5 = "5";
        public static final String AREA_6 = "6";
        public static final String AREA_7 = "7";
        public static final String AREA_8 = "8";
        public static final String AREA_9 = "9";
        public static final String AREA_11 = "11";
        public static final String AREA_88 = "88";
        public static final String AREA_89 = "89";
        public static final String AREA_94 = "94";
        /**
         * PICK_DIALOG "95" sits between AREA_94 and AREA_96 in value, though it is named after a
         * dialog.
         */
        public static final String PICK_DIALOG = "95";
        public static final String AREA_96 = "96";
        /**
         * SHARE and AREA_98 below both hold "98", so either name sends the same area.
         */
        public static final String SHARE = "98";
        public static final String AREA_98 = "98";
        public static final String AREA_99 = "99";
        /**
         * BOTTOM "97" fills the gap between AREA_96 and the "98" codes.
         */
        public static final String BOTTOM = "97";
        public static final String VD_VIDEO = "2";

        public static final String TOP = "1";
        // 页面通用
        public static final String USER = "2"; // 用户

        // 用户
        public static final String USER_INFO = "2"; // 个人信息
        public static final String USER_NUMBERS = "3"; // 用户数据
        public static final String USER_TAB_LIST = "4"; // tab列表

        // 用户中心
        public static final String USER_MORE = "1"; // 更多按钮

        // 登陆页相关
        public static final String LOGIN_TYPE = "2";

        // 账号设置
        public static final String ACCOUNT_SETTING_CONTENT = "2"; // 账号设置内容区

        // 设置相关
        public static final String SETTING_CONTENT_AREA = "2";

        // 举报相关
        public static final String REPORT_CONTENT_AREA = "2"; //举报内容

        // 关于
        public static final String ABOUT_CONTENT_AREA = "2"; // 关于内容区

        // 直播间
        public static final String LIVE_COMMENT = "3";
        /**
         * The live-room areas run comment 3, pick 4 and share 5, with the video area at 2.
         */
        public static final String LIVE_PICK = "4";
        public static final String LIVE_SHARE = "5";
        public static final String LIVE_VIDEO = "2";
        //视频播放区
        public static final String VIDEO_DETAIL_TOP_BACK = "1";
        public static final String VIDEO_DETAIL_VIDEO = "2";
        /**
         * PUBLISH_ENTRY and VIDEO_DETAIL_INTERACT below both hold "3".
         */
        public static final String PUBLISH_ENTRY = "3";
        //新版视频详情区域
        public static final String VIDEO_DETAIL_INTERACT = "3";
        public static final String VIDEO_DETAIL_ACCOUNT = "4";

        // 直播详情页
        public static final String LIVE_DETAIL_TITLE = "1"; // 标题区
        public static final String LIVE_DETAIL_VIDEO = "2"; // 视频区
        public static final String LIVE_DETAIL_BOTTOM_LIST = "3"; // 底部列表区

        /**
         * A three-digit area, while the BigPosition member of the same name holds "99".
         */
        public static final String VIDEO_DETAIL_RCMD_SEE_MORE = "101";

        // 搜索
        public static final String HOME_VIDEO = "2";
        public static final String SEARCH_HISTORY = "2";
        public static final String SEARCH_TAB = "2";
        public static final String SEARCH_RELATION_PERSON = "3";
        /**
         * The related-result areas run person 3, topic 4 and video 5, although video is listed
         * before topic.
         */
        public static final String SEARCH_RELATION_VIDEO = "5";
        public static final String SEARCH_RELATION_TOPIC = "4";

    }

    /**
     * Big position codes are Strings and, as in Area, values repeat across names. "1" is held by
     * BIGPOSITION_1, TEMPLATE_CREATE, LIVE_VIDEO, VD_VIDEO, USER_AVATAR and more.
     */
    public static class BigPosition {

        public static final String KEY = "big_position";

        // 通用
        public static final String BIGPOSITION_0 = "0";
        public static final String BIGPOSITION_1 = "1";
        public static final String BIGPOSITION_2 = "2";
        public static final String BIGPOSITION_3 = "3";
        public static final String BIGPOSITION_4 = "4";
        public static final String BIGPOSITION_5 = "5";
        public static final String BIGPOSITION_6 = "6";
        public static final String BIGPOSITION_7 = "7";
        public static final String BIGPOSITION_9 = "9";
        public static final String BIGPOSITION_99 = "99";

        public static final String TEMPLATE_CREATE = "1";       // 创作模板

        public static final String PUBLIC = "0";        // 公开

        // 直播间
        public static final String LIVE_VIDEO = "1"; // 直播间视频区
        public static final String LIVE_PICK = "3";  // pick 区

        //视频详情页
        public static final String HOME_USER_CENTER = "0"; // 用户中心
        /**
         * "999" is the widest big position, and SmallPosition.SERIES_CHANGE uses the same string.
         */
        public static final String HOME_SEARCH = "999"; // 搜索
        public static final String VIDEO_DETAIL_VIDEO = "1";
        public static final String VIDEO_DETAIL_RCMD_SEE_MORE = "99";
        // 详情页
        public static final String VD_VIDEO = "1";
        public static final String VD_FOLLOW_BTN = "2";
        public static final String VD_SHARE_BTN = "3";
        public static final String VD_USER_HEAD = "1";
        public static final String VD_ATTENT_BTN = "1";
        public static final String VD_COMMENT_BTN = "2";
        public static final String VD_FULLSCREEN = "2";
        // 搜索
        public static final String SEARCH_BTN = "4";
        public static final String SEARCH_CLEAR = "3";
        public static final String SEARCH_TAB_ALL = "1";
        public static final String SEARCH_TAB_PERSON = "2";
        public static final String SEARCH_TAB_TOPIC = "3";
        public static final String SEARCH_TAB_VIDEO = "4";
        public static final String SEARCH_BOX = "2";
        public static final String SEARCH_CLEAR_HISTORY = "0";
        // 发布库相关
        public static final String EDIT_CREATE_SAVE = "2";  // 新建保存

        // 举报相关
        public static final String REPORT_COMMIT = "2";     // 举报页面

        /**
         * The bottom tabs run home 1, yoo 2, message 3 and me 4, while publish uses 99 rather than
         * 5.
         */
        public static final String HOME_BOTTOM_HOME = "1";
        public static final String HOME_BOTTOM_YOO = "2";
        public static final String HOME_BOTTOM_MSG = "3";
        public static final String HOME_BOTTOM_PUBLISH = "99";
        public static final String HOME_BOTTOM_ME = "4";
        // 用户系统
        public static final String USER_FOLLOW_BTN = "2";
        // 用户中心
        public static final String USER_AVATAR = "1";
        /**
         * USER_AVATAR, USER_BACK and USER_LIKE all hold "1".
         */
        public static final String USER_BACK = "1";
        public static final String USER_LIKE = "1";
        public static final String USER_MESSAGE = "2";
        public static final String USER_SHARE = "3";
        public static final String USER_FOLLOW = "2";
        public static final String USER_FANS = "3";

        /**
         * The user center tabs are works 1 and attent 2.
         */
        public static final String USER_TAB_WORK = "1";
        public static final String USER_TAB_ATTENT = "2";

        // 用户中心更多框
        public static final String USER_MORE_CANCEL = "0";
        public static final String USER_MORE_EDIT = "1";
        public static final String USER_MORE_SETTING = "4";

        // 登录页
        public static final String LOGIN_QQ = "1";
        public static final String LOGIN_WECHAT = "2";

        // 设置页
        public static final String SETTING_ACCOUNT_SETTING = "1";
        public static final String SETTING_EDIT_ACCOUNT = "2";
        public static final String SETTING_NOTIFICATION = "3";
        public static final String SETTING_CLEAR_CACHE = "4";
        public static final String SETTING_FEEDBACK = "5";
        public static final String SETTING_ABOUT = "6";
        public static final String SETTING_PUSH = "7";


        // 账号设置页
        public static final String ACCOUNT_SETTING_LOGOUT = "8";

        // 关于页
        public static final String ABOUT_CHECK_UPDATE = "1";
        public static final String ABOUT_PRIVACY = "2";
        public static final String ABOUT_AGREEMENT = "3";
        public static final String ABOUT_DISCLAIMER = "4";

        //直播详情页
        public static final String LIVE_DETAIL_VIDEO = "1";     // 直播间视频区域
        // 直播间左下角操作
        public static final String LIVE_DETAIL_PLAYER_OPERATE = "7";    // 播放器操作（未选中）
        public static final String LIVE_DETAIL_ATTENT = "8";        //关注
        public static final String LIVE_DETAIL_ACTOR = "2";        // 演员详情
        public static final String LIVE_DETAIL_JUMP_TO_LIVE = "2";        // 跳转到直播
        public static final String LIVE_DETAIL_PICK = "3";        // pick
        // 直播间右下角操作
        public static final String LIVE_DETAIL_BOTTOM_COMMENT = "0";      // 评论
        public static final String LIVE_DETAIL_COMMENT = "4";   // 评论区域
        public static final String LIVE_DETAIL_SHARE = "5";     // 分享
        public static final String LIVE_DETAIL_EXPAND = "6";    // 横屏按钮

        // 演员榜相关的
        public static final String LIVE_ACTOR = "2";

        // 看多看少
        public static final String LIVE_PICK_CURRENT = "1"; // 当前演员
        public static final String LIVE_PICK_OTHERS = "2";  // 其他演员

        // pick
        public static final String PICK_DLG_PICK = "99";  // 播放器操作区 pick按钮
        public static final String PICK_DLG_SHARE = "0";  // 播放器操作区 分享pick按钮

    }

    /**
     * Small position codes are Strings, and several names share each value. For example,
     * VIDEO_PLAY, SMALLPOSITION_101 and VIDEO_DETAIL_PLAY_OPERATE all hold "101".
     */
    public static class SmallPosition {

        public static final String KEY = "small_position";

        public static final String SMALLPOSITION_0 = "0";
        public static final String SMALLPOSITION_1 = "1";
        public static final String SMALLPOSITION_2 = "2";
        public static final String SMALLPOSITION_3 = "3";
        public static final String SMALLPOSITION_4 = "4";
        public static final String SMALLPOSITION_5 = "5";
        public static final String SMALLPOSITION_6 = "6";
        public static final String SMALLPOSITION_7 = "7";
        public static final String SMALLPOSITION_8 = "8";
        public static final String SMALLPOSITION_9 = "9";
        public static final String SMALLPOSITION_15 = "15";
        public static final String BUTTON = "2";
        public static final String POSTER = "1";
        public static final String SMALLPOSITION_99 = "99";
        /**
         * "999" is the widest small position in this group.
         */
        public static final String SERIES_CHANGE = "999";

        /**
         * The three-digit 10x codes are for player controls: 101 play, 102 progress bar, 103 full
         * screen, 104 previous and 105 next.
         */
        public static final String VIDEO_PLAY = "101";
        public static final String VIDEO_PROGRESS_BAR = "102";
        public static final String VIDEO_REPLAY = "39";
        public static final String SMALLPOSITION_101 = "101";
        public static final String SMALLPOSITION_102 = "102";
        public static final String SMALLPOSITION_103 = "103";
        public static final String SMALLPOSITION_401 = "401";
        // 直播间
        public static final String LIVE_DETAIL_BOTTOM_ALL_RANK = "99";
        public static final String LIVE_DETAIL_BOTTOM_NAV_TITLE = "0"; //导航标题 只滑动，无其他交互

        //视频详情页播放按钮，中间大按钮
        public static final String VIDEO_CENTER_PLAY = "10";

        public static final String MANUAL_PLAY_FULL_SCREEN = "20";


        // 视频详情
        public static final String VIDEO_DETAIL_VIDEO_POSTER = "4"; // 视频封面
        public static final String VIDEO_DETAIL_FULLSCREEN = "103"; // 全屏
        public static final String PLAYER_SPEED_RATIO = "501";// 倍速
        public static final String VIDEO_TITLE = "8"; // 视频标题

        public static final String VIDEO_DETAIL_PLAY_OPERATE = "101";       // 点击顶部操作区域按钮
        public static final String VIDEO_DETAIL_PROGRESS = "102";           // 拖动进度条
        public static final String VIDEO_DETAIL_PREVIOUS = "104";           // 切换上一个视频
        public static final String VIDEO_DETAIL_NEXT = "105";               // 切换下一个视频

        // 视频详情页
        public static final String VIDEO_COVER = "4";
        public static final String AVATAR_NICK = "1";
        public static final String VD_HEAD_NICK = "1";
        public static final String ATTENT_BTN = "2";
        public static final String TOPIC_TAG = "3";
        public static final String MORE_PRE_PLAY = "15";
        /**
         * The tens digit gives the playback stage (1 before, 2 during, 3 after) and the units
         * digit gives the button (1 follow, 2 attent, 3 comment, 4 share, 5 more). For example, 11
         * is follow before play, 24 is share during play and 35 is more after play.
         */
        public static final String FOLLOW_PRE_PLAY = "11";
        public static final String SHARE_PRE_PLAY = "14";
        public static final String COMMENT_PRE_PLAY = "13";
        public static final String ATTENT_PRE_PLAY = "12";
        public static final String FULL_SCREEN = "103";
        // 视频详情页
        public static final String FOLLOW_DURING_PLAY = "21";
        public static final String ATTENT_DURING_PLAY = "22";
        public static final String COMMENT_DURING_PLAY = "23";
        public static final String SHARE_DURING_PLAY = "24";
        public static final String MORE_DURING_PLAY = "25";
        public static final String FOLLOW_AFTER_PLAY = "31";
        public static final String ATTENT_AFTER_PLAY = "32";
        public static final String COMMENT_AFTER_PLAY = "33";
        public static final String SHARE_AFTER_PLAY = "34";
        public static final String MORE_AFTER_PLAY = "35";
        /**
         * "30" follows the after-play pattern's tens digit, with units 0 for the recommended
         * follow.
         */
        public static final String FOLLOW_RCMD = "30";
        public static final String SHARE_BTN = "7";
        public static final String COMMENT_BTN = "6";
        public static final String COMMENT_ALL_REPLY = "99";
        public static final String LIKE_BTN = "5";
        public static final String COMMENT_PULL_UP = "0";
        public static final String COMMENT_PUBLISH = "1";
        /**
         * The share channel positions are three-digit codes starting with 34.
         */
        public static final String SHARE_SINA_BLOG = "345";
        public static final String SHARE_WE_CHAT_MOMENT = "344";
        public static final String SHARE_WE_CHAT = "343";
        public static final String SHARE_MOBILE_QQ = "341";
        /**
         * These VIDEO_DETAIL_ names repeat the values of AVATAR_NICK 1, ATTENT_BTN 2, LIKE_BTN 5,
         * COMMENT_BTN 6, SHARE_BTN 7 and MORE_PRE_PLAY 15 under other names.
         */
        public static final String VIDEO_DETAIL_ACCOUNT = "1";
        public static final String VIDEO_DETAIL_ATTENT = "2";
        public static final String VIDEO_DETAIL_COMMENT = "6";
        public static final String VIDEO_DETAIL_LIKE = "5";
        public static final String VIDEO_DETAIL_SHARE = "7";
        public static final String VIDEO_DETAIL_MORE = "15";
        public static final String COMMENT_BARRAGE_SWITCH = "2";// 弹幕开关按钮
    }

    public static class ActionExtraStatus {
        /**
         * This group has no KEY member, so these two values carry no field name of their own.
         */
        public static final String SHARE_TYPE_LINK = "1";
        public static final String SHARE_TYPE_IMAGE = "2";
    }

    // 页面访问事件
    public static class PageVisitEvent {
        /**
         * A page visit is reported under "event" as 1 on enter and 2 on leave.
         */
        public static final String KEY = "event";
        public static final String ENTER = "1";
        public static final String LEAVE = "2";
    }

    // 操作统计类型
    public static class OpActionType {
        /**
         * Shares the field name "action_type" with BossActionType.KEY, but the codes differ. "3"
         * means foreground here and background there, and "4" means push here and foreground
         * there, so the group must match the report being built.
         */
        public static final String KEY = "action_type";
        public static final String APP_START = "1"; // 冷启动
        public static final String APP_EXIT = "2"; // 应用结束
        public static final String TO_FOREGROUND = "3"; // 转到前台操作
        public static final String PUSH = "4"; // push
    }

    // BOSS统计类型
    public static class BossActionType {
        /**
         * The "contrast new report" codes pair with earlier ones: APP_START 1 with 5,
         * TO_FOREGROUND 4 with 6, and TO_BACKGROUND 3 with 7. They are listed out of numeric
         * order.
         */
        public static final String KEY = "action_type";
        public static final String APP_START = "1"; // 冷启动
        public static final String APP_EXIT = "2"; // 应用结束
        public static final String APP_START_CONTRAST_NEW_REPORT = "5"; // 冷启动，新增对比的BOSS命令字
        public static final String TO_BACKGROUND = "3"; // 转到后台操作
        public static final String TO_FOREGROUND = "4"; // 转到前台操作
        public static final String TO_FOREGROUND_CONTRAST_NEW_REPORT = "6"; // 转到前台操作，新增对比的BOSS命令字
        public static final String TO_BACKGROUND_CONTRAST_NEW_REPORT = "7"; // 转到后台操作，新增对比的BOSS命令字
    }

}
