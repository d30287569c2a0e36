/*
 * A single yes-or-no check of whether something can play right now.
 */
package com.tencent.firevideo.modules.player.attachable;

public interface PlayableCheck {
    
    boolean isPlayable();
    
}
