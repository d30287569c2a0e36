/*
 * Lists the kinds of shared data model used by the bottom page as a nested enum, plus two static
 * checks that sort a type into user-collection groups. Each check takes a type and returns a
 * boolean, and no state is kept.
 */
package com.tencent.firevideo.modules.bottompage.sharemodel;

public class BottomPageSharedModelEnum {
    public enum BottomPageSharedModelType {
        MODEL_CHANNEL_DATA,//标签，分类，频道
        MODEL_USER_COLLECTION,//收藏的红人 他人的红人主页
        MODEL_USER_SELF_COLLECTION_WITH_DRAFT,//收藏的红人 有草稿箱页面
        MODEL_USER_SELF_COLLECTION_WITHOUT_DRAFT,//收藏的红人 无草稿箱页面
        MODEL_ATTENT_UI, //关注的UI，含红人主页
        MODEL_TOPIC_DETAIL,//话题详情
        MODEL_ATLAS_DETAIL,//图集详情
        MODEL_SEARCH,//搜索结果
        MODEL_TEMPLATE_VIDEO,//模板列表
        MODEL_NONE;

        /**
         * True only for the three user-collection constants. MODEL_ATTENT_UI, MODEL_NONE and null
         * all give false.
         */
        public static boolean isUserCollection(BottomPageSharedModelType type) {
            return type == MODEL_USER_COLLECTION
                    || type == MODEL_USER_SELF_COLLECTION_WITH_DRAFT
                    || type == MODEL_USER_SELF_COLLECTION_WITHOUT_DRAFT;
        }

        /**
         * 是否是（收藏的红人，关注的UI，含红人主页）的情况。
         */
        public static boolean isCollectionOrAttention(BottomPageSharedModelType type) {
            // Matches the same three types as isUserCollection plus MODEL_ATTENT_UI, so any type
            // that passes isUserCollection also passes here.
            return type == MODEL_USER_COLLECTION
                    || type == MODEL_USER_SELF_COLLECTION_WITH_DRAFT
                    || type == MODEL_USER_SELF_COLLECTION_WITHOUT_DRAFT
                    || type == MODEL_ATTENT_UI;
        }
    }

}
