package com.tencent.firevideo.modules.bottompage.normal.base;

import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;

/**
 * Host callbacks for a loaded board and for loading-indicator changes.
 */
public interface BottomPageCallback {

    void onBoardLoaded(TelevisionBoard board, ActorInfo actorInfo);

    void onLoadingChanged(boolean loading);
}
