/*
 * Strips from a board's tab list, in place, every tab whose modType is not 1001, 1002 or 1003. A
 * null board, a missing tab module, or a null or empty tab list leaves the board untouched, and
 * null entries in the list are kept.
 */
package com.tencent.firevideo.modules.bottompage.snap;

import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.YooTabModuleInfo;

import java.util.ArrayList;
import java.util.Iterator;

public class BottomTabFilter {

    public static void filterBoardTabs(TelevisionBoard mBoard) {
        // 针对不支持的类型对tab进行过滤。
        if (mBoard != null && mBoard.tabModuleList != null && !MiscUtils.isEmpty(mBoard.tabModuleList.tabList)) {
            removeUnsupportedTabs(mBoard.tabModuleList.tabList);
        }
    }

    public static void removeUnsupportedTabs(ArrayList<YooTabModuleInfo> tabList) {
        YooTabModuleInfo tabModuleInfo;
        // Iterator.remove deletes entries during the walk without a
        // ConcurrentModificationException.
        Iterator<YooTabModuleInfo> it = tabList.iterator();
        while (it.hasNext()) {
            tabModuleInfo = it.next();
            if (tabModuleInfo != null && !isSupportedModType(tabModuleInfo.modType)) {
                it.remove();
            }
        }
    }

    public static boolean isSupportedModType(int modType) {
        if (modType == 1003 || modType == 1001
                || modType == 1002) {
            return true;
        }
        return false;
    }
}
