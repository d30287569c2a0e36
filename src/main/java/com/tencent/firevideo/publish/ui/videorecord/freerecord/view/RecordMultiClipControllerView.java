/*
 * A bar with two actions, delete and finish, that forwards taps to a ControllerListener. The
 * finish button has an enabled flag: when it is enabled, a tap reports onFinishClick, and when it
 * is not, the same tap reports onFinishBlocked, so the owner can explain why finishing is not yet
 * allowed. The finish area starts hidden and disabled, and the owner switches it on through the
 * setters.
 */
package com.tencent.firevideo.publish.ui.videorecord.freerecord.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.firevideo.R;

public class RecordMultiClipControllerView extends FrameLayout {

    @BindView(R.id.a4x)
    LinearLayout llDelete;
    @BindView(R.id.a4y)
    LinearLayout llFinish;
    @BindView(R.id.a4z)
    ImageView ivFinish;
    @BindView(R.id.a50)
    TextView tvFinish;
    /**
     * Set only by setFinishEnable. The button stays clickable either way, and this flag decides
     * which callback a finish tap produces.
     */
    private boolean finishEnabled;

    /**
     * Click handling calls this without a null check, so setCallback must be called before the
     * user can tap either button.
     */
    private ControllerListener listener;

    public void setCallback(ControllerListener listener) {
        this.listener = listener;
    }

    public interface ControllerListener {

        void onDeleteClick();

        void onFinishClick();

        void onFinishBlocked();
    }

    public RecordMultiClipControllerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.id, this);
        ButterKnife.bind(this);
        // The initial state is hidden and disabled, so a tap on finish reports onFinishBlocked
        // until the owner enables it.
        setFinishVisible(false);
        setFinishEnable(false);
    }

    @OnClick({R.id.a4x, R.id.a4y})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.a4x:
                listener.onDeleteClick();
                break;
            case R.id.a4y:
                if (finishEnabled) {
                    listener.onFinishClick();
                } else {
                    listener.onFinishBlocked();
                }
                break;
            default:
                break;
        }
    }

    public void setFinishVisible(boolean visible) {
        // INVISIBLE keeps the finish area's space in the layout, so the delete button does not
        // move when finish appears or disappears.
        llFinish.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setFinishEnable(boolean enable) {
        this.finishEnabled = enable;
        if (this.finishEnabled) {
            ivFinish.setImageAlpha(255);
        } else {
            // An alpha of 88 out of 255 draws the icon at roughly a third of full opacity, so it
            // looks dimmed while disabled.
            ivFinish.setImageAlpha(88);
        }
        tvFinish.setSelected(enable);
    }

    public void setDeleteEnable(boolean enable) {
        llDelete.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

}
