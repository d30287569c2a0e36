/*
 * Integer constants for television show types, grouped with an IntDef annotation for the show-type
 * values.
 */
package com.tencent.firevideo.modules.view.onaview;

import android.support.annotation.IntDef;

/**
 * 用于批量管理onaView中的enum
 *
 */
public class ONAViewEnum {
    public static final int ONA_TELEVISION_SHOW_TYPE_FOLLOW = 0;// 关注页默认类型
    public static final int ONA_TELEVISION_SHOW_TYPE_RECOMMEND = 1; //推荐页默认类型
    public static final int ONA_TELEVISION_TV_INTERACT = 1; // 推荐页互动
    /**
     * Lint accepts only the values 0 and 1 wherever ONATelevisionShowType is applied.
     */
    @IntDef({ONA_TELEVISION_SHOW_TYPE_FOLLOW, ONA_TELEVISION_SHOW_TYPE_RECOMMEND})
    @interface ONATelevisionShowType {

    }

}
