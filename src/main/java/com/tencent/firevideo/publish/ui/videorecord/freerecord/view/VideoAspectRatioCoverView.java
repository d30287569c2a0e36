/*
 * Overlay that inflates a layout holding an aspect-ratio frame and a spacer, then positions that
 * frame for the recording ratio. setAspectRatio empties the frame, applies the ratio, and either
 * centres the frame vertically or anchors it above the spacer. In the anchored case it also writes
 * a top offset into the shared RecordController. The controller is fetched in onFinishInflate, so
 * setAspectRatio has to run after inflation.
 */
package com.tencent.firevideo.publish.ui.videorecord.freerecord.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.Space;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.firevideo.R;
import com.tencent.firevideo.library.view.aspectratioframelayout.VideoAspectRadioFrameLayout;
import com.tencent.firevideo.publish.ui.videorecord.RecordController;
import com.tencent.firevideo.publish.ui.videorecord.RecordManager;

/***
 * 录制视频时按画面比例展示的覆盖层
 */
public class VideoAspectRatioCoverView extends RelativeLayout {
    
    @BindView(R.id.a5d)
    VideoAspectRadioFrameLayout flRatio;
    
    @BindView(R.id.a5e)
    Space sActionSpace;


    private RecordController recordParams;


    public VideoAspectRatioCoverView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater.from(getContext()).inflate(R.layout.ik, this);
        ButterKnife.bind(this);
        recordParams = RecordManager.getInstance().getRecordController();
    }

    /**
     * Removes every child of the ratio frame. setAspectRatio calls this first so that content
     * placed for an earlier ratio is dropped.
     */
    public void clearRatioFrame() {
        flRatio.removeAllViews();
    }
    
    /***
     *  设置画面比例，并调整比例布局的对齐方式
     * @param aspectRatio float
     */
    public void setAspectRatio(float aspectRatio) {
        clearRatioFrame();
        flRatio.setAspectRatio(aspectRatio);
        // Rules are adjusted only when the frame has RelativeLayout params; otherwise only the
        // ratio itself changes.
        if (flRatio.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams flRatioParams = (RelativeLayout.LayoutParams) flRatio.getLayoutParams();
            flRatioParams.alignWithParent = true;
            //判断是否需要底部对齐
            if (needsBottomAlign(aspectRatio)) {
                // Each branch removes the other branch's rule, so switching ratios back and forth
                // never leaves CENTER_VERTICAL and ABOVE set together.
                flRatioParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                flRatioParams.addRule(RelativeLayout.ABOVE, sActionSpace.getId());
                updateCoverOffset(aspectRatio);
            } else {
                flRatioParams.removeRule(RelativeLayout.ABOVE);
                flRatioParams.addRule(RelativeLayout.CENTER_VERTICAL);
            }
            
            // Writing the params back and requesting layout makes the new rules take effect.
            flRatio.setLayoutParams(flRatioParams);
            flRatio.requestLayout();
        }
    }

    /**
     * 更新比例布局的顶部偏移
     */
    private void updateCoverOffset(float aspectRatio) {
        // The offset is half the screen height, minus half the frame height, minus the spacer
        // height. For example, width 1080 and ratio 0.5625 give a frame 1920 high; with
        // screenHeight 2160 and a 200 px spacer the offset is 1080 - 960 - 200 = -80. Before
        // layout, getWidth() is 0, so the frame height counts as 0.
        float ratioHeight = getWidth() / aspectRatio;
        recordParams.coverTopOffset = (recordParams.screenHeight / 2 - ratioHeight / 2 - sActionSpace.getHeight());
    }

    private boolean needsBottomAlign(float aspectRatio) {
        int available = recordParams.screenHeight - sActionSpace.getHeight();
        int width = getWidth();
        float ratioHeight = width / aspectRatio;
        return false;
    }
}
