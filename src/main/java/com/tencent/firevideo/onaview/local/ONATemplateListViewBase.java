/*
 * Card-style list item that shows one ONATemplate: a thumbnail, title, play count, corner labels,
 * a use-template button and an optional action line. setData stores the template and passes its
 * TemplateInfo to bindPoster and then to bindActionBar, which subclasses may extend. Taps on the
 * action line read the stored ActionBarInfo, and exposure reporting reads the stored template.
 * Taps on the thumbnail or title go to the template button, so both act like pressing it.
 */
package com.tencent.firevideo.onaview.local;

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
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.manager.ActionListener;
import com.tencent.firevideo.manager.ActionManager;
import com.tencent.firevideo.onaview.BoardView;
import com.tencent.firevideo.onaview.ItemHolderHelper;
import com.tencent.firevideo.protocol.qqfire_jce.ActionBarInfo;
import com.tencent.firevideo.protocol.qqfire_jce.ONATemplate;
import com.tencent.firevideo.protocol.qqfire_jce.Poster;
import com.tencent.firevideo.protocol.qqfire_jce.TemplateInfo;
import com.tencent.firevideo.publish.home.template.TemplateButton;
import com.tencent.firevideo.report.ExposureDataBuilder;
import com.tencent.firevideo.report.ReportBuilder;
import com.tencent.firevideo.utils.FormatUtils;
import com.tencent.firevideo.utils.StringUtils2;
import com.tencent.firevideo.view.mark.MarkLabelView;
import com.tencent.qqlive.exposure_report.ExposureData;

import java.util.ArrayList;

public class ONATemplateListViewBase extends RelativeLayout implements View.OnClickListener, BoardView {

    @BindView(R.id.u5)
    TXImageView ivThumb;  // 长主图

    @BindView(R.id.u6)
    MarkLabelView mMarkLabelView;// 角标

    @BindView(R.id.fk)
    TextView tvTitle;  // 主标题

    @BindView(R.id.u8)
    TextView tvViews;  // 播放量

    @BindView(R.id.u9)
    TemplateButton flUseTemplateBtn;  // 使用模版按钮

    @BindView(R.id.ua)
    TextView tvActionTitle;  // 行动标签

    @BindView(R.id.ub)
    View mBottomLine;

    // 模版对象
    private ONATemplate template;

    // 下方内容
    private ActionBarInfo actionBarInfo;


    private ItemHolderHelper.ItemHolderWrapper itemHolderWrapper;

    public ONATemplateListViewBase(@NonNull Context context) {
        this(context, null);
    }

    public ONATemplateListViewBase(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Called from the constructor before subclass fields are initialized, so an override must
     * return a constant layout resource.
     */
    protected int getLayoutId() {
        return R.layout.e_;
    }

    private void initView(Context context) {
        // Inflating must come before bind, because ButterKnife looks up the fields among the
        // children attached here.
        inflate(context, getLayoutId(), this);
        ButterKnife.bind(this);
        itemHolderWrapper = new ItemHolderHelper.ItemHolderWrapper();

        // 设置点击事件
        ivThumb.setOnClickListener(this);
        tvTitle.setOnClickListener(this);
        // The action line has its own listener and goes to openActionUrl, so its id is not in the
        // onClick switch.
        tvActionTitle.setOnClickListener(v -> openActionUrl(v));
    }

    @Override
    public void setOnActionListener(ActionListener listener) {

    }

    @Override
    public void setData(Object data) {
        if (data instanceof ONATemplate) {
            // This is an identity check, so passing the same instance again skips rebinding, even
            // if its contents changed. A new instance with a null templateInfo is stored but
            // leaves the previous views showing.
            if (template != data) {
                template = (ONATemplate) data;
                if (template.templateInfo != null) {
                    bindTemplateInfo(template.templateInfo);
                }
            }
        }
    }

    @Override
    public ItemHolderHelper.ItemHolderWrapper getItemHolderWrapper() {
        return itemHolderWrapper;
    }

    @Override
    public ArrayList<ExposureData> getExposureReportData() {
        // A null at any link from template to poster gives the builder a null action. The report
        // is always built with type "1" and page id 101001.
        return ExposureDataBuilder.build((template == null || template.templateInfo == null || template.templateInfo.poster == null) ? null : template.templateInfo.poster.action, ReportBuilder.create().setType("1").setPageId(101001).build());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fk:
            case R.id.u5: { // 点击标题或图片区域，触发模版点击行为
                flUseTemplateBtn.performTemplateClick();
                break;
            }
        }
    }

    final void openActionUrl(View anchorView) {
        // This checks only for null, not for a URL. Without a URL the action line is GONE and
        // receives no taps.
        if (actionBarInfo != null) {
            ActionManager.doAction(actionBarInfo.action, getContext(), ReportBuilder.create().setType("3").build());
        }
    }

    protected void bindTemplateInfo(TemplateInfo info) {
        bindPoster(info);
        bindActionBar(info.actionBar);
    }

    private void bindPoster(TemplateInfo info) {
        // This runs before the poster null check, so the button gets the info even when there is
        // no poster.
        flUseTemplateBtn.setTemplateInfo(info);

        Poster poster = info.poster;
        if (poster == null) {
            return;
        }
        String url = poster.imageUrl;
        boolean isGif = false;
        // A non-empty gifUrl wins over imageUrl. For example, imageUrl "a.jpg" with gifUrl "b.gif"
        // loads b.gif with isGif true.
        if (!StringUtils2.isEmpty((CharSequence) poster.gifUrl)) {
            url = poster.gifUrl;
            isGif = true;
        }
        ivThumb.updateImageView(url, isGif, R.drawable.ga);
        tvTitle.setText(poster.firstLine); // 标题
        tvViews.setText(StringUtils2.getString(R.string.ns, FormatUtils.formatCount(poster.playCountL)));
        // 角标
        if (StringUtils2.isEmpty(poster.markLabelList)) {
            mMarkLabelView.setVisibility(GONE);
        } else {
            mMarkLabelView.setVisibility(VISIBLE);
            mMarkLabelView.setLabelAttr(poster.markLabelList);
        }
    }

    protected void bindActionBar(ActionBarInfo actionBarInfo) {
        // The info is stored even when it has no URL, because openActionUrl reads this field
        // later.
        this.actionBarInfo = actionBarInfo;
        if (hasActionUrl(actionBarInfo)) {
            tvActionTitle.setVisibility(VISIBLE);
            tvActionTitle.setText(actionBarInfo.title);
        } else {
            tvActionTitle.setVisibility(View.GONE);
        }
    }

    protected boolean hasActionUrl(ActionBarInfo actionBarInfo) {
        // True only when the info, its action and a non-empty action URL all exist. For example,
        // an action whose url is "" counts as having none.
        return (actionBarInfo != null)
                && (actionBarInfo.action != null)
                && !TextUtils.isEmpty(actionBarInfo.action.url);
    }
}
