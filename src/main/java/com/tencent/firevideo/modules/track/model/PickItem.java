/*
 * Pairs an integer row type with an untyped payload for list rows.
 */
package com.tencent.firevideo.modules.track.model;

public class PickItem {
    public int type;
    public Object data;
}
