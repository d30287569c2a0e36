/*
 * Marker event with no fields, so subscribers can react only to its type.
 */
package com.tencent.firevideo.modules.bottompage.track.model;

public class TrackEmptyEvent {
    public TrackEmptyEvent() {
    }
}
