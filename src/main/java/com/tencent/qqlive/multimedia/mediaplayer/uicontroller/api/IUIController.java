/*
 * Contract for the player's UI controller. It is set up with user and video info plus start and
 * end positions, then attached to a root view and a player. After that it is told about playback
 * events (preload, start, pause, resume, completion), surface creation and destruction, touches
 * and mini-window changes. It also answers whether recommendations are present. UIFactoryCreate
 * builds implementations of it by reflection.
 */
package com.tencent.qqlive.multimedia.mediaplayer.uicontroller.api;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_UserInfo;

public interface IUIController {
    public void initController(Context context, TVK_UserInfo userInfo,
                               TVK_PlayerVideoInfo playerVid, String cid, long startPos, long endPos);

    public void informPreLoad();

    public void attachTo(ViewGroup rootView, TVK_IMediaPlayer mMediaplayerMgr);

    public void InformShowRecommend();

    public boolean ontouchevent(MotionEvent event);

    public void readdUI();

    public void informJustPause(boolean bLoaderror);

    public void informComplete();

    public void resetUI();

    public void informJustResume(boolean loaderror);

    public void dealMiniWindow(boolean b);

    public void informJustStart(boolean h264format);

    public void onSurfaceCreated();

    public void onSurfaceDestoryed();

    public boolean getIsRecommand();

    public boolean isHaveRec();

    public void SetNetVideoInfo(TVK_NetVideoInfo netVideoPram);
}
