/*
 * Factory for PAG animation objects: it registers fonts from assets or by name, loads PAG files
 * from an asset, a file path or raw bytes, and creates a renderer, a view, or a surface that wraps
 * an Android Surface.
 */
package com.tencent.firevideo.plugin.publish.proxy;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.AttributeSet;
import android.view.Surface;

import com.tencent.firevideo.plugin.pag.IPAGFile;
import com.tencent.firevideo.plugin.pag.IPAGFont;
import com.tencent.firevideo.plugin.pag.IPAGRenderer;
import com.tencent.firevideo.plugin.pag.IPAGSurface;
import com.tencent.firevideo.plugin.pag.IPAGView;

public interface IPAGPluginHelper {
    IPAGFont RegisterFont(AssetManager mgr,  String name);

    IPAGFont RegisterFont(String name);


    IPAGRenderer createPAGRenderer();

    IPAGFile loadPAGFile(AssetManager assetManager, String asset);

    IPAGFile loadPAGFile(String path);

    IPAGFile loadPAGFile(byte[] bytes);

    IPAGSurface fromSurface(Surface surface);

    IPAGView createPAGView(Context context, AttributeSet attrs, int defStyleAttr);
}
