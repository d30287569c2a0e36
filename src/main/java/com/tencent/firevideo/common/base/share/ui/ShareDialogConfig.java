/*
 * Describes what a share dialog shows: the platform ids to list, custom action icons, copy-link
 * and poster switches, the panel type, report data, and a Payload with the thumbnail and ShareItem
 * being shared. Platforms come either from a fixed default set or from a bit mask mapped through
 * reportIdMap. Custom icons are added one at a time or from a bit mask mapped through
 * shareItemMap. buildShareItems turns the platform ids into ShareIcon entries by marking each one
 * selected in a ShareItemInfoMap.
 */
package com.tencent.firevideo.common.base.share.ui;

import android.graphics.Bitmap;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.protocol.qqfire_jce.ElementReportData;
import com.tencent.firevideo.protocol.qqfire_jce.ShareItem;
import com.tencent.qqlive.share.ShareChannels;
import com.tencent.qqlive.share.ui.ShareIcon;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShareDialogConfig {
    /**
     * Platform ids in insertion order, which is also the order in which buildShareItems marks
     * them.
     */
    private final List<Integer> platformIds = new ArrayList<>();

    public boolean showCopyLink = false;

    public boolean showPoster = true;

    /**
     * All 32 bits are set unless a caller changes the value.
     */
    public int shareFlags = 0xFFFFFFFF;

    public ShareType shareType;

    private ElementReportData reportData;

    /**
     * Maps single flag bits to platform ids. LinkedHashMap keeps insertion order, which fixes the
     * order in which addPlatformsByFlags adds ids.
     */
    private static Map<Integer, Integer> reportIdMap = new LinkedHashMap<>(7);

    /**
     * Maps single flag bits to custom action icons, built once when the class loads, so every
     * config receives the same ShareIcon instances.
     */
    private static Map<Integer, ShareIcon> shareItemMap = new LinkedHashMap<>(9);

    private ArrayList<ShareIcon> customItems = new ArrayList<>();

    static {
        reportIdMap.put(2, 101);
        reportIdMap.put(4, 102);
        reportIdMap.put(1, 103);
        reportIdMap.put(32, 104);
        reportIdMap.put(64, 105);
        reportIdMap.put(1048576, 106);
        reportIdMap.put(2097152, 107);
    }

    static {
        shareItemMap.put(256,
                new ShareIcon(202, R.drawable.gy,
                        MiscUtils.getStringSafe(R.string.l6)));
        shareItemMap.put(2048,
                new ShareIcon(206, R.drawable.my,
                        MiscUtils.getStringSafe(R.string.l2)));
        shareItemMap.put(4096,
                new ShareIcon(207, R.drawable.mx,
                        MiscUtils.getStringSafe(R.string.l1)));
        shareItemMap.put(32768,
                new ShareIcon(203, R.drawable.gz,
                        MiscUtils.getStringSafe(R.string.lg)));
        shareItemMap.put(131072,
                new ShareIcon(210, R.drawable.mt,
                        MiscUtils.getStringSafe(R.string.fr)));
        shareItemMap.put(8192,
                new ShareIcon(209, R.drawable.mo,
                        MiscUtils.getStringSafe(R.string.lc)));
        shareItemMap.put(16384,
                new ShareIcon(208, R.drawable.mm,
                        MiscUtils.getStringSafe(R.string.l4)));
        shareItemMap.put(512,
                new ShareIcon(201, R.drawable.h5,
                        MiscUtils.getStringSafe(R.string.j9)));
        shareItemMap.put(1024,
                new ShareIcon(205, R.drawable.mn,
                        MiscUtils.getStringSafe(R.string.d3)));
    }

    public enum ShareType {
        TYPE_LINK,
        TYPE_POSTER,
        TYPE_BOTH
    }

    public enum ShareSource {
        TYPE_YTD_RANK,
        TYPE_USER_PROFILE,
        TYPE_INTERACTIVE_VIDEO,
        TYPE_PLAYER_CINEMA_BOARD,
        TYPE_PLAYER_TRACK_CINEMA_BOARD,
        TYPE_PLAYER_FEED_CINEMA_BOARD
    }

    /**
     * Bundles the data being shared: the thumbnail and ShareItem, an extra object and a
     * ShareSource value.
     */
    public static class Payload {
        Bitmap thumbnail;
        ShareItem shareItem;
        Object extra;
        ShareSource source;

        public Payload(Bitmap thumbnail, ShareItem shareItem, Object extra, ShareSource source) {
            this.thumbnail = thumbnail;
            this.shareItem = shareItem;
            this.extra = extra;
            this.source = source;
        }

        public Bitmap getThumbnail() {
            return thumbnail;
        }
    }

    public Payload shareInfo;

    public ShareDialogConfig(ShareType shareType) {
        // Every type gets 101, 102, 103 and 105, and TYPE_BOTH also gets 106. TYPE_LINK,
        // TYPE_POSTER and null get only the first four.
        this.shareType = shareType;
        platformIds.add(101);
        platformIds.add(102);
        platformIds.add(103);
        platformIds.add(105);

        if (shareType == ShareType.TYPE_BOTH) {
            platformIds.add(106);
        }
    }

    public ShareDialogConfig(ShareType shareType, int shareFlags) {
        // Starts from an empty platform list, so only the ids whose bits are set in shareFlags are
        // listed.
        this.shareType = shareType;
        addPlatformsByFlags(shareFlags);
    }

    public ShareDialogConfig() {
        this(ShareType.TYPE_BOTH);
    }

    public void clearPlatforms() {
        platformIds.clear();
    }

    public void addPlatform(int platformId) {
        // Ids that ShareChannels does not recognise are ignored, and so are ids already present,
        // so adding the same platform twice lists it once.
        if (ShareChannels.isShareChannel(platformId) && !platformIds.contains(platformId)) {
            platformIds.add(platformId);
        }
    }

    public List<ShareIcon> buildShareItems() {
        ShareItemInfoMap items = new ShareItemInfoMap();
        for (Integer id : platformIds) {
            // Null entries are skipped.
            if (id != null) {
                items.setSelected(id, true);
            }
        }
        return items.getShareIcons();
    }

    public List<ShareIcon> getCustomItems() {
        return customItems;
    }

    public void addCustomItem(ShareIcon shareItem) {
        // Null icons are dropped.
        if (shareItem != null) {
            customItems.add(shareItem);
        }
    }

    public void setReportData(ElementReportData reportData) {
        this.reportData = reportData;
    }

    public ElementReportData getReportData() {
        return reportData;
    }

    private void addPlatformsByFlags(int shareFlags) {
        // Adds the id for each key whose bits are all set in shareFlags, in map order. For
        // example, flags 6 (bits 2 and 4) add 101 and then 102, and 0xFFFFFFFF adds all seven.
        // Only the constructor calls this, on an empty list whose map values are all distinct, so
        // no id is added twice.
        for (Integer key : reportIdMap.keySet()) {
            if ((key & shareFlags) == key) {
                platformIds.add(reportIdMap.get(key));
            }
        }
    }

    public void addCustomItemsByFlags(int shareFlags) {
        // Appends the icon for each fully set bit in map order; for example, 256|512 adds the 256
        // icon and then the 512 icon. Calling this again appends the icons again, because
        // customItems is not checked for duplicates.
        for (Integer key : shareItemMap.keySet()) {
            if ((shareFlags & key) == key) {
                customItems.add(shareItemMap.get(key));
            }
        }
    }

}
