/*
 * Single-method contract for supplying the view that currently shows content.
 */
package com.tencent.firevideo.modules.player.pagersnap.player;

import android.view.View;

public interface ContentViewProvider {
    View getContentView();
}
