/*
 * Immutable wrapper holding one int tab index, fixed at construction.
 */
package com.tencent.firevideo.modules.home.position;

public class TabIndex {

    public final int index;

    public TabIndex(int i) {
        index = i;
    }

}
