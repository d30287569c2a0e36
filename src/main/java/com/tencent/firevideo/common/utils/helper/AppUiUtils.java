/*
 * Static view and window helpers: HTML text parsing, system bar sizes read through reflection and
 * platform resources, full-screen and immersive flag switching, touch-area enlargement through a
 * parent's TouchDelegate, view-tree visiting, size and indent spans, and screen sizes. Status bar
 * height and the largest and smallest screen sides are computed lazily and cached in static fields
 * shared by all callers. Touch-area enlargement has to read view bounds after layout, so that work
 * is either posted to the view or run from a one-shot layout listener. All view and window calls
 * here belong on the UI thread.
 */
package com.tencent.firevideo.common.utils.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.LeadingMarginSpan;
import android.util.DisplayMetrics;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.bottompage.track.view.SeekBarTouchDelegate;
import com.tencent.firevideo.modules.view.fontview.FontFileCache;
import com.tencent.moka.statusbarcompat.StatusBarCompat;
import com.tencent.qqlive.utils.AndroidUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * UI的辅助工具类
 *
 */
public class AppUiUtils {

    /**
     * A null view is ignored, and empty text clears the view instead of leaving its old text;
     * anything else goes through parseHtml.
     */
    public static void setHtmlText(TextView tv, String text) {
        if (tv == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            tv.setText("");
            return;
        }

        tv.setText(parseHtml(text));
    }

    /**
     * Html.fromHtml hands its TagHandler only the tags it cannot interpret itself. If any such tag
     * other than html or body appears, the raw string is returned unstyled. For example,
     * "<b>hi</b>" comes back bold, but "<video>hi</video>" comes back unchanged, tags and all.
     */
    public static CharSequence parseHtml(String html) {
        if (TextUtils.isEmpty(html)) {
            return "";
        }

        // Text with no '<' skips parsing, so entities such as &amp; stay literal.
        if (html.indexOf('<') >= 0) {
            // Starts true and is cleared by the tag handler, which fromHtml calls for both opening
            // and closing tags.
            AtomicBoolean onlyHtmlBody = new AtomicBoolean(true);
            Spanned result = Html.fromHtml(html, null, (opened, tag, output, xmlReader) -> {
                if (tag != null && !tag.equals("html") && !tag.equals("body")) {
                    onlyHtmlBody.set(false);
                }

                LogUtils.logInfoFormat("xxx", tag);
            });
            return onlyHtmlBody.get() ? result : html;
        } else {
            return html;
        }
    }

    /**
     * Pixel height cached by getStatusBarHeight; any value of 0 or less means "not known yet", so
     * the lookup is retried on each call.
     */
    private static int statusBarHeight;

    /**
     * 获取状态栏的高度。
     * @return 状态栏的高度
     */
    public static int getStatusBarHeight() {
        // Reflection reads the integer id of the platform's internal status_bar_height dimen, and
        // the app's resources turn that id into pixels. If anything fails, the field stays 0 and
        // the next call tries again.
        if (statusBarHeight <= 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = Integer.parseInt(field.get(obj).toString());
                statusBarHeight = MiscUtils.getResources().getDimensionPixelSize(x);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    /**
     * 获取NavigationBar的高度
     *
     * @param context 上下文
     * @return 高度
     */
    public static int getNavigationBarHeight(Context context) {
        return getNavigationBarHeight(context, true);
    }

    /**
     * 获取NavigationBar的高度
     *
     * @param context    上下文
     * @param isPortrait 当前的方向是否时竖屏
     * @return 高度
     */
    public static int getNavigationBarHeight(Context context, boolean isPortrait) {
        // Returns 0 when hasNavigationBar says there is no bar or when the reflective lookup
        // fails. The orientation picks which platform dimen to read, and the result is not cached,
        // unlike the status bar height.
        int result = 0;
        if (hasNavigationBar(context)) {
            String key;
            if (isPortrait) {
                key = "navigation_bar_height";
            } else {
                key = "navigation_bar_height_landscape";
            }
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField(key);
                int x = Integer.parseInt(field.get(obj).toString());
                result = context.getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 检查是否有NavigationBar
     *
     * @param context 上下文
     * @return 是否
     */
    public static boolean hasNavigationBar(Context context) {
        // Reads only the platform's config_showNavigationBar flag. A missing resource (id 0) or
        // any exception gives false; isNavigationBarShown also honours the main-keys system
        // property.
        try {
            Resources rs = context.getResources();
            int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
            if (id > 0) {
                return rs.getBoolean(id);
            }
        } catch (Exception e) {
            LogUtils.logError("AppUIUtils", "isVirtualKeyShow:" + e.getMessage());
        }
        return false;
    }

    /**
     * 获取尺寸
     *
     * @param dimenId 尺寸id
     * @return 尺寸px值
     */
    public static int getDimenPixelSize(int dimenId) {
        // An id of 0 or less yields 0 pixels, so callers such as expandTouchArea can pass 0 for
        // "no change on this side".
        return dimenId > 0 ? FireApplication.getInstance().getResources().getDimensionPixelSize(dimenId) : 0;
    }

    /**
     * 设置是否变成全屏模式
     *
     * @param activity   当前Activity
     * @param fullscreen 是否全屏
     */
    public static void setFullScreen(Activity activity, boolean fullscreen) {
        // Defaults to clearing the status bar colour to transparent and using light status bar
        // icons.
        setFullScreen(activity, fullscreen, true, true);
    }

    /**
     * 设置是否变成全屏模式
     *
     * @param activity   当前Activity
     * @param fullscreen 是否全屏
     */
    public static void setFullScreen(Activity activity, boolean fullscreen, boolean needClearColor, boolean lightStatusBar) {
        if (activity == null) {
            return;
        }
        // Leaving full screen clears the flag and sets the status bar colour and icon style.
        // Entering full screen sets the flag and switches to sticky immersive mode.
        if (!fullscreen) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= 19) {
                // setSystemUiVisibility replaces the whole flag set, so this also drops the
                // hide-navigation and immersive flags that the full-screen branch added.
                setLayoutStable(activity);
            }
            if (needClearColor) {
                StatusBarCompat.setStatusBarColor(activity, Color.TRANSPARENT);
            }
            StatusBarCompat.setLightStatusBar(activity, lightStatusBar);
        } else {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= 19) {
                enterImmersiveMode(activity);
            }
        }
    }

    /**
     * Finishing activities are skipped. The flag set needs API 19, where the immersive flag first
     * exists.
     */
    public static void hideSystemUi(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (Build.VERSION.SDK_INT >= 19) {
            hideSystemUi(activity.getWindow());
        }
    }

    public static void hideSystemUi(Window window) {
        if (window != null) {
            // Uses plain IMMERSIVE rather than the IMMERSIVE_STICKY used by enterImmersiveMode.
            // After the user swipes the bars in, they stay shown until these flags are set again.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            // Set the content to appear under the system bars so that the
                            // content doesn't resize when the system bars hide and show.
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            // Stay immersive while the nav bar is hidden
                            | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
    }

    /**
     * 进入沉浸式模式, 4.4以上有效
     *
     * @param activity activity
     */
    public static void enterImmersiveMode(final Activity activity) {
        // Null or finishing activities are ignored; the Window overload does the API-level check.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        enterImmersiveMode(activity.getWindow());
    }

    public static void enterImmersiveMode(Window window) {
        // Replaces every current system UI flag with this set. A later setLayoutStable call
        // replaces it again and brings the navigation bar back.
        if (Build.VERSION.SDK_INT >= 19 && window != null) {
            window.getDecorView().setSystemUiVisibility(
                    // Do not let system steal touches for showing the navigation bar
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            // Hide the nav bar
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            // Keep the app content from resizing when showing/hiding system ui
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    /**
     * 设置视图布局稳定标志（SYSTEM_UI_FLAG_LAYOUT_STABLE）。
     *
     * @param activity 设置哪个页面
     */
    public static void setLayoutStable(Activity activity) {
        // The activity must be non-null; the whole flag set becomes just LAYOUT_STABLE.
        if (Build.VERSION.SDK_INT >= 19) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    /**
     * 扩展控件触摸区域
     *
     * @param view        需要扩展的控件
     * @param leftExpand  向左侧扩展的dimen
     * @param topExpand   向上侧扩展的dimen
     * @param rightExpand 向右侧扩展的dimen
     * @param bottomExpand    向下侧扩展的dimen
     */
    public static void expandTouchArea(final View view, int leftExpand, int topExpand, int rightExpand, int bottomExpand) {
        // Defers to the posted variant without waiting for a layout.
        expandTouchArea(view, leftExpand, topExpand, rightExpand, bottomExpand, false);
    }

    /**
     * 扩展控件触摸区域
     *
     * @param view            需要扩展的控件
     * @param leftExpand      向左侧扩展的dimen
     * @param topExpand       向上侧扩展的dimen
     * @param rightExpand     向右侧扩展的dimen
     * @param bottomExpand    向下侧扩展的dimen
     * @param needWaitLayout  是否需要等待view完成了布局再进行扩展
     */
    public static void expandTouchArea(final View view, int leftExpand, int topExpand, int rightExpand, int bottomExpand, boolean needWaitLayout) {
        // The four expansion arguments are dimen resource ids, not pixels; getDimenPixelSize
        // converts them, and 0 means no expansion on that side.
        if (view == null) {
            return;
        }

        final int expandLeft = getDimenPixelSize(leftExpand);
        final int expandTop = getDimenPixelSize(topExpand);
        final int expandRight = getDimenPixelSize(rightExpand);
        final int expandBottom = getDimenPixelSize(bottomExpand);

        // With waiting, the expander runs at the first layout that has positive width and height.
        // Otherwise post defers it to a later message on the view's thread, instead of reading the
        // bounds at the time of the call.
        if (needWaitLayout) {
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Zero-sized layouts, for example while the view is still unmeasured, are
                    // ignored and the listener stays attached.
                    boolean layoutValid = (right - left) > 0 && (bottom - top) > 0;
                    if (layoutValid) {
                        new TouchAreaExpander(view, expandLeft, expandTop, expandRight, expandBottom).run();
                        // Removing the listener after the first valid layout makes the expansion
                        // one-shot; later relayouts do not rebuild the delegate.
                        v.removeOnLayoutChangeListener(this);
                    }
                }
            });
        } else {
            view.post(new TouchAreaExpander(view, expandLeft, expandTop, expandRight, expandBottom));
        }
    }

    /**
     * Holds the view weakly, so a pending post or listener does not keep it alive. It builds the
     * delegate rectangle from the view's bounds in its parent's coordinates.
     */
    private static class TouchAreaExpander implements Runnable {
        private WeakReference<View> viewReference;

        private int leftExpand;
        private int topExpand;
        private int rightExpand;
        private int bottomExpand;

        public TouchAreaExpander(View view, int leftExpand, int topExpand, int rightExpand, int bottomExpand) {
            this.viewReference = new WeakReference<>(view);
            this.leftExpand = leftExpand;
            this.topExpand = topExpand;
            this.rightExpand = rightExpand;
            this.bottomExpand = bottomExpand;
        }

        @Override
        public void run() {
            // If the view has already been collected, nothing is installed.
            View view = viewReference.get();
            if (view == null) {
                return;
            }

            final ViewParent parent = view.getParent();
            // The delegate must go on the direct parent, because the rectangle uses the view's
            // left, top, right and bottom, which are relative to that parent.
            if (parent == null || !(parent instanceof ViewGroup)) {
                return;
            }

            // For example, bounds (100, 50, 148, 98) with 10 px on every side give (90, 40, 158,
            // 108).
            Rect rect = new Rect(view.getLeft() - leftExpand, view.getTop() - topExpand, view.getRight() + rightExpand, view.getBottom() + bottomExpand);
            TouchDelegate delegate;
            // SeekBars get SeekBarTouchDelegate, which also receives the parent; any other view
            // gets the platform TouchDelegate.
            if (view instanceof SeekBar) {
                delegate = new SeekBarTouchDelegate(rect, (SeekBar) view, ((ViewGroup) parent));
            } else {
                delegate = new TouchDelegate(rect, view);
            }

            ((ViewGroup) parent).setTouchDelegate(delegate);
        }
    }

    /**
     * 应对自适应布局中WRAP_CONTENT，TextView的对齐不好的问题
     *
     * @param tv tv
     */
    public static void alignPaddingToParent(final TextView tv) {
        // 使用LayoutChangeListener敏感的检测布局变化问题
        tv.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            // Runs on every layout of the text view, because the listener is never removed.
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Pads the side that has the smaller outer gap, so that the text content ends up
                // equally far from both parent edges. For example, a parent 400 wide and a view
                // from 40 to 300 give gaps of 40 and 100, so left padding is 60 and right padding
                // is 0. The parent must be a View.
                View parent = (View) tv.getParent();
                int leftSpace = left;
                int rightSpace = parent.getWidth() - right;
                int maxSpace = Math.max(leftSpace, rightSpace);
                int leftPadding = Math.abs(maxSpace - leftSpace);
                int rightPadding = Math.abs(maxSpace - rightSpace);
                tv.setPadding(leftPadding, tv.getPaddingTop(), rightPadding, tv.getPaddingBottom());
            }
        });
    }

    /**
     * Depth-first, pre-order: each child is visited before its own children, and the root itself
     * is never visited. The child count is read once, so the visitor must not add or remove
     * children of the group being walked.
     */
    public static void forEachChildRecursive(ViewGroup viewGroup, ViewVisitor visitor) {
        if (viewGroup == null || visitor == null) {
            return;
        }
        int childCount = viewGroup.getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View child = viewGroup.getChildAt(i);
                visitor.visit(child);

                if (child instanceof ViewGroup) {
                    forEachChildRecursive((ViewGroup) child, visitor);
                }
            }
        }
    }

    /**
     * Visits only the direct children, in index order, without descending into nested groups.
     */
    public static void forEachChild(ViewGroup viewGroup, ViewVisitor visitor) {
        if (viewGroup == null || visitor == null) {
            return;
        }
        int childCount = viewGroup.getChildCount();
        if (childCount != 0) {
            for (int i = 0; i < childCount; i++) {
                visitor.visit(viewGroup.getChildAt(i));
            }
        }
    }

    /**
     * 将触控延展到子控件上透传
     *
     * @param parent     parent
     * @param top        top
     * @param left       left
     * @param bottom     bottom
     * @param right      right
     */
    public static void expandHitArea(View parent, int top, int left, int bottom, int right) {
        // The offsets are added to the hit rectangle as given, so pass negative top and left and
        // positive bottom and right to grow the area. For example, left -20 turns a hit-rect left
        // of 100 into 80. The hit rect is in the grandparent's coordinates, which is why the
        // delegate goes there, and it uses the current bounds, so call this after layout.
        Rect detachRect = new Rect();
        parent.getHitRect(detachRect);
        detachRect.right += right;
        detachRect.left += left;
        detachRect.top += top;
        detachRect.bottom += bottom;
        TouchDelegate touchDelegate = new TouchDelegate(detachRect, parent);
        if (parent.getParent() instanceof View) {
            ((View) parent.getParent()).setTouchDelegate(touchDelegate);
        }
    }

    /**
     * false maps to GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
     */
    public static void setVisible(@NonNull View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void setViewsVisible(boolean visible, @NonNull View... views) {
        for (View v : views) {
            setVisible(v, visible);
        }
    }

    /**
     * Empty or null text hides the view but leaves its previous text in place.
     */
    public static void setTextOrHide(@NonNull TextView textView, CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Params that are not margin params are replaced by new MarginLayoutParams that copy only
     * width and height. The view must already have layout params.
     */
    public static void setTopMargin(@NonNull View view, int topMargin) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        ViewGroup.MarginLayoutParams mlp;
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            mlp = (ViewGroup.MarginLayoutParams) lp;
        } else {
            mlp = new ViewGroup.MarginLayoutParams(lp);
        }
        mlp.topMargin = topMargin;
        view.setLayoutParams(mlp);
    }

    /**
     * The title style: medium-weight text drawn with a fake bold paint.
     */
    public static void applyTextStyle(TextView textView) {
        textView.getPaint().setFakeBoldText(true);
    }

    /**
     * Unknown names reset the typeface to null. fontFamily must be non-null, because a switch on a
     * null String throws NullPointerException.
     */
    public static void setFontFamily(TextView textView, String fontFamily) {
        int fontId = getFontIdByName(fontFamily);
        if (fontId == -1) {
            textView.setTypeface(null);
            return;
        }

        textView.setTypeface(FontFileCache.loadTypeface(fontId));
    }

    public static void setFontFamily(Paint paint, String fontFamily) {
        int fontId = getFontIdByName(fontFamily);
        if (fontId == -1) {
            paint.setTypeface(null);
            return;
        }

        paint.setTypeface(FontFileCache.loadTypeface(fontId));
    }

    /**
     * 字体名转换为字体id，未知字体返回-1
     */
    @SuppressLint("WrongConstant")
    private static int getFontIdByName(String fontFamily) {
        // The returned ids are the keys FontFileCache.loadTypeface expects; -1 tells the callers
        // to clear the typeface.
        switch (fontFamily) {
            case "TENCENT":
                return 0;
            case "PINGFANG":
                return 1;
            default:
                return -1;
        }
    }

    public static ShapeDrawable createRoundRectDrawable(float radius, int fillColor) {
        // RoundRectShape takes an x and a y radius for each of the four corners, eight values in
        // all. A null inset and inner radii give a solid filled shape.
        float[] outerRadius = {radius, radius, radius, radius, radius, radius, radius, radius};

        RoundRectShape rr = new RoundRectShape(outerRadius, null, null);
        ShapeDrawable drawable = new ShapeDrawable(rr);
        drawable.getPaint().setColor(fillColor);
        return drawable;
    }

    /**
     * Calls the hidden SystemProperties.get through reflection. Below KitKat, or on any failure,
     * it returns null, which isNavigationBarShown treats as "no override".
     */
    private static String readMainKeysProperty() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method method = c.getDeclaredMethod("get", String.class);
                method.setAccessible(true);
                return (String) method.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The platform flag can be overridden by the main-keys property: "1" forces false, "0" forces
     * true, and any other value keeps the flag. Without the flag resource, KitKat and later assume
     * a bar when there is no permanent menu key, and older versions report none.
     */
    public static boolean isNavigationBarShown(Context context) {
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id != 0) {
            boolean hasNav = rs.getBoolean(id);
            String sNavBarOverride = readMainKeysProperty();
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNav = true;
            }

            return hasNav;
        } else {
            if (AndroidUtils.hasKitKat()) {
                // 没有实体Menu键时认为有NavigationBar
                return !ViewConfiguration.get(context).hasPermanentMenuKey();
            } else {
                return false;
            }
        }
    }

    /**
     * 通过View获取Activity
     *
     * @param view view
     * @return activity
     */
    public static Activity getActivity(View view) {
        // Walks the ContextWrapper chain through getBaseContext until it reaches an Activity. It
        // returns null when the chain ends at a non-wrapper, as with the application context.
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * 使状态栏面前沉浸
     *
     * @param tv 需要偏移的View
     */
    public static void offsetByStatusBar(View tv) {
        // Shifts only the drawing through translation, so the view keeps its layout position and
        // space.
        if (AndroidUtils.hasKitKat()) {
            tv.setTranslationY(getStatusBarHeight());
        }
    }

    /**
     * For example, an offset of 20 with a 63 px status bar gives 83 on KitKat and later, and 20 on
     * older versions.
     */
    public static int addStatusBarHeight(int templateYOffset) {
        if (AndroidUtils.hasKitKat()) {
            return templateYOffset + getStatusBarHeight();
        } else {
            return templateYOffset;
        }
    }

    /**
     * 获取真实屏幕高度
     *
     * @return 屏幕高度
     */
    private static int getRealScreenHeight() {
        // getRealMetrics includes areas covered by system decorations such as the navigation bar,
        // so this is the full panel size. A missing WindowManager gives 0.
        WindowManager manager = (WindowManager) FireApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        if (manager == null) {
            return 0;
        }
        DisplayMetrics dm = new DisplayMetrics();
        manager.getDefaultDisplay().getRealMetrics(dm);
        if (dm.heightPixels != 0) {
            return dm.heightPixels;
        }
        return 0;
    }

    /**
     * 获取真实屏幕宽度
     *
     * @return 屏幕宽度
     */
    private static int getRealScreenWidth() {
        WindowManager manager = (WindowManager) FireApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        if (manager == null) {
            return 0;
        }
        DisplayMetrics dm = new DisplayMetrics();
        manager.getDefaultDisplay().getRealMetrics(dm);
        if (dm.heightPixels != 0) {
            return dm.widthPixels;
        }
        return 0;
    }

    /**
     * 获取最大可能的屏幕尺寸（横屏竖屏都判断）
     *
     * @return 最大尺寸
     */
    private static int maxScreenSize = -1;

    /**
     * Double-checked locking computes the value once, using -1 as "not computed". It takes the
     * larger side, so it is the same in either orientation; for example, 1080 by 2340 gives 2340.
     * A result of 0 is cached too and never retried.
     */
    public static int getMaxScreenSize() {
        if (maxScreenSize == -1) {
            synchronized (AppUiUtils.class) {
                if (maxScreenSize == -1) {
                    int screenHeight = getRealScreenHeight();
                    int screenWidth = getRealScreenWidth();
                    maxScreenSize = Math.max(screenHeight, screenWidth);
                }
            }
        }
        return maxScreenSize;
    }

    /**
     * -1 means not computed; it mirrors maxScreenSize with the smaller side, so 1080 by 2340 gives
     * 1080.
     */
    private static int minScreenSize = -1;

    public static int getMinScreenSize() {
        if (minScreenSize == -1) {
            synchronized (AppUiUtils.class) {
                if (minScreenSize == -1) {
                    int screenHeight = getRealScreenHeight();
                    int screenWidth = getRealScreenWidth();
                    minScreenSize = Math.min(screenHeight, screenWidth);
                }
            }
        }
        return minScreenSize;
    }

    /**
     * 使用SpannableString控制字符串中的字符尺寸，字符串和尺寸数组应一一对应
     *
     * @param strings 字符串数组
     * @param sizes   尺寸数组
     * @return 组合后的字符串
     */
    public static CharSequence buildSizedText(String[] strings, int[] sizes) {

        // The arrays pair up by index. Null or different-length arrays throw in debug builds and
        // return "" otherwise. Sizes are pixels, because the span's dip flag is false. For
        // example, {"12", "k"} with {36, 24} gives "12" at 36 px followed by "k" at 24 px.
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (strings == null || sizes == null || strings.length != sizes.length) {
            if (DebugConfig.isDebugEnabled()) {
                throw new RuntimeException("AppUIUtils:getCamelText：字符串数量和尺寸为空或者数量不相等");
            }

            return "";
        }

        for (int i = 0; i < strings.length; i++) {
            SpannableString spannableString = new SpannableString(strings[i]);
            spannableString.setSpan(new AbsoluteSizeSpan(sizes[i], false), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append(spannableString);
        }
        return sb;
    }

    /**
     * 设置Fragment根视图的可见性
     *
     * @param fragment   对应的Fragment
     * @param visibility visibility值
     */
    public static void setFragmentRootVisibility(Fragment fragment, int visibility) {
        // Nothing happens for a null fragment or before the fragment has created its view. Only
        // VISIBLE, INVISIBLE and GONE are applied; any other value is logged and ignored.
        if (fragment == null) {
            return;
        }
        View rootView = fragment.getView();
        if (rootView == null) {
            return;
        }

        switch (visibility) {
            case View.VISIBLE:
                rootView.setVisibility(visibility);
                break;
            case View.INVISIBLE:
                rootView.setVisibility(visibility);
                break;
            case View.GONE:
                rootView.setVisibility(visibility);
                break;
            default:
                LogUtils.logWarn("setFragmentRootViewVisibility", "visibility error " + visibility);
        }
    }

    /**
     * 设置文本阴影
     *
     * @param textView 要设置的文本控件
     */
    public static void setTextShadow(TextView textView) {
        if (textView == null) {
            return;
        }

        int shadowRadius = getDimenPixelSize(R.dimen.c0);
        int dx = 0;
        float dy = 0.3f;
        int shadowColor = MiscUtils.getColorSafe(R.color.au);
        // The radius from the dimen is capped at 25 px. The shadow has no horizontal shift and
        // falls 0.3 px downward.
        textView.setShadowLayer(Math.min(shadowRadius, 25), dx, dy, shadowColor);
    }

    /**
     * Expects raw screen coordinates and compares them with the view's on-screen position and
     * measured size. Edges are inclusive, so a view 100 wide at x 0 accepts x from 0 to 100.
     */
    public static boolean isPointInView(View view, int rawX, int rawY) {
        if (view == null) {
            return false;
        }

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];

        boolean result = false;
        int right = x + view.getMeasuredWidth();
        int bottom = y + view.getMeasuredHeight();
        if (rawY >= y && rawY <= bottom && rawX >= x && rawX <= right) {
            result = true;
        }

        return result;
    }

    /**
     * 使用增进缩进
     *
     * @param indentWidth 缩进像素
     * @param text        文本
     */
    public static SpannableString buildIndentedText(int indentWidth, CharSequence text) {

        // LeadingMarginSpan.Standard indents only the first line, by indentWidth pixels; later
        // lines get 0. INCLUSIVE_EXCLUSIVE lets text inserted at the start take on the span. text
        // must be non-null.
        SpannableString spannableText = new SpannableString(text);
        spannableText.setSpan(new LeadingMarginSpan.Standard(indentWidth, 0), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannableText;
    }

    /**
     * 使用增进缩进，缩进尺寸为view宽度+右边距
     *
     * @param indentView 缩进区域view，为空时不缩进
     * @param text        文本
     */
    public static SpannableString buildIndentedText(View indentView, CharSequence text) {
        // A null view gives an unindented copy, with null text becoming "". The view is measured
        // with UNSPECIFIED to get its natural width even before layout, and its params must be
        // MarginLayoutParams. For example, width 40 plus right margin 8 gives an indent of 48.
        if (indentView == null) {
            return new SpannableString(TextUtils.isEmpty(text) ? "" : text);
        }

        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        indentView.measure(spec, spec);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) indentView.getLayoutParams();
        int indentWidth = indentView.getMeasuredWidth() + layoutParams.rightMargin;

        return AppUiUtils.buildIndentedText(indentWidth, text);
    }

    public static void setViewSize(int width, int height, View view) {
        if (view == null) {
            return;
        }

        // Values are written directly into the layout params, so MATCH_PARENT and WRAP_CONTENT
        // work as well. A view that has no params yet is left unchanged.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.width = width;
            params.height = height;
            view.requestLayout();
        }
    }

    public static void clearTextView(TextView comment) {
    }

    /**
     * Callback that forEachChild and forEachChildRecursive call once for each child view they
     * reach.
     */
    public interface ViewVisitor {
        void visit(View view);
    }
}
