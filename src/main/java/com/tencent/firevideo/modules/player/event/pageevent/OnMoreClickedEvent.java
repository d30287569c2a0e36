/*
 * An empty event type with no fields; only its class carries meaning.
 */
package com.tencent.firevideo.modules.player.event.pageevent;

public class OnMoreClickedEvent {
    public OnMoreClickedEvent() {
    }
}
