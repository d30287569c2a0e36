/*
 * Shared constants for templates, grouped under IntDef annotations so Android lint checks that
 * annotated parameters and returns use only the listed values. SOURCE retention means these
 * annotations are dropped at compile time and nothing is checked at run time.
 */
package com.tencent.firevideo.publish.template.api;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ITemplateConstant {


    /**
     * TemplateVideoView shows a duration only for the two immutable types, while the mutable type
     * allows items to be added and removed inside one template.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TEMPLATE_TYPE_IMMUTABLE_CADENCE, TEMPLATE_TYPE_IMMUTABLE_COMBINE, TEMPLATE_TYPE_MUTABLE})
    @interface TemplateType {

    }

    /**
     * 不可变的模板
     */
    int TEMPLATE_TYPE_IMMUTABLE_CADENCE = 0;


    /**
     * 不可变的模板
     */
    int TEMPLATE_TYPE_IMMUTABLE_COMBINE = 1;


    /**
     * 可变的模板：即在一个模板内部可以增删改查分段Item
     */
    int TEMPLATE_TYPE_MUTABLE = -1;


    /**
     * Values for the orientation accepted by ITemplateMutable.orientation(int).
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ORIENTATION_LANDSCAPE, ORIENTATION_PORTRAIT})
    @interface orientation {

    }

    /**
     * 横屏
     */
    int ORIENTATION_LANDSCAPE = 0;


    /**
     * 竖屏
     */
    int ORIENTATION_PORTRAIT = 1;


    /**
     * 可用分段的类型
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ITEM_TYPE_PRESET_CLIP, ITEM_TYPE_CUSTOM_CLIP, ITEM_TYPE_COOPERATION_CLIP, ITEM_TYPE_TRANSITION})
    @interface ItemType {

    }

    /**
     * 预设视频或者图片的分段
     */
    int ITEM_TYPE_PRESET_CLIP = 0;


    /**
     * 自定义视频或者图片的分段
     */
    int ITEM_TYPE_CUSTOM_CLIP = 1;


    /**
     * 合拍的分段
     */
    int ITEM_TYPE_COOPERATION_CLIP = 2;

    /**
     * 转场的分段
     */
    int ITEM_TYPE_TRANSITION = 3;

    /**
     * 未定义的类型
     */
    int ITEM_TYPE_UNKNOWN = -1;


    /**
     * 未知index
     */
    int INVALID_ITEM_INDEX = -1;


    /**
     * 滤镜的类型
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({VIDEO_FILTER_TYPE_BEAUTY, VIDEO_FILTER_TYPE_LOOP_UP, VIDEO_FILTER_TYPE_NONE})
    @interface filter {

    }

    /**
     * 美颜
     */
    int VIDEO_FILTER_TYPE_BEAUTY = 1;


    /**
     * Listed in the filter IntDef together with beauty and none.
     */
    int VIDEO_FILTER_TYPE_LOOP_UP = 2;


    /**
     * Zero means no filter.
     */
    int VIDEO_FILTER_TYPE_NONE = 0;

    /**
     * 默认模板版本号
     */
    String DEFAULTE_TEMPLATE_VERSION = "1";


}
