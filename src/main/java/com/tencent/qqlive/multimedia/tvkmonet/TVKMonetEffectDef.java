/*
 * Integer type codes and string parameter keys for the Monet effect layer; TVKEffectHelper writes
 * them into TVKMonetEffect.mEffectType and TVKMonetEffectParam.mParamKey.
 */
package com.tencent.qqlive.multimedia.tvkmonet;

public class TVKMonetEffectDef {
    // 支持的Effect类型
    public final static int TYPE_FILTER = 1001;
    public final static int TYPE_ST_GROUP = 1002;
    public final static int TYPE_BEAUTY = 1003;
    public final static int TYPE_STICKER = 1004;
    public final static int TYPE_ALPHA_PROCESS = 1005;
    public final static int TYPE_RGB_SHIFT = 1006;
    /**
     * These two codes sit apart from the 1001–1006 range; TVKEffectHelper maps player type 2 to
     * 1100 and type 1 to 1101.
     */
    public final static int TYPE_SUPER_RESOLUTION = 1100;
    public final static int TYPE_COLOR_BLINDNESS = 1101;

    // Effect名称定义
    public final static String EFFECT_NAME_FILTER = "filter";
    public final static String EFFECT_NAME_ST_BEAUTY = "sens_time_beauty";
    public final static String EFFECT_NAME_ST_STICKER = "sens_time_sticker";

    /**
     * The keys below travel as mParamKey; among them TVKEffectHelper writes the sticker path, both
     * color blindness keys and the super resolution path.
     */
    public final static String EFFECT_FILTER_PATH = "TVK_KEY_Lookup_Table_Path";
    public final static String EFFECT_FILTER_STRENGTH = "TVK_KEY_Lookup_Table_Strength";

    public final static String EFFECT_ST_STICKER_PATH = "SenseTime_Sticker_Path";

    public final static String EFFECT_COLOR_BLINDNESS_MODE = "Monet_Key_Color_Blindness_Mode";
    public final static String EFFECT_COLOR_BLINDNESS_PATH = "Monet_Key_Color_Blindness_RESOURCE_PATH";

    public final static String EFFECT_SUPER_RESOLUTION_MODE = "Monet_Key_Super_Resolution_Mode";
    public final static String EFFECT_SUPER_RESOLUTION_PATH = "Monet_Key_Super_Resolution_Model_Path";
}
