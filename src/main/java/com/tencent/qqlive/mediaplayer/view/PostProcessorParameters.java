/*
 * Holds post-processing settings: a filter kind with a numeric code, an intensity, and a
 * color-blindness type name. A new instance has no filter, zero intensity and "PROTANOPIA".
 * filterTypeFromId turns a numeric id back into the enum, so the enum codes and its switch cases
 * must stay in step.
 */
package com.tencent.qqlive.mediaplayer.view;

public class PostProcessorParameters {
	/**
	 * 滤镜类型
	 */
	public enum FilterType {
		/**
		 * Each constant's code matches the id that filterTypeFromId maps back to it, e.g. 12 for
		 * COLOR_BLINDNESS and 23 for BEAUTIFY_3.
		 */
		NONE(0),
		GRAYSCALE(1), 				// 灰阶
		SOBEL_EDGE_DETECTION(2),	// 边缘检测
		WHITE_BALANCE(3),			// 白平衡
		HAZE(4),					// 雾化
		SHARPENESS(5), 				// 锐化
		CONTRAST(6),				// 对比度
		SATURATION(7),				// 饱和度
		PIXELATION(8), 				// 像素化马赛克
		INVERT(9),					// 底片
        LOOKUP_AMATORKA(10),        // amatorka
        BLEND_TWO_TEXTURE(11),      // 双纹理混合
        COLOR_BLINDNESS(12),        // 色盲
        DALTONIZE(13),               // 色盲校正
        DCPDEHAZE(14),              // 去雾
        ADDBLEND(15),               // 叠加混合
        MIXCANVAS(16),              // 画面合成
        SINGLECANVAS(17),           // 单张画布
        PBORECORDER(18),            // PBO录制
        BEAUTIFY(19),               // 美化
        DICHROMAT_LUT(20),          // 双色色盲查找表
        NATIVE_DALTONIZER(21),      // 原生实现的Daltonizer
		BEAUTIFY_2(22),             // 美颜（第二种）
		BEAUTIFY_3(23);             // 美颜（第三种）
		
		/**
		 * The value getCode and getFilterCode expose; NONE is 0.
		 */
		private final int code;
		
		// 私有化构造函数，防止外部 new 枚举
		private FilterType(int code) {
			this.code = code;
		}
		
		public int getCode() {
			return this.code;
		}
	}
	
	/**
	 * filterType starts as NONE, never null, so getFilterCode returns 0 on a fresh instance.
	 */
	public PostProcessorParameters() {
		filterType = FilterType.NONE;
		intensity = 0.0f;
		colorBlindType = "PROTANOPIA";
	}

	/**
	 * 滤镜类型
	 */
	private FilterType filterType;
	/**
	 * Returns the enum's code, e.g. SATURATION gives 7.
	 */
	public int getFilterCode() {
		return filterType.getCode();
	}
	
	/**
	 * 滤镜参数
	 */
	private float intensity;


    /**
     * 色盲类型，用于FilterType.COLOR_BLINDNESS
     */
    private String colorBlindType;
    /**
     * Returns "PROTANOPIA" unless the field has been changed.
     */
    public String getColorBlindType() {
        return colorBlindType;
    }

	/**
	 * 根据id获得对应的滤镜类型
	 */
	static public FilterType filterTypeFromId(int id) {
		FilterType type;
		// Ids 1 to 23 map to the constant carrying that code. 0, negative numbers and anything
		// above 23 (e.g. 24) fall to NONE. A new enum constant needs its own case here, or its id
		// will also come back as NONE.
		switch (id) {
		case 1:
			type = FilterType.GRAYSCALE;
			break;
		case 2:
			type = FilterType.SOBEL_EDGE_DETECTION;
			break;
		case 3:
			type = FilterType.WHITE_BALANCE;
			break;
		case 4:
			type = FilterType.HAZE;
			break;
		case 5:
			type = FilterType.SHARPENESS;
			break;
		case 6:
			type = FilterType.CONTRAST;
			break;
		case 7:
			type = FilterType.SATURATION;
			break;
		case 8:
			type = FilterType.PIXELATION;
			break;
		case 9:
			type = FilterType.INVERT;
			break;
		case 10:
			type = FilterType.LOOKUP_AMATORKA;
			break;
		case 11:
			type = FilterType.BLEND_TWO_TEXTURE;
			break;
        case 12:
            type = FilterType.COLOR_BLINDNESS;
            break;
        case 13:
            type = FilterType.DALTONIZE;
            break;
        case 14:
            type = FilterType.DCPDEHAZE;
            break;
        case 15:
            type = FilterType.ADDBLEND;
            break;
        case 16:
            type = FilterType.MIXCANVAS;
            break;
        case 17:
            type = FilterType.SINGLECANVAS;
            break;
        case 18:
            type = FilterType.PBORECORDER;
            break;
        case 19:
            type = FilterType.BEAUTIFY;
            break;
        case 20:
            type = FilterType.DICHROMAT_LUT;
            break;
        case 21:
            type = FilterType.NATIVE_DALTONIZER;
            break;
        case 22:
            type = FilterType.BEAUTIFY_2;
            break;
        case 23:
            type = FilterType.BEAUTIFY_3;
            break;
		default:
			type = FilterType.NONE;
			break;
		}
		
		// Never null, because the default branch always assigns NONE.
		return type;
	}
}
