/*
 * Builds the on-disk cache file paths for models and the bare model names that also serve as
 * in-memory ModelCache keys. Every path is the FirePaths cache directory, a slash, a model name
 * and either ".cache" or "_rh_.cache". The ...ModelName helpers return only the name, so
 * ModelProvider keys its in-memory cache with the same string that starts the channel's file name.
 */
package com.tencent.firevideo.common.base.cache;

import com.tencent.firevideo.common.global.manager.FirePaths;
import com.tencent.firevideo.protocol.qqfire_jce.ChannelItemInfo;

public class CacheKeys {
    static private String buildCachePath(String modelDesc) {
        return FirePaths.getCacheDir() + '/' + modelDesc + ".cache";
    }

    /**
     * The cache file of a value kept under the given name.
     */
    public static String getKey(String name) {
        return buildCachePath(name);
    }

    /**
     * Same layout as buildCachePath but with the "_rh_.cache" suffix, so a model's rh file sits
     * beside its regular file without colliding.
     */
    static private String buildRhCachePath(String modelDesc) {
        return FirePaths.getCacheDir() + '/' + modelDesc + "_rh_.cache";
    }

    /************************
     * -------------------------------------------------
     * 频道页
     ********************/
    /**
     * 获取频道页的存储路径
     */
    public static String getChannelDataPath(String channelId, ChannelItemInfo itemInfo) {
        // A null itemInfo falls back to layout style 1000, and the style is part of the name, so
        // each layout of one channel gets its own file; channel "12" with null info gives
        // <cacheDir>/ChannelDataModel_12_1000.cache.
        int layoutStyle = itemInfo == null ? 1000 : itemInfo.layoutStyle;
        return buildCachePath(channelDataModelName(channelId) + '_' + layoutStyle);
    }

    /**
     * Shares the name with getChannelDataPath, so channel "12" with null info maps to
     * <cacheDir>/ChannelDataModel_12_1000_rh_.cache.
     */
    public static String getChannelRhPath(String channelId, ChannelItemInfo itemInfo) {
        int layoutStyle = itemInfo == null ? 1000 : itemInfo.layoutStyle;
        return buildRhCachePath(channelDataModelName(channelId) + '_' + layoutStyle);
    }

    /**
     * Also the in-memory key in ModelProvider.getChannelModel, which leaves out the layout style,
     * so one cached model serves every layout of a channel.
     */
    static String channelDataModelName(String channelId) {
        return "ChannelDataModel" + '_' + channelId;
    }


    /************************
     * -------------------------------------------------
     * 用户(我)页
     ********************/
    public static String getUserProfilePath(String userId) {
        return buildCachePath(userProfileModelName(userId));
    }

    static String userProfileModelName(String userId) {
        return "UserProfileModel_" + userId;
    }

    /************************
     * -------------------------------------------------
     * 个人关注
     ********************/
    public static String getPersonalAttentPath(String userId, int publisherType) {
        // User id and publisher type both go into the name, so user "u1" with type 2 is stored as
        // PersonalAttentUiModel_u1_2.cache, apart from other types.
        return buildCachePath("PersonalAttentUiModel_" + userId + '_' + publisherType);
    }

    /************************
     * -------------------------------------------------
     * 系统参数 FetchSettingModel
     ********************/
    public static String getFetchSettingPath() {
        return buildCachePath("FetchSettingModel");
    }


    /************************
     * -------------------------------------------------
     * VideoBottomPage Data
     ********************/
    public static String getVideoBottomPagePath(final String vid) {
        return buildCachePath(videoBottomPageModelName(vid));
    }

    public static String videoBottomPageModelName(final String vid) {
        return "VideoBottomPageDataModel_" + vid;
    }

    /************************
     * -------------------------------------------------
     * CommonConfigModel
     ********************/
    public static String getCommonConfigPath() {
        return buildCachePath(commonConfigModelName());
    }

    /************************
     * -------------------------------------------------
     * FilterList FilterListModel
     ********************/
    public static String getFilterListPath() {
        return buildCachePath(filterListModelName());
    }

    /************************
     * -------------------------------------------------
     * 获取热词
     ********************/
    public static String getSearchHotWordsPath() {
        return buildCachePath(searchHotWordsModelName());
    }

    /**
     * 获取音乐信息列表的存储路径
     */
    public static String getMusicListPath(int index) {
        return buildCachePath(musicListModelName(index));
    }

    /**
     * Index 3 gives MusicListModel_3, which getMusicListPath turns into MusicListModel_3.cache.
     */
    public static String musicListModelName(int index) {
        return "MusicListModel_" + index;
    }

    public static String commonConfigModelName() {
        return "CommonConfigModel";
    }

    /**
     * Only a name with no matching path builder; ModelProvider uses it as the in-memory key of the
     * web app upgrade model.
     */
    public static final String webAppModelName(String swordId) {
        return "WebAppModel_" + swordId;
    }

    static String filterListModelName() {
        return "FilterListModel";
    }

    static String searchHotWordsModelName() {
        return "SearchHotWordsModel";
    }
}
