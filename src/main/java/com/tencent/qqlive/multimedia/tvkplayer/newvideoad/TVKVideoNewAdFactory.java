package com.tencent.qqlive.multimedia.tvkplayer.newvideoad;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLogUtil;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.framead.ITVKFrameAdBase;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.ITVKVideoMidAdBase;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.ITVKVideoPostRollAdBase;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.ITVKVideoPreAdBase;

/**
 * Static creators for ad components. Every method returns null when a required argument is null,
 * so callers must null-check the result.
 */
public class TVKVideoNewAdFactory {
    private static final String TAG = "TVKVideoNewAdFactory";

    /**
     * 创建前贴片广告Base对象
     * @param context                       context
     * @param videoViewBase                 播放容器view
     * @param jpI64MaxWaitingTimeMs         最长等待时间
     * @return ITVKVideoPreAdBase           前贴片广告对象
     */
    public static ITVKVideoPreAdBase CreateVideoPreAdBase(Context context, ITVKVideoViewBase videoViewBase, int jpI64MaxWaitingTimeMs)
    {
        // Only context is required here; a null videoViewBase is not rejected at this point.
        if (null == context) {
            TVKLogUtil.e(TAG, "CreateVideoPreAdBase, context is null ");
            return null;
        }
        return null;
    }

    /**
     * 创建视频中插广告Base对象
     * @param context                       context
     * @param videoViewBase                 播放容器view
     * @param jpI64MaxWaitingTimeMs         最长等待时间
     * @return ITVKVideoMidAdBase           中插广告对象
     */
    public static ITVKVideoMidAdBase createVideoMidAdBase(Context context, ITVKVideoViewBase videoViewBase,
                                                          boolean bPreAdSupported, int jpI64MaxWaitingTimeMs)
    {
        // Mid ads need both context and a view; either one being null gives null and an error log.
        if (null == context || null == videoViewBase) {
            TVKLogUtil.e(TAG, "CreateVideoMidAdBase, context or dispView is null ");
            return null;
        }

        return null;
    }

    /**
     * 创建视频后贴片广告Base对象
     * @param context                       context
     * @param videoViewBase                 播放容器view
     * @return ITVKVideoPostRollAdBase           后贴片广告对象
     */
    public static ITVKVideoPostRollAdBase createVideoPostrollAdBase(Context context, ITVKVideoViewBase videoViewBase)
    {
        // Both arguments are required, although the log text names only context.
        if (null == context || null == videoViewBase) {
            TVKLogUtil.e(TAG, "CreateVideoPostrollAdBase, context is null ");
            return null;
        }

        return null;
    }

    /**
     * 超级锚点
     */
    public static ITVKFrameAdBase createVideoSuperIvbAd(Context context, ViewGroup parentView) {
        // The frame ad creators (super IVB, IVB, pause) return null without logging when context
        // or parentView is null.
        if (null == context) {
            return null;
        }

        if (null == parentView) {
            return null;
        }

        return null;
    }

    public static ITVKFrameAdBase createVideoIvbAd(Context context, ViewGroup parentView) {
        if (null == context) {
            return null;
        }

        if (null == parentView) {
            return null;
        }

        return null;
    }

    public static ITVKFrameAdBase createVideoPauseAd(Context context, ViewGroup parentView) {
        if (null == context) {
            return null;
        }

        if (null == parentView) {
            return null;
        }

        return null;
    }

    /**
     * 点播合成广告管理器
     * @param context                       context
     * @param videoViewBase                   播放器view
     * @return ITVKAdMgr           广告管理器, null 表示创建失败
     */
    public static ITVKAdMgr createAdMgr(Context context, ITVKVideoViewBase videoViewBase) {
        // A null return means creation failed, as the javadoc states.
        if (null == context) {
            TVKLogUtil.e(TAG, "createAdMgr, context is null ");
            return null;
        }
        return null;
    }
}
