/*
 * Holds the enum of keys that identify separately cached shared models for bottom pages, with
 * MODEL_NONE as a default placeholder.
 */
package com.tencent.firevideo.modules.bottompage.normal.base.sharemodel;

/*
 * 共享model对象用来进行独立数据缓存，相应的对象通过枚举管理
 */
public class BottomPageSharedModelEnum {
    public enum BottomPageSharedModelType {
        // 供给底纵tab使用的共享model集合
        // 频道的视频数据
        MODEL_CHANNEL_DATA,
        // 用户收集tab
        MODEL_USER_COLLECTION,
        MODEL_ATTENT_UI,
        // 专题详情tab
        MODEL_TOPIC_DETAIL,
        // 图集详情tab
        MODEL_ATLAS_DETAIL,
        // 搜索
        MODEL_SEARCH,
        // 使用模版的视频
        MODEL_TEMPLATE_VIDEO,
        //系列剧选集model
        MODEL_SERIES_POPUP,
        // 跳转二级榜单
        MODEL_RACE_SUB_RANK,
        // 默认占位
        MODEL_NONE;

        /**
         * Returns false for null and for every type other than MODEL_USER_COLLECTION.
         */
        public static boolean isUserCollection(BottomPageSharedModelType targetType) {
            return targetType == MODEL_USER_COLLECTION;
        }
    }
}
