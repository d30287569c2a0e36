/*
 * Fills a TabHost, whose TabWidget must be a MyTabWidget, with equally wide text tabs and slides
 * the widget's indicator bar as a pager moves. setTabHost must be called before updateTabs, and
 * updateTabs before anything that touches tabWidget. The bar position comes from moveIndicator,
 * called directly by onPageScrolled, through a posted IndicatorUpdater on onPageSelected (skipped
 * while scrolling is set), and through a post after text is set on the current tab. onTabChanged
 * records lastTab, whose text width sets the bar width, and updateTabColors recolours the labels
 * separately.
 */
package com.tencent.firevideo.modules.view.navigation;

import android.graphics.Typeface;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.ColorUtils2;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.FireApplication;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class TabWidgetHelper {
    /**
     * Read once at class load and used as the total width when no width is passed to updateTabs.
     */
    private static final int screenWidth
            = MiscUtils.getResources().getDisplayMetrics().widthPixels;

    private int selectedColor = ColorUtils2.getColor(R.color.d);
    private int unselectedColor = ColorUtils2.getColor(R.color.i);
    /**
     * Two dp, subtracted from the selected label's width to get the default bar width.
     */
    private static final int indicatorInset =
            DensityUtils.dipToPx(FireApplication.getInstance(), 2.0F);
    private static final int defaultIndicatorPaddingBottom = AppUiUtils.getDimenPixelSize(R.dimen.c2);
    private MyTabWidget tabWidget;
    private TabHost tabHost;
    private WeakReference<TabListener> listener;
    private boolean centerText;
    private int tabLayoutStyle;
    private int textSize = 14;
    /**
     * -1 means unset, in which case updateTabs falls back to the R.dimen.c2 size.
     */
    private int indicatorPaddingBottom = -1;
    /**
     * A single runnable is reused; each postScroll overwrites its position before posting it.
     */
    private final IndicatorUpdater scrollRunnable = new IndicatorUpdater();
    private int lastTab;
    /**
     * True while the last moveIndicator call saw a non-zero offset; it stops onPageSelected from
     * snapping the bar mid-drag.
     */
    private boolean scrolling;
    private int selectedTabWidth;
    private boolean boldText = false;
    private int fixedIndicatorWidth = 0;
    private int indicatorLineHeight = defaultIndicatorPaddingBottom;


    public void setUnselectedColor(int unselectedColor) {
        this.unselectedColor = unselectedColor;
    }

    public void setCenterText(boolean centerText) {
        this.centerText = centerText;
    }

    public void setTabLayoutStyle(int tabLayoutStyle) {
        this.tabLayoutStyle = tabLayoutStyle;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setFixedIndicatorWidth(int fixedIndicatorWidth) {
        this.fixedIndicatorWidth = fixedIndicatorWidth;
    }

    public void setIndicatorLineHeight(int indicatorLineHeight) {
        this.indicatorLineHeight = indicatorLineHeight;
        if (tabWidget != null) {
            tabWidget.setIndicatorLineHeight(indicatorLineHeight);
        }
    }

    public void setIndicatorPaddingBottom(int paddingBottom) {
        this.indicatorPaddingBottom = paddingBottom;
        if (tabWidget != null) {
            tabWidget.setIndicatorLinePaddingBottom(paddingBottom);
        }
    }

    public void setTabHost(TabHost tabHost) {
        // A null host is ignored and the previous host is kept.
        if (tabHost != null) {
            this.tabHost = tabHost;
        }
    }

    public void updateTabs(ArrayList<TabInfo> tabInfoList) {
        updateTabs(tabInfoList, screenWidth);
    }

    public void updateTabs(ArrayList<TabInfo> tabInfoList, int width) {
        // The change listener is removed first, so resetting to tab 0 and clearing tabs notify no
        // listener; it is not restored in this method.
        tabHost.setOnTabChangedListener(null);
        tabHost.setCurrentTab(0);
        tabHost.clearAllTabs();
        // The cast throws ClassCastException if the host's widget is not a MyTabWidget.
        tabWidget = (MyTabWidget) tabHost.getTabWidget();

        final FireApplication app = FireApplication.getInstance();
        LayoutInflater inflater = LayoutInflater.from(app);
        int N = tabInfoList.size();
        // Width is split evenly, e.g. 1080 over 4 tabs gives 270 each; a single tab keeps the full
        // width.
        if (N > 1) {
            width /= N;
        }
        LogUtils.logInfoFormat("TabWidgetHelper", "updateTabs: count=" + N);
        for (int i = 0; i < N; i++) {
            final TabInfo tabInfo = tabInfoList.get(i);
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabInfo.tag);
            View tabIndicator;
            // Style 1 inflates one indicator layout; every other value uses the other.
            if (tabLayoutStyle == 1) {
                tabIndicator = inflater.inflate(R.layout.dk, tabWidget, false);
            } else {
                tabIndicator = inflater.inflate(R.layout.dd, tabWidget, false);
            }
            // Inflating against tabWidget, which is a LinearLayout, gives LinearLayout params;
            // margins are zeroed so the tab widths add up exactly to the total.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabIndicator.getLayoutParams();
            if (lp != null) {
                lp.width = width;
                lp.leftMargin = 0;
                lp.rightMargin = 0;
            }
            TextView tabText = (TextView) tabIndicator.findViewById(R.id.op);
            LogUtils.logInfoFormat("TabWidgetHelper", "updateTabs: title=" + tabInfo.title);
            if (boldText) {
                AppUiUtils.clearTextView(tabText);
            }
            // Every label starts in the unselected colour; updateTabColors applies the selected
            // one.
            tabText.setTextColor(unselectedColor);
            tabText.setTypeface(Typeface.DEFAULT_BOLD);
            // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so textSize is in dp.
            tabText.setTextSize(1, textSize);
            final int index = i;
            applyTabText(i, tabInfo.title, tabText);
            if (centerText) {
                // Swaps full centring for horizontal-only centring; this assumes the label's
                // parent is a RelativeLayout.
                RelativeLayout.LayoutParams cp = (RelativeLayout.LayoutParams) tabText.getLayoutParams();
                if (cp != null) {
                    cp.removeRule(RelativeLayout.CENTER_IN_PARENT);
                    cp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                }
            }
            if (listener != null) {
                // Tap gestures are wired only if a listener exists when tabs are built.
                attachGestureListener(tabIndicator, index);
            }
            tabSpec.setIndicator(tabIndicator);
            tabSpec.setContent(new DummyTabContent(app));
            tabHost.addTab(tabSpec);
        }
        tabWidget.setSelectedColor(selectedColor);
        int paddingBottom = indicatorPaddingBottom;
        // Falls back to the default dimension when no padding was set.
        if (indicatorPaddingBottom == -1) {
            paddingBottom = AppUiUtils.getDimenPixelSize(R.dimen.c2);
        }

        tabWidget.setIndicatorLineHeight(indicatorLineHeight);
        tabWidget.setIndicatorLinePaddingBottom(paddingBottom);
        // Turns on indicator drawing, which also enables onDraw and invalidates the widget the
        // first time.
        tabWidget.setShowSelectedBg(true);

    }

    public void setTabText(int index, CharSequence text) {
        LogUtils.logInfoFormat("TabWidgetHelper", "updateTabText: text=" + text);
        // Does nothing before updateTabs; index must name an existing tab or getChildAt returns
        // null.
        if (tabHost != null && tabWidget != null) {
            View tabView = tabWidget.getChildAt(index);
            TextView textView = (TextView) tabView.findViewById(R.id.op);
            applyTabText(index, text, textView);
        }
    }

    private void applyTabText(int index, CharSequence text, TextView textView) {
        textView.setText(text);
        updateIndicatorOnLayout(index, textView);
    }

    private void updateIndicatorOnLayout(final int index, final TextView textView) {
        // Only the current tab moves the bar, and the post defers the work until layout has given
        // the text its new width.
        if (index == tabHost.getCurrentTab()) {
            /* update indicator later, once the text width is known */
            textView.post(() -> {
                selectedTabWidth = textView.getWidth();
                moveIndicator(index, 0);
            });
        }
    }

    public void updateTabColors(int currTab) {
        if (tabHost == null || tabWidget == null) {
            return;
        }
        // Each label is recoloured, so exactly one tab, currTab if in range, shows the selected
        // colour.
        int tabCount = tabWidget.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            View tabView = tabWidget.getChildAt(i);
            TextView textView = (TextView) tabView.findViewById(R.id.op);
            if (i == currTab) {
                textView.setTextColor(selectedColor);
            } else {
                textView.setTextColor(unselectedColor);
            }
        }
    }

    public void onPageSelected(int position) {
        postScroll(position);
    }

    private void postScroll(int position) {
        // While a drag is in progress, selection leaves the bar to onPageScrolled instead of
        // snapping it.
        if (!scrolling) {
            scrollRunnable.setPosition(position);
            tabWidget.post(scrollRunnable);
        }
    }

    public void onPageScrolled(int position, float positionOffset) {
        moveIndicator(position, positionOffset);
    }

    public void onTabChanged(String tabId) {
        // Remembered so getSelectedTabWidth measures the label of the last tab the host switched
        // to.
        lastTab = tabHost.getCurrentTab();
    }

    // 根据滑动进度计算指示器的位置和宽度
    private void moveIndicator(int position, float positionOffset) {
        if (position < 0) {
            return;
        }

        TabWidget tabWidget = tabHost.getTabWidget();
        View tabView = tabWidget.getChildTabViewAt(position);
        if (tabView == null) {
            return;
        }

        int width = tabView.getWidth();
        // A tab not yet laid out has width 0, so the bar is left where it is.
        if (width == 0) {
            return;
        }
        // The bar width follows the label width of lastTab, not necessarily of the tab at
        // position.
        selectedTabWidth = getSelectedTabWidth(tabWidget);
        int left = tabView.getLeft();
        int nextLeft = 0;
        int nextWidth = 0;
        int nextPosition = position + 1;
        if (nextPosition < tabWidget.getTabCount()) {
            View nextView = tabWidget.getChildTabViewAt(nextPosition);
            if (nextView != null) {
                nextWidth = nextView.getWidth();
                // nextLeft is the gap between this tab's right edge and the next tab's left; it
                // stays 0 for the last tab.
                nextLeft = nextView.getLeft() - tabView.getRight();
            }
        }

        // A positive fixed width wins over the label-based width.
        int desiredWidth = (fixedIndicatorWidth > 0) ? fixedIndicatorWidth : selectedTabWidth - indicatorInset;

        // Distance the bar's left edge must travel to reach the next tab; e.g. two 270 px tabs
        // with no gap give 270.
        int desiredOffset = ((nextWidth + width) / 2) + nextLeft;
        // halfSpace centres the bar in the tab; e.g. tab 270 and bar 60 give 105, so desiredLeft =
        // left + 105 and stretch = 105.
        int halfSpace = (width - desiredWidth) / 2;
        int stretch = nextLeft + halfSpace;
        int desiredLeft = left + halfSpace;

        int currentLeft;
        int currentWidth;

        // The last third shrinks the bar back to desiredWidth while keeping its right edge fixed;
        // with the numbers above, offset 0.9 gives width 91 and left 344, and offset 1 gives 60
        // and 375, the next tab's centred position.
        if (positionOffset >= 0.6666666f) {
            currentWidth = (int) ((1.0f - positionOffset) * 3.0f * stretch) + desiredWidth;
            currentLeft = desiredLeft + desiredOffset + desiredWidth - currentWidth;
        } else if (positionOffset <= 0.33333334f) {
            currentLeft = desiredLeft;
            currentWidth = (int) (3.0f * positionOffset * stretch) + desiredWidth;
        } else {
            currentWidth = stretch + desiredWidth;
            currentLeft = desiredLeft +
                    (int) ((desiredOffset + desiredWidth - currentWidth) * (positionOffset - 0.33333334f) / 0.3333333f);
        }
        // Writes through the field set in updateTabs, which the local tabWidget variable shadows.
        this.tabWidget.setIndicatorBounds(currentLeft, currentWidth);
        // Offset 0 marks a settled page, which lets the next onPageSelected snap again.
        scrolling = (positionOffset != 0);
    }

    private int getSelectedTabWidth(TabWidget tabWidget) {
        // Uses lastTab; only a ViewGroup tab view yields a width, otherwise 0.
        View tabView = tabWidget.getChildTabViewAt(lastTab);
        if (tabView instanceof ViewGroup) {
            View inner = ((ViewGroup) tabView).getChildAt(0);
            return inner.getWidth();
        }
        return 0;
    }

    private void attachGestureListener(View view, final int index) {
        final GestureDetector detector = new GestureDetector(view.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        if (listener != null) {
                            TabListener tabListener = listener.get();
                            if (tabListener != null) {
                                tabListener.onSingleTap(index);
                            }
                        }
                        return super.onSingleTapConfirmed(e);
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        if (listener != null) {
                            TabListener tabListener = listener.get();
                            if (tabListener != null) {
                                tabListener.onDoubleTap2(index);
                            }
                        }
                        return super.onDoubleTap(e);
                    }
                });
        // Returning true consumes every touch, so the view's own onTouchEvent and click handling
        // do not run and taps reach the app only through the detector callbacks.
        view.setOnTouchListener((v, event) -> {
            detector.onTouchEvent(event);
            return true;
        });
    }

    /**
     * Callbacks receive the index of the tab that was tapped.
     */
    public interface TabListener {
        void onSingleTap(int index);

        void onDoubleTap2(int index);
    }

    public static class TabInfo {
        public String title;
        public String tag;
    }

    /**
     * 将tab滚动到子页对应位置
     */
    private final class IndicatorUpdater implements Runnable {

        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void run() {
            // Places the bar fully on the given tab with no scroll offset.
            moveIndicator(position, 0);
        }
    }
}
