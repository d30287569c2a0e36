/*
 * Starts the live_picklist.pag animation through playAnimCycle as soon as the view is built,
 * whichever of the three constructors is used. A drawable resource is passed together with the
 * file name, and no other setup is done.
 */
package com.tencent.firevideo.modules.player.controller.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.pag.info.PAGFileInfo;
import com.tencent.firevideo.modules.pag.view.TxPAGView;

/**
 * Description: 播放页-直播底栏点赞按钮
 */
public class PlayerLiveBottomPickView extends TxPAGView {

    public PlayerLiveBottomPickView(Context context) {
        super(context);
        init();
    }

    public PlayerLiveBottomPickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlayerLiveBottomPickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        playAnimCycle(new PAGFileInfo("live_picklist.pag", R.drawable.lh));
    }
}
