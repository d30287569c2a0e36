/*
 * Collects public string constants in one class so that callers share the same key text instead of
 * repeating literals. The class has only static final String fields and no behavior.
 */
package com.tencent.firevideo.modules.view.onaview;

public class ONADataConstants {
    public static final String KEY_SELECTED_VID = "key_selected_vid";//当前选中节目的VID
    public static final String KEY_HAS_VARIOUS_VIDEO_RATION = "has_various_video_ration";
    public static final String KEY_SHARE_DISLIKE_SHOW_STATUS = "key_share_dislike_show_status";
    public static final String KEY_LIVE_DETAIL_VIDEO_SELECTED = "key_video_view_selected";
    public static final String KEY_VIDEO_VIEW_TRACK_INFO = "key_video_view_track_info";


    public static final String KEY_HAS_SELECTED_STATUS = "key_has_selected_status";
    /**
     * The two one_again values share a prefix without the key_ used by most other entries.
     */
    public static final String KEY_ONE_AGAIN_DATA_KEY = "one_again_dataKey";
    public static final String KEY_ONE_AGAIN_TIME_PROGRESS = "one_again_timeProgress";


    public static final String KEY_WATCH_PROGRESS = "key_watch_progress";


    public static final String KEY_TAB_INDEX = "key_tab_index";


    public static final String KEY_RCMD_DATA = "key_rcmd_data";

}
