/*
 * Implements the plugin factory: create loads the native library and records a directory for local
 * PAG files, and the instance then builds wrappers around libpag views, renderers, surfaces,
 * fonts, images and files. Every factory method returns an adapter type from this package, which
 * the renderer wrapper later unwraps with instanceof checks. Loading by asset name first looks for
 * a copy under the stored directory and otherwise falls back to the app's assets, loading only
 * names found in the pag asset folder.
 */
package com.tencent.firevideo.pag.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;

import com.tencent.firevideo.pag.PagLibLoader;
import com.tencent.firevideo.pag.view.PAGViewWrapper;
import com.tencent.firevideo.plugin.pag.IPAGFile;
import com.tencent.firevideo.plugin.pag.IPAGFont;
import com.tencent.firevideo.plugin.pag.IPAGImage;
import com.tencent.firevideo.plugin.pag.IPAGPlugin;
import com.tencent.firevideo.plugin.pag.IPAGRenderer;
import com.tencent.firevideo.plugin.pag.IPAGScaleMode;
import com.tencent.firevideo.plugin.pag.IPAGSurface;
import com.tencent.firevideo.plugin.pag.IPAGView;

import java.io.File;
import java.io.IOException;

import org.libpag.PAGFile;
import org.libpag.PAGFont;
import org.libpag.PAGImage;
import org.libpag.PAGRenderer;
import org.libpag.PAGSurface;

public class PagPluginImpl implements IPAGPlugin {

    /**
     * Static, so shared by all instances and overwritten by each create call; while it is empty,
     * loadFile builds paths such as /pag/a.pag from the root.
     */
    private static String PagDirectory = "";

    /**
     * Returns null when the library fails to load, so callers must check the result; the directory
     * is stored even then.
     */
    public static IPAGPlugin create(String appLibDirPath, String pagDirectory) {
        PagDirectory = pagDirectory;
        Log.v("PAGFactory", "createPAGFactory");
        if (PagLibLoader.load(appLibDirPath)) {
            Log.v("PAGFactory", "init success !!! model factory");
            return new PagPluginImpl();
        }
        return null;
    }

    @Override
    public IPAGView createPAGView(Context context, AttributeSet attrs, int defStyle) {
        // The view is wrapped twice: PAGViewWrapper is the Android view and PAGViewAdapter maps it
        // to IPAGView.
        PAGViewWrapper pagView = new PAGViewWrapper(context, attrs, defStyle);
        return new PAGViewAdapter(pagView);
    }

    @Override
    public IPAGRenderer createPAGRenderer() {
        return new PagRendererWrapper(new PAGRenderer());
    }

    @Override
    public IPAGSurface fromSurface(Surface surface) {
        return new PagSurfaceWrapper(PAGSurface.FromSurface(surface));
    }

    @Override
    public IPAGFont registerFont(String path) {
        return new PagFontWrapper(PAGFont.RegisterFont(path));
    }

    @Override
    public IPAGFont registerFont(AssetManager assets, String ttfName) {
        return new PagFontWrapper(PAGFont.RegisterFont(assets, ttfName));
    }

    @Override
    public IPAGScaleMode createPAGScaleMode() {
        return new PagScaleModeWrapper();
    }

    @Override
    public IPAGImage pagImageFromAssets(AssetManager assetManager, String assetPath) {
        return new PagImageWrapper(PAGImage.FromAssets(assetManager, assetPath));
    }

    @Override
    public IPAGFile pagFileLoad(String filePath) {
        // TextUtils.isEmpty covers both null and empty paths, which return null instead of a
        // wrapper.
        if (TextUtils.isEmpty(filePath)) {
            Log.e("zmh_pag_PAGMode", "pagFileLoad error : " + filePath);
            return null;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            Log.e("zmh_pag_PAGMode", "pagFileLoad error, file not exit : " + filePath);
            return null;
        }

        Log.d("zmh_pag_PAGMode", "pagFileLoad from cache " + filePath);
        // The path is kept in the wrapper and returned by getFilePath.
        return new PagFileWrapper(PAGFile.Load(filePath), filePath);
    }

    @Override
    public IPAGFile pagFileLoad(byte[] bytes) {
        // No path is known for byte input, so the wrapper's getFilePath returns null.
        return new PagFileWrapper(PAGFile.Load(bytes));
    }

    @Override
    public IPAGFile pagFileLoad(AssetManager assetManager, String assetName) {
        // Passes needCheckVersion as false, so a copy under PagDirectory wins over the asset.
        return loadFile(assetManager, false, assetName);
    }

    /**
     * Example: with PagDirectory dir and assetName pag/intro.pag, the file dir/pag/intro.pag is
     * tried first; when needCheckVersion is true or that file is absent, the asset pag/intro.pag
     * is loaded if isInAssets finds it.
     */
    public IPAGFile loadFile(AssetManager assetManager, boolean needCheckVersion, String assetName) {
        PAGFile pagFile;
        String filePath = PagDirectory + File.separator + assetName;
        boolean forceAsset = needCheckVersion;
        if (!forceAsset && new File(filePath).exists()) {
            Log.d("zmh_pag_PAGMode", "pagFileLoad from cache " + filePath);
            pagFile = PAGFile.Load(filePath);
        } else {
            Log.d("zmh_pag_PAGMode", "pagFileLoad from asset " + assetName);
            if (isInAssets(assetManager, assetName)) {
                pagFile = PAGFile.Load(assetManager, assetName);
            } else {
                // A missing asset still returns a wrapper, holding a null PAGFile whose queries
                // then return 0.
                pagFile = null;
            }
        }
        // The stored path is the asset name, not the directory path, even when the local copy was
        // loaded.
        return new PagFileWrapper(pagFile, assetName);
    }

    @Override
    public int pagFileMaxSupportedTagLevel() {
        return PAGFile.MaxSupportedTagLevel();
    }

    @Override
    public IPAGSurface pagSurfaceFromSurface(Surface surface) {
        return new PagSurfaceWrapper(PAGSurface.FromSurface(surface));
    }

    @Override
    public IPAGSurface pagSurfaceFromSurfaceTexture(SurfaceTexture surfaceTexture) {
        return new PagSurfaceWrapper(PAGSurface.FromSurfaceTexture(surfaceTexture));
    }

    /**
     * Lists only the top level of the pag asset folder, so assetName must be exactly pag/ plus a
     * file name; nested names such as pag/a/b.pag never match. Elapsed milliseconds are logged on
     * every exit path.
     */
    private boolean isInAssets(AssetManager assetManager, String assetName) {
        long time = System.currentTimeMillis();
        try {
            String[] taskList = assetManager.list("pag");
            if (taskList == null) {
                Log.v("zmh_pag_PAGMode", "isInAsset 耗时 " + (System.currentTimeMillis() - time));
                return false;
            }

            for (String taskName : taskList) {
                if (TextUtils.equals("pag/" + taskName, assetName)) {
                    Log.v("zmh_pag_PAGMode", "isInAsset 耗时 " + (System.currentTimeMillis() - time));
                    return true;
                }
            }
        } catch (IOException e) {
            // A listing failure falls through and counts as not found.
            e.printStackTrace();
        }
        Log.v("zmh_pag_PAGMode", "isInAsset 耗时 " + (System.currentTimeMillis() - time));
        return false;
    }
}
