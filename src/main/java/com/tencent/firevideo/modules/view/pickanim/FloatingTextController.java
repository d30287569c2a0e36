/*
 * Places floating text views over the top activity, one per anchor key. The views live in a shared
 * full-size FrameLayout container. It is created lazily and added either to the window set on the
 * builder or to the activity's content view. show builds a new view from the current content and
 * builder, records it under the anchor and lets the view position itself. removeView, removeAll
 * and detachContainer take views and the container back off screen. The nested Builder holds text
 * style, offsets, animation and target window, and fills unset values with defaults when they are
 * first read.
 */
package com.tencent.firevideo.modules.view.pickanim;

import android.app.Activity;
import android.text.SpannableString;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.view.pickanim.anim.PulseTextAnimation;
import com.tencent.firevideo.modules.view.pickanim.anim.TextAnimation;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;

import java.util.HashMap;

public class FloatingTextController {

    /**
     * Maps each anchor to the latest view shown for it; a later show for the same anchor
     * overwrites the entry. removeView leaves entries in place, and removeAll clears them.
     */
    private HashMap<Object, FloatingTextView> textViews = new HashMap<>();
    private FrameLayout container;
    /**
     * The view made by the last attachToWindow call, or null when no top activity existed.
     */
    private FloatingTextView textView;
    private Builder builder;
    /**
     * Text handed to each new view as it is created. Views already shown keep the text they were
     * given.
     */
    private SpannableString content;

    private FloatingTextController(Builder builder) {
        this.builder = builder;
    }

    /**
     * Content must be set before calling this, because attachToWindow reads it when building the
     * new view.
     */
    void show(Object anchor, int[] anchorLocation, int width) {
        attachToWindow();
        // textView is null when no top activity is available.
        if (textView != null) {
            textViews.put(anchor, textView);
            textView.attachToAnchor(anchor, anchorLocation, width);
        }
    }

    /**
     * The container is created once per controller and reused until detachContainer drops it. With
     * a builder window, addContentView makes it fill that window. Otherwise it is added to the
     * activity's android.R.id.content view.
     */
    private void attachToWindow() {
        Activity parent = ActivityListManager.getTopActivity();
        if (parent == null) {
            textView = null;
            return;
        }

        LogUtils.logInfoFormat("FloatingText", "attachWindow: mFloatingTextWrapper=" + container, new Object[0]);
        if (container == null) {
            container = new FrameLayout(parent);
            if (builder.getWindow() != null) {
                builder.getWindow().addContentView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                ((ViewGroup)parent.findViewById(android.R.id.content)).addView(container);
            }
        }

        // A fresh view is built on every call instead of reusing one. A view shown earlier for the
        // same anchor stays on screen until removeView takes it off.
        textView = new FloatingTextView(parent);
        textView.setFloatingTextBuilder(builder);
        textView.setContent(getContent());
        container.addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Takes the anchor's view out of the container but keeps its map entry. Without a container or
     * with an unknown anchor, nothing happens.
     */
    public void removeView(Object anchor) {
        if (container != null && textViews.containsKey(anchor)) {
            LogUtils.logInfoFormat("FloatingText", "removeView: textView:" + textViews.get(anchor), new Object[0]);
            container.removeView(textViews.get(anchor));
        }
    }

    /**
     * The map is cleared only after the loop: removeView does not touch the map, and changing the
     * map while iterating its key set would throw.
     */
    void removeAll() {
        if (textViews.size() != 0) {
            for (Object key : textViews.keySet()) {
                removeView(key);
            }
        }
        textViews.clear();
    }

    /**
     * Removes the container from the content view of the builder's window, or else of the top
     * activity. The container reference is dropped only when such a parent was found, so the next
     * attachToWindow creates a new container.
     */
    void detachContainer() {
        Activity parent = ActivityListManager.getTopActivity();
        if (container != null) {
            ViewGroup parentView = null;
            if (builder.getWindow() != null) {
                parentView = (ViewGroup) builder.getWindow().findViewById(android.R.id.content);
            } else if (parent != null){
                parentView = (ViewGroup) parent.findViewById(android.R.id.content);
            }
            if (parentView != null) {
                parentView.removeView(container);
                container = null;
            }
        }
    }

    public SpannableString getContent() {
        return content;
    }

    public void setContent(SpannableString content) {
        this.content = content;
    }

    public static class Builder {
        /**
         * Zero means unset; the getters replace it with a default on first read.
         */
        private int textColor = 0;
        private int textSize = 0;
        private TextAnimation style;
        private int offsetX;
        private int offsetY;
        private Window window;

        Builder() {

        }

        int getOffsetX() {
            return offsetX;
        }

        int getOffsetY() {
            return offsetY;
        }

        Builder setOffsetY(int offsetY) {
            this.offsetY = offsetY;
            return this;
        }

        /**
         * The color resource is resolved once, when the color is still 0 and a top activity
         * exists. Without an activity this returns 0, and applyBuilder then keeps the view's own
         * color.
         */
        public int getTextColor() {
            Activity parent = ActivityListManager.getTopActivity();
            if (parent != null && textColor == 0) {
                textColor = parent.getResources().getColor(R.color.bd);
            }
            return textColor;
        }


        /**
         * Defaults to 33 dp converted to pixels and caches the result.
         */
        public int getTextSize() {
            if (textSize == 0) {
                textSize = DensityUtils.dipToPx(FireApplication.getInstance(), 33f);
            }

            return textSize;
        }

        public Builder setWindow(Window window) {
            this.window = window;
            return this;
        }

        public Window getWindow() {
            return window;
        }

        /**
         * A PulseTextAnimation is created on first use if no style was set.
         */
        TextAnimation getStyle() {
            if (style == null) {
                style = new PulseTextAnimation();
            }
            return style;
        }

        /**
         * A missing top activity is only logged; the controller is still returned, and show later
         * skips drawing while no activity exists.
         */
        public FloatingTextController build() {
            if (ActivityListManager.getTopActivity() == null) {
                LogUtils.logError("FloatingText", "build: mParent should not be null");
            }
            return new FloatingTextController(this);
        }
    }
}
