/*
 * Title bar layout whose only interactive part is a camera text view. Construction inflates the
 * layout into this view, makes the bar the camera view's click listener and tags the camera view
 * with the report id "camera". Clicks are handed to ClickReporter with the bar as the
 * ClickHandler, and handleClick calls the registered CameraClickListener when the camera view was
 * tapped.
 */
package com.tencent.firevideo.modules.personal.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.click.ClickHandler;
import com.tencent.firevideo.common.global.click.ClickReporter;
import com.tencent.firevideo.modules.report.ViewReporter;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

public class UserNewTitleBar extends RelativeLayout implements ClickHandler {

    private TextView cameraView;
    private CameraClickListener listener;

    public UserNewTitleBar(Context context) {
        this(context, null);
    }

    public UserNewTitleBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserNewTitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        // Runs after init because it needs cameraView, which init looks up.
        reportCameraExposure();
    }

    @Override
    public void handleClick(View view) {
        // Without a listener, clicks are ignored; ids other than the camera view's do nothing.
        if (listener != null) {
            switch (view.getId()) {
                case R.id.a_9:
                    listener.onCameraClick();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks go through ClickReporter.dispatchClick with this bar as the handler rather than
        // calling handleClick directly; VideoReportAgent.getInstance().onViewClicked(view) follows.
        ClickReporter.dispatchClick(this, view);
        VideoReportAgent.getInstance().onViewClicked(view);
    }

    /**
     * Replaces any earlier listener; passing null turns camera clicks off.
     */
    public void setListener(CameraClickListener listener) {
        this.listener = listener;
    }

    private void init(Context context) {
        // Inflates straight into this RelativeLayout, so findViewById below searches the inflated
        // children.
        inflate(context, R.layout.ld, this);
        cameraView = (TextView) findViewById(R.id.a_9);
        cameraView.setOnClickListener(this);
    }

    private void reportCameraExposure() {
        ViewReporter.bindReportId(cameraView, "camera");
    }

    public interface CameraClickListener {
        void onCameraClick();
    }
}
