/*
 * Produces barcode bitmaps by calling into a separately loaded plugin through reflection. The
 * single instance starts a plugin load from its constructor. generateBarcode reaches into the
 * plugin only once the plugin manager reports it loaded; until then each call asks for the load
 * again and returns null.
 */
package com.tencent.firevideo.modules.plugin;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.util.Log;

import com.evvira.rogers.vplugin.VPlugin;
import com.tencent.firevideo.common.utils.ReflectUtils;
import com.tencent.firevideo.modules.plugin.PluginConfig.PLUGIN;

import java.lang.reflect.Method;

/** Proxy of 二维码插件*/
public class BarcodePlugin {

    private static final String logTag = "a";

    /**
     * The holder class delays creating the instance until getInstance first runs, which is also
     * when the first plugin load is requested.
     */
    private static final class InstanceHolder {
        @SuppressLint("StaticFieldLeak")
        private static final BarcodePlugin INSTANCE = new BarcodePlugin();
    }

    public static BarcodePlugin getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 私有构造函数
     */
    private BarcodePlugin() {
        loadPlugin();
    }

    public Bitmap generateBarcode(String content, int type, int width, int height) {
        Bitmap result = null;
        // When the plugin is not loaded yet, this requests a load and returns null for this call,
        // so the caller must ask again later.
        if (!PluginManager2.getInstance().isLoaded(PLUGIN.enum_barcode_plugin)) {
            loadPlugin();
        } else {
            try {
                Object instance;
                // The class loader name is the same one PluginConfig maps to the barcode plugin.
                ClassLoader loader = VPlugin.fetchClassLoader("plugin_zxing");
                Class clz = loader.loadClass("com.tencent.firevideo.zxing.BarcodeUtils");
                instance = ReflectUtils.newInstance(clz);

                // The method must take exactly (String, int, int, int) or the lookup fails.
                Method bitmapMethod = ReflectUtils.findDeclaredMethod(instance, "getBarcodeBitmap", new Class[]{String.class, int.class, int.class, int.class});
                Object bitmap = ReflectUtils.invokeMethod(instance, bitmapMethod, content, type, width, height);
                // Any result type other than Bitmap leaves the result null.
                if (bitmap instanceof Bitmap) {
                    result = (Bitmap) bitmap;
                }
            } catch (Exception e) {
                // Any reflection or plugin failure is logged and turned into a null result.
                Log.e(logTag, "Reflect error", e);
            }
        }

        return result;
    }

    public void loadPlugin() {
        PluginManager2.getInstance().loadPlugin(PLUGIN.enum_barcode_plugin, true, true, new PluginManager2.LoadCallback() {
            @Override
            public void onLoadSucceed() {
                PluginLog.info("PLUGIN_FRAMEWORK", "二维码插件加载成功");
            }

            @Override
            public void onLoadFailed() {
                PluginLog.info("PLUGIN_FRAMEWORK", "二维码插件加载失败");
            }

            @Override
            public void onCancelled() {
            }
        });
    }
}
