/*
 * A title badge with a looping PAG animation, shown only while it has text. setText stores the
 * title and requests visibility. The overridden setVisibility forces GONE when the text is empty.
 * It also starts or stops the animation only on an actual change, so the animation runs just while
 * the badge is shown.
 */
package com.tencent.firevideo.player.controller.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.utils.PagUtils;
import com.tencent.firevideo.utils.StringUtils2;
import com.tencent.firevideo.utils.ViewUtils;
import com.tencent.firevideo.view.TxPAGView;

public class PlayerLiveHostView extends FrameLayout {
    private TxPAGView pagView;
    private TextView titleText;

    public PlayerLiveHostView(@NonNull Context context) {
        super(context);
        initView();
    }

    public PlayerLiveHostView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PlayerLiveHostView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.gn, this);
        pagView = (TxPAGView) findViewById(R.id.yp);
        titleText = (TextView) findViewById(R.id.yq);
        // The shadow radius is the c0 dimension capped at 25.
        titleText.setShadowLayer(Math.min(ViewUtils.getDimen(R.dimen.c0), 25), 0f, 0.3f, StringUtils2.getColor(R.color.am));
        // titleText is already assigned here, so the override can read it. The view starts hidden.
        setVisibility(GONE);
    }

    @Override
    public void setVisibility(int visibility) {
        // A VISIBLE request with empty text becomes GONE. INVISIBLE passes through, and it also
        // stops the animation.
        if (visibility == View.VISIBLE && StringUtils2.isEmpty(titleText.getText())) {
            visibility = View.GONE;
        }
        // Repeating the current value does nothing, so the animation is not restarted.
        if (visibility != getVisibility()) {
            super.setVisibility(visibility);
            setAnimState(visibility == View.VISIBLE);
        }
    }

    private void setAnimState(boolean visible) {
        if (visible) {
            // The PAG file is loaded again each time the badge becomes visible.
            PagUtils.play(pagView, PagUtils.loadPagFile("live_speaker.pag", true));
        } else {
            PagUtils.stop(pagView);
        }
    }

    public void setText(String title) {
        titleText.setText(title);
        setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }
}
