package com.tencent.firevideo.modules.setting;

import com.tencent.firevideo.protocol.qqfire_jce.DynamicItemInfo;

/**
 * 我的页面
 */
public class PersonalRedDotManager extends RedDotManager {
    /**
     * Scene 1 and its own prefs key keep these read records apart from SettingRedDotManager's.
     * prefsKey is set before loadReadRecords reads it.
     */
    private PersonalRedDotManager() {
        super();
        model.setScene(1);
        prefsKey = "personal_red_dot_info";
        loadReadRecords();
    }


    /**
     * The holder class creates the instance once, on the first call.
     */
    public static PersonalRedDotManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Returns the first item with itemType 9, or null.
     */
    public DynamicItemInfo getShowUpdatedItem() {
        if (response == null || response.itemList == null) {
            return null;
        }
        for (int i = 0; i < response.itemList.size(); i++) {
            DynamicItemInfo itemInfo = response.itemList.get(i);
            if (itemInfo == null) {
                continue;
            }
            if (itemInfo.itemType == 9) {
                return itemInfo;
            }
        }
        return null;
    }

    public boolean hasRedDot() {
        if (response == null) return false;
        if (response.itemList == null) return false;
        // Also true when the settings page shows any dot, so one check covers both pages.
        return countUnreadItems() > 0 || SettingRedDotManager.getInstance().hasAnyRedDot();
    }

    /**
     * Callers must first check response and itemList for null. Item types 3, 4 and 5 are never
     * counted.
     */
    private int countUnreadItems() {
        int count = 0;
        for (int i = 0; i < response.itemList.size(); i++) {
            DynamicItemInfo item = response.itemList.get(i);
            if (item == null) {
                continue;
            }
            if (item.redDotStatus && !readVersions.containsKey(item.redDotId) && 4 != item.itemType &&
                    3 != item.itemType && 5 != item.itemType) {
                count++;
            }
        }
        return count;
    }

    public DynamicItemInfo getItemByType(int type) {
        if (response == null || response.itemList == null) {
            return null;
        }
        for (int i = 0; i < response.itemList.size(); i++) {
            DynamicItemInfo itemInfo = response.itemList.get(i);
            if (itemInfo == null) {
                continue;
            }
            if (itemInfo.itemType == type) {
                return itemInfo;
            }
        }
        return null;
    }

    /**
     * Only the type 3 item is checked, and only when its redDotType is 2.
     */
    public boolean hasCountBadge() {
        DynamicItemInfo dynamicItemInfo = getItemByType(3);
        return isCountType(dynamicItemInfo) && getRedDotCount(dynamicItemInfo) > 0;
    }

    private boolean isCountType(DynamicItemInfo dynamicItemInfo) {
        return dynamicItemInfo != null && dynamicItemInfo.redDotType == 2;
    }

    /**
     * For example, "5" gives 5 and "99+" gives 0. A negative text such as "-1" fails the > 0 check
     * in hasCountBadge.
     */
    public int getRedDotCount(DynamicItemInfo dynamicItemInfo) {
        if (dynamicItemInfo == null) {
            return 0;
        }
        try {
            return Integer.parseInt(dynamicItemInfo.redDotText);
        } catch (Exception e) {
            // 文本不是数字时按 0 处理
            return 0;
        }
    }

    private static class SingletonHolder {
        private static final PersonalRedDotManager instance = new PersonalRedDotManager();

    }
}
