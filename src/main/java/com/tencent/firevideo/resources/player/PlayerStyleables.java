package com.tencent.firevideo.resources.player;

import com.tencent.firevideo.R;

/**
 * Resource holder that views read instead of R: each member is the generated R value of the same name.
 */
public final class PlayerStyleables {

    private PlayerStyleables() {
    }

    public static final int[] CustomPlayerView = R.styleable.CustomPlayerView;
}
