/*
 * Declares an empty public class with no fields or methods.
 */
package com.tencent.firevideo.modules.track.common;

public class TrackPlaceholder {
}
