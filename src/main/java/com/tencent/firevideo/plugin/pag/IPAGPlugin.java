/*
 * Factory through which the app gets PAG views, renderers, scale-mode codes, files, fonts, images
 * and surfaces, all as interfaces; the files and surfaces it returns are what IPAGView and
 * IPAGRenderer take.
 */
package com.tencent.firevideo.plugin.pag;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;

public interface IPAGPlugin {
    /**
     * 创建PAGView类
     * @param context 上下文信息
     * @param attrs attrbute信息
     * @param defStyleAttr 样式属性
     * @return PAGView接口对象
     */
    public IPAGView createPAGView(Context context, AttributeSet attrs, int defStyleAttr);

    /**
     * 创建PAGRenderer类
     */
    public IPAGRenderer createPAGRenderer();

    /**
     * 创建PAGScaleMode类
     */
    public IPAGScaleMode createPAGScaleMode();

    /**
     * The three pagFileLoad overloads read from an asset name, from raw bytes or from a file path.
     */
    public IPAGFile pagFileLoad(AssetManager assetManager, String name);

    public IPAGFile pagFileLoad(byte[] data);

    public IPAGFile pagFileLoad(String path);

    public IPAGFont registerFont(String path);

    public IPAGFont registerFont(AssetManager assetManager, String name);

    public IPAGImage pagImageFromAssets(AssetManager assetManager, String name);

    /**
     * fromSurface and pagSurfaceFromSurface both wrap a Surface, and the result can be passed to
     * IPAGRenderer.setSurface.
     */
    public IPAGSurface fromSurface(Surface surface);

    public int pagFileMaxSupportedTagLevel();

    public IPAGSurface pagSurfaceFromSurfaceTexture(SurfaceTexture surfaceTexture);

    public IPAGSurface pagSurfaceFromSurface(Surface surface);

}
