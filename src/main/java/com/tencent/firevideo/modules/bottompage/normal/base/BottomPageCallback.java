package com.tencent.firevideo.modules.bottompage.normal.base;

import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;

/**
 * Host callbacks for a loaded board and for whether the host pager may scroll.
 */
public interface BottomPageCallback {

    void onBoardLoaded(TelevisionBoard board, ActorInfo actorInfo);

    void onScrollableChanged(boolean scrollable);
}
