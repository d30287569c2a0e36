/*
 * Shows a horizontally paged poster carousel filled from an ONAYooGallery, with a bar indicator
 * under it. setData copies the posters, builds one image view per page up front and picks an
 * adapter. One poster gets a single page. Several posters get a looping adapter with a copy of the
 * last poster before the first and a copy of the first after the last. RelocateListener jumps
 * silently off those copy pages once a scroll settles, and maps pager positions to poster indices
 * for the indicator. A ViewPagerAutoScroller turns pages on a timer, is paused while a finger is
 * down, and receives window focus, attach, detach, configuration and visibility changes.
 */
package com.tencent.firevideo.modules.view.onaview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ExposureReporterHelper;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.collection.Collections2;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.StringUtils2;
import com.tencent.firevideo.common.utils.helper.ViewPagerAutoScroller;
import com.tencent.firevideo.imagelib.view.TXImageViewBuilder;
import com.tencent.firevideo.modules.view.exposure.ExposureTXImageView;
import com.tencent.firevideo.modules.view.exposure.ExposureViewPager;
import com.tencent.firevideo.modules.view.indicator.BarIndicatorView;
import com.tencent.firevideo.modules.view.indicator.PageIndicator;
import com.tencent.firevideo.modules.view.onaview.listener.ViewEventDispatcher;
import com.tencent.firevideo.modules.view.onaview.listener.ViewEventListener;
import com.tencent.firevideo.modules.view.onaview.listener.ViewEventListenerSetter;
import com.tencent.firevideo.modules.view.tools.AspectRatioHelper;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.ONAYooGallery;
import com.tencent.firevideo.protocol.qqfire_jce.Poster;
import com.tencent.qqlive.exposure_report.ExposureData;
import com.tencent.qqlive.exposure_report.ExposureLinearLayout;
import com.tencent.qqlive.exposure_report.ExposureReporter;
import com.tencent.qqlive.exposure_report.ITagExposureReportView;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ONAYooGalleryView extends ExposureLinearLayout implements IONAView, ViewEventListenerSetter {

    private static final String TAG = "ONAYooGalleryView";
    /**
     * Interval handed to the auto-scroller between automatic page turns.
     */
    private static final long CAROUSE_INTERVAL = 6000;

    private ViewPagerAutoScroller mCarouselHelper;
    private ONAViewTools.ItemHolderWrapper mWrapper;
    private ONAYooGallery mJceData;
    private ViewEventListener mViewEventListener;
    /**
     * setData removes this listener before rebuilding, and adds a fresh one back only for the
     * looping adapter.
     */
    private ViewPager.OnPageChangeListener mRelocatePosition;
    private ExposureViewPager mViewPager;
    private PageIndicator mIndicator;
    private AspectRatioHelper mMeasureHelper;

    /**
     * Starts empty, so posterCount is zero before any data arrives.
     */
    private List<Poster> mPosterList = Collections.emptyList();
    /**
     * Views indexed by adapter position: in loop mode there are n + 2 views for n posters, with
     * entry 0 showing the last poster and entry n + 1 the first.
     */
    private List<View> mPosterViews = new ArrayList<>();

    public ONAYooGalleryView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ONAYooGalleryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ONAYooGalleryView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors end here, so the pager, indicator and scroller exist before setData
     * or any lifecycle callback can reach them.
     */
    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        mMeasureHelper = new AspectRatioHelper();
        mRelocatePosition = new RelocateListener();

        // The helper rewrites the pager's measure specs in the onMeasure below for a 4:3 aspect
        // ratio, since the pager itself is added with WRAP_CONTENT height.
        mMeasureHelper.setAspectRatio(4f / 3f);
        mViewPager = new ExposureViewPager(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                final int[] measureSpecs = mMeasureHelper.getMeasureSpecs(widthMeasureSpec, heightMeasureSpec);
                super.onMeasure(measureSpecs[0], measureSpecs[1]);
            }

            @Override
            public boolean dispatchTouchEvent(MotionEvent ev) {
                // Touch pauses auto-scrolling on DOWN and asks it to resume on UP or CANCEL; the
                // event is still passed on to the pager afterwards, so swiping works as usual.
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        LogUtils.logDebugFormat(TAG, "dispatchTouchEvent: DOWN");
                        mCarouselHelper.cancelScheduled();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        LogUtils.logDebugFormat(TAG, "dispatchTouchEvent: CANCEL");
                        mCarouselHelper.startIfEligible();
                        break;
                    case MotionEvent.ACTION_UP:
                        LogUtils.logDebugFormat(TAG, "dispatchTouchEvent: UP");
                        mCarouselHelper.startIfEligible();
                        break;
                    default:
                        break;
                }
                return super.dispatchTouchEvent(ev);
            }

            @Override
            public boolean isChildViewNeedReport() {
                return true;
            }
        };
        // Bound to the pager, and used by the pager's dispatchTouchEvent above once touches
        // arrive.
        mCarouselHelper = new ViewPagerAutoScroller(mViewPager, CAROUSE_INTERVAL);
        addView(mViewPager, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        mIndicator = new BarIndicatorView(context);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A 10 dp gap between the pager and the indicator.
        layoutParams.topMargin = DensityUtils.dipToPx(getContext(), 10f);
        addView(mIndicator.asView(), layoutParams);

        mWrapper = new ONAViewTools.ItemHolderWrapper();
    }

    private int posterCount() {
        return mPosterList.size();
    }

    @Override
    public void setData(Object data) {
        // Anything that is not a gallery is ignored, and so is the very same object again; the
        // check is by reference, so a new gallery object rebuilds everything.
        if (data instanceof ONAYooGallery && data != mJceData) {
            mJceData = (ONAYooGallery) data;
            parsePosterList(mJceData);

            // The old listener is removed before the view list is cleared, so relocation never
            // runs against a half-rebuilt list.
            if (mRelocatePosition != null) {
                mViewPager.removeOnPageChangeListener(mRelocatePosition);
            }
            mPosterViews.clear();

            // With no posters, the pager and indicator collapse with GONE and the method returns
            // before reaching the scroller calls at the end.
            if (MiscUtils.isEmpty(mPosterList)) {
                mViewPager.setAdapter(null);
                mViewPager.setVisibility(GONE);
                mIndicator.asView().setVisibility(GONE);
                return;
            }

            mViewPager.setVisibility(VISIBLE);
            // One poster gets a plain one-page adapter with no padding, so the indicator is
            // hidden.
            // The views are preloaded before the adapter is set: a pager already laid out fills its
            // pages from them at once.
            if (posterCount() <= 1) {
                // Preload view
                instantiateView(0);
                mViewPager.setAdapter(new SinglePagerAdapter());
                // INVISIBLE rather than GONE keeps the indicator's space and top margin in the
                // layout.
                mIndicator.asView().setVisibility(INVISIBLE);
            } else {
                // Preload views
                instantiateView(posterCount() - 1);
                // Together with the call above and the one after the loop, this fills positions 0
                // to n + 1. For posters A, B, C the list is C, A, B, C, A, each a separate view
                // instance, since one view cannot sit in two pages.
                for (int i = 0; i < posterCount(); ++i) {
                    instantiateView(i);
                }
                instantiateView(0);
                mViewPager.setAdapter(new LoopPagerAdapter());
                // Position 1 is the first real poster; position 0 is the copy of the last one.
                mViewPager.setCurrentItem(1);

                mRelocatePosition = new RelocateListener();
                mViewPager.addOnPageChangeListener(mRelocatePosition);

                // The indicator counts only real posters, not the two copy pages.
                mIndicator.setPageCount(posterCount());
                mIndicator.asView().setVisibility(VISIBLE);
            }

            // Cancelling first drops any pending turn scheduled for the earlier data before the
            // scroller is asked to start again.
            mCarouselHelper.cancelScheduled();
            mCarouselHelper.startIfEligible();
        }
    }

    @Override
    public void setViewEventListener(ViewEventListener listener, int position, String reportKey) {
        mViewEventListener = listener;
    }

    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        return mWrapper;
    }

    private void instantiateView(int index) {
        // Appends to the list, so the order of calls in setData fixes which adapter position each
        // view serves.
        mPosterViews.add(getPosterView(getContext(), mPosterList.get(index)));
    }

    private void parsePosterList(@NonNull ONAYooGallery gallery) {
        // A fresh list on each call, so the previous gallery's posters are replaced rather than
        // appended to.
        mPosterList = new ArrayList<>();
        Collections2.forEach(gallery.posterList, mPosterList::add);
    }

    @NonNull
    private View getPosterView(@NonNull Context context, @NonNull Poster poster) {
        final ExposureTXImageView view = new ExposureTXImageView(context);
        // The poster's action runs only when it has an action URL, but the click is reported to
        // VideoReportAgent either way.
        view.setOnClickListener(v -> {
            if (CommonHelper.hasActionUrl(poster.action)) {
                ActionManager.doAction2(poster.action, getContext());
            }
            VideoReportAgent.getInstance().onViewClicked(v);
        });
        // The GIF URL is used when it is present, with the static image URL as the fallback;
        // RGB_565 uses half the memory per pixel of ARGB_8888 but has no alpha.
        view.updateImageView(new TXImageViewBuilder().url(StringUtils2.defaultIfEmpty(poster.gifUrl, poster.imageUrl))
                .scaleType(ImageView.ScaleType.CENTER_CROP)
                .defaultDrawableId(R.drawable.ep)
                .config(Bitmap.Config.RGB_565));
        view.setExposureDataCallback(new ITagExposureReportView.IExposureDataCallback() {
            @Override
            public ArrayList<ExposureData> getExposureData(Object object) {
                return NullSafe.listOf(
                        ExposureReporterHelper.getBasicData(poster.action.reportKey, poster.action.reportParams, null)
                );
            }

            @Override
            public int getReportId(Object object) {
                return ExposureReporter.getReportId(object);
            }
        });
        view.setTagData(poster);
        return view;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // This and the four hooks below only forward the view's state to the auto-scroller.
        mCarouselHelper.setWindowFocus(hasWindowFocus);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mCarouselHelper.updateWindowFocus(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unlike attach, which reads the current focus from this view, detach simply clears the
        // scroller's focus.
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

    @Override
    public boolean isChildViewNeedReport() {
        return true;
    }

    @Override
    public void setOnActionListener(IActionListener listener) {
    }

    /**
     * Keeps the loop seamless: when a scroll rests on a copy page, it jumps without animation to
     * the matching real page.
     */
    private class RelocateListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // A zero pixel offset means the pager rests exactly on a page. With 3 posters, resting
            // on 0 jumps to 3 (the real last poster), and resting on 4 jumps to 1 (the real
            // first).
            if (positionOffsetPixels == 0) {
                if (position == 0) {
                    mViewPager.setCurrentItem(posterCount(), false);
                } else if (position == posterCount() + 1) {
                    mViewPager.setCurrentItem(1, false);
                } else {
                    // Settled on a real page: notify the listener
                    ViewEventDispatcher.dispatchEvent(mViewEventListener, 1004);
                }
            }
            // Runs on every scroll step, including the steps just before a jump, so the indicator
            // follows the finger.
            mIndicator.onPageScrolled(getPosterIndex(position), positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            mIndicator.setActivePage(getPosterIndex(position));
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        private int getPosterIndex(int position) {
            // Shifts by one and wraps: with 3 posters, positions 0, 1, 2, 3, 4 map to 2, 0, 1, 2,
            // 0, so each copy page reports the poster it shows. posterCount is nonzero here
            // because this listener is only added when there are two or more posters.
            return (position + posterCount() - 1) % posterCount();
        }
    }

    /**
     * Both adapters hand out the views prebuilt in mPosterViews instead of creating new ones, so
     * getCount must not exceed that list's size.
     */
    private abstract class BasePagerAdapter extends PagerAdapter {
        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Only detaches the view; it stays in mPosterViews and is added again when its page
            // comes back.
            container.removeView((View) object);
        }

        @Override
        @NonNull
        public View instantiateItem(@NonNull ViewGroup container, int position) {
            final View posterView = mPosterViews.get(position);
            container.addView(posterView);
            return posterView;
        }
    }

    private class SinglePagerAdapter extends BasePagerAdapter {
        @Override
        public int getCount() {
            // Used only when there is a single poster, so this returns 1.
            return posterCount();
        }
    }

    private class LoopPagerAdapter extends BasePagerAdapter {
        @Override
        public int getCount() {
            // The real posters plus one copy page at each end.
            return posterCount() + 2;
        }
    }
}
