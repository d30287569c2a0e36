/*
 * Holds the settings for one GPU post-processing pass: a filter type, a single float parameter for
 * that filter and a color-blindness type name. FilterType pairs each filter with an int code.
 * transformInt2FilterType turns a code back into a constant, and getFilterType hands the stored
 * constant out as its code, so codes 0 to 27 round-trip.
 */
package com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor;

/**
 * 视频后处理参数类。
 *
 */
public class TVKPostProcessorParameters {

    /**
     * Color-blindness type names; setColorBlindnessType accepts any string and does not check it
     * against these.
     */
    public static final String TYPE_PROTANOPIA = "PROTANOPIA";
    public static final String TYPE_DEFAULT = "DEFAULT";
    public static final String TYPE_TRITANOPIA = "TRITANOPIA";
    public static final String TYPE_DEUTERANOPIA = "DEUTERANOPIA";

    /**
     * Starts as NONE; if it is set to null, getFilterType throws NullPointerException.
     */
    private FilterType mFilterType = FilterType.NONE;
    /**
     * Its meaning depends on the filter type; this class applies no range to it.
     */
    private float mFilterFloatParam = 0;
    /**
     * PROTANOPIA is used until another type is set.
     */
    private String mColorBlindnessType = TYPE_PROTANOPIA;

    public TVKPostProcessorParameters() {
    }

    /**
     * 根据枚举值Integer转换为枚举FilterType
     *
     * @param value 枚举值
     */
    public static FilterType transformInt2FilterType(int value) {
        // Each case returns the constant whose code equals the input, for example 5 gives
        // SHARPENESS.
        FilterType filterType = FilterType.NONE;
        switch (value) {
            case 0:
                filterType = FilterType.NONE;
                break;
            case 1:
                filterType = FilterType.GRAYSCALE;
                break;
            case 2:
                filterType = FilterType.SOBEL_EDGE_DETECTION;
                break;
            case 3:
                filterType = FilterType.WHITE_BALANCE;
                break;
            case 4:
                filterType = FilterType.HAZE;
                break;
            case 5:
                filterType = FilterType.SHARPENESS;
                break;
            case 6:
                filterType = FilterType.CONTRAST;
                break;
            case 7:
                filterType = FilterType.SATURATION;
                break;
            case 8:
                filterType = FilterType.PIXELATION;
                break;
            case 9:
                filterType = FilterType.INVERT;
                break;
            case 10:
                filterType = FilterType.LOOKUP_AMATORKA;
                break;
            case 11:
                filterType = FilterType.BLEND_TWO_TEXTURE;
                break;
            case 12:
                filterType = FilterType.COLOR_BLINDNESS;
                break;
            case 13:
                filterType = FilterType.DALTONIZE;
                break;
            case 14:
                filterType = FilterType.DCPDEHAZE;
                break;
            case 15:
                filterType = FilterType.ADDBLEND;
                break;
            case 16:
                filterType = FilterType.MIXCANVAS;
                break;
            case 17:
                filterType = FilterType.SINGLECANVAS;
                break;
            case 18:
                filterType = FilterType.PBORECORDER;
                break;
            case 19:
                filterType = FilterType.BEAUTIFY;
                break;
            case 20:
                filterType = FilterType.DICHROMAT_LUT;
                break;
            case 21:
                filterType = FilterType.NATIVE_DALTONIZER;
                break;
            case 22:
                filterType = FilterType.BEAUTIFY_2;
                break;
            case 23:
                filterType = FilterType.BEAUTIFY_3;
                break;
            case 24:
                filterType = FilterType.BEAUTIFY_4;
                break;
            case 25:
                filterType = FilterType.BEAUTIFY_5;
                break;
            case 26:
                filterType = FilterType.BEAUTIFY_6;
                break;
            case 27:
                filterType = FilterType.beautify_7;
                break;
            // Any code outside 0 to 27 lands here and gives NONE, including -1; for example 28
            // gives NONE, and no error is raised.
            default:
                filterType = FilterType.NONE;
                break;
        }
        return filterType;
    }

    public void setFilterType(FilterType type) {
        mFilterType = type;
    }

    /**
     * Returns the int code, not the enum; for example, after setFilterType(FilterType.CONTRAST) it
     * returns 6.
     */
    public int getFilterType() {
        return mFilterType.getValue();
    }

    public void setFilterFloatParam(float param) {
        mFilterFloatParam = param;
    }

    public float getFilterFloatParam() {
        return mFilterFloatParam;
    }

    public void setColorBlindnessType(String type) {
        mColorBlindnessType = type;
    }

    public String getColorBlindnessType() {
        return mColorBlindnessType;
    }

    /**
     * Each constant carries the int code used by transformInt2FilterType and getFilterType; the
     * codes run from -1 to 27 in declaration order.
     */
    public enum FilterType {
        /**
         * INIT has no case in transformInt2FilterType, so it can only be stored through
         * setFilterType.
         */
        INIT(-1),
        NONE(0),
        GRAYSCALE(1),
        SOBEL_EDGE_DETECTION(2),
        WHITE_BALANCE(3),
        HAZE(4),
        SHARPENESS(5),
        CONTRAST(6),
        SATURATION(7),
        PIXELATION(8),
        INVERT(9),
        LOOKUP_AMATORKA(10),
        BLEND_TWO_TEXTURE(11),
        COLOR_BLINDNESS(12),
        DALTONIZE(13),
        DCPDEHAZE(14),
        ADDBLEND(15),
        MIXCANVAS(16),
        SINGLECANVAS(17),
        PBORECORDER(18),
        BEAUTIFY(19),
        DICHROMAT_LUT(20),
        NATIVE_DALTONIZER(21),
        BEAUTIFY_2(22),
        BEAUTIFY_3(23),
        BEAUTIFY_4(24),
        BEAUTIFY_5(25),
        BEAUTIFY_6(26),
        beautify_7(27);

        /**
         * Fixed when each constant is created, and the only data a constant holds.
         */
        private final int value;

        FilterType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

}
