/*
 * Returns the first tab whose tabType equals the given type, scanning the list in order, or null
 * when no tab matches.
 */
package com.tencent.firevideo.modules.yooaggre.util;

import com.tencent.firevideo.protocol.qqfire_jce.TrackDetailTabInfo;

import java.util.ArrayList;

/**
 * 主题信息的TrackDetailTabInfo
 */

public class TrackDetailTabUtils {
    public static TrackDetailTabInfo findTabByType(ArrayList<TrackDetailTabInfo> tabInfos, int tabType) {
        for (TrackDetailTabInfo tabInfo: tabInfos) {
            if (tabInfo.tabType == tabType) {
                return tabInfo;
            }
        }
        return null;
    }
}
