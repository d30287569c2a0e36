/*
 * Displays one template as a rounded card: a poster image with an orientation badge, title and
 * time lines, an optional collection link and a make button. The constructor inflates the layout
 * from getLayoutId, which subclasses override, and binds child views by id; setTemplateInfo then
 * fills them and registers exposure reporting with the poster's action. Taps on the poster or card
 * open the template preview, the collection link runs the action bar's action and the button
 * passes the click on to TemplateButton, each guarded by a 600 ms ScanThrottle check. dispatchDraw
 * clips children to the rounded outline held by RoundRectLayoutHelper.
 */
package com.tencent.firevideo.plugin.publish.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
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
import com.tencent.firevideo.common.global.appinfo.ScanThrottle;
import com.tencent.firevideo.common.global.listener.HandledClickListener;
import com.tencent.firevideo.common.utils.bitmap.RoundRectLayoutHelper;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.ActionBarInfo;
import com.tencent.firevideo.protocol.qqfire_jce.Poster;
import com.tencent.firevideo.protocol.qqfire_jce.TemplateInfo;
import com.tencent.qqlive.exposure_report.ExposureRelativeLayout;

public class SingleTemplateView extends ExposureRelativeLayout {
    /**
     * Resolved once when the class loads and shared by every card.
     */
    private static final int CORNER_RADIUS = AppUiUtils.getDimenPixelSize(R.dimen.c_);

    private RoundRectLayoutHelper mRoundRectHelper;
    private TXImageView mPosterIv;
    private ImageView mRatioIv;
    private TextView mCollectionTv;
    private TextView mTitleTv;
    private TextView mTimeTv;
    protected TemplateButton mMakeBtn;

    /**
     * Set by setTemplateInfo; the click handlers read it, so a card should be bound before it can
     * be tapped.
     */
    private TemplateInfo mTemplateInfo;

    public SingleTemplateView(Context context) {
        this(context, null);
    }

    public SingleTemplateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleTemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Created before initView, because initView sets its radius and background.
        mRoundRectHelper = new RoundRectLayoutHelper(context, attrs);
        // initView calls the overridable getLayoutId from this constructor, before subclass fields
        // are initialized, so overrides must return a value that needs none of their own fields.
        initView(context);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // The save count lets the clip applied by the helper be undone after children draw, so it
        // doesn't carry into later drawing on the same canvas.
        int saveCount = canvas.save();
        mRoundRectHelper.clipAndDraw(this, canvas);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    /**
     * templateInfo must be non-null; poster and actionBar may be null, and each fill method
     * handles that.
     */
    public void setTemplateInfo(TemplateInfo templateInfo) {
        mTemplateInfo = templateInfo;
        fillDataToPoster(templateInfo.poster);
        fillDataToTitle(templateInfo.poster);
        fillDataToCollection(templateInfo.actionBar);

        // The button keeps its own reference for its click handling.
        mMakeBtn.setTemplateInfo(templateInfo);
        // 设置曝光监听
        if (templateInfo.poster != null){
            ReportUtil2.reportAction(this, templateInfo.poster.action);
        } else {
            ReportUtil2.reportAction(this, (Action) null);
        }
    }

    protected void initView(Context context) {
        mRoundRectHelper.setRadius(CORNER_RADIUS);
        mRoundRectHelper.setBackground(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.bo)));
        // Inflated into this view itself, so the layout's top-level views become direct children
        // of the card.
        inflate(context, getLayoutId(), this);
        mPosterIv = findViewById(R.id.adj);
        mRatioIv = findViewById(R.id.adk);
        mCollectionTv = findViewById(R.id.ht);
        mTitleTv = findViewById(R.id.hw);
        mTimeTv = findViewById(R.id.adl);
        mMakeBtn = findViewById(R.id.adm);
        // The poster and the whole card lead to the same preview.
        mPosterIv.setOnClickListener(new HandledClickListener() {
            @Override
            public void handleClick(View v) {
                jump2VideoPreview();
            }
        });
        setOnClickListener(new HandledClickListener() {
            @Override
            public void handleClick(View v) {
                jump2VideoPreview();
            }
        });
        mCollectionTv.setOnClickListener(new HandledClickListener() {
            @Override
            public void handleClick(View v) {
                jump2VideoList();
            }
        });
        mMakeBtn.setOnClickListener(new HandledClickListener() {
            @Override
            public void handleClick(View v) {
                jump2VideoMake();
            }
        });
        ReportUtil2.reportElementId(mPosterIv, "cover_video");
        ReportUtil2.reportElementId(mCollectionTv, "hot_video");
    }

    protected int getLayoutId() {
        return R.layout.mv;
    }

    /**
     * 跳转模板预览页
     */
    private void jump2VideoPreview() {
        // Returns early unless ScanThrottle reports 600 ms elapsed; the other two jumps use the
        // same check.
        if (!ScanThrottle.isIntervalElapsed(600L)) {
            return;
        }
        TemplatePreviewActivity.jumpToTemplatePreview(getContext(), mTemplateInfo);
        ActionReporter.reportUserAction(UserActionParamBuilder.create()
                .actionId(100201), getAction());
    }

    /**
     * 跳转视频列表页
     */
    private void jump2VideoList() {
        if (!ScanThrottle.isIntervalElapsed(600L)) {
            return;
        }
        // Nothing happens without an action bar; mTemplateInfo itself is expected to be bound.
        if (mTemplateInfo.actionBar != null) {
            ActionManager.doActionWithClientData(mTemplateInfo.actionBar.action, getContext(),
                    UserActionParamBuilder.create().actionId(100201).buildClientData());
        }
    }

    /**
     * 跳转发布页
     */
    private void jump2VideoMake() {
        if (!ScanThrottle.isIntervalElapsed(600L)) {
            return;
        }
        // Passes an empty area and big position, small position "2", action order 100201 and
        // isFirstJump true.
        mMakeBtn.handleClick("", "", "2", 100201, true);
    }

    /**
     * 绑定视频封面图数据
     */
    private void fillDataToPoster(Poster poster) {
        if (poster == null) {
            return;
        }
        // A missing or non-positive displayRatio defaults to 16/9 (about 1.78), which picks the
        // landscape badge; a ratio of 0.5625 (9/16) would pick the portrait one.
        float ratio = poster.displayRatio > 0 ? poster.displayRatio : (float) 16 / 9;
        //ratio> 1:横标 <1:竖标
        mRatioIv.setImageResource(ratio > 1 ? R.drawable.nk : R.drawable.nl);
        // Width is fixed from a dimension resource regardless of ratio; the height is left as it
        // is.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = AppUiUtils.getDimenPixelSize(R.dimen.dk);
        setLayoutParams(params);

        String posterStr = poster.imageUrl;
        // A non-empty gif URL wins over the static image URL.
        String finalPoster = !TextUtils.isEmpty(poster.gifUrl) ? poster.gifUrl : posterStr;
        mPosterIv.updateImageView(finalPoster, R.drawable.ep);
    }

    /**
     * 绑定标题数据
     */
    private void fillDataToTitle(Poster poster) {
        // A null poster clears the title and time.
        if (poster != null) {
            mTitleTv.setText(poster.firstLine);
            mTimeTv.setText(poster.secondLine);
        } else {
            mTitleTv.setText(null);
            mTimeTv.setText(null);
        }
    }

    /**
     * 绑定精选视频列表入口
     */
    private void fillDataToCollection(ActionBarInfo actionBar) {
        // The link is hidden unless actionBar, its action and the action's URL are all present; a
        // null title still leaves the link visible with empty text.
        if (actionBar == null || actionBar.action == null || TextUtils.isEmpty(actionBar.action.url)) {
            mCollectionTv.setVisibility(View.GONE);
            return;
        }

        mCollectionTv.setVisibility(View.VISIBLE);
        String title = actionBar.title;
        mCollectionTv.setText(title);
    }

    private Action getAction() {
        // Null-safe read used when reporting the preview click; it is null when the card is
        // unbound or has no poster.
        return mTemplateInfo == null || mTemplateInfo.poster == null ? null : mTemplateInfo.poster.action;
    }
}
