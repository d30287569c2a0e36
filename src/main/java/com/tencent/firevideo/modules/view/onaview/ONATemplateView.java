/*
 * Shows one ONATemplate item as a card with a rounded poster image, a ratio badge, a title and
 * description, an optional collection link and a make button. setData stores the struct, and
 * renderData copies its TemplateInfo into the child views, also tagging the poster so its exposure
 * callback can report the poster. Clicks on the poster, title and description open the template
 * preview. The collection link runs the action bar's action, and the make button is handled by
 * TemplateButton itself. The collection and preview handlers read the struct last stored by
 * setData.
 */
package com.tencent.firevideo.modules.view.onaview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.ExposureReporterHelper;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.listener.ClickDispatcher;
import com.tencent.firevideo.common.global.listener.HandledClickListener;
import com.tencent.firevideo.common.global.throttle.ClickThrottle;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.modules.view.exposure.ExposureTXImageView;
import com.tencent.firevideo.plugin.publish.helper.TemplateButton;
import com.tencent.firevideo.plugin.publish.helper.TemplatePreviewActivity;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.ONATemplate;
import com.tencent.firevideo.protocol.qqfire_jce.Poster;
import com.tencent.firevideo.protocol.qqfire_jce.TemplateInfo;
import com.tencent.qqlive.exposure_report.ExposureData;
import com.tencent.qqlive.exposure_report.ExposureReporter;
import com.tencent.qqlive.exposure_report.ITagExposureReportView;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

import java.util.ArrayList;

public class ONATemplateView extends RelativeLayout implements IONAView {

    private TextView mTitle;

    private TextView mDesc;

    private ExposureTXImageView mPoster;

    private TemplateButton mMake;

    private TextView mCollection;

    /**
     * Last item passed to setData; the click handlers read it, and setData compares against it by
     * identity to skip repeated binds.
     */
    private ONATemplate mStruct;

    private ImageView mRatio;

    /**
     * Created once per view and returned by getItemHolderWrapper on every call.
     */
    private ONAViewTools.ItemHolderWrapper mItemHolderWrapper = new ONAViewTools.ItemHolderWrapper();

    public ONATemplateView(Context context) {
        this(context, null);
    }

    public ONATemplateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so every instance inflates its layout and wires its
     * listeners exactly once.
     */
    public ONATemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public void setData(Object data) {
        // Data of any other type is ignored and the previous content stays. The identity check
        // skips only the very same object; a new object with equal content is rendered again.
        if (data instanceof ONATemplate) {
            if (mStruct == data) {
                return;
            }
            mStruct = (ONATemplate) data;
            renderData(mStruct.templateInfo);
        }
    }

    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        return mItemHolderWrapper;
    }

    private void jumpToCollection() {
        // Clicks refused by ClickThrottle.isClickAllowed(600L) return without acting.
        if (!ClickThrottle.isClickAllowed(600L)) {
            return;
        }
        // Without an action bar there is nothing to run; renderData also hides the link in that
        // case, so this mainly covers clicks before any data is bound.
        if (mStruct == null || mStruct.templateInfo == null || mStruct.templateInfo.actionBar == null) {
            return;
        }
        ActionManager.doActionWithClientData(mStruct.templateInfo.actionBar.action, getContext(),
                UserActionParamBuilder.create().actionId(100201).buildClientData());
    }

    private void jumpToMake() {
        if (!ClickThrottle.isClickAllowed(600L)) {
            return;
        }
        // TemplateButton does the work with the TemplateInfo that renderData gave it through
        // setTemplateInfo; the same throttle as the collection link guards it.
        mMake.handleClick("", "", "2", 100201, true);
    }

    private void init(Context context) {
        // Inflation must come first, since initView looks up the child views it has just added to
        // this layout.
        inflate(context, R.layout.mz, this);
        initView();
        mPoster.setImageShape(TXImageView.TXImageShape.ROUND_CORNER);
        mPoster.setCornersRadius(AppUiUtils.getDimenPixelSize(R.dimen.c7));
        // The callback receives whatever setTagData stored, which renderData sets to the
        // TemplateInfo; any other tag type yields null and so no exposure data.
        mPoster.setExposureDataCallback(new ITagExposureReportView.IExposureDataCallback() {
            @Override
            public ArrayList<ExposureData> getExposureData(Object tagData) {
                if (tagData instanceof TemplateInfo) {
                    return ExposureReporterHelper.getReportData(((TemplateInfo) tagData).poster,
                            UserActionParamBuilder.create().actionId(100201).buildClientData());
                }
                return null;
            }

            @Override
            public int getReportId(Object tagData) {
                return ExposureReporter.getReportId(tagData);
            }
        });
        // Poster, title and description share one behaviour: handleClick opens the preview, and
        // onClick passes the listener to ClickDispatcher and then reports the click to
        // VideoReportAgent.
        mPoster.setOnClickListener(new HandledClickListener() {
            @Override
            public void handleClick(View v) {
                jumpToPreview();
            }

            @Override
            public void onClick(View v) {
                ClickDispatcher.dispatch(this, v);
                VideoReportAgent.getInstance().onViewClicked(v);
            }
        });
        mTitle.setOnClickListener(new HandledClickListener() {
            @Override
            public void handleClick(View v) {
                jumpToPreview();
            }

            @Override
            public void onClick(View v) {
                ClickDispatcher.dispatch(this, v);
                VideoReportAgent.getInstance().onViewClicked(v);
            }
        });
        mDesc.setOnClickListener(new HandledClickListener() {
            @Override
            public void handleClick(View v) {
                jumpToPreview();
            }

            @Override
            public void onClick(View v) {
                ClickDispatcher.dispatch(this, v);
                VideoReportAgent.getInstance().onViewClicked(v);
            }
        });
    }

    private void initView() {
        // The casts assume the inflated layout holds views of these types under these ids; a
        // mismatch throws at construction.
        mPoster = (ExposureTXImageView) findViewById(R.id.adq);
        mRatio = (ImageView) findViewById(R.id.adk);
        mTitle = (TextView) findViewById(R.id.hw);
        mDesc = (TextView) findViewById(R.id.hu);
        mCollection = (TextView) findViewById(R.id.ht);
        mMake = (TemplateButton) findViewById(R.id.adm);
        // The collection link and make button get the same dispatch-and-report wiring as the
        // clickable views set up in init, but run different actions.
        mCollection.setOnClickListener(new HandledClickListener() {
            @Override
            public void handleClick(View v) {
                jumpToCollection();
            }

            @Override
            public void onClick(View v) {
                ClickDispatcher.dispatch(this, v);
                VideoReportAgent.getInstance().onViewClicked(v);
            }
        });
        mMake.setOnClickListener(new HandledClickListener() {
            @Override
            public void handleClick(View v) {
                jumpToMake();
            }

            @Override
            public void onClick(View v) {
                ClickDispatcher.dispatch(this, v);
                VideoReportAgent.getInstance().onViewClicked(v);
            }
        });
    }

    private void renderData(TemplateInfo templateInfo) {
        // Tagging first lets the exposure callback set up in init map this TemplateInfo to the
        // poster's report data.
        mPoster.setTagData(templateInfo);
        final Poster poster = templateInfo.poster;
        if (poster != null) {
            // A missing or non-positive ratio falls back to 1.7777778. For example, ratio 0
            // becomes 1.7777778, which is above 1, so drawable nk is shown, while ratio 0.75 shows
            // nl.
            float displayRatio = poster.displayRatio > 0 ? poster.displayRatio : 1.7777778F;
            mRatio.setImageResource(displayRatio > 1 ? R.drawable.nk : R.drawable.nl);
            String img = poster.imageUrl;
            // A non-empty gifUrl replaces imageUrl as the image to load.
            if (!MiscUtils.isEmpty(poster.gifUrl)) {
                img = poster.gifUrl;
            }
            mPoster.updateImageView(img, R.drawable.ep);
            mTitle.setText(poster.firstLine);
            mDesc.setText(poster.secondLine);
        } else {
            mRatio.setImageDrawable(null);
            mPoster.updateImageView("", R.drawable.ep);
            mTitle.setText("");
            mDesc.setText("");
        }
        // The link is shown only when the action bar carries an action with a non-empty url, and
        // then it takes the action bar's title.
        if (templateInfo.actionBar == null || templateInfo.actionBar.action == null
                || MiscUtils.isEmpty(templateInfo.actionBar.action.url)) {
            mCollection.setVisibility(GONE);
        } else {
            mCollection.setVisibility(VISIBLE);
            mCollection.setText(templateInfo.actionBar.title);
        }
        mMake.setTemplateInfo(templateInfo);
    }

    private void jumpToPreview() {
        // Opens the preview for the bound template, then reports the user action with the poster's
        // action, which getAction returns as null when any link in the chain is missing.
        TemplatePreviewActivity.jumpToTemplatePreview(getContext(), mStruct.templateInfo);
        ActionReporter.reportUserAction(UserActionParamBuilder.create().actionId(100201), getAction());
    }

    private Action getAction() {
        // Null is returned when the struct, its template info or its poster is missing.
        if (mStruct == null || mStruct.templateInfo == null || mStruct.templateInfo.poster == null) {
            return null;
        }
        return mStruct.templateInfo.poster.action;
    }

    @Override
    public void setOnActionListener(IActionListener listener) {

    }

    /**
     * Always true for this view, whose poster child supplies its own exposure data.
     */
    @Override
    public boolean isChildViewNeedReport() {
        return true;
    }
}
