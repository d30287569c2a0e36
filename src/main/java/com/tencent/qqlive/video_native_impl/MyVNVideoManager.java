/*
 * Connects VideoNative video nodes to the TVK player SDK. init runs the app's video
 * initialization. The two factory methods fetch the SDK proxy factory on each call and return null
 * when it is not available.
 */
package com.tencent.qqlive.video_native_impl;

import android.content.Context;
import android.view.View;

import com.tencent.firevideo.modules.launch.init.task.VideoInitializer;
import com.tencent.qqlive.multimedia.TVK_SDKMgr;
import com.tencent.qqlive.multimedia.common.api.TVK_IProxyFactory;
import com.tencent.qqlive.multimedia.mediaplayer.view.IVideoViewBase;
import com.tencent.videonative.core.video.VNMediaPlayer;
import com.tencent.videonative.core.video.VNVideoManager;

/**
 * video能力给到的视频相关实现
 */

public class MyVNVideoManager implements VNVideoManager {

    @Override
    public void init(Context context) {
        //视频sdk的初始化
        VideoInitializer.init(context);
    }

    @Override
    public View createPlayerView(Context context) {
        TVK_IProxyFactory ttpProxyFactory = TVK_SDKMgr.getProxyFactory();
        if (null != ttpProxyFactory) {
            // The scroll variant of the SDK video view is returned as a plain View.
            return (View) ttpProxyFactory.createVideoView_Scroll(context);
        }
        return null;
    }

    @Override
    public VNMediaPlayer createMediaPlayer(Context context, View videoView) {
        TVK_IProxyFactory ttpProxyFactory = TVK_SDKMgr.getProxyFactory();
        if (null != ttpProxyFactory) {
            // videoView must implement IVideoViewBase, such as the view from createPlayerView, or
            // the cast throws. The SDK player is wrapped in MyVNVideoPlayer.
            return new MyVNVideoPlayer(ttpProxyFactory.createMediaPlayer(context, (IVideoViewBase) videoView));
        }
        return null;
    }
}
