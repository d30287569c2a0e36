/*
 * Shows the first poster of an ONAOperateGallery as a full-width banner whose height follows the
 * data's display ratio; tapping it runs the poster's action and reports the click. Only posterList
 * element 0 is ever used. hasFirstPoster guards both the exposure data and the click, so both do
 * nothing useful until valid data is bound.
 */
package com.tencent.firevideo.modules.view.onaview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ExposureReporterHelper;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.utils.device.DisplayUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.ONAOperateGallery;
import com.tencent.firevideo.protocol.qqfire_jce.Poster;
import com.tencent.qqlive.exposure_report.ExposureData;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

import java.util.ArrayList;

/**
 * ONAOperateGalleryView <p/>
 * 运营静帧图-运营banner图-新
 */
@SuppressWarnings("WeakerAccess")
public class ONAOperateGalleryView extends LinearLayout implements View.OnClickListener, IONAView {
    /**
     * Screen width is read once from the application context when the class loads and reused by
     * every instance.
     */
    private static final int SCREEN_WIDTH = DisplayUtils.getWidthPixels(FireApplication.getInstance());
    private TXImageView mPoster;
    private ONAOperateGallery mJceData;
    /**
     * Wrapper is created in the constructor and returned unchanged by getItemHolderWrapper.
     */
    private ONAViewTools.ItemHolderWrapper mWrapper;

    public ONAOperateGalleryView(Context context) {
        this(context, null);
    }

    public ONAOperateGalleryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ONAOperateGalleryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mWrapper = new ONAViewTools.ItemHolderWrapper();
        initView(context);
    }

    @Override
    public void setData(Object data) {
        // The same instance is skipped; any other ONAOperateGallery is stored even when it has no
        // usable poster.
        if (!(data instanceof ONAOperateGallery) || mJceData == data) return;
        mJceData = (ONAOperateGallery) data;
        // With an empty list or a null first poster the new data is kept but the image is not
        // redrawn, so the previous poster stays on screen.
        if (mJceData.posterList != null && mJceData.posterList.size() > 0) {
            Poster p = mJceData.posterList.get(0);
            if (p != null) {
                // The poster's action is bound to the image view for reporting before the image is
                // rendered.
                ReportUtil2.reportAction(mPoster, p.action);
                renderPoster(p);
            }
        }
    }

    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        return mWrapper;
    }

    @Override
    public ArrayList<ExposureData> getExposureReportData() {
        // Exposure data carries the first poster's action and client data with action id 100201;
        // it is null when there is no first poster.
        return hasFirstPoster() ?
                ExposureReporterHelper.getReportData(mJceData.posterList.get(0).action,
                        UserActionParamBuilder.create().actionId(100201).buildClientData()) :
                null;
    }


    @Override
    public void onClick(View v) {
        if (hasFirstPoster()) {
            ActionManager.doAction2(mJceData.posterList.get(0).action, v.getContext());
        }
        VideoReportAgent.getInstance().onViewClicked(v);
    }


    private void initView(Context context) {
        setOrientation(VERTICAL);
        // The inflated layout supplies the poster image, which alone gets the click listener.
        inflate(context, R.layout.g0, this);
        mPoster = (TXImageView) findViewById(R.id.z6);
        mPoster.setOnClickListener(this);
    }

    private void renderPoster(Poster p) {
        ViewGroup.LayoutParams params = mPoster.getLayoutParams();
        if (params != null) {
            // Height is screen width divided by the display ratio, truncated to int; a 1080px
            // screen with ratio 2.0 gives 540px.
            params.height = (int) (SCREEN_WIDTH / mJceData.displayRatio);
        }
        mPoster.setLayoutParams(params);
        mPoster.updateImageView(p.imageUrl, 0);
    }

    /**
     * True only when data is bound, the poster list is non-empty and its first element is
     * non-null.
     */
    private boolean hasFirstPoster() {
        return mJceData != null && mJceData.posterList != null
                && mJceData.posterList.size() > 0 && mJceData.posterList.get(0) != null;
    }

    /**
     * Listener is ignored; clicks go straight to ActionManager.
     */
    @Override
    public void setOnActionListener(IActionListener listener) {
    }
}
