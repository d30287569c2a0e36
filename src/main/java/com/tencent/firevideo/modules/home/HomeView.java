/*
 * Home-screen component contract: adds playback-state and block-end callbacks to NotifyListener.
 */
package com.tencent.firevideo.modules.home;

import com.tencent.firevideo.common.base.notify.NotifyListener;

public interface HomeView extends NotifyListener {

    void setPlaying(boolean playing);

    void onBlockEnd();
}
