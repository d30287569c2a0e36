/*
 * Lists the kinds of model a bottom page can share; VideoBottomPageActivity calls isCollectionType
 * to choose single-fragment mode over the pager.
 */
package com.tencent.firevideo.bottompage.sharemodel;

/**
 * 如果是共享model的话(意味着会在底页之间左右滑动)
 * 需要在左右滑动的时候复用view
 * 所以需要表明该同一个model切换不同filter时，需要处理什么逻辑
 */
public class BottomPageSharedModelEnum {
    /**
     * 底页共享model的可能的类别
     */
    public enum BottomPageSharedModelType {
        MODEL_CHANNEL_DATA,
        MODEL_USER_COLLECTION,
        MODEL_USER_SELF_COLLECTION_WITH_DRAFT,
        MODEL_USER_SELF_COLLECTION_WITHOUT_DRAFT,
        MODEL_ATTENT_UI,
        MODEL_TOPIC_DETAIL,
        MODEL_ATLAS_DETAIL,
        MODEL_SEARCH,
        MODEL_TEMPLATE_VIDEO,
        MODEL_NONE;

        /**
         * True only for the two collection types listed; MODEL_USER_SELF_COLLECTION_WITHOUT_DRAFT
         * and null both give false.
         */
        public static boolean isCollectionType(BottomPageSharedModelType type) {
            return type == MODEL_USER_COLLECTION || type == MODEL_USER_SELF_COLLECTION_WITH_DRAFT;
        }
    }

}
