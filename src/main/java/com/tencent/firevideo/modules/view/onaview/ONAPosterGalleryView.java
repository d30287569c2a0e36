/*
 * Shows a carousel of posters in a ViewPager that turns pages every six seconds, with a page
 * indicator below it. setData copies the poster list, and initData chooses an adapter. With one
 * poster or none, a plain adapter is used and the indicator is hidden. With more posters, a
 * looping adapter reports Integer.MAX_VALUE pages and starts near the middle, and every page
 * position maps to a poster by modulo. RelocateListener turns page positions into indicator
 * updates and scroll events. Touch, focus, attach, configuration and visibility changes are passed
 * on to ViewPagerAutoScroller, which pauses and resumes the rotation. Subclasses may override the
 * layout, aspect ratio, corner radius, background and bitmap config.
 */
package com.tencent.firevideo.modules.view.onaview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ExposureReporterHelper;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.collection.Collections2;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.ColorUtils2;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.common.utils.helper.StringUtils2;
import com.tencent.firevideo.common.utils.helper.ViewPagerAutoScroller;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.imagelib.view.TXImageViewBuilder;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.player.attachable.exposure.ShadowUtils;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.view.RoundRectExposureFrameLayout;
import com.tencent.firevideo.modules.view.exposure.ExposureTXImageView;
import com.tencent.firevideo.modules.view.exposure.ExposureViewPager;
import com.tencent.firevideo.modules.view.indicator.PageIndicator;
import com.tencent.firevideo.modules.view.layout.ProportionalFrameLayout;
import com.tencent.firevideo.modules.view.onaview.listener.ViewEventDispatcher;
import com.tencent.firevideo.modules.view.onaview.listener.ViewEventListener;
import com.tencent.firevideo.modules.view.onaview.listener.ViewEventListenerSetter;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.ONAPosterGallery;
import com.tencent.firevideo.protocol.qqfire_jce.Poster;
import com.tencent.qqlive.exposure_report.ExposureData;
import com.tencent.qqlive.exposure_report.ExposureRelativeLayout;
import com.tencent.qqlive.exposure_report.ExposureReporter;
import com.tencent.qqlive.exposure_report.ITagExposureReportView;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 海报滚动图，多个Poster
 */
public class ONAPosterGalleryView extends ExposureRelativeLayout implements IONAView, ViewEventListenerSetter {
    /**
     * Aspect ratio handed to the ProportionalFrameLayout container in init.
     */
    private static final float GALLERY_RATIO = 2.1556885F;
    /**
     * Ten dp converted to pixels once, when the class loads, using the application context.
     */
    private static final int GALLERY_RADIUS = DensityUtils.dipToPx(FireApplication.getInstance(), 10.0F);
    private static final String TAG = "ONAPosterGalleryView";
    /**
     * Last object bound; setData compares by reference, so binding the same instance again does
     * nothing.
     */
    private ONAPosterGallery mJceData;
    protected ExposureViewPager mViewPager;
    private PageIndicator mIndicator;
    /**
     * At most one instance is attached, because initData always removes the current one before it
     * may add a new one.
     */
    private ViewPager.OnPageChangeListener mRelocatePosition;
    private ViewPagerAutoScroller mCarouselHelper;
    private static final long CAROUSE_INTERVAL = 6000L;
    private ViewEventListener mViewEventListener;
    /**
     * Starts empty, so posterCount is 0 before any data arrives; parsePosterList replaces it with
     * a fresh list.
     */
    private List<Poster> mPosterList = Collections.emptyList();

    public ONAPosterGalleryView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ONAPosterGalleryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ONAPosterGalleryView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 继承类可覆盖此方法自定义海报圆角
     */
    @SuppressWarnings("WeakerAccess")
    protected int getGalleryRadius() {
        return GALLERY_RADIUS;
    }

    protected int getLayoutId() {
        return R.layout.g3;
    }

    /**
     * Runs from every constructor. Overrides of getLayoutId, getGalleryRatio or initBackground
     * therefore execute before a subclass's own field initializers have run.
     */
    protected void init(Context context) {
        inflate(context, getLayoutId(), this);
        ProportionalFrameLayout container = (ProportionalFrameLayout) findViewById(R.id.z9);
        container.setAspectRatio(getGalleryRatio());
        mRelocatePosition = new RelocateListener();
        mViewPager = (ExposureViewPager) findViewById(R.id.z_);
        mViewPager.setClipToPadding(false);
        mCarouselHelper = new ViewPagerAutoScroller(mViewPager, CAROUSE_INTERVAL);
        mIndicator = (PageIndicator) findViewById(R.id.za);
        mIndicator.setIndicatorActiveColor(ColorUtils2.getColor(R.color.e));
        mIndicator.setIndicatorInactiveColor(ColorUtils2.getColor(R.color.s));
        initBackground();
    }

    protected float getGalleryRatio() {
        return GALLERY_RATIO;
    }

    protected void initBackground() {
        setBackgroundResource(R.drawable.l1);
    }

    private int posterCount() {
        return mPosterList.size();
    }

    @Override
    public void setData(Object data) {
        // Only a new ONAPosterGallery instance triggers a rebuild.
        if (data instanceof ONAPosterGallery && data != mJceData) {
            LogUtils.logDebug(TAG,"setData mJceData=" + mJceData);
            mJceData = (ONAPosterGallery) data;
            initData(mJceData.posterList);
        }
    }

    protected void initData(List<Poster> posterList) {
        // Parsing comes first because every later step reads posterCount.
        parsePosterList(posterList);
        if (mRelocatePosition != null) {
            mViewPager.removeOnPageChangeListener(mRelocatePosition);
        }
        // A count of zero also takes this branch, giving a pager with no pages.
        if (posterCount() <= 1) {
            //只有一张图不能切页
            mViewPager.setAdapter(new SinglePagerAdapter());
            mIndicator.asView().setVisibility(INVISIBLE);
        } else {
            mViewPager.setAdapter(new LoopPagerAdapter());
            // 取中间位置且为count的整数倍，可左右循环滑动
            mViewPager.setCurrentItem(Integer.MAX_VALUE / 2 / posterCount() * posterCount()); // 把position重置在第1页
            mRelocatePosition = new RelocateListener();
            mViewPager.addOnPageChangeListener(mRelocatePosition);
            mIndicator.setPageCount(posterCount());
            mIndicator.asView().setVisibility(VISIBLE);
        }
        // Cancelling and then starting restarts the timer for the new data; startIfEligible
        // decides whether rotation actually begins.
        mCarouselHelper.cancelScheduled();
        mCarouselHelper.startIfEligible();
    }

    private void parsePosterList(@NonNull List<Poster> posterList) {
        mPosterList = new ArrayList<>();
        // Copies the elements into a new list, so the adapters do not read the caller's list
        // directly.
        Collections2.forEach(posterList,p -> mPosterList.add(p));
    }

    /**
     * Empty text uses INVISIBLE rather than GONE, so the line keeps its layout space.
     */
    protected void setPosterText(TextView tvFirstLine, String firstLine) {
        if (tvFirstLine == null) {
            return;
        }
        tvFirstLine.getPaint().setFakeBoldText(true);
        if (TextUtils.isEmpty(firstLine)) {
            tvFirstLine.setText("");
            tvFirstLine.setVisibility(INVISIBLE);
        } else {
            tvFirstLine.setText(firstLine);
            tvFirstLine.setVisibility(VISIBLE);
        }
    }

    @NonNull
    private View getPosterView(@NonNull Context context, @NonNull Poster poster) {
        // A new view is inflated for each instantiateItem call; no views are recycled between
        // pages.
        RoundRectExposureFrameLayout container = (RoundRectExposureFrameLayout) LayoutInflater.from(context).inflate(R.layout.g4, null);
        container.setRadius(getGalleryRadius());
        container.setChildViewNeedReport(true);
        ExposureTXImageView posterIV = (ExposureTXImageView) container.findViewById(R.id.zb);
        // The poster action runs only when it has an action URL, but the click is always reported
        // to VideoReportAgent.
        posterIV.setOnClickListener(v -> {
            if (CommonHelper.hasActionUrl(poster.action)) {
                ActionManager.doActionWithClientData(poster.action, getContext(),UserActionParamBuilder.create()
                        .actionId(100201).buildClientData());
            }
            VideoReportAgent.getInstance().onViewClicked(v);
        });
        TextView tvFirstLine = (TextView) container.findViewById(R.id.zc);
        tvFirstLine.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, ShadowUtils.LIGHT_GRADIENT_COLORS));
        setPosterText(tvFirstLine, poster.firstLine);
        posterIV.setImageShape(TXImageView.TXImageShape.FOCUS_CROP);
        posterIV.updateImageView(new TXImageViewBuilder()
                .url(StringUtils2.defaultIfEmpty(poster.gifUrl, poster.imageUrl))
                .scaleType(ImageView.ScaleType.CENTER_CROP)
                .defaultDrawableId(R.drawable.ep)
                .pointF(CommonHelper.getFaceCenter(CommonHelper.buildPosterData(poster)))
                .config(isPosterSupportAlpha() ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565));
        posterIV.setExposureDataCallback(new ITagExposureReportView.IExposureDataCallback() {
            @Override
            public ArrayList<ExposureData> getExposureData(Object o) {
                // Reads poster.action when the exposure is collected, not when the view is built.
                return NullSafe.listOf(ExposureReporterHelper.getBasicData(poster.action.reportKey,
                        poster.action.reportParams, null));
            }

            @Override
            public int getReportId(Object o) {
                // 只有海报容器在窗口中横向完全可见时才上报曝光
                int[] location = new int[2];
                container.getLocationInWindow(location);
                // Example: a page that is half swiped off the left edge has a negative x and
                // returns 0. It reports only when its left edge is at 0 or more and its right edge
                // is within getMinScreenSize.
                if (location[0] >= 0 && location[0] + container.getMeasuredWidth() <= AppUiUtils.getMinScreenSize()) {
                    return ExposureReporter.getReportId(o);
                }
                return 0;
            }
        });
        posterIV.setTagData(poster);
        ReportUtil2.reportAction(posterIV, poster.action);
        ReportUtil2.setNumericParam(posterIV, 0.5);
        return container;
    }

    /**
     * 返回true时海报图片使用ARGB_8888以支持透明
     */
    protected boolean isPosterSupportAlpha() {
        return false;
    }

    /**
     * Pages are keyed by their own view, so isViewFromObject is an identity check and destroyItem
     * removes that view.
     */
    private abstract class BasePagerAdapter extends PagerAdapter {
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public View instantiateItem(@NonNull ViewGroup container, int position) {
            // The modulo maps looping positions back onto the list. For the single adapter the
            // position is already below the size, so it changes nothing.
            View view = getPosterView(container.getContext(), mPosterList.get(position % mPosterList.size()));
            container.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            return view;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

    private class SinglePagerAdapter extends BasePagerAdapter {
        @Override
        public int getCount() {
            return posterCount();
        }
    }

    private class LoopPagerAdapter extends BasePagerAdapter {
        @Override
        public int getCount() {
            // Leaves effectively endless pages for initData's centred start position.
            return Integer.MAX_VALUE;
        }
    }

    /**
     * Attached only in the multi-poster branch of initData, so getPosterIndex never divides by
     * zero.
     */
    private class RelocateListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int posterIndex = getPosterIndex(position);
            mIndicator.onPageScrolled(posterIndex, positionOffset);
            // Event 1004 is sent on every scroll callback, not once per page change.
            ViewEventDispatcher.dispatchEvent(mViewEventListener, 1004);
        }

        @Override
        public void onPageSelected(int position) {
            int posterIndex = getPosterIndex(position);
            mIndicator.setActivePage(posterIndex);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A finger down pauses the rotation, and up or cancel tries to resume it. The event is
        // always passed on so the pager still receives the swipe.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mCarouselHelper.cancelScheduled();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mCarouselHelper.startIfEligible();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mCarouselHelper.setWindowFocus(hasFocus);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Focus is read again on attach, because it may have changed while the view was detached.
        mCarouselHelper.updateWindowFocus(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing focus on detach keeps the scroller from turning pages off screen.
        mCarouselHelper.clearWindowFocus();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mCarouselHelper.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        mCarouselHelper.onVisibilityChanged(changedView, visibility);
    }

    private int getPosterIndex(int position) {
        return position % posterCount();
    }

    @Override
    public boolean isChildViewNeedReport() {
        return true;
    }

    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        // Returns null, unlike views that keep an item holder wrapper.
        return null;
    }

    @Override
    public void setOnActionListener(IActionListener listener) {
    }

    @Override
    public void setViewEventListener(ViewEventListener listener, int position, String dataKey) {
        // Only the listener is kept; position and dataKey are ignored.
        mViewEventListener = listener;
    }
}
