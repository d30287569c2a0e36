/*
 * Holds the template module's constants, each group of ints paired with an @IntDef annotation that
 * has source retention and flag=false. Lint can then check that a parameter or return holds
 * exactly one value of its group, while at runtime the values stay plain ints.
 * TemplateResourceManager reads PATH_TABLE_TEMPLATE to decide whether a stored path gets resolved,
 * and RESOURCE_TYPE_FONT and RESOURCE_TYPE_STICKER to choose the fonts or stickers directory. The
 * string constants name a jce directory and the two Jce files of a template.
 */
package com.tencent.firevideo.modules.publish.scene.template.api;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 模板相关的常量和枚举
 *
 */

public interface ITemplateConstant {

    /**
     * Prefix for log tags; TemplateResourceManager appends its simple class name to it, giving
     * "[template]-TemplateResourceManager".
     */
    String TAG = "[template]-";

    /**
     * Declared as a String, matching ITemplate.version(), which returns a String.
     */
    String DEFAULT_TEMPLATE_VERSION = "1";

    /**
     * 片段时长的类型定义
     */
    @IntDef(flag = false,
            value = {
                    SOURCE_DURATION_TYPE_DEFAULT, SOURCE_DURATION_TYPE_MAX, SOURCE_DURATION_TYPE_FIX
            })
    @Retention(RetentionPolicy.SOURCE)
    @interface SOURCE_DURATION_TYPE {
    }

    /**
     * 默认时长类型
     */
    int SOURCE_DURATION_TYPE_DEFAULT = -1;
    /**
     * 最长时长
     */
    int SOURCE_DURATION_TYPE_MAX = 0;
    /**
     * 固定时长
     */
    int SOURCE_DURATION_TYPE_FIX = 1;

    /**
     * 路径表类型
     */
    @IntDef(flag = false,
            value = {
                    PATH_TABLE_TEMPLATE, PATH_TABLE_DRAFT
            })
    @Retention(RetentionPolicy.SOURCE)
    @interface PATH_TABLE {

    }

    int MILLISECOND_TIME = 1000;

    /**
     * 表示路径相对于资源目录，使用时补全为绝对路径。
     */
    int PATH_TABLE_TEMPLATE = 0;

    /**
     * 表示路径按原样使用。
     */
    int PATH_TABLE_DRAFT = 1;

    /**
     * 拍摄方向类别定义
     */
    @IntDef(flag = false,
            value = {
                    ORIENTATION_LANDSCAPE, ORIENTATION_PORTRAIT
            })
    @Retention(RetentionPolicy.SOURCE)
    @interface ORIENTATION {
    }

    /**
     * 横向
     */
    int ORIENTATION_LANDSCAPE = 0;

    /**
     * 竖向
     */
    int ORIENTATION_PORTRAIT = 1;

    /**
     * 配乐来源
     */
    @IntDef(flag = false,
            value = {
                    MUSIC_SOURCE_NONE, MUSIC_SOURCE_QQ, MUSIC_SOURCE_FIRELIB
            })
    @Retention(RetentionPolicy.SOURCE)
    @interface MUSIC_SOURCE {
    }

    /**
     * -1 marks no music, kept apart from the two real sources at 0 and 1.
     */
    int MUSIC_SOURCE_NONE = -1;
    int MUSIC_SOURCE_QQ = 0;
    int MUSIC_SOURCE_FIRELIB = 1;

    /**
     * 资源包类型定义
     */
    @IntDef(flag = false,
            value = {
                    RESOURCE_TYPE_SCENE, RESOURCE_TYPE_VIDEO, RESOURCE_TYPE_AUDIO, RESOURCE_TYPE_FONT,
                    RESOURCE_TYPE_STICKER,
                    RESOURCE_TYPE_FILTER
            })
    @Retention(RetentionPolicy.SOURCE)
    @interface RESOURCE_TYPE {
    }

    /**
     * 资源包类型：场景。
     */
    int RESOURCE_TYPE_SCENE = 0;

    /**
     * 资源包类型：视频。
     */
    int RESOURCE_TYPE_VIDEO = 1;

    /**
     * 资源包类型：音频。
     */
    int RESOURCE_TYPE_AUDIO = 2;

    /**
     * 资源包类型：字体。
     */
    int RESOURCE_TYPE_FONT = 3;

    /**
     * 资源包类型：贴纸。
     */
    int RESOURCE_TYPE_STICKER = 4;

    /**
     * 资源包类型：滤镜。
     */
    int RESOURCE_TYPE_FILTER = 5;


    /**
     * 模板类型
     */
    @IntDef(flag = false,
            value = {
                    TEMPLATE_TYPE_FREE, TEMPLATE_TYPE_RHYTHM, TEMPLATE_TYPE_DRAMA, TEMPLATE_TYPE_FREE_MIX
            })
    @Retention(RetentionPolicy.SOURCE)
    @interface TEMPLATE_TYPE {
    }

    /**
     * 自由类型。
     */
    int TEMPLATE_TYPE_FREE = -1;

    /**
     * 卡点模板类型。
     */
    int TEMPLATE_TYPE_RHYTHM = 0;

    /**
     * 连续剧模板类型。
     */
    int TEMPLATE_TYPE_DRAMA = 1;

    /**
     * 自由混拼类型
     */
    int TEMPLATE_TYPE_FREE_MIX = 2;

    /**
     * 转场类型
     */
    int TRANSITION_TYPE_NONE = 0;
    int TRANSITION_TYPE_STICKER = 1;
    int TRANSITION_TYPE_SHADER = 2;

    /**
     * Lists only TRANSITION_TYPE_NONE, TRANSITION_TYPE_STICKER and TRANSITION_TYPE_SHADER, so lint
     * flags any other int where this annotation is applied; the annotation follows its values, as
     * the filter and clip groups below also do.
     */
    @IntDef(flag = false,
            value = {
                    TRANSITION_TYPE_NONE, TRANSITION_TYPE_STICKER, TRANSITION_TYPE_SHADER
            })
    @Retention(RetentionPolicy.SOURCE)
    @interface TRANSITION_TYPE {
    }

    int FILTER_TYPE_NONE = 0;
    int FILTER_TYPE_BEAUTY = 1;
    int FILTER_TYPE_LOOP_UP = 2;

    /**
     * Restricts annotated ints to the three filter kinds above, 0 to 2.
     */
    @IntDef(flag = false,
            value = {
                    FILTER_TYPE_NONE, FILTER_TYPE_BEAUTY, FILTER_TYPE_LOOP_UP
            })
    @Retention(RetentionPolicy.SOURCE)
    @interface FILTER_TYPE {
    }

    /**
     * 片段类型
     */
    int CLIP_TYPE_VIDEO = 0;
    int CLIP_TYPE_AUDIO = 1;

    /**
     * CLIP_TYPE_VIDEO and CLIP_TYPE_AUDIO share the values 0 and 1 with the orientation and
     * path-table groups, so only the annotation, not the value, tells these groups apart.
     */
    @IntDef(flag = false,
            value = {
                    CLIP_TYPE_VIDEO, CLIP_TYPE_AUDIO
            })
    @Retention(RetentionPolicy.SOURCE)
    @interface CLIP_TYPE {
    }

    /**
     * Jce 文件目录名称
     */
    String JCE_DIR_NAME = "jce";

    /**
     * 合成数据 Jce 文件名
     */
    String TNT_COMPOSITION_JCE_NAME = "TNTComposition.jce";

    /**
     * 模板数据 Jce 文件名
     */
    String TNT_TEMPLET_JCE_NAME = "TNTTemplet.jce";
}
