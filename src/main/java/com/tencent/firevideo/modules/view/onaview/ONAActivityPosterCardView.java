/*
 * Renders an activity poster card: a poster image with a click action, and a title bar with an
 * icon, text and its own action. setData copies the card into the views and registers element and
 * action reports, and onClick runs the poster or title action depending on which area was tapped.
 * Each IONAView method is overridden with the same delegation the interface defaults use.
 * getItemHolderWrapper returns null, so wrapper-based behaviour such as debug text, exposure data
 * and the report id has nothing to read.
 */
package com.tencent.firevideo.modules.view.onaview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.utils.Consumer;
import com.tencent.firevideo.common.utils.Function;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.view.layout.ProportionalFrameLayout;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.plugin.publish.proxy.IItemHolder;
import com.tencent.firevideo.plugin.publish.proxy.IPublishViewEventListener;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.ONAActivityPosterCard;
import com.tencent.firevideo.protocol.qqfire_jce.UIStyle;
import com.tencent.qqlive.exposure_report.ExposureFrameLayout;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

import java.util.ArrayList;
import java.util.Map;

/**
 * 活动贴
 */

public class ONAActivityPosterCardView extends ExposureFrameLayout implements View.OnClickListener, IONAView {

    private ProportionalFrameLayout mPfPoster;         // 海报内容区域
    private TXImageView mTivIcon;                       // 角标图
    private TXImageView mTivPoster;                     // 海报图
    private TextView mTvTitle;                          // 角标标题
    private TextView mTvMore;                           // 更多文案
    private LinearLayout mLlBar;                        // 标题栏
    private RelativeLayout mRLActivityPostCard;         // 海报贴纸
    /**
     * The last card accepted by setData; onClick reads its title and poster actions.
     */
    private ONAActivityPosterCard mONAActivityPosterCard;

    public ONAActivityPosterCardView(Context context) {
        this(context, null);
    }

    public ONAActivityPosterCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ONAActivityPosterCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflates the layout into this frame, so the lookups below search the inflated children.
        inflate(getContext(), R.layout.fi, this);

        mPfPoster = (ProportionalFrameLayout) findViewById(R.id.xl);
        mTivIcon = (TXImageView) findViewById(R.id.xo);
        mTivPoster = (TXImageView) findViewById(R.id.xm);
        mTvTitle = (TextView) findViewById(R.id.oc);
        mTvMore = (TextView) findViewById(R.id.xp);
        mLlBar = (LinearLayout) findViewById(R.id.xn);
        mRLActivityPostCard = (RelativeLayout) findViewById(R.id.xk);

        // Only the title bar and the poster area are clickable, and both route to onClick.
        mLlBar.setOnClickListener(this);
        mPfPoster.setOnClickListener(this);
    }

    @Override
    public void setData(Object data) {
        // Other data types are ignored, and the previously bound card and views stay unchanged.
        if (!(data instanceof ONAActivityPosterCard)) {
            return;
        }
        mONAActivityPosterCard = (ONAActivityPosterCard) data;

        // 上报
        ReportUtil2.reportElement(mRLActivityPostCard, mONAActivityPosterCard.reportData);

        // Without a poster, the image, aspect ratio and poster report keep their previous values.
        if (mONAActivityPosterCard.poster != null) {
            mTivPoster.updateImageView(mONAActivityPosterCard.poster.imageUrl, R.drawable.ep);
            // A positive ratio from the card sets the poster's aspect; zero or a negative value
            // falls back to the fixed 1.7822.
            if (mONAActivityPosterCard.poster.displayRatio > 0) {
                mPfPoster.setAspectRatio(mONAActivityPosterCard.poster.displayRatio);
            } else {
                mPfPoster.setAspectRatio(1.7822f);
            }
            // 帖子海报上报
            ReportUtil2.reportAction(mPfPoster, mONAActivityPosterCard.poster.action);

        }

        if (mONAActivityPosterCard.title != null) {
            mTivIcon.updateImageView(mONAActivityPosterCard.title.imgUrl, -1);
            // The title text is parsed as HTML, so markup in it is rendered rather than shown
            // literally.
            mTvTitle.setText(Html.fromHtml(mONAActivityPosterCard.title.text));

            // 帖子标题上报
            ReportUtil2.reportAction(mLlBar, mONAActivityPosterCard.title.action);
        }
    }

    @Override
    public void onClick(View view) {
        // Each action runs only when the tapped area matches and its action is present; the click
        // is reported in every case.
        if (view == mLlBar && mONAActivityPosterCard.title != null && mONAActivityPosterCard.title.action != null) {
            ActionManager.doAction2(mONAActivityPosterCard.title.action, getContext());
        } else if (view == mPfPoster && mONAActivityPosterCard.poster != null && mONAActivityPosterCard.poster.action != null) {
            ActionManager.doAction2(mONAActivityPosterCard.poster.action, getContext());
        }
        VideoReportAgent.getInstance().onViewClicked(view);
    }

    @Override
    public void setOnActionListener(IActionListener iActionListener) {

    }

    @Override
    public void notifyItemDataChanged() {
        IONAViewDefaults.notifyItemDataChanged(this);
    }

    @Override
    public void setThemeStyle(UIStyle uiStyle) {
        IONAViewDefaults.setThemeStyle(this, uiStyle);
    }

    @Override
    public void setPublishViewEventListener(IPublishViewEventListener publishViewEventListener, int itemASpec, String column) {
        IONAViewDefaults.setPublishViewEventListener(this, publishViewEventListener, itemASpec, column);
    }

    @Override
    public ArrayList<Action> getActionList() {
        return IONAViewDefaults.getActionList(this);
    }

    @Override
    public void setConfig(Map<String, String> config) {
        IONAViewDefaults.setConfig(this, config);
    }

    @Override
    public Object getConfig(Object key) {
        return IONAViewDefaults.getConfig(this, key);
    }

    @Override
    public Map<Object, Object> getConfigMap(boolean createIfMissing) {
        return IONAViewDefaults.getConfigMap(this, createIfMissing);
    }

    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        return null;
    }

    @Override
    public void setItemHolder(@NonNull ItemHolder itemHolder) {
        // Binding still reports elementData and passes the holder's data to setData.
        IONABaseViewDefaults.setItemHolder(this, itemHolder);
    }

    @Override
    public void setIItemHolder(IItemHolder iItemHolder) {
        IONABaseViewDefaults.setIItemHolder(this, iItemHolder);
    }

    @Override
    public void showDebugInfo() {
        IONABaseViewDefaults.showDebugInfo(this);
    }

    @Override
    public void hideDebugInfo() {
        IONABaseViewDefaults.hideDebugInfo(this);
    }

    @Override
    public TextView getDebugView(boolean createIfMissing) {
        return IONABaseViewDefaults.getDebugView(this, createIfMissing);
    }

    @NonNull
    @Override
    public TextView createDebugView() {
        return IONABaseViewDefaults.createDebugView(this);
    }

    @Override
    public TextView getONAViewNameView(boolean createIfMissing) {
        return IONABaseViewDefaults.getONAViewNameView(this, createIfMissing);
    }

    @Override
    public Object transformWrapper(Function transformer) {
        return IONABaseViewDefaults.transformWrapper(this, transformer);
    }

    @Override
    public void withWrapper(Consumer action) {
        IONABaseViewDefaults.withWrapper(this, action);
    }
}
