/*
 * Marker interface for live player events; it adds nothing to PlayListPlayerEventListener.
 */
package com.tencent.firevideo.modules.live;

import com.tencent.firevideo.modules.player.attachable.listener.PlayListPlayerEventListener;

public interface LiveAttachable extends PlayListPlayerEventListener {

}
