/*
 * Holds one set of post-processing filter settings (a filter type, a float parameter and a
 * color-blindness type) behind plain setters and getters, and maps integer codes to FilterType.
 * The filter-type getter returns the enum's int value instead of the enum. As a result, the codes
 * passed to transforInt2FilterType and those read back from getFilterType use the same numbering.
 * A new instance starts at NONE, 0.0f and PROTANOPIA.
 */
package com.tencent.qqlive.multimedia.mediaplayer.view;

public class PostProcessorParameters {
    private FilterType mFilterType = FilterType.NONE;

    private float mFilterFloatParam = 0.0f;

    public final static String TYPE_DEFAULT = "DEFAULT";
    public final static String TYPE_PROTANOPIA = "PROTANOPIA";
    public final static String TYPE_DEUTERANOPIA = "DEUTERANOPIA";
    public final static String TYPE_TRITANOPIA = "TRITANOPIA";

    /**
     * Starts at PROTANOPIA, not TYPE_DEFAULT, so a new instance already names a color-blindness
     * type before any setter runs.
     */
    private String mColorBlindnessType = TYPE_PROTANOPIA;

    /**
     * Maps an int code to the FilterType whose value equals it, for codes 0 through 27; e.g. 12
     * gives COLOR_BLINDNESS and 27 gives beautify_7. Any other code, including -1 and 28, falls
     * through the switch and returns NONE. So INIT is never returned, and an unknown code cannot
     * be told apart from 0.
     */
    public static FilterType transforInt2FilterType(int i_filterType) {
        FilterType filterType = FilterType.NONE;
        switch (i_filterType) {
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
        }

        return filterType;
    }

    /**
     * Each constant carries a fixed int code: INIT uses -1 and the rest run from 0 to 27 in
     * declaration order, matching the cases of transforInt2FilterType.
     */
    public enum FilterType {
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
        private final int value;

        FilterType(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

    public void setFilterType(FilterType filterType) {
        mFilterType = filterType;
    }

    /**
     * Returns the code rather than the enum, for example 13 after setFilterType(DALTONIZE); if
     * null was set earlier, this call throws a NullPointerException.
     */
    public int getFilterType(){
        return mFilterType.getValue();
    }

    /**
     * No range check is made; the value is stored as given.
     */
    public void setFilterFloatParam(float filterFloatParam) {
        mFilterFloatParam = filterFloatParam;
    }
    public float getFilterFloatParam(){
        return mFilterFloatParam;
    }

    /**
     * Any string is accepted, not only the TYPE_ constants, and null is stored as is.
     */
    public void setColorBlindnessType(String colorBlindnessType) {
        mColorBlindnessType = colorBlindnessType;
    }
    public String getColorBlindnessType(){
        return mColorBlindnessType;
    }
}
