/*
 * Renders one template card in the category list. The card shows a poster image or GIF with an
 * orientation icon, two text lines, an optional action link and a template button, all clipped to
 * rounded corners. setTemplateInfo stores the info and binds each part, and the click paths then
 * read the stored info. Tapping the card opens the template preview. Taps on the action title and
 * the template button go through ViewClickDispatcher back to onClickView, which picks a handler by
 * view id. Each handler acts only when ClickGuard.canClick(600) allows it.
 */
package com.tencent.firevideo.modules.publish.home.category;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.click.OnViewClickListener;
import com.tencent.firevideo.common.global.click.ViewClickDispatcher;
import com.tencent.firevideo.common.utils.bitmap.RoundRectLayoutHelper;
import com.tencent.firevideo.common.utils.resource.ResourceUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.modules.publish.home.preview.TemplatePreviewActivity;
import com.tencent.firevideo.modules.publish.home.template.TemplateButton;
import com.tencent.firevideo.modules.publish.report.TemplateActionReport;
import com.tencent.firevideo.modules.publish.ui.view.ClickGuard;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.ActionBarInfo;
import com.tencent.firevideo.protocol.qqfire_jce.Poster;
import com.tencent.firevideo.protocol.qqfire_jce.TemplateInfo;
import com.tencent.qqlive.exposure_report.ExposureRelativeLayout;

public class SingleTemplateView extends ExposureRelativeLayout implements OnViewClickListener {

    /**
     * Resolved once when the class loads and shared by every instance.
     */
    private static final int cornerRadius = ResourceUtils.getDimensionPixelSize(R.dimen.cg);
    private RoundRectLayoutHelper roundRectHelper;

    private TXImageView posterView;
    private ImageView ratioIcon;
    private TextView actionTitle;
    private TextView firstLineView;
    private TextView secondLineView;
    private TemplateButton templateButton;

    private TemplateInfo templateInfo;

    public SingleTemplateView(Context context) {
        this(context, null);
    }

    public SingleTemplateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleTemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Created before initView, which sets its radius and background.
        roundRectHelper = new RoundRectLayoutHelper(context, attrs);
        initView(context);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Antialiasing and bitmap filtering smooth the rounded clip edges and any scaled bitmaps.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // The canvas state is saved before the helper clips and restored after the children draw.
        // This limits the rounded clip to this view's drawing, so it does not affect what the
        // parent draws afterwards.
        final int saveId = canvas.save();
        roundRectHelper.clipAndDraw(this, canvas);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(saveId);
    }

    public void setTemplateInfo(TemplateInfo info) {
        // info must be non-null, because its poster and actionBar fields are read directly. A null
        // poster or action bar is then handled inside the bind methods.
        this.templateInfo = info;
        bindPoster(info.poster);
        bindText(info.poster);
        bindActionBar(info.actionBar);
        templateButton.setTemplateInfo(templateInfo);
    }

    private void initView(Context context) {
        roundRectHelper.setRadius(cornerRadius);
        roundRectHelper.setBackground(new ColorDrawable(ResourceUtils.getColor(R.color.bw)));

        inflate(context, R.layout.m5, this);
        posterView = (TXImageView) findViewById(R.id.aih);
        ratioIcon = (ImageView) findViewById(R.id.aii);
        actionTitle = (TextView) findViewById(R.id.jw);
        firstLineView = (TextView) findViewById(R.id.jz);
        secondLineView = (TextView) findViewById(R.id.aij);
        templateButton = (TemplateButton) findViewById(R.id.k7);

        // Card taps go straight to the preview, while the action title and the button go through
        // this view's onClick and the dispatcher.
        setOnClickListener(v -> onTemplateClick(v));
        actionTitle.setOnClickListener(this);
        templateButton.setOnClickListener(this);
    }

    final void onTemplateClick(View view) {
        previewTemplate();
    }

    @Override
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.jw:
                openAction();
                break;

            case R.id.k7:
                reportTemplateClick();
                break;
        }
    }

    private void previewTemplate() {
        if(ClickGuard.canClick(600)) {
            TemplatePreviewActivity.start(getContext(), templateInfo);
            // Reports action id 100201 with the poster's action, which is null when the info or
            // its poster is missing.
            ActionReporter.reportUserAction(UserActionParamBuilder.create().actionId(100201), getAction());
        }
    }

    private void openAction() {
        // Does nothing when the bound info has no action bar. templateInfo itself must already be
        // set at this point.
        if(ClickGuard.canClick(600) && templateInfo.actionBar != null) {
            ActionManager.doActionWithClientData(templateInfo.actionBar.action, getContext(),
                    UserActionParamBuilder.create().actionId(100201).buildClientData());
        }
    }

    private void reportTemplateClick() {
        if(ClickGuard.canClick(600)) {
            // Hands the tap to the template button's useTemplate, together with a report object
            // carrying action id 100201.
            templateButton.useTemplate(new TemplateActionReport("", "",
                    "2", 100201));
        }
    }

    private void bindPoster(Poster poster) {
        // A null poster returns before any change, so the ratio icon, size and image from an
        // earlier bind stay in place.
        if (poster == null) return;

        // A missing or non-positive displayRatio defaults to 16:9. For example, 0 becomes
        // 1.7777778, which is above 1.0, so the pr icon is chosen. A ratio of 0.5625 is not above
        // 1.0, so ps is chosen.
        float imageRatio = poster.displayRatio > 0 ? poster.displayRatio : 1.7777778F;
        ratioIcon.setImageResource(imageRatio > 1.0F ?
                R.drawable.pr : R.drawable.ps);

        // The card gets a fixed width and height from dimens regardless of the ratio; the ratio
        // only chooses the icon. getLayoutParams must be non-null here, so the view needs layout
        // params before it is bound.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = ResourceUtils.getDimensionPixelSize(R.dimen.et);
        params.height = ResourceUtils.getDimensionPixelSize(R.dimen.dw);
        setLayoutParams(params);

        String url = poster.imageUrl;
        // A non-empty gifUrl takes precedence over imageUrl.
        if(!ResourceUtils.isEmpty((CharSequence) poster.gifUrl)) {
            url = poster.gifUrl;
        }
        posterView.updateImageView(url, R.drawable.k9);
    }

    private void bindText(Poster poster) {
        // Unlike bindPoster, this method clears both lines when the poster is null.
        firstLineView.setText(poster == null ? null : poster.firstLine);
        secondLineView.setText(poster == null ? null : poster.secondLine);
    }

    private void bindActionBar(ActionBarInfo actionBar) {
        // The action title shows only when there is an action with a non-empty url. Otherwise it
        // is hidden, so a rebound card does not keep an earlier link.
        if (actionBar == null || actionBar.action == null
                    || TextUtils.isEmpty(actionBar.action.url) ) {
            actionTitle.setVisibility(GONE);
        } else {
            actionTitle.setVisibility(VISIBLE);
            actionTitle.setText(actionBar.title);
        }
    }

    private Action getAction() {
        return templateInfo == null || templateInfo.poster == null
                ? null : templateInfo.poster.action;
    }

    @Override
    public void onClick(View v) {
        ViewClickDispatcher.dispatch(this, v);
    }
}
