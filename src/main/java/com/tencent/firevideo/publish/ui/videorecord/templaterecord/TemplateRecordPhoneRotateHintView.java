/*
 * Full-screen overlay that plays a looping PAG animation while it is visible and stops it when
 * hidden. The constructor inflates the layout and binds the content frame. onFinishInflate then
 * adds the animation view at index 0 of that frame. Each time the view becomes visible, the
 * animation restarts from progress 0.
 */
package com.tencent.firevideo.publish.ui.videorecord.templaterecord;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.firevideo.R;
import com.tencent.firevideo.utils.PagUtils;
import com.tencent.firevideo.utils.StringUtils2;
import com.tencent.firevideo.view.TxPAGView;

import org.libpag.PAGFile;

public class TemplateRecordPhoneRotateHintView extends FrameLayout {

    @BindView(R.id.a51)
    FrameLayout flPagContent;

    private TxPAGView pagView;

    public TemplateRecordPhoneRotateHintView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.ie, this);
        setBackgroundColor(StringUtils2.getColor(R.color.as));
        ButterKnife.bind(this);
        // consume clicks so they don't reach the views underneath
        setOnClickListener(view -> {
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        pagView = new TxPAGView(getContext());
        flPagContent.addView(pagView, 0);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // pagView stays null until onFinishInflate runs, so any visibility change before that is
        // ignored.
        if (pagView == null) {
            return;
        }
        if (visibility == View.VISIBLE) {
            // Every show sets the file again, turns on looping and rewinds to progress 0, so the
            // animation always starts from the beginning.
            PAGFile pgFile = PagUtils.load("camera_rotatephone.pag", true);
            pagView.setFile(pgFile);
            pagView.setLoop(true);
            pagView.setProgress(0);
            pagView.play();
        } else {
            pagView.stop();
        }
    }
}
