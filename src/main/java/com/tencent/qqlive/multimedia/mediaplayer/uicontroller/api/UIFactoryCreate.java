/*
 * Creates optional UI controller pieces by reflection, so this class compiles without a direct
 * reference to their implementation classes. Each factory returns null when UIconfig.mScheme is
 * NONE_STYLE. It also returns null when any Throwable occurs during lookup, construction or the
 * cast, after logging it. The class also keeps a static assets path.
 */
package com.tencent.qqlive.multimedia.mediaplayer.uicontroller.api;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.qqlive.multimedia.common.config.UIconfig;
import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.mediaplayer.plugin.PluginBase;

public class UIFactoryCreate {
    /**
     * Stays null until initPlayerAssets sets it.
     */
    public static String assetsFilePath = null;
	public static IUIController createMediaController(Context context) {
        IUIController ret = null;

        try {
            if(UIconfig.mScheme == UIconfig.SCHEME.NONE_STYLE) {
                return  null;
            }
            // Needs a public constructor taking a single Context; a missing class or constructor,
            // or a result that is not an IUIController, ends in the catch and a null return.
            ret = (IUIController) Class.forName("com.tencent.qqlive.multimedia.mediaplayer.uicontroller.UIController")
                          .getConstructor(Class.forName("android.content.Context")).newInstance(context);
        } catch ( Throwable e) {
        	QLogUtil.e("MediaPlayerMgr", e);
        }
        return ret;
	}

    public static PluginBase createMediaControllerPlugin(Context context, ViewGroup playerView) {
        PluginBase ret = null;

        try {
            if(UIconfig.mScheme == UIconfig.SCHEME.NONE_STYLE) {
                return  null;
            }
            // Needs a constructor taking a Context followed by a ViewGroup, in that order.
            ret = (PluginBase) Class.forName("com.tencent.qqlive.multimedia.mediaplayer.uicontroller.UIControllerPlugin")
                          .getConstructor(Class.forName("android.content.Context"), Class.forName("android.view.ViewGroup")).newInstance(context, playerView);
        } catch ( Throwable e) {
            QLogUtil.e("MediaPlayerMgr", e);
        }
        return ret;
    }

    public static boolean getIsRecommand() {
        boolean ret = false;
        try {
            // Invoked with a null receiver, so this works only if getIsRecommand is static; any
            // failure, including a null result on unboxing, yields false.
            ret = (Boolean) Class.forName("com.tencent.qqlive.multimedia.mediaplayer.uicontroller.UIController")
                    .getMethod("getIsRecommand").invoke(null);
        } catch (Throwable e) {
            QLogUtil.e("MediaPlayerMgr", e);
        }
        return ret;
    }

    /**
     * Stores the path without checks; whatever reads assetsFilePath later sees this value.
     */
    public static void initPlayerAssets(String filePath) {
        assetsFilePath = filePath;
    }
}
