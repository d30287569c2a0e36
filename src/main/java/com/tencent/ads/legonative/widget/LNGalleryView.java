/*
 * Shows a horizontally paged gallery: a ViewPager whose pages come from a JSON array, with a
 * DotsView page indicator laid over the bottom. Each array entry is either a JSONObject rendered
 * into a widget by the LNRenderer given to applyRenderer, or a String shown as an image url in an
 * LNImageView. onEvent re-posts events 31000 and 31001 from the first page as coming from the
 * gallery, and uses events 30005 and 30006 to decide whether ancestors may intercept touches.
 */
package com.tencent.ads.legonative.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.ads.legonative.LNProperty;
import com.tencent.ads.legonative.LNRenderer;
import com.tencent.ads.legonative.LNWidget;
import com.tencent.ads.legonative.event.EventController;
import com.tencent.ads.legonative.event.EventMessage;
import com.tencent.ads.legonative.utils.Log;
import com.tencent.ads.legonative.utils.Utils;
import com.tencent.ads.legonative.widget.views.DotsView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LNGalleryView extends FrameLayout
        implements ViewPager.OnPageChangeListener, LNWidget {


    private static final String TAG = LNGalleryView.class.getSimpleName();


    private DotsView dotsView;
    private ViewPager viewPager;
    /**
     * totalPage is fixed at the array length in initViewPager and used by onEvent to find the last
     * page; currentPage follows the page callbacks.
     */
    private int totalPage;
    private int currentPage;


    private LNRenderer renderer;

    /**
     * Widget id of the page at position 0, recorded when the adapter instantiates that page;
     * onEvent compares incoming widgets against it.
     */
    private String firstPageId;

    public LNGalleryView(Context context) {
        super(context);
    }

    private int height;
    private int width;
    private String widgetId = Utils.makeWidgetId(this);

    @Override
    public void applyProperties(List<LNProperty> properties) {

        JSONArray subviews = null;

        // The last matching "subviews" or "imgUrlList" entry wins; "subviews" must be a non-empty
        // JSONArray, while an "imgUrlList" array is taken even when empty, giving a pager with no
        // pages and zero dots.
        for (LNProperty field : properties) {
            if ("subviews".equals(field.getName())) {
                Object tmp = field.getValue();
                if (tmp instanceof JSONArray && ((JSONArray) tmp).length() > 0){
                    subviews = (JSONArray) tmp;
                }
            } else if ("background".equals(field.getName())) {
                setBackgroundColor(field.getValueColor());
            } else if ("imgUrlList".equals(field.getName())) {
                Object obj = field.getValue();
                if (obj instanceof JSONArray) {
                    subviews = (JSONArray) obj;
                }
            }
        }

        // The pager is inserted at child index 0 and the dots appended after it, so the dots are
        // drawn over the pages.
        if (subviews != null) {
            initViewPager(subviews);
            initDotsView(subviews.length());
        }
    }

    @Override
    public void applyRenderer(LNRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public boolean interceptProperty(String name) {
        // subviews由本控件自行渲染到ViewPager中
        if (name.equals("subviews")) {
            return true;
        }
        return false;
    }

    private void initDotsView(int total) {

        dotsView = new DotsView(getContext(), total);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // The margin is converted from dp, so it keeps the same physical distance from the bottom
        // on any screen density.
        params.bottomMargin = (int) Utils.dpToPx(30);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        dotsView.setLayoutParams(params);
        addView(dotsView);

    }

    private void initViewPager(JSONArray subviews) {

        viewPager = new MyViewPager(getContext());

        // 当前页两侧各保留3页
        viewPager.setOffscreenPageLimit(3);

        viewPager.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        addView(viewPager, 0);

        viewPager.setAdapter(new MyPagerAdapter(subviews));
        viewPager.addOnPageChangeListener(this);

        totalPage = subviews.length();
        currentPage = 0;
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a drag, position is the page at the left edge of the view, so currentPage can
        // briefly differ from the page being dragged toward.
        currentPage = position;
        Log.d(TAG, "onPageScrolled:" + position);
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        if (dotsView != null) {
            dotsView.setPageSelect(position);
        }
        Log.d(TAG, "onPageSelected:" + position);
    }

    public class MyViewPager extends ViewPager {
        public MyViewPager(Context context) {
            super(context);
        }
    }

    /** ViewPager adapter. */
    private class MyPagerAdapter extends PagerAdapter {

        private JSONArray source;

        public MyPagerAdapter(JSONArray source) {
            this.source = source;
        }

        /**
         * Reads the gallery's renderer when a page is created, so applyRenderer must have been
         * called before the pager instantiates a JSONObject page.
         */
        private LNRenderer renderer() {
            return renderer;
        }

        @Override
        public int getCount() {
            return source.length();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity works because instantiateItem returns the page view itself as its key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            LNWidget widget = null;
            // opt returns null past the array end; entries that are neither JSONObject nor String
            // also produce no page and a null key.
            Object obj = source.opt(position);
            if (obj != null) {
                if (obj instanceof JSONObject) {
                    widget = renderer().renderWidget((JSONObject) obj, null);
                    container.addView((View) widget);
                    if(position == 0){
                        LNGalleryView.this.firstPageId = widget.getWidgetId();
                    }

                } else if (obj instanceof String) {
                    LNImageView imgView = new LNImageView(LNGalleryView.this.getContext());
                    widget = imgView;

                    container.addView(imgView);
                    imgView.setImageUrl((String)obj);
                    if(position == 0){
                        LNGalleryView.this.firstPageId = widget.getWidgetId();
                    }
                }
            }
            // The returned widget is the same object added to the container, which destroyItem
            // later casts back to View and removes.
            return widget;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    @Override
    public boolean onEvent(EventMessage msg) {

        // The event is re-posted with the gallery as its source only when it came from the first
        // page; events from other pages are dropped here.
        if(msg.getId() == 31000){
            Object obj = msg.getMessage();
            if(obj instanceof LNWidget){
                if( ((LNWidget) obj).getWidgetId().equals(firstPageId)){
                    EventController.find(this).postEvent(
                            EventMessage.makeEvent(31000, this));
                }
            }

        }else if (msg.getId() == 31001) {
            Object obj = msg.getMessage();
            if(obj instanceof LNWidget){
                if( ((LNWidget) obj).getWidgetId().equals(firstPageId)){
                    EventController.find(this).postEvent(EventMessage.makeEvent(
                            31001, this));
                }
            }
        } else if (msg.getId() == 30006) {
            // Lets ancestors intercept touches again.
            requestDisallowInterceptTouchEvent(false);
        } else if (msg.getId() == 30005) {

            Object msgObj = msg.getMessage();

            // The message must be a Float and the "pagerVertical" extra a Boolean, because both
            // are unboxed directly.
            float distY = (Float) msgObj;

            boolean isVertical = (Boolean) msg.getOtherMessage("pagerVertical");

            if (isVertical) {// 外部画廊垂直滑动，拦截掉
                requestDisallowInterceptTouchEvent(true);
            } else if ((distY > 0 && viewPager.getCurrentItem() == 0)
                    || (distY < 0 && viewPager.getCurrentItem() == totalPage - 1)) {
                // Example: with totalPage 4, current item 3 and distY -5 the second clause lets
                // ancestors intercept; with current item 1 either sign keeps touches in the
                // gallery.
                requestDisallowInterceptTouchEvent(false);
            } else {
                requestDisallowInterceptTouchEvent(true);
            }
        }

        // Always returns false, so no event is consumed here.
        return false;
    }

    @Override
    public int getWidgetWidth() {
        // Zero means no size was set and falls back to the device width; height below follows the
        // same rule.
        return width == 0 ? Utils.deviceWidth() : width;
    }

    @Override
    public int getWidgetHeight() {
        return height == 0 ? Utils.deviceHeight() : height;
    }

    @Override
    public void setWidgetWidth(int width) {
        this.width = width;
    }

    @Override
    public void setWidgetHeight(int height) {
        this.height = height;
    }

    @Override
    public String getWidgetId() {
        return widgetId;
    }
}
