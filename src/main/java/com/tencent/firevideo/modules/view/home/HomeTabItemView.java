/*
 * A home bottom tab view that shows an icon and a name, along with optional red-dot, number or
 * image badges, a PAG animation and a highlight overlay. bindTab fills the view from a TabItem. It
 * sets the text and index and picks a built-in icon pair by type. It also starts a PAG download
 * through HomeTabPagManager and requests remote icon thumbnails. When the thumbnails complete,
 * requestCompleted rebuilds the drawables once both bitmaps are held. loadPagIcon and
 * requestCompleted read tabItem, so bindTab must run before them. The display methods move between
 * the normal, highlighted, PAG and loading states by toggling child visibility, the label and the
 * selected flag.
 */
package com.tencent.firevideo.modules.view.home;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.firevideo.AppStyleables;
import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.config.RemoteConfig;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.imagelib.imagecache.ImageCacheManager;
import com.tencent.firevideo.imagelib.imagecache.ImageCacheRequestListener;
import com.tencent.firevideo.imagelib.imagecache.RequestResult;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.imagelib.view.TXImageViewBuilder;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.home.channel.view.NewMsgNumberTipsView;
import com.tencent.firevideo.modules.pag.info.PAGFileInfo;
import com.tencent.firevideo.modules.pag.view.TxPAGView;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.protocol.qqfire_jce.TabItem;
import com.tencent.qqlive.download.core.DownloadListenerAdapter;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 自定义视图：首页Tab标签页
 */
public class HomeTabItemView extends FrameLayout implements ImageCacheRequestListener {
    /**
     * Both sizes are 28 dp converted to pixels once, when the class loads. They are passed as the
     * requested width and height of the remote icon thumbnails.
     */
    private static final int normalIconSize = DensityUtils.dipToPx(FireApplication.getInstance(), 28.0F);
    private static final int highlightIconSize = DensityUtils.dipToPx(FireApplication.getInstance(), 28.0F);

    private ImageView iconView;
    private TxPAGView pagView;
    private TextView nameView;
    private ImageView highlightIconView;
    private TextView highlightNameView;

    /**
     * Both stubs are inflated lazily. numStub is inflated on the first setNum, and highlightStub
     * on the first showHighlightView.
     */
    private ViewStub numStub, highlightStub;
    private NewMsgNumberTipsView numTipsView;
    private View redDotView;
    private TXImageView redDotImageView;

    /**
     * The label is restored from tabName whenever the tab goes back to normal, because the refresh
     * and highlight states replace the text with R.string.ej.
     */
    private String tabName;
    /**
     * normalDrawable shows the highlight source when the view is pressed, selected or focused.
     * highlightDrawable uses R.drawable.mf for those states and a copy of the normal source
     * otherwise.
     */
    private StateListDrawable normalDrawable;
    private StateListDrawable highlightDrawable;
    /**
     * Set only by showHighlightIcon and cleared by showNormalIcon. showLoadFailed reads it to
     * choose the label.
     */
    private boolean selected;

    private TabItem tabItem;
    private int tabIndex = 0; //Tab的索引
    private int tabType = 1; //Tab类型
    /**
     * Keyed by image URL. Because the references are weak, a bitmap can be collected between the
     * two thumbnail callbacks.
     */
    private Map<String, WeakReference<Bitmap>> bitmapCache = new ArrayMap<>();

    /**
     * showPagView posts this task with a 30 ms delay, so the static icon disappears just after the
     * PAG view appears. showLoadFailed and showNormalState remove it, so a pending hide cannot
     * blank the icon after a fallback.
     */
    private Runnable hideIconTask = new Runnable() {
        @Override
        public void run() {
            NullSafe.ifPresent(iconView, view -> view.setVisibility(GONE));
        }
    };

    public HomeTabItemView(Context context) {
        this(context, null);
    }

    public HomeTabItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here. init inflates the layout into this view and then reads the XML
     * attributes.
     */
    public HomeTabItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs, defStyleAttr);
    }

    /**
     * 初始化视图控件
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Attaching to this makes the children searchable by findViews, which must run after the
        // inflate.
        LayoutInflater.from(context).inflate(R.layout.et, this, true);

        findViews();
        // The attributes are read after findViews because readAttributes writes to nameView and
        // iconView.
        readAttributes(context, attrs, defStyleAttr);
    }

    private void findViews() {
        iconView = findViewById(R.id.ec);
        pagView = findViewById(R.id.vt);
        nameView = findViewById(R.id.af);
        numStub = (ViewStub) findViewById(R.id.vv);
        highlightStub = (ViewStub) findViewById(R.id.vu);
        redDotView = findViewById(R.id.i3);
        redDotImageView = (TXImageView) findViewById(R.id.vw);
    }

    /**
     * Runs only when the view is declared in XML. A view created in code gets its drawables and
     * name from bindTab instead.
     */
    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        if (attrs != null) { //从布局文件中直接引用
            TypedArray a = context.obtainStyledAttributes(attrs, AppStyleables.ResourceStyleable.HomeTabItemView, defStyleAttr, 0);
            // Index 0 is the normal icon, 1 is the highlight icon and 2 is the name, in the order
            // of the styleable array.
            Drawable normalSrc = a.getDrawable(0);
            Drawable highlightSrc = a.getDrawable(1);

            // A null normal source skips setDrawables, which calls getConstantState on it.
            if (normalSrc != null) {
                setDrawables(normalSrc, highlightSrc);
            }

            tabName = a.getString(2);
            nameView.setText(tabName);

            a.recycle();
        }
    }

    /**
     * The first call inflates the number badge. A number of zero or below leaves the previously
     * shown number in place. Visibility is handled separately by showRedNum and hideAllRedDots.
     */
    public void setNum(int num) {
        if (numTipsView == null) {
            numTipsView = (NewMsgNumberTipsView) numStub.inflate();
        }

        if (num > 0) {
            numTipsView.setNumber(num);
        }
    }

    /**
     * Loads the badge image as ARGB_8888 into redDotImageView. Showing it is left to
     * showImageRedDot.
     */
    public void setImageRedDotUrl(String url) {
        new TXImageViewBuilder()
                .url(url)
                .config(Bitmap.Config.ARGB_8888)
                .build(redDotImageView);
    }

    /**
     * Each show method makes one badge kind visible and hides the other two. The number badge only
     * changes once setNum has inflated it, since setRedNumVisibility skips a null view.
     */
    public void showRedDot() {
        setRedDotVisibility(VISIBLE);
        setRedNumVisibility(GONE);
        setImageRedDotVisibility(GONE);
    }

    public void showRedNum() {
        setRedNumVisibility(VISIBLE);
        setRedDotVisibility(GONE);
        setImageRedDotVisibility(GONE);
    }

    public void showImageRedDot() {
        setImageRedDotVisibility(VISIBLE);
        setRedDotVisibility(GONE);
        setRedNumVisibility(GONE);
    }

    public void hideAllRedDots() {
        setImageRedDotVisibility(GONE);
        setRedDotVisibility(GONE);
        setRedNumVisibility(GONE);
    }

    private void setRedDotVisibility(int visibility) {
        if (redDotView != null) {
            redDotView.setVisibility(visibility);
        }
    }

    private void setRedNumVisibility(int visibility) {
        if (numTipsView != null) {
            numTipsView.setVisibility(visibility);
        }
    }

    private void setImageRedDotVisibility(int visibility) {
        if (redDotImageView != null) {
            redDotImageView.setVisibility(visibility);
        }
    }

    /**
     * Package-private entry point that fills the view from a TabItem. The built-in icons come from
     * tabIconResMap by type; for example, type 2 uses R.drawable.kn and R.drawable.ko until remote
     * icons arrive.
     */
    void bindTab(TabItem tabItem, int tabIndex) {
        this.tabItem = tabItem;
        this.tabType = tabItem.type;
        this.tabName = tabItem.tabName;

        //设置Tab的文案
        setTabText(tabName);
        //设置Tab的索引
        setTabIndex(tabIndex);
        //设置Tab的图标
        setDrawables(getResources().getDrawable(tabIconResMap.get(tabItem.type).normalIconRes),
                getResources().getDrawable(tabIconResMap.get(tabItem.type).highlightIconRes));
        //下载pag到本地，用于播放Tab的动画
        downloadPagIcon(tabItem);

        LogUtils.logDebug("HomeTabItemView", " mTabItem=" + tabItem);
        // Remote icons are requested only when both URLs are present. Each completion calls
        // requestCompleted, and the built-in drawables are replaced only when both bitmaps are
        // cached.
        if (!TextUtils.isEmpty(tabItem.iconUrl) && !TextUtils.isEmpty(tabItem.highlightIconURL)) {
            ImageCacheManager.getInstance().getThumbnail(tabItem.iconUrl, normalIconSize, highlightIconSize, this);
            ImageCacheManager.getInstance().getThumbnail(tabItem.highlightIconURL, normalIconSize, highlightIconSize, this);
        }

        ReportUtil2.reportElement(this, tabItem.elementData);
        // A bound tab starts in the normal state, reported as type "1".
        reportTabType("1");
    }

    public void setTabText(String text) {
        nameView.setText(text);
    }

    public void setTabIndex(int index) {
        this.tabIndex = index;
    }

    /**
     * StateListDrawable uses the first entry whose states match, so the empty state set must come
     * last as the fallback. For example, a selected view matches state_selected and shows
     * highlightSrc, while an idle view falls through to normalSrc.
     */
    public void setDrawables(Drawable normalSrc, Drawable highlightSrc) {
        normalDrawable = new StateListDrawable();
        normalDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_window_focused}, highlightSrc);
        normalDrawable.addState(new int[]{android.R.attr.state_pressed, -android.R.attr.state_focused}, highlightSrc);
        normalDrawable.addState(new int[]{android.R.attr.state_selected}, highlightSrc);
        normalDrawable.addState(new int[]{android.R.attr.state_focused}, highlightSrc);
        normalDrawable.addState(new int[]{}, normalSrc);
        iconView.setImageDrawable(normalDrawable);

        // highlightDrawable is built only when the normal source has a constant state. newDrawable
        // gives this set its own normal icon instance instead of the one already held by
        // normalDrawable.
        if (normalSrc.getConstantState() != null) {
            Drawable highlightIcon = getResources().getDrawable(R.drawable.mf);
            highlightDrawable = new StateListDrawable();
            highlightDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_window_focused}, highlightIcon);
            highlightDrawable.addState(new int[]{android.R.attr.state_pressed, -android.R.attr.state_focused}, highlightIcon);
            highlightDrawable.addState(new int[]{android.R.attr.state_selected}, highlightIcon);
            highlightDrawable.addState(new int[]{android.R.attr.state_focused}, highlightIcon);
            highlightDrawable.addState(new int[]{}, normalSrc.getConstantState().newDrawable());
        }
    }

    /**
     * Downloading at bind time lets the file be cached by the time loadPagIcon asks for it. An
     * empty URL does nothing.
     */
    private void downloadPagIcon(TabItem item) {
        LogUtils.logInfoFormat("HomeTabItemView", "downloadPagIcon: mTabItem=" + item);

        String pagIconUrl = item.pagIconUrl;
        if (!TextUtils.isEmpty(pagIconUrl)) {
            HomeTabPagManager.getInstance().downloadPagFile(pagIconUrl);
        }
    }

    /**
     * The manager calls onSuccess only when the file is already cached and starts playing.
     * Otherwise it calls onFailure, which leads to showLoadFailed, and starts a download when the
     * file is not cached.
     */
    public void loadPagIcon() {
        HomeTabPagManager.getInstance().playPagView(pagView, tabItem.pagIconUrl, new DownloadListenerAdapter() {
            @Override
            public void onFailure(Exception e) {
                showLoadFailed();
            }

            @Override
            public void onSuccess(File result) {
                showPagView();
            }
        });
    }

    /**
     * Loops refreshing.pag in pagView in place of the static icon and sets the label to
     * R.string.ej.
     */
    public void startPagAnimation() {
        pagView.setVisibility(View.VISIBLE);
        iconView.setVisibility(GONE);
        pagView.playAnimCycle(new PAGFileInfo("refreshing.pag", R.drawable.mf));
        nameView.setText(R.string.ej);
        nameView.setVisibility(VISIBLE);
    }

    /**
     * Stops and hides the animation, restores normalDrawable and tabName, and clears selected.
     */
    public void showNormalIcon() {
        pagView.stopAnimation();
        pagView.setVisibility(GONE);

        iconView.setImageDrawable(normalDrawable);
        iconView.setVisibility(VISIBLE);

        selected = false;
        nameView.setText(tabName);
        nameView.setVisibility(VISIBLE);
    }

    /**
     * Only hides pagView and swaps the icon to highlightDrawable; it does not stop the animation.
     */
    public void showHighlightIcon() {
        pagView.setVisibility(GONE);

        iconView.setImageDrawable(highlightDrawable);
        iconView.setVisibility(VISIBLE);

        selected = true;
        nameView.setText(R.string.ej);
        nameView.setVisibility(VISIBLE);
    }

    /**
     * Cancels any pending icon hide before restoring the icon. The label shows R.string.ej only
     * when the tab is selected and the bottom refresh icon is enabled in remote config; otherwise
     * it shows tabName.
     */
    public void showLoadFailed() {
        FireApplication.removeFromMainThread(hideIconTask);
        pagView.setVisibility(GONE);

        if (selected && RemoteConfig.isBottomRefreshIcon()) {
            nameView.setText(R.string.ej);
        } else {
            nameView.setText(tabName);
        }
        iconView.setVisibility(VISIBLE);
    }

    public void showNormalState() {
        FireApplication.removeFromMainThread(hideIconTask);
        pagView.setVisibility(GONE);
        nameView.setText(tabName);
        iconView.setVisibility(VISIBLE);
    }

    public boolean isHighlighted() {
        return selected;
    }

    /**
     * The hide is scheduled only when the PAG view was not already visible, so repeated success
     * callbacks do not post it again.
     */
    private void showPagView() {
        if (pagView.getVisibility() != VISIBLE) {
            FireApplication.postToMainThreadDelayed(hideIconTask, 30L);
        }
        pagView.setVisibility(VISIBLE);
    }

    private void cacheBitmap(String url, Bitmap bitmap) {
        bitmapCache.put(url, new WeakReference<>(bitmap));
    }

    /**
     * Caches the delivered bitmap, then looks up both tab URLs. On the first of two completions
     * only one entry is held, so nothing changes. On the second, both are found and setDrawables
     * replaces the icons with BitmapDrawables. Because the references are weak, one bitmap may
     * already be gone, and in that case the built-in icons stay.
     */
    @Override
    public void requestCompleted(RequestResult result) {
        cacheBitmap(result.getUrl(), result.mBitmap);

        Bitmap normalSrc = null;
        if (bitmapCache.get(tabItem.iconUrl) != null) {
            normalSrc = bitmapCache.get(tabItem.iconUrl).get();
        }
        Bitmap highlightSrc = null;
        if (bitmapCache.get(tabItem.highlightIconURL) != null) {
            highlightSrc = bitmapCache.get(tabItem.highlightIconURL).get();
        }

        if (normalSrc != null && highlightSrc != null) {
            LogUtils.logDebug("HomeTabItemView", "requestCompleted normalBitmap width =" + normalSrc.getWidth() + " height =" + normalSrc.getHeight());
            LogUtils.logDebug("HomeTabItemView", "requestCompleted highlightBitmap width =" + highlightSrc.getWidth() + " height =" + highlightSrc.getHeight());

            setDrawables(new BitmapDrawable(getResources(), normalSrc), new BitmapDrawable(getResources(), highlightSrc));
        }
    }

    @Override
    public void requestCancelled(String url) {
        LogUtils.logDebug("HomeTabItemView", "requestCancelled");
    }

    @Override
    public void requestFailed(String url) {
        LogUtils.logDebug("HomeTabItemView", "requestFailed");
    }

    /**
     * Acts only while the icon is visible, so repeated calls do not re-show the overlay. INVISIBLE
     * keeps the layout space of the icon and name while the overlay shows the given drawable in
     * the given color int. The state is reported as type "2".
     */
    public void showHighlightLoading(@DrawableRes int drawable, @ColorInt int colorRes) {
        if (iconView.getVisibility() == VISIBLE) {
            iconView.setVisibility(INVISIBLE);
            nameView.setVisibility(INVISIBLE);
            showHighlightView(drawable, colorRes);
        }
    }

    /**
     * This is the reverse of showHighlightLoading. It acts only while the icon is hidden, restores
     * the icon and name, and reports type "1".
     */
    public void showNormalLoading() {
        if (iconView.getVisibility() != VISIBLE) {
            iconView.setVisibility(VISIBLE);
            nameView.setVisibility(VISIBLE);
            hideHighlightView();
        }
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public int getTabType() {
        return tabType;
    }

    public TextView getNormalName() {
        return nameView;
    }

    private void showHighlightView(@DrawableRes int drawable, @ColorInt int colorRes) {
        // The null check keeps the stub from being inflated a second time, which a ViewStub does
        // not allow once it has left its parent.
        if (highlightIconView == null || highlightNameView == null) {
            View tabView = highlightStub.inflate();
            highlightIconView = tabView.findViewById(R.id.vx);
            highlightNameView = tabView.findViewById(R.id.vy);
        }
        highlightIconView.setVisibility(VISIBLE);
        highlightNameView.setVisibility(VISIBLE);
        highlightIconView.setImageResource(drawable);
        highlightNameView.setText(R.string.ej);
        highlightNameView.setTextColor(colorRes);
        reportTabType("2");
    }

    /**
     * Type "1" marks the normal state and "2" marks the shown highlight overlay.
     */
    private void reportTabType(String type) {
        //设置高亮值，用于上报
        ReportUtil2.setElementParam(this, "type", type);
    }

    private void hideHighlightView() {
        if (highlightIconView != null) {
            highlightIconView.setVisibility(INVISIBLE);
        }
        if (highlightNameView != null) {
            highlightNameView.setVisibility(INVISIBLE);
        }
        reportTabType("1");
    }

    private static class TabIconPair {
        final int normalIconRes;
        final int highlightIconRes;

        TabIconPair(int normalIconRes, int highlightIconRes) {
            this.normalIconRes = normalIconRes;
            this.highlightIconRes = highlightIconRes;
        }
    }

    /**
     * Keyed by TabItem.type, with the keys 1 to 5 put below. bindTab reads it for the built-in
     * icon pair.
     */
    private static SparseArray<TabIconPair> tabIconResMap = new SparseArray<>();

    static {
        tabIconResMap.put(1, new TabIconPair(R.drawable.kj,
                R.drawable.kk));
        tabIconResMap.put(2, new TabIconPair(R.drawable.kn,
                R.drawable.ko));
        tabIconResMap.put(3, new TabIconPair(R.drawable.kl,
                R.drawable.km));
        tabIconResMap.put(4, new TabIconPair(R.drawable.nd,
                R.drawable.ne));
        tabIconResMap.put(5, new TabIconPair(R.drawable.nf,
                R.drawable.ng));
    }
}
