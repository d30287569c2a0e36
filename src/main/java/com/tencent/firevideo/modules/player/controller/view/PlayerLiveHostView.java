/*
 * Shows the live host's name next to a looping speaker animation, and only while a name is
 * present. setVisibility is overridden so that a request to show with empty text becomes GONE. The
 * animation starts or stops only when visibility actually changes, and setText drives both.
 */
package com.tencent.firevideo.modules.player.controller.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.pag.info.PAGFileInfo;
import com.tencent.firevideo.modules.pag.view.TxPAGView;

public class PlayerLiveHostView extends FrameLayout {
    private TxPAGView pagView;
    private TextView nameView;

    public PlayerLiveHostView(Context context) {
        super(context);
        initView();
    }

    public PlayerLiveHostView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PlayerLiveHostView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.kn, this);
        pagView = (TxPAGView) findViewById(R.id.a_4);
        nameView = (TextView) findViewById(R.id.a_5);
        nameView.setShadowLayer(Math.min(AppUiUtils.getDimenPixelSize(R.dimen.bz),25), 0, 0.3f, MiscUtils.getColorSafe(R.color.as));
        // Hidden until setText supplies a non-empty name.
        setVisibility(GONE);
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility == VISIBLE && MiscUtils.isEmpty(nameView.getText())) {
            visibility = GONE;
        }
        // Repeated calls with the same state return early, so the looping animation is not
        // restarted.
        if (visibility == getVisibility()) {
            return;
        }
        super.setVisibility(visibility);
        setAnimState(visibility == VISIBLE);
    }

    private void setAnimState(boolean start) {
        if (pagView == null) return;
        if (start) {
            pagView.playAnimCycle(new PAGFileInfo("live_speaker.pag", R.drawable.li));
        } else {
            pagView.stopAnimation();
        }
    }

    /**
     * Empty or null text hides the view; otherwise it is shown, and the animation starts if the
     * view was hidden.
     */
    public void setText(String text) {
        nameView.setText(text);
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}
