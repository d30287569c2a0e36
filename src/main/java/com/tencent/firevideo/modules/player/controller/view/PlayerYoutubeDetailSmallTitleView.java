/*
 * Draws a small title bar on a detail page, with a title area, a "more" entry, a divider and a
 * new-user guide. onMeasure always forces the height to currentHeight. In portrait, devices
 * without a notch get status-bar top padding and the taller height, while devices with a notch get
 * neither. In landscape the bar uses horizontalHeight with no padding. Clicks go through
 * ClickDispatcher to handleClick, which sends title and guide taps to onTitleClick and taps on
 * "more" to onMoreClick, when a listener is set.
 */
package com.tencent.firevideo.modules.player.controller.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.helper.ViewUtils;
import com.tencent.firevideo.common.global.listener.ClickDispatcher;
import com.tencent.firevideo.common.global.listener.HandledClickListener;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.device.OemUtils;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.view.NewUserGuideView;

public class PlayerYoutubeDetailSmallTitleView extends RelativeLayout implements HandledClickListener {
    /**
     * Computed when the class loads, from the application instance and the status bar height. The
     * application must therefore exist before this class is first used.
     */
    private static final int baseHeight = DensityUtils.dipToPx(FireApplication.getInstance(), 65);
    private static final int paddedHeight = baseHeight + AppUiUtils.getStatusBarHeight();
    /**
     * Has the same 65dp as baseHeight but is kept as its own value for landscape.
     */
    private static final int horizontalHeight = DensityUtils.dipToPx(FireApplication.getInstance(), 65);
    private TextView titleText;
    private NewUserGuideView userGuideView;
    private RelativeLayout titleContainer;
    private RelativeLayout moreContainer;
    private View divider;
    private RelativeLayout contentLayout;
    private YoutubeSmallTitleListener listener;

    /**
     * A placeholder until initView calls refreshHeight. onMeasure uses this as the exact height.
     */
    private int currentHeight = paddedHeight;

    /**
     * The guide's text color is set again every time it is shown.
     */
    public void setUserGuideVisible(boolean flag) {
        if (flag) {
            userGuideView.setVisibility(VISIBLE);
            userGuideView.setTextColor(R.color.n);
        } else {
            userGuideView.setVisibility(GONE);
        }
    }

    /**
     * Callers must pass a String, since the value is cast before AppUiUtils renders it as HTML.
     */
    public void setData(CharSequence text) {
        AppUiUtils.setHtmlText(titleText, (String)text);
    }

    public void setTitleVisible(boolean flag) {
        ViewUtils.setVisible(titleText, flag);
    }

    public PlayerYoutubeDetailSmallTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public PlayerYoutubeDetailSmallTitleView(Context context) {
        this(context, null);
    }

    public PlayerYoutubeDetailSmallTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Sets this view as the click listener on the title area, the "more" entry and the guide.
     * Height and padding are set for portrait before the first measure. contentLayout and divider
     * are kept for setIsHorizontal, so that method works only after construction.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.i7, this);
        titleContainer = (RelativeLayout) findViewById(R.id.a2h);
        titleContainer.setOnClickListener(this);
        ((ImageView) titleContainer.findViewById(R.id.nf)).setColorFilter(getResources().getColor(R.color.n));
        titleText = (TextView) findViewById(R.id.oc);

        moreContainer = findViewById(R.id.a4r);
        moreContainer.setOnClickListener(this);
        ReportUtil2.reportElementId(moreContainer, "more");
        refreshHeight();
        refreshPadding();
        setBackgroundResource(R.drawable.ar);
        contentLayout = findViewById(R.id.ln);
        divider = findViewById(R.id.a2j);

        userGuideView = findViewById(R.id.a4q);
        userGuideView.setOnClickListener(this);
    }

    /**
     * With a notch the status bar area is left out, so the height is 65dp. Without one it is 65dp
     * plus the status bar height.
     */
    private void refreshHeight() {
        if (OemUtils.hasNotchOrCutout(getContext())) {
            currentHeight = baseHeight;
        } else {
            currentHeight = paddedHeight;
        }
    }

    /**
     * Adds status-bar top padding only when there is no notch. With a notch, the existing padding
     * is left as it is, for example the zero padding left by landscape mode.
     */
    private void refreshPadding() {
        if (!OemUtils.hasNotchOrCutout(getContext())) {
            setPadding(0, AppUiUtils.getStatusBarHeight(), 0, 0);
        }
    }

    /**
     * In landscape, the height is fixed and all padding is cleared. In portrait, refreshPadding
     * runs and refreshHeight restores the height for the notch case. The content layout's params
     * are changed in place and applied at the end of the method.
     */
    public void setIsHorizontal(boolean isHorizontal) {
        LayoutParams contentLayoutPram = (LayoutParams) contentLayout.getLayoutParams();
        if (isHorizontal) {
            contentLayoutPram.height = horizontalHeight;
            currentHeight = horizontalHeight;
            // 横屏不考虑刘海
            setPadding(0, 0, 0, 0);
        } else {
            refreshPadding();
            contentLayoutPram.height = baseHeight;
            refreshHeight();
        }

        // Left, top and right padding change with orientation: 18/20/8dp in landscape and
        // 12/16/10dp in portrait. The bottom padding is kept.
        titleContainer.setPadding(isHorizontal ? DensityUtils.dipToPx(getContext(), 18) : DensityUtils.dipToPx(getContext(), 12),
                isHorizontal ? DensityUtils.dipToPx(getContext(), 20) : DensityUtils.dipToPx(getContext(), 16),
                isHorizontal ? DensityUtils.dipToPx(getContext(), 8) : DensityUtils.dipToPx(getContext(), 10),
                titleContainer.getPaddingBottom());

        LayoutParams titleTextParam = (LayoutParams) titleText.getLayoutParams();
        titleTextParam.topMargin = isHorizontal ? DensityUtils.dipToPx(getContext(), 20) : DensityUtils.dipToPx(getContext(), 16);
        titleText.setLayoutParams(titleTextParam);

        moreContainer.setPadding(DensityUtils.dipToPx(getContext(), 10),
                isHorizontal ? DensityUtils.dipToPx(getContext(), 22) : DensityUtils.dipToPx(getContext(), 16),
                isHorizontal ? DensityUtils.dipToPx(getContext(), 18) : DensityUtils.dipToPx(getContext(), 12),
                moreContainer.getPaddingBottom());

        ViewGroup.MarginLayoutParams dividerParams = (ViewGroup.MarginLayoutParams) divider.getLayoutParams();
        dividerParams.topMargin = DensityUtils.dipToPx(getContext(), isHorizontal ? 19 : 13);

        contentLayout.setLayoutParams(contentLayoutPram);
    }

    /**
     * 更多入口控制，status=false，不显示更多
     * status=true,显示更多
     *
     * @param status  更多显示状态
     * @param animate 是否需要动画，为true时以渐变方式显示或隐藏
     */
    public void setMoreVisible(boolean status, boolean animate) {
        // A fade-in first sets alpha to 0 and makes the view visible. The tag stores the latest
        // requested state. When a fade ends, the view is hidden only if that tag still says
        // hidden, so a newer show request is not undone by an older hide.
        if (animate) {
            if (status) {
                moreContainer.setAlpha(0);
                moreContainer.setVisibility(View.VISIBLE);
            }
            moreContainer.setTag(status);
            moreContainer.animate()
                    .cancel();
            moreContainer.animate()
                    .setDuration(300)
                    .alpha(status ? 1 : 0)
                    .setListener(new AnimatorListenerAdapter() {

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            if (!(boolean) moreContainer.getTag()) {
                                moreContainer.setVisibility(GONE);
                            }
                        }
                    })
                    .start();
        } else {
            // Cancels any running fade first, so it cannot overwrite the alpha and visibility set
            // here.
            moreContainer.setTag(status);
            moreContainer.animate()
                    .cancel();
            moreContainer.setAlpha(status ? 1 : 0);
            moreContainer.setVisibility(status ? View.VISIBLE : GONE);
        }
    }

    /**
     * Ignores the parent's height constraint and uses currentHeight, which follows the orientation
     * and notch rules.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(currentHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void handleClick(View view) {
        switch (view.getId()) {
            case R.id.a2h:
            case R.id.a4q:
                NullSafe.ifPresent(listener, YoutubeSmallTitleListener::onTitleClick);
                break;
            case R.id.a4r:
                NullSafe.ifPresent(listener, YoutubeSmallTitleListener::onMoreClick);
                break;
            default:
                break;
        }
    }

    public void setIYoutubeSmallTitleListener(YoutubeSmallTitleListener listener) {
        this.listener = listener;
    }

    /**
     * Hands the click to ClickDispatcher with this view as the handler, then tells the video
     * report agent about the click.
     */
    @Override
    public void onClick(View v) {
        ClickDispatcher.dispatch(this, v);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
    }

    public interface YoutubeSmallTitleListener {
        void onTitleClick();

        void onMoreClick();
    }

}
