/*
 * Implements the plugin-side IPAGPluginHelper interface by forwarding each call to the static
 * PAGPluginHelper methods. Every result is therefore null until the plugin instance exists.
 * Instances come from PAGPluginHelper.createPluginHelper and hold no state.
 */
package com.tencent.firevideo.modules.pag;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.AttributeSet;
import android.view.Surface;

import com.tencent.firevideo.plugin.pag.IPAGFile;
import com.tencent.firevideo.plugin.pag.IPAGFont;
import com.tencent.firevideo.plugin.pag.IPAGRenderer;
import com.tencent.firevideo.plugin.pag.IPAGSurface;
import com.tencent.firevideo.plugin.pag.IPAGView;
import com.tencent.firevideo.plugin.publish.proxy.IPAGPluginHelper;

/**
 * IPAGPluginHelper 的实现，调用转发给 PAGPluginHelper
 */

class PAGPluginHelperImpl implements IPAGPluginHelper {

    /**
     * Unlike the other overloads, this one goes to loadPAGFileFromAssets rather than pagFileLoad.
     * That path also returns null when the instance is not a PagPluginImpl.
     */
    @Override
    public IPAGFile loadPAGFile(AssetManager assets, String assetsPath) {
        return PAGPluginHelper.loadPAGFileFromAssets(assets, assetsPath);
    }

    @Override
    public IPAGFile loadPAGFile(byte[] bytes) {
        return PAGPluginHelper.loadPAGFile(bytes);
    }

    @Override
    public IPAGFile loadPAGFile(String filePath) {
        return PAGPluginHelper.loadPAGFile(filePath);
    }

    @Override
    public IPAGView createPAGView(Context context, AttributeSet attrs, int defStyle) {
        return PAGPluginHelper.createPAGView(context, attrs, defStyle);
    }

    @Override
    public IPAGSurface fromSurface(Surface surface) {
        return PAGPluginHelper.fromSurface(surface);
    }

    /**
     * The interface spells this method with a capital R; both overloads map onto registerFont.
     */
    @Override
    public IPAGFont RegisterFont(String fontPath) {
        return PAGPluginHelper.registerFont(fontPath);
    }

    @Override
    public IPAGFont RegisterFont(AssetManager assets, String fontAssetsPath) {
        return PAGPluginHelper.registerFont(assets, fontAssetsPath);
    }

    @Override
    public IPAGRenderer createPAGRenderer() {
        return PAGPluginHelper.createPAGRenderer();
    }
}
