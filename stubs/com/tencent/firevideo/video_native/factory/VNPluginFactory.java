// Stand-in for the VideoNative plug-in (plugin_video_native): its engine (page loader, renderer, JS engine) is not rebuilt; a page shows its address and the data the host sends it, and talks to the host's JS objects.
package com.tencent.firevideo.video_native.factory;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.firevideo.modules.vn.interfazz.IVNPlugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VNPluginFactory implements IVNPlugin {

    private final Handler main = new Handler(Looper.getMainLooper());

    private IAppInfo appInfo;

    /** The entry the host calls by reflection once the plug-in is loaded. */
    public static IVNPlugin createVNFactory() {
        return new VNPluginFactory();
    }

    @Override
    public void setAppInfo(IAppInfo appInfo) {
        this.appInfo = appInfo;
    }

    @Override
    public void loadVideoNative() {
        appInfo.getLogConfig().i("VNPluginFactory", "VideoNative stand-in loaded");
    }

    @Override
    public IVideoNative createVideoNative() {
        return new IVideoNative() {
            @Override
            public void loadAppPage(String pageGUID, String userData, IVNLoadPageCallbackListener listener) {
                main.post(() -> listener.onLoadPageFinish(0, pageGUID, userData, "", new Page(pageGUID + "/" + userData)));
            }

            @Override
            public void registerWidget(String widgetName) {
            }
        };
    }

    /** The object the page's script sees is the host's listener itself. */
    @Override
    public Object createV8JsPluginListener(IJsEngineProxyListener proxyListener, IV8JsPluginListener listener) {
        listener.init(proxyListener);
        return listener;
    }

    @Override
    public Object createPLV8JsPluginListener(IJsEngineProxyListener proxyListener, IPLV8JsPluginListener listener) {
        return listener;
    }

    /** A page: ready once shown, drawn once the host's setData came; a tap on it is its back button. */
    private class Page implements IVNPage, IJsEngineProxyListener {
        private final String address;
        private final List<Object> jsObjects = new ArrayList<>();
        private TextView text;

        Page(String address) {
            this.address = address;
        }

        @Override
        public boolean addJavascriptInterface(Object object, String name) {
            return object != null && jsObjects.add(object);
        }

        @Override
        public View getView(Context context) {
            FrameLayout root = new FrameLayout(context);
            text = new TextView(context);
            text.setText(address);
            root.addView(text);
            root.setOnClickListener(v -> {
                for (Object o : jsObjects) {
                    if (o instanceof IPLV8JsPluginListener) {
                        ((IPLV8JsPluginListener) o).onBackClick();
                    }
                }
            });
            main.post(() -> {
                for (Object o : jsObjects) {
                    if (o instanceof IV8JsPluginListener) {
                        ((IV8JsPluginListener) o).onPageReady();
                    }
                }
            });
            return root;
        }

        @Override
        public Object callJsFunction(String methodName, Object... params) {
            if ("setData".equals(methodName) && text != null) {
                text.setText(address + "\n" + TextUtils.join("\n", Arrays.asList(params)));
                main.post(() -> {
                    for (Object o : jsObjects) {
                        if (o instanceof IV8JsPluginListener) {
                            ((IV8JsPluginListener) o).onPageDrawn();
                        }
                    }
                });
            }
            return null;
        }

        @Override
        public boolean setSafeAreaBounds(int top, int left, int right, int bottom) {
            return true;
        }

        @Override
        public IJsEngineProxyListener getJsEngineProxy() {
            return this;
        }

        @Override
        public void onPageShow() {
        }

        @Override
        public void onPageHide() {
        }

        @Override
        public void destroy() {
            jsObjects.clear();
        }
    }
}
