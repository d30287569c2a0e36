/*
 * Shows one template entry from a feed: setData takes an ONATemplate, and bindTemplateInfo fills
 * the thumbnail, title, play count, labels and use-template button from its poster, then shows or
 * hides an action-bar text from its action bar. Clicks on the thumbnail, title and button all end
 * in the button's performUseTemplate with different position strings, while the action-bar text
 * runs the bar's own action. The constructor inflates the layout named by getLayoutId, so
 * subclasses can swap the layout and override bindActionBar to adjust extra views. Most
 * OnaViewComponent callbacks are passed straight to shared helper classes.
 */
package com.tencent.firevideo.modules.view.onaview.local;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ExposureReporterHelper;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.global.action.ActionManager;
import com.tencent.firevideo.common.global.listener.ActionListener;
import com.tencent.firevideo.common.utils.NumberFormatUtils;
import com.tencent.firevideo.common.utils.StringUtils;
import com.tencent.firevideo.common.utils.data.DataParser;
import com.tencent.firevideo.common.utils.data.ReportableData;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.modules.publish.home.template.TemplateButton;
import com.tencent.firevideo.modules.view.mark.MarkLabelView;
import com.tencent.firevideo.modules.view.onaview.ItemHolder;
import com.tencent.firevideo.modules.view.onaview.ItemHolderWrappers;
import com.tencent.firevideo.modules.view.onaview.OnaViewComponent;
import com.tencent.firevideo.modules.view.onaview.OnaViewHelper;
import com.tencent.firevideo.modules.view.onaview.OnaViewStaticHelper;
import com.tencent.firevideo.protocol.qqfire_jce.ActionBarInfo;
import com.tencent.firevideo.protocol.qqfire_jce.ONATemplate;
import com.tencent.firevideo.protocol.qqfire_jce.Poster;
import com.tencent.firevideo.protocol.qqfire_jce.TemplateInfo;
import com.tencent.firevideo.protocol.qqfire_jce.UIStyle;
import com.tencent.qqlive.exposure_report.ExposureData;

import java.util.ArrayList;
import java.util.Map;

public class ONATemplateListViewBase extends RelativeLayout implements View.OnClickListener, OnaViewComponent {

    @BindView(R.id.zu)
    TXImageView ivThumb;
    @BindView(R.id.zv)
    MarkLabelView mMarkLabelView;
    @BindView(R.id.g1)
    TextView tvTitle;
    @BindView(R.id.zx)
    TextView tvViews;
    @BindView(R.id.zy)
    TemplateButton flUseTemplateBtn;

    @BindView(R.id.a00)
    TextView tvActionTitle;
    @BindView(R.id.a01)
    View mBottomLine;

    /**
     * Last bound item; setData compares against it by identity to skip rebinding, and exposure
     * reports read the poster action from it.
     */
    private ONATemplate templateData;
    /**
     * Created once in initViews and returned as is by getItemHolderWrapper.
     */
    private ItemHolderWrappers.ItemHolderWrapper itemHolderWrapper;
    /**
     * Kept from the last bindActionBar call so a later action-bar click can run its action; may be
     * null.
     */
    private ActionBarInfo actionBarInfo;

    public ONATemplateListViewBase(@NonNull Context context) {
        this(context, null);
    }

    public ONATemplateListViewBase(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    @Override
    public void setOnActionListener(ActionListener listener) {

    }

    @Override
    public void setData(Object object) {
        // Null and other types fail instanceof and are ignored; passing the same instance again
        // does nothing.
        if (!(object instanceof ONATemplate) || templateData == object) {
            return;
        }
        this.templateData = (ONATemplate) object;
        // When templateInfo is null the new item is stored, but the views keep what they showed
        // for the previous one.
        if (templateData.templateInfo != null) {
            bindTemplateInfo(templateData.templateInfo);
        }
    }

    @Override
    public ItemHolderWrappers.ItemHolderWrapper getItemHolderWrapper() {
        return itemHolderWrapper;
    }

    @Override
    public ArrayList<ExposureData> getExposureReportData() {
        // The reported action is poster.action only when the item, its templateInfo and its poster
        // are all present, otherwise null; the client data carries small position "1" and action
        // id 101001.
        return ExposureReporterHelper.getReportData(templateData != null &&
                        templateData.templateInfo != null &&
                        templateData.templateInfo.poster != null ? templateData.templateInfo.poster.action : null,
                UserActionParamBuilder.create()
                        .smallPosition("1")
                        .actionId(101001)
                        .buildClientData());
    }

    @Override
    public void onClick(View v) {
        // The thumbnail and title share one path that passes "1" to performUseTemplate, while the
        // button itself passes an empty string; other ids do nothing.
        switch (v.getId()) {
            case R.id.zu:
            case R.id.g1:
                flUseTemplateBtn.performUseTemplate("1");
                break;

            case R.id.zy:
                flUseTemplateBtn.performUseTemplate("");
                break;
        }
    }

    /**
     * Called from the constructor before any subclass fields are set, so an override must return a
     * constant, as ONATemplateListView16_9 does.
     */
    protected int getLayoutId() {
        return R.layout.fc;
    }

    private void initViews(Context context) {
        // The layout must be inflated into this view before ButterKnife.bind, which looks up the
        // bound ids among the children and fails for any that are missing.
        inflate(context, getLayoutId(), this);
        ButterKnife.bind(this);

        itemHolderWrapper = new ItemHolderWrappers.ItemHolderWrapper();

        // Only the thumbnail, title and action-bar text get listeners here; the button's listener
        // is attached in bindPoster once data arrives.
        ivThumb.setOnClickListener(this);
        tvTitle.setOnClickListener(this);
        tvActionTitle.setOnClickListener(v -> onActionBarClick(v));
    }

    final void onActionBarClick(View v) {
        // Does nothing until bindActionBar has stored a non-null bar.
        if (actionBarInfo != null) {
            ActionManager.doAction(actionBarInfo.action, getContext(), UserActionParamBuilder.create()
                    .smallPosition("3")
                    .buildClientData());
        }
    }

    protected void bindTemplateInfo(TemplateInfo templateInfo) {
        bindPoster(templateInfo);
        bindActionBar(templateInfo.actionBar);
    }

    /**
     * The button receives the template info and this click listener even when the poster is null;
     * in that case the thumbnail, title, count and labels are left unchanged.
     */
    private void bindPoster(TemplateInfo templateInfo) {
        flUseTemplateBtn.setTemplateInfo(templateInfo);
        flUseTemplateBtn.setOnClickListener(this);
        Poster poster = templateInfo.poster;
        if (poster != null) {
            boolean isGif = false;
            String imageUrl = poster.imageUrl;
            // A non-empty gif URL wins over the still image: with gifUrl "" the imageUrl is shown
            // and isGif stays false.
            if (!StringUtils.isEmpty(poster.gifUrl)) {
                imageUrl = poster.gifUrl;
                isGif = true;
            }
            ivThumb.updateImageView(imageUrl, isGif, R.drawable.jg);
            tvTitle.setText(poster.firstLine);
            // The play count is formatted by NumberFormatUtils and inserted into a string
            // resource.
            tvViews.setText(StringUtils.getString(R.string.qa, NumberFormatUtils.formatCount(poster.playCountL)));
            // An empty label list hides the label view, so labels from a previous item are not
            // left showing.
            if (StringUtils.isEmptyList(poster.markLabelList)) {
                mMarkLabelView.setVisibility(View.GONE);
            } else {
                mMarkLabelView.setVisibility(View.VISIBLE);
                mMarkLabelView.setLabelAttr(poster.markLabelList);
            }
        }

    }

    protected void bindActionBar(ActionBarInfo actionBarInfo) {
        this.actionBarInfo = actionBarInfo;
        if (hasActionUrl(actionBarInfo)) {
            tvActionTitle.setVisibility(VISIBLE);
            tvActionTitle.setText(actionBarInfo.title);
        } else {
            tvActionTitle.setVisibility(GONE);
        }
    }

    /**
     * True only when the bar, its action and a non-empty action URL all exist; an action with url
     * "" counts as no link, so the text is hidden.
     */
    protected boolean hasActionUrl(ActionBarInfo actionBarInfo) {
        return actionBarInfo != null &&
                actionBarInfo.action != null &&
                !TextUtils.isEmpty(actionBarInfo.action.url);
    }

    // 以下接口方法委托给公共实现

    @Override
    public Object parseData(DataParser dataParser) {
        return OnaViewHelper.parseData(this, dataParser);
    }

    @Override
    public Map getReportParams(boolean isReset) {
        return OnaViewStaticHelper.getReportParams(this, isReset);
    }

    @Override
    public void onViewAttached() {
        OnaViewStaticHelper.onViewAttached(this);
    }

    @Override
    public void bindReportData(ReportableData data) {
        OnaViewHelper.bindReportData(this, data);
    }

    @Override
    public TextView getFirstTextView(boolean isAdd) {
        return OnaViewHelper.getFirstTextView(this, isAdd);
    }

    @Override
    public void onViewDetached() {
        OnaViewStaticHelper.onViewDetached(this);
    }

    @Override
    public TextView getSecondTextView(boolean isAuto) {
        return OnaViewHelper.getSecondTextView(this, isAuto);
    }

    @Override
    public boolean isReportEnabled() {
        return OnaViewStaticHelper.isReportEnabled(this);
    }

    @Override
    public void onViewRecycled() {
        OnaViewStaticHelper.onViewRecycled(this);
    }

    @Override
    public boolean isViewActive() {
        return OnaViewHelper.isViewActive(this);
    }

    @Override
    public void onViewActivated() {
        OnaViewHelper.onViewActivated(this);
    }

    @Override
    public void onViewDeactivated() {
        OnaViewHelper.onViewDeactivated(this);
    }

    public ArrayList getActionList() {
        return OnaViewStaticHelper.getActionList(this);
    }

    @Override
    public int getReportId() {
        return OnaViewStaticHelper.getReportId(this);
    }

    @Override
    public void setConfig(Map config) {
        OnaViewStaticHelper.setConfig(this, config);
    }

    @Override
    public void setItemHolder(ItemHolder itemHolder) {
        OnaViewHelper.setItemHolder(this, itemHolder);
    }

    public void setThemeStyle(UIStyle uiStyle) {
        OnaViewStaticHelper.setThemeStyle(this, uiStyle);
    }
}
