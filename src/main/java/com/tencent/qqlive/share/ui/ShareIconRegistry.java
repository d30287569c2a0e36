/*
 * Holds a static table that maps known share icon ids to a drawable and a name, and a per-instance
 * ordered list of selected ids. getShareIcons turns the selection into new ShareIcon objects and
 * skips ids that are not in the table. When showAll is false and the selection is longer than
 * maxCount, it trims the list and puts the "more" icon at the end.
 */
package com.tencent.qqlive.share.ui;

import android.util.SparseArray;

import com.tencent.qqlive.share.ShareResources;
import com.tencent.qqlive.share.util.AppUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 已知的分享图标ID以及已选图标和可选图标管理
 */

public class ShareIconRegistry {

    /**
     * Filled once when the class loads. The three arrays below are matched by index, so an entry
     * added to one array must go at the same position in the other two.
     */
    private static SparseArray<IconEntry> icons = new SparseArray<IconEntry>();
    static {
        int[] ids = new int[] {
                101,    //微信好友
                102,    //微信朋友圈
                103,    //QQ
                104,    //QQ空间
                105,    //新浪微博
                202,    //复制链接
                203,    //下载
                204     //更多
        };

        int[] imageIds = new int[] {
                ShareResources.drawable.share_wechat,
                ShareResources.drawable.share_friend,
                ShareResources.drawable.share_qq,
                ShareResources.drawable.share_qzone,
                ShareResources.drawable.share_weibo,
                ShareResources.drawable.share_copy,
                ShareResources.drawable.share_download,
                ShareResources.drawable.share_icon_more,

        };
        // Names are looked up through AppUtils2.getStringById once, when the class loads, not on
        // each call.
        String[] names = new String[] {
                AppUtils2.getStringById(ShareResources.strings.share_weixin_friend),
                AppUtils2.getStringById(ShareResources.strings.share_weixin_circel),
                AppUtils2.getStringById(ShareResources.strings.share_mobile_qq),
                AppUtils2.getStringById(ShareResources.strings.share_qzone),
                AppUtils2.getStringById(ShareResources.strings.share_sina_blog),
                AppUtils2.getStringById(ShareResources.strings.share_copy),
                AppUtils2.getStringById(ShareResources.strings.share_video_local),
                AppUtils2.getStringById(ShareResources.strings.share_more)
        };

        for (int i=0; i<ids.length; i++) {
            int key = ids[i];
            IconEntry entry = new IconEntry(imageIds[i], names[i]);
            icons.put(key, entry);
        }
    }

    private boolean showAll = true;     //菜单项是否显示全部
    private int maxCount = 6;           //最大显示数量

    private List<Integer> selectedIds = new ArrayList<Integer>(); //已选菜单项ID

    public List<ShareIcon> getShareIcons() {
        return limitIcons(toIcons(this.selectedIds), showAll, maxCount);
    }

    /**
     * Keeps the selection order and prevents duplicates. The Integer cast makes remove match by
     * value instead of treating id as an index.
     */
    public void setSelected(int id, boolean value) {
        if (!value) {
            selectedIds.remove((Integer)id);
        } else if (!selectedIds.contains(id)) {
            selectedIds.add(id);
        }
    }

    /**
     * Example: 8 selected icons with maxCount 6 and showAll false give the first 5 icons followed
     * by icon 204, six in all. With 6 or fewer icons the list is returned unchanged.
     */
    private List<ShareIcon> limitIcons(List<ShareIcon> icons, boolean showAll, int maxCount) {
        if (icons == null || showAll || icons.size() <= maxCount) {
            return icons;
        } else {
            // subList is a view over the list built by toIcons, so adding icon 204 inserts it into
            // that list right after the kept items.
            List<ShareIcon> list = icons.subList(0, maxCount-1);
            list.add(getIcon(204));     //更多
            return list;
        }
    }

    private List<ShareIcon> toIcons(final List<Integer> ids) {
        if (ids == null) {
            return null;
        }

        List<ShareIcon> result = new ArrayList<ShareIcon>();
        for (Integer id : ids) {
            if (id == null) {
                continue;
            }

            ShareIcon item = getIcon(id);
            if (item != null) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Builds a new ShareIcon on each call, so changing a returned icon's name or image does not
     * change the table. Unknown ids return null.
     */
    public ShareIcon getIcon(int id) {
        IconEntry entry = getEntry(id);
        if (entry == null) {
            return null;
        }
        ShareIcon icon = new ShareIcon(id, entry.iconRes, entry.iconName);
        return icon;
    }

    protected IconEntry getEntry(int id) {
        return icons.get(id);
    }

    public static class IconEntry {
        private String iconName;    //图标名字
        private int iconRes;        //图标资源

        public IconEntry(int iconRes, String iconName) {
            this.iconRes = iconRes;
            this.iconName = iconName;
        }
    }
}
