/*
 * Single-method callback that receives a BasePlayerHolder through onWrapperReady.
 */
package com.tencent.firevideo.modules.player.attachable;

import com.tencent.firevideo.modules.player.attachable.holder.BasePlayerHolder;

public interface WrapperReadyListener {
    void onWrapperReady(BasePlayerHolder playerWrapper);
}
