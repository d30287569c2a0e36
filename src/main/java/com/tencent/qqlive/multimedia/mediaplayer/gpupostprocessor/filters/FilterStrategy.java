/*
 * Builds the ordered list of video filters for one numeric filter type. createFilter clears a
 * single reused list, puts a beauty filter first when a global config flag is set, converts the
 * int to a filter type, and appends one or more filters for that type. Some filters get a lookup
 * bitmap decoded from assets, and the color-blindness types choose a filter or image from a string
 * read from the VR config. Each call returns the same list instance, and the default branch
 * returns null instead.
 */
package com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.filters;

import android.graphics.Bitmap;

import com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.config.CommonConfig;
import com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.config.IVEConfigChooser;
import com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.filters.ObjectFilter.TargetRenderFilter;
import com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.tools.ImageUtils;
import com.tencent.qqlive.multimedia.mediaplayer.view.PostProcessorParameters;

import java.util.ArrayList;
import java.util.List;

public class FilterStrategy {
    /**
     * Created on first use and reused by later calls. The default branch sets it to null, and the
     * next call creates a new list.
     */
    private List<VideoFilter> mFilters = null;

    public FilterStrategy(){
    }

    /**
     * Filters sit in the list in the order they are added, so a beauty filter added from the
     * config flag always comes before the type-specific ones.
     */
    public List<VideoFilter> createFilter(int filterType, IVEConfigChooser configChooser){
        if(mFilters == null){
            mFilters = new ArrayList<>();
        }
        // Removes the previous call's filters. Any caller still holding the earlier returned list
        // sees it emptied, because it is the same object.
        mFilters.clear();
        // 默认加入美颜滤镜
        if(CommonConfig.m_beauty) {
            mFilters.add(new BeautifyFilterV1(configChooser));
        } else {
            mFilters.clear();
        }
        PostProcessorParameters.FilterType type = PostProcessorParameters.transforInt2FilterType(filterType);
        // Read for every type but used only by COLOR_BLINDNESS and DICHROMAT_LUT. A Java switch on
        // a null String throws NullPointerException once one of those cases is reached.
        String colorBlindnessType = configChooser.getVRConfig().getColorBlindnessType();
        switch (type){
            case ADDBLEND:
                AddBlendFilter addBlendFilter = new AddBlendFilter(configChooser);
                // The ADDBLEND filter is given the same amatorka lookup image that LOOKUP_AMATORKA
                // uses.
                Bitmap bitmap = ImageUtils.decodeFromAssets("lookup_amatorka.png");
                addBlendFilter.setBitmap(bitmap);
                mFilters.add(addBlendFilter);
                break;
            case SHARPENESS:
                mFilters.add(new SharpenFilter(configChooser));
                break;
            case GRAYSCALE:
                // GRAYSCALE adds a TargetRenderFilter, not GrayScaleFilter. GrayScaleFilter is
                // used only as the first step of BLEND_TWO_TEXTURE.
                mFilters.add(new TargetRenderFilter(configChooser));
                break;
            case SOBEL_EDGE_DETECTION:
                mFilters.add(new SobelEdgeDetectionFilter(configChooser));
                break;
            case WHITE_BALANCE:
                mFilters.add(new WhiteBalanceFilterTest(configChooser));
                break;
            case HAZE:
                mFilters.add(new HazeFilter(configChooser));
                break;
            case CONTRAST:
                // CONTRAST adds an AutoExposureFilter. ContrastFilter itself appears only in the
                // PIXELATION chain.
                mFilters.add(new AutoExposureFilter(configChooser));
                break;
            case SATURATION:
                mFilters.add(new SaturationFilter(configChooser));
                break;
            case PIXELATION:
                // PIXELATION yields three filters in this order: pixelation, then saturation, then
                // contrast.
                mFilters.add(new PixelationFilter(configChooser));
                mFilters.add(new SaturationFilter(configChooser));
                mFilters.add(new ContrastFilter(configChooser));
                break;
            case INVERT:
                mFilters.add(new InvertColorFilter(configChooser));
                break;
            case LOOKUP_AMATORKA: {
                LookupFilter lookupFilter = new LookupFilter(configChooser);
                Bitmap bitmap2 = ImageUtils.decodeFromAssets("lookup_amatorka.png");
                lookupFilter.setBitmap(bitmap2);
                mFilters.add(lookupFilter);
                break;
            }
            case BLEND_TWO_TEXTURE:
                mFilters.add(new GrayScaleFilter(configChooser));
                mFilters.add(new Image3x3TextureSamplingFilter(configChooser));
                mFilters.add(new BlendTwoTextureFilter(configChooser)); // blend two texture
                break;
            case DCPDEHAZE:
                // The dehaze chain is four filters whose order is fixed here: single-channel
                // minimum, median blur, transmission estimate, and final dehaze.
                mFilters.add(new DCPMinSingleChannelFilter(configChooser));
                mFilters.add(new MedianBlurFilter(configChooser));
                mFilters.add(new DCPestimateTmatrixFilter(configChooser));
                mFilters.add(new DCPDeHazeFilter(configChooser));
                break;
            case COLOR_BLINDNESS:
                // A string matching none of the three cases adds nothing for this type. The list
                // then holds only the optional beauty filter, or is empty.
                switch (colorBlindnessType){
                    case "PROTANOPIA" : 
                        mFilters.add(new ColorBlindnessFilter("PROTANOPIA"));
                        break;
                    case "DEUTERANOPIA" :
                        mFilters.add(new ColorBlindnessFilter("DEUTERANOPIA"));
                        break;
                    case "TRITANOPIA" :
                        LookupFilter lookupFilter2 = new LookupFilter(configChooser);
                        Bitmap bitmap2 = ImageUtils.decodeFromAssets("dichromat_lut_tritan.png");
                        lookupFilter2.setBitmap(bitmap2);
                        mFilters.add(lookupFilter2);
                        break;
                }
                break;
            case DALTONIZE:
                mFilters.add(new DaltonizeFilter(configChooser));
                break;
            case DICHROMAT_LUT:
                // One LookupFilter is always added for this type. If the string matches none of
                // the cases, setBitmap is never called on it.
                LookupFilter lookupFilter = new LookupFilter(configChooser);
                switch (colorBlindnessType){
                    case "PROTANOPIA" :
                        Bitmap bitmap0 = ImageUtils.decodeFromAssets("dichromat_lut_protan.png");
                        lookupFilter.setBitmap(bitmap0);
                        break;
                    case "DEUTERANOPIA" :
                        Bitmap bitmap1 = ImageUtils.decodeFromAssets("dichromat_lut_deutan.png");
                        lookupFilter.setBitmap(bitmap1);
                        break;
                    case "TRITANOPIA" :
                        Bitmap bitmap2 = ImageUtils.decodeFromAssets("dichromat_lut_tritan.png");
                        lookupFilter.setBitmap(bitmap2);
                        break;
                }
                mFilters.add(lookupFilter);
                break;
            case NATIVE_DALTONIZER:
                mFilters.add(new NativeDaltonizerFilter(configChooser));
                break;
            case MIXCANVAS:
                mFilters.add(new CanavasWarpperFilter(configChooser));
                // Unlike ADDBLEND, this AddBlendFilter is added without any bitmap being set.
                AddBlendFilter addBlendFilter1 = new AddBlendFilter(configChooser);
                mFilters.add(addBlendFilter1);
                break;
            case SINGLECANVAS:
                mFilters.add(new CanavasWarpperFilter(configChooser));
                break;
            case PBORECORDER:
                mFilters.add(new PixelsRecorderFilter(configChooser));
                break;
            case BEAUTIFY:
                mFilters.add(new SimpleBeautifyFilterGroupLite(configChooser));
                break;
            case BEAUTIFY_2:
                mFilters.add(new BeautifyMeanVarFilterGroup(configChooser));
                break;
            case BEAUTIFY_3:
                mFilters.add(new BeautifyHighPassFilterGroup(configChooser));
                break;
            case BEAUTIFY_4:
                mFilters.add(new BeautifyFilterV1(configChooser));
                break;
            case BEAUTIFY_5:
                mFilters.add(new GLRealtimeBeautyFilter(configChooser));
                break;
            case BEAUTIFY_6:
                mFilters.add(new GLRealtimeBeautyFilter_V2(configChooser));
                break;

            // This label is lowercase, unlike the other beautify cases, and must match the enum
            // constant exactly.
            case beautify_7:
                mFilters.add(new GLRealtimeBeautyFilter3(configChooser));
                break;
            default:
                // Any type not listed above returns null rather than an empty list, and the beauty
                // filter added earlier is dropped with the list.
                mFilters = null;
                break;
        }
        return mFilters;
    }
}
