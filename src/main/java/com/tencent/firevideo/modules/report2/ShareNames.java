/*
 * Maps a share panel icon's id to the name string used for reporting, through a static SparseArray
 * filled once when the nested Table class is first used.
 */
package com.tencent.firevideo.modules.report2;

import android.util.SparseArray;

import com.tencent.qqlive.share.ui.ShareIcon;

public class ShareNames {

    private static class Table {
        static final SparseArray<String> names = new SparseArray<>();

        static {
            names.put(104, "share_qzone");
            names.put(103, "share_qq");
            names.put(101, "share_wechat");
            names.put(102, "share_wechat_moments");
            names.put(105, "share_weibo");
            names.put(106, "share_picture");
            names.put(107, "download_picture");
            names.put(202, "url_copy");
            names.put(201, "tipoff");
            names.put(209, "not_interest");
            names.put(210, "like");
            names.put(211, "comment");
            names.put(208, "defriend");
        }
    }

    /**
     * Returns null for ids not in the table: id 103 gives share_qq, while an id not listed gives
     * null. shareIcon must be non-null.
     */
    public static String getShareName(ShareIcon shareIcon) {
        return Table.names.get(shareIcon.getId(), null);
    }
}
