/*
 * Drives the topic page's collapsing header: an AppBarLayout whose CollapsingToolbarLayout holds a
 * banner view, plus a title bar and a status bar placeholder. The constructor sets up the title
 * bar in style 2 and fixes the collapsed minimum height. updateBanner chooses and inserts the
 * banner view for a response, and updateTopicInfo then fills it and picks the style. While the app
 * bar scrolls, an offset listener maps the distance to banner alpha, title alpha, background color
 * and a style: 0 expanded, 1 in between, 2 collapsed. The activity is held weakly, so status bar
 * changes are skipped once it is gone.
 */
package com.tencent.firevideo.modules.topic;

import android.app.Activity;
import android.graphics.Color;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.ColorUtils2;
import com.tencent.firevideo.modules.personal.binding.PersonalResIds;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.topic.view.TopicTagBannerLayout;
import com.tencent.firevideo.modules.topic.view.TopicTagBannerLiteLayout;
import com.tencent.firevideo.modules.topic.view.TopicTagBannerSetter;
import com.tencent.firevideo.modules.topic.view.TopicTextBannerView;
import com.tencent.firevideo.modules.view.TitleBar;
import com.tencent.firevideo.modules.view.TopicTitleBar;
import com.tencent.firevideo.protocol.qqfire_jce.TopicDetailResponse;
import com.tencent.moka.statusbarcompat.StatusBarCompat;
import com.tencent.moka.statusbarcompat.StatusBarPlaceHolderView;
import com.tencent.qqlive.utils.AndroidUtils;

import java.lang.ref.WeakReference;

/**
 * 话题详情头部标题栏等控制
 */
public class TopicHeaderController {

    /**
     * A weak reference keeps the controller from holding the activity alive; updateStyle checks
     * for null before using it.
     */
    private WeakReference<Activity> activityRef;
    private View rootView;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private TopicTitleBar titleBar;
    private StatusBarPlaceHolderView statusBarPlaceHolder;
    private ViewGroup bannerView;
    /**
     * -1 until the first response, which always builds a banner because bannerView is still null
     * then.
     */
    private int topicType = -1;
    private boolean hasBanner;
    private ScrollChecker scrollChecker;

    /**
     * Index 0 serves style 2, and index 1 serves styles 0 and 1.
     */
    private int[] backResIds = new int[]{R.drawable.it, R.drawable.iu};
    private int[] actionResIds = new int[]{R.drawable.hu, R.drawable.ht};

    /**
     * Field initializers such as statusBarHeight run before this body, so both init methods can
     * read them. initTitleBar runs first so titleBar exists before the offset listener can fire.
     */
    public TopicHeaderController(Activity activity, View rootView, String titleGuide) {
        this.activityRef = new WeakReference<>(activity);
        this.rootView = rootView;

        initTitleBar(titleGuide);
        initViews();
    }

    /**
     * Starts at 0, the expanded style. A first callback at offset 0 therefore matches lastState
     * and applies no alpha or color until the style changes.
     */
    private int lastState;
    private int statusBarHeight = AppUiUtils.getStatusBarHeight();

    private void initViews() {
        appBarLayout = rootView.findViewById(R.id.l9);
        // verticalOffset is 0 when fully expanded and grows negative as the bar collapses, so
        // negating it gives the distance scrolled. Callbacks are ignored until the banner exists
        // and has been measured.
        appBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            if (bannerView == null) return;
            int height = bannerView.getHeight();
            if (height > 0) {
                updateScrollOffset(-verticalOffset, height);
            }
        });

        // Collapsed height is TOPIC_TITLE_BAR_HEIGHT, plus the status bar height on KitKat and later. This
        // matches the title bar's top margin set in initTitleBar.
        int minHeight = PersonalResIds.TOPIC_TITLE_BAR_HEIGHT;
        if (AndroidUtils.hasKitKat()) {
            minHeight += statusBarHeight;
        }
        collapsingToolbar = rootView.findViewById(R.id.mf);
        collapsingToolbar.setMinimumHeight(minHeight);
    }

    void updateBanner(TopicDetailResponse response) {
        // The banner is present exactly when the response carries non-empty extraData.
        boolean newBannerStatus = response.extraData != null && response.extraData.size() > 0;
        if (bannerView != null) {
            // The view is rebuilt only when the topic type or banner presence changed. For
            // example, two responses of type 1 without extraData keep the first view, and later
            // calls return here.
            if (topicType != response.topicType || newBannerStatus != hasBanner) {
                collapsingToolbar.removeView(bannerView);
            } else {
                return;
            }
        }
        hasBanner = newBannerStatus;
        topicType = response.topicType;

        if (hasBanner) { // banner与topicType无关
            bannerView = new TopicTagBannerLiteLayout(rootView.getContext());
        } else if (topicType == 1) {
            bannerView = new TopicTagBannerLayout(rootView.getContext());
        } else {
            bannerView = new TopicTextBannerView(rootView.getContext());
        }

        CollapsingToolbarLayout.LayoutParams params = new CollapsingToolbarLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Parallax mode makes the banner move at a different rate from the collapsing bar.
        params.setCollapseMode(CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PARALLAX);
        bannerView.setLayoutParams(params);
        // Index 0 places the banner first among the toolbar layout's children, so later children
        // draw over it.
        collapsingToolbar.addView(bannerView, 0);
    }

    private void initTitleBar(final String titleGuide) {
        statusBarPlaceHolder = rootView.findViewById(R.id.mh);
        titleBar = rootView.findViewById(R.id.mg);
        titleBar.applyGuideLayout(titleGuide);
        titleBar.setActionVisible(false);
        titleBar.setActionPadding(AppUiUtils.getDimenPixelSize(R.dimen.cc));
        titleBar.setTitleAlpha(0);
        titleBar.setTitleBold(true);
        ReportUtil2.reportElementId(titleBar.getActionView(), "share_page");
        ViewGroup.MarginLayoutParams titleBarParams = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
        titleBarParams.topMargin = AndroidUtils.hasKitKat() ? statusBarHeight : 0;

        // The header stays in style 2 until updateTopicInfo finds the banner collapsible.
        updateStyle(2);
    }

    public void setBannerVisible(boolean visible) {
        if (bannerView != null) {
            bannerView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setTitleActionVisible(boolean visible) {
        if (titleBar != null) {
            titleBar.setActionVisible(visible);
        }
    }

    /**
     * Collapsible only with an extra-data banner or topic type 1, and only when the scroll checker
     * reports that the list can scroll. Without a checker the banner is never collapsible.
     */
    private boolean isBannerCollapsible() {
        return (hasBanner || topicType == 1)
                && scrollChecker != null && scrollChecker.canScroll();
    }

    public void updateTopicInfo(TopicDetailResponse response) {
        // For a non-collapsible header this is the last style change, because updateScrollOffset
        // also skips updateStyle in that case.
        if (isBannerCollapsible()) {
            updateStyle(0);
        } else {
            updateStyle(2);
        }
        if (bannerView instanceof TopicTagBannerSetter) {
            ((TopicTagBannerSetter) bannerView).setTopicTagBanner(response);
        }
        // The title is only replaced when the response has a banner tag; otherwise the previous
        // title stays.
        if (response.banner != null
                && response.banner.topicTag != null) {
            titleBar.setTitle(response.banner.topicTag.text);
        }
    }

    public interface ScrollChecker {
        boolean canScroll();
    }

    public void setScrollChecker(ScrollChecker scrollChecker) {
        this.scrollChecker = scrollChecker;
    }

    public void setExpanded(boolean expanded) {
        appBarLayout.setExpanded(expanded);
    }

    public void setTitleBarListener(TitleBar.TitleBarListener listener) {
        titleBar.setTitleBarListener(listener);
    }

    public TopicTitleBar getTitleBar() {
        return titleBar;
    }

    private void updateScrollOffset(int offset, int height) {
        // The distance the banner can scroll before the bar covers it. For example, height 600,
        // status bar 60 and TOPIC_TITLE_BAR_HEIGHT 120 give 420.
        int offsetRange = height - statusBarHeight - PersonalResIds.TOPIC_TITLE_BAR_HEIGHT;
        int style;
        float alpha;
        float titleAlpha;
        int bgColor;
        // When the banner is no taller than the status bar plus the title bar, offsetRange is zero
        // or negative. Any positive offset then lands in style 2, which also keeps the middle
        // branch from dividing by zero.
        if (offset <= 0) {
            style = 0;
            alpha = 1.0f;
            titleAlpha = 0.0f;
            bgColor = PersonalResIds.HEADER_BG_COLOR_EXPANDED;
        } else if (offset >= offsetRange) {
            style = 2;
            bgColor = PersonalResIds.HEADER_BG_COLOR_COLLAPSED;
            alpha = 0.0f;
            titleAlpha = 1.0f;
        } else {
            style = 1;
            // Banner alpha falls linearly from 1 to 0 across the range. With a range of 420 and an
            // offset of 105, offsetParam is 0.75.
            float offsetParam = 1 - offset * 1f / offsetRange;
            alpha = offsetParam;
            if (offset >= offsetRange * 2f / 3) { // 最后三分之一开始减淡
                // Rises from 0 at two thirds of the range to 1 at the end. With a range of 420 and
                // an offset of 350, it is 3 * 350 / 420 - 2 = 0.5.
                titleAlpha = 3f * offset / offsetRange - 2;
            } else { // 前三分之二不出现title
                titleAlpha = 0.0f;
            }
            // The background blends from the expanded color toward the collapsed one as the header
            // collapses.
            bgColor = (int) ColorUtils2.interpolateColor(1.0f - offsetParam, PersonalResIds.HEADER_BG_COLOR_EXPANDED, PersonalResIds.HEADER_BG_COLOR_COLLAPSED);
        }

        // Icons and status bar only follow the scroll for collapsible headers, while alpha and
        // colors update either way.
        if (isBannerCollapsible()) {
            updateStyle(style);
        }
        // Style 1 is reapplied on every callback because its values change continuously, while
        // styles 0 and 2 are applied once on entry.
        if (style != lastState || style == 1) {
            if (bannerView != null) {
                bannerView.setAlpha(alpha);
            }

            titleBar.setTitleAlpha(titleAlpha);
            appBarLayout.setBackgroundColor(bgColor);
            lastState = style;
        }
    }

    private void updateStyle(int style) {
        Activity activity = activityRef.get();
        // Styles 0 and 1 share the else branch, which hides the status bar placeholder. Style 2
        // instead calls fitKitKat2MImmersion on it and passes true to setStatusBarColor.
        if (style == 2) {
            titleBar.setBackResId(backResIds[0]);
            titleBar.setActionResId(actionResIds[0]);
            titleBar.setGuideTextColor(R.color.d);
            if (activity != null) {
                StatusBarCompat.setStatusBarColor(activity, Color.TRANSPARENT, true);
                statusBarPlaceHolder.fitKitKat2MImmersion();
            }
        } else {
            titleBar.setBackResId(backResIds[1]);
            titleBar.setActionResId(actionResIds[1]);
            titleBar.setGuideTextColor(R.color.n);
            if (activity != null) {
                StatusBarCompat.setStatusBarColor(activity, Color.TRANSPARENT, false);
                statusBarPlaceHolder.setVisibility(View.GONE);
            }
        }
    }

}
