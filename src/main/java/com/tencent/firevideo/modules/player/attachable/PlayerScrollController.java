/*
 * Keeps player views positioned over their list items inside a scrolling container. On
 * construction it finds or creates an overlay FrameLayout (id R.id.l) placed right after the
 * container in a FrameLayout parent, then listens to the container's layout, bounds and
 * global-layout events. Each holder owns a child group in the overlay. On every scroll or layout,
 * the snapshot of visible items is refreshed, and each holder's player view is sized to its item's
 * reference rect and positioned by scrolling its group, or hidden when the item is off screen.
 * Full-screen holders fill the container instead. release removes the listeners.
 */
package com.tencent.firevideo.modules.player.attachable;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.device.DisplayUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.player.PlayerUtils;
import com.tencent.firevideo.modules.player.attachable.container.AbstractContainerWrapper;
import com.tencent.firevideo.modules.player.attachable.container.ContainerWrapper;
import com.tencent.firevideo.modules.player.attachable.container.MoveUpEventSource;
import com.tencent.firevideo.modules.player.attachable.exposure.ViewBoundsRegistry;
import com.tencent.firevideo.modules.player.attachable.holder.BasePlayerHolder;
import com.tencent.firevideo.modules.player.attachable.config.PlayerLayoutConfig;
import com.tencent.firevideo.modules.player.attachable.player.AttachablePlayer;
import com.tencent.qqlive.utils.AndroidUtils;
import com.tencent.qqlive.utils.ReflectUtil;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class PlayerScrollController {

    /**
     * Supplies the holders to lay out; refreshViews asks it on each scroll or layout event.
     */
    public interface PlayerWrapperProvider {
        Collection<BasePlayerHolder> getWrappers();
    }

    private static final String TAG = "PlayerScrollController";
    /**
     * Scratch rect for the item's reference view, in container coordinates with padding removed.
     */
    private final Rect playerRect = new Rect();
    private FrameLayout playerContainer;
    /**
     * Snapshot of the container's visible child views. It is rebuilt only when the child count,
     * the first child or the last child changes, or when a lock is pending.
     */
    private List<View> viewsOnScreen = new LinkedList<>();
    private ContainerWrapper container;
    private final Rect containerRect = new Rect();
    /**
     * Target rect for the player view; (-1, -1, -1, -1) marks an item that is not on screen.
     */
    private final Rect clipRect = new Rect();
    private final PlayerViewFinder viewFinder;
    /**
     * Each lock() forces exactly one extra rebuild of the snapshot, and each forced rebuild
     * consumes one count.
     */
    private int lockCount = 0;
    //当前屏幕上的view
    private View firstView;
    private View lastView;
    private int viewCount;
    /**
     * The View's hidden mAttachInfo, captured by reflection from the first attached child and
     * reused for children that are not attached.
     */
    private Object attachInfo;
    private PlayerWrapperProvider wrapperProvider;
    private View.OnLayoutChangeListener layoutChangeListener;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    private ViewBoundsRegistry.ViewBoundsListener scrollListener;
    //屏幕模式切换后，下次布局时需要调整播放器的LayoutParams
    private boolean fullScreen;
    //普通矩形窗口的最大宽度，不超过屏幕短边
    private final int maxWidth;


    /**
     * The overlay and listeners are set up before maxWidth is taken as the shorter screen side,
     * e.g. 1080 on a 1080x1920 display.
     */
    PlayerScrollController(ContainerWrapper container, PlayerWrapperProvider wrapperProvider) {
        this.container = container;
        viewFinder = new PlayerViewFinder(container);
        ensureContainer();
        maxWidth = Math.min(DisplayUtils.getWidthPixels(FireApplication.getInstance()),
                DisplayUtils.getHeightPixels(FireApplication.getInstance()));
        this.wrapperProvider = wrapperProvider;
    }

    /**
     * Safe to call again, because it returns at once when the overlay exists. A container whose
     * parent is not a FrameLayout throws IllegalArgumentException. An existing overlay with the
     * same id in the parent is reused rather than duplicated.
     */
    private void ensureContainer() {
        if (playerContainer != null) {
            //ensure only once
            return;
        }
        ViewGroup parentView = container.getParentView();
        if (!(parentView instanceof FrameLayout)) {
            throw new IllegalArgumentException("player container parent view must be a FrameLayout!");
        }
        playerContainer = parentView.findViewById(R.id.l);
        if (playerContainer == null) {
            playerContainer = new FrameLayout(FireApplication.getInstance()); //全局的一个容器
            playerContainer.setId(R.id.l);
            int index = container.getIndexInParent();
            copyLayoutParams(parentView.getChildAt(index), playerContainer);
            // Inserting at index + 1 places the overlay directly above the container in drawing
            // order. When the container has no index in the parent, the overlay is not added.
            if (index != -1) {
                parentView.addView(playerContainer, index + 1);
            }
        }
        // Listeners from any earlier registration are removed before the new ones are added.
        unregisterListeners();
        registerListeners();
    }

    /**
     * Copies the container's FrameLayout or margin params so the overlay covers the same area. Any
     * other params type leaves the overlay's params unset.
     */
    private void copyLayoutParams(View childAt, FrameLayout playerContainer) {
        ViewGroup.LayoutParams layoutParams = childAt.getLayoutParams();
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            playerContainer.setLayoutParams(new FrameLayout.LayoutParams((FrameLayout.LayoutParams) layoutParams));
        } else if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            playerContainer.setLayoutParams(new FrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) layoutParams));
        }
    }

    /**
     * The lambdas are kept in fields so that unregisterListeners removes the same instances. A
     * real change in bounds lays the overlay out at the container's bounds and records the
     * container's size. Scroll and global-layout events both lead to refreshViews.
     */
    private void registerListeners() {
        container.addLayoutChangeListener(layoutChangeListener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (left != oldLeft || right != oldRight || top != oldTop || bottom != oldBottom) {
                playerContainer.layout(left, top, right, bottom);
                containerRect.set(0, 0, right - left, bottom - top);
            }
        });
        container.addBoundsListener(scrollListener = (v, left, top, right, bottom) -> refreshViews());
        container.addGlobalLayoutListener(globalLayoutListener = this::refreshViews);
    }

    private void unregisterListeners() {
        container.removeBoundsListener(scrollListener);
        container.removeLayoutChangeListener(layoutChangeListener);
        container.removeGlobalLayoutListener(globalLayoutListener);
    }

    /**
     * Looks for the holder's group among the overlay children, from last to first. Only when the
     * group is found does it bind the touch callbacks, show the group, and relayout every holder;
     * a holder whose group is not in the overlay is ignored.
     */
    void showWrapper(BasePlayerHolder playToken) {
        if (playToken == null) {
            return;
        }
        for (int i = playerContainer.getChildCount() - 1; i >= 0; i--) {
            View playerWrapper = playerContainer.getChildAt(i);
            if (playerWrapper == playToken.getContainer()) {
                bindCallbacks(playToken, true);
                playerWrapper.setVisibility(View.VISIBLE);
                updateVisibleViews();
                layoutAllWrappers();
                break;
            }
        }
    }

    /**
     * 给控件绑定播放控制器的各种点击手势回调方法
     *
     * @param playToken token
     */
    public void bindCallbacks(@NonNull BasePlayerHolder playToken, boolean isBind) {
        // Does something only when the container is a MoveUpEventSource and the holder has a
        // dispatcher. It then adds or removes that dispatcher for down, up and move events, so
        // each bind should be matched by an unbind through detachWrapper.
        PlayerTouchEventDispatcher playerTouchEventProcess = playToken.getPlayerStatus(); //事件拦截管理器
        if (container instanceof MoveUpEventSource) {
            if (playerTouchEventProcess != null) {
                if (isBind) {
                    ((MoveUpEventSource) container).addDownEventCallback(playerTouchEventProcess);
                    ((MoveUpEventSource) container).addUpEventCallback(playerTouchEventProcess);
                    ((MoveUpEventSource) container).addMoveEventCallback(playerTouchEventProcess);
                } else { //解绑
                    ((MoveUpEventSource) container).removeDownEventCallback(playerTouchEventProcess);
                    ((MoveUpEventSource) container).removeUpEventCallback(playerTouchEventProcess);
                    ((MoveUpEventSource) container).removeMoveEventCallback(playerTouchEventProcess);
                }
            }
        }
    }

    /**
     * A holder that is not in full screen is laid out over its list item; a full-screen one fills
     * the whole container.
     */
    private void updateLayout(BasePlayerHolder playToken) {
        LogUtils.logDebugFormat(TAG, "wrapper.isHorizontalScreen = %b", playToken.isFullScreen());
        if (!playToken.isFullScreen()) { //列表内播放的情况
            layoutVertical(playToken);
        } else { //横屏全屏播放的情况
            layoutHorizontal(playToken);
        }
    }

    /**
     * The player view goes into the holder's group at MATCH_PARENT. The group's scroll is reset
     * because vertical layout positions the player by scrolling the group.
     */
    private void layoutHorizontal(BasePlayerHolder playToken) {
        ViewGroup targetGroup = playToken.getContainer();
        ViewGroup container = (ViewGroup) playToken.getPlayer().getContainerView();
        if (container == null || targetGroup == null) {
            return;
        }
        clipRect.set(0, 0, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        containerRect.set(0, 0, this.container.getWidth(), this.container.getHeight());
        //全屏参数
        addOrResizeView(targetGroup, container, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        applyFullScreenParams(playToken, container, true);
        int scrollX = playToken.getContainer().getScrollX();
        int scrollY = playToken.getContainer().getScrollY();
        if (scrollX != 0 || scrollY != 0) {
            playToken.getContainer().scrollTo(0, 0);
        }
    }

    /**
     * Runs only after onScreenModeChanged has set the flag, and clears it before any other check.
     * After one mode change, only the first holder laid out here has its params rewritten, even if
     * that holder then returns early. The player view must hold a ViewGroup first child that
     * contains, as its own first child, the full-screen view and also a view with id R.id.a2a,
     * both using RelativeLayout params.
     */
    private void applyFullScreenParams(BasePlayerHolder playToken, final ViewGroup container, boolean enterFullScreen) {
        if (!fullScreen) {
            return;
        }
        fullScreen = false;
        //调整容器的LayoutParams 全屏
        ViewGroup playerGroup = (ViewGroup) container.getChildAt(0);
        View fullScreenContainer = playerGroup.getChildAt(0);
        ViewGroup surfaceContainer = playerGroup.findViewById(R.id.a2a);
        if (enterFullScreen) { //全屏
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) fullScreenContainer.getLayoutParams();
            layoutParams1.topMargin = 0;
            layoutParams1.leftMargin = 0;
            layoutParams1.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams1.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            fullScreenContainer.setLayoutParams(layoutParams1);

            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) surfaceContainer.getLayoutParams();
            layoutParams2.topMargin = 0;
            layoutParams2.leftMargin = 0;
            layoutParams2.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams2.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            surfaceContainer.setLayoutParams(layoutParams2);
        } else { //重置全屏的Params
            // Restoring needs the saved layout, which means a config whose layoutApplied is true;
            // otherwise the params are left as they were.
            PlayerLayoutConfig config = playToken.getConfig();
            if (config == null || !config.layoutApplied) {
                return;
            }
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) fullScreenContainer.getLayoutParams();
            params1.topMargin = config.topMargin;
            params1.leftMargin = config.leftMargin;
            params1.height = config.height;
            params1.width = config.width;
            fullScreenContainer.setLayoutParams(params1);

            // The surface container is restored only for a config that was not itself full screen.
            if (!config.fullScreen) {
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) surfaceContainer.getLayoutParams();
                params2.topMargin = config.topMargin;
                params2.height = config.height;
                params2.leftMargin = config.leftMargin;
                params2.width = config.width;
                surfaceContainer.setLayoutParams(params2);
            }
        }
    }

    /**
     * 布局 - 竖向
     *
     * @param playToken
     */
    private void layoutVertical(BasePlayerHolder playToken) {
        // The item must be both found among the visible children by play key and present in the
        // snapshot. Its reference view's rect in the container then decides placement, and the
        // boolean from PlayerUtils.getViewRectInGroup decides whether the player shows. Example:
        // clipRect (0, 300, 1080, 908) gives a 1080x608 player, and scrollTo(0, -300) shifts it
        // 300px down onto the item.
        boolean shouldOnTop = false;
        AttachableView playView = viewFinder.findWrapperByKey(playToken.getPlayKey());
        final ViewGroup wrapper = playToken.getContainer();
        if (playView != null && viewsOnScreen.contains(playView)) { //可播窗口出现在屏幕中
            View playerRefView = playView.getPlayerReferenceView(); //拿到窗口的播放容器View
            if (playerRefView != null) {
                shouldOnTop = PlayerUtils.getViewRectInGroup(((AbstractContainerWrapper) container).getContainer(), playerRefView, playerRect); //播放View在容器中的坐标
                applyPadding(playerRect, playerRefView); //去掉参照View的padding
                clipRect.set(playerRect);
            }
        } else {
            // 控件不在屏幕中，或者不存在
            LogUtils.logDebugFormat(TAG, "playView is null:%b,ViewsOnScreen contains playerView:%b",
                    playView == null, viewsOnScreen.contains(playView));
        }

        if (!shouldOnTop) {
            LogUtils.logInfoFormat(TAG, "view not on screen");
            // The sentinel also makes the rect empty, so nothing can be sized from it.
            clipRect.set(-1, -1, -1, -1);
            playerRect.set(clipRect);
        }
        containerRect.set(0, 0, container.getWidth(), container.getHeight());
        AttachablePlayer player = playToken.getPlayer();
        ViewGroup target = null;
        if (player != null) {
            target = (ViewGroup) player.getContainerView();
            if (target != null && shouldOnTop) {
                // Width is capped at the short screen side, e.g. a 1200px-wide item on a 1080x1920
                // screen gives a 1080px player.
                int viewWidth = Math.min(clipRect.width(), maxWidth);
                int viewHeight = clipRect.height();
                if (target.getVisibility() != View.VISIBLE) {
                    target.setVisibility(View.VISIBLE);
                }
                addOrResizeView(wrapper, target, viewWidth, viewHeight);
                applyFullScreenParams(playToken, target, false);
                wrapper.scrollTo(-clipRect.left, -clipRect.top);
                return;
            }
        }
        // An item that is off screen or missing hides the player view and puts its group back at
        // the origin.
        if (target != null && target.getVisibility() != View.GONE) {
            target.setVisibility(View.GONE); //先隐藏
        }
        if (wrapper != null) {
            wrapper.scrollTo(0, 0); //wrapper重置坐标
        }
    }

    /**
     * Shrinks the rect by the view's padding, e.g. (0, 100, 1080, 700) with 20px padding on each
     * side becomes (20, 120, 1060, 680).
     */
    private void applyPadding(Rect rect, View referenceView) {
        rect.top = rect.top + referenceView.getPaddingTop();
        rect.left = rect.left + referenceView.getPaddingLeft();
        rect.right = rect.right - referenceView.getPaddingRight();
        rect.bottom = rect.bottom - referenceView.getPaddingBottom();
    }

    /**
     * A view sitting in another parent is moved into the group at the given size. When it is
     * already there, requestLayout runs only if the size actually differs, which avoids needless
     * layout passes.
     */
    private void addOrResizeView(ViewGroup playerWrapper, View playerView, int width, int height) {
        if (playerView.getParent() != playerWrapper) {
            if (playerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) playerView.getParent()).removeView(playerView);
            }
            LogUtils.logInfoFormat(TAG, "dropView addView,width=" + width + ",height=" + height);
            playerWrapper.addView(playerView, width, height);
        } else {
            ViewGroup.LayoutParams params = playerView.getLayoutParams();
            if (params.width != width || params.height != height) {
                params.width = width;
                params.height = height;
                playerView.requestLayout();
            }
        }
    }

    /**
     * Only unbinds the touch callbacks; the group and the player view stay in the overlay.
     */
    void detachWrapper(BasePlayerHolder playToken) {
        if (playToken != null) {
            bindCallbacks(playToken, false);
        }
    }

    /**
     * Index 0 always creates a new full-size group with clipChildren off. Any other index reuses,
     * scanning from the last child, the first group that is empty or already holds playerView, and
     * creates a group only when none matches. Example: groups [A holding P, B empty] with P
     * returns B, because B is checked first.
     */
    ViewGroup obtainGroup(int index, View playerView) {
        if (index == 0) {
            FrameLayout frameLayout = new FrameLayout(FireApplication.getInstance());
            playerContainer.addView(frameLayout, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            frameLayout.setClipChildren(false);
            return frameLayout;
        } else {
            for (int i = playerContainer.getChildCount() - 1; i >= 0; i--) {
                ViewGroup wrapper = (ViewGroup) playerContainer.getChildAt(i);
                if (wrapper.getChildCount() == 0) {
                    return wrapper;
                } else if (wrapper.indexOfChild(playerView) != -1) {
                    return wrapper;
                }
            }
            return obtainGroup(0, playerView);
        }
    }

    /**
     * The snapshot is refreshed before layout so that layoutVertical sees the current items. The
     * final call always runs; when holders exist it only rebuilds again if a lock is still
     * pending, so two pending locks are both used up in one pass.
     */
    void refreshViews() {
        if (!wrapperProvider.getWrappers().isEmpty()) {
            updateVisibleViews(); //可见性
            layoutAllWrappers();
        }
        updateVisibleViews();
    }

    private void layoutAllWrappers() {
        for (BasePlayerHolder wrapper : wrapperProvider.getWrappers()) {
            updateLayout(wrapper);
        }
    }

    /**
     * The argument is only logged; the flag is set to true for either mode so the next layout
     * rewrites the inner params.
     */
    public void onScreenModeChanged(boolean fullScreen) {
        LogUtils.logDebugFormat(TAG, "switchScreenMode, isFullScreen = %b", fullScreen);
        this.fullScreen = true;
        layoutAllWrappers();
    }

    /**
     * Compares the child count and the first and last children with the values seen last time, as
     * a cheap test for change. Every view collected is then passed to attachViewToWindow.
     */
    private void updateVisibleViews() {
        int count = container.getChildCount();
        View firstShow = container.getChildAt(0); //用来对比其他的窗口是否发生变化
        View lastShow = container.getChildAt(count - 1);
        if (lockCount > 0 || viewCount != count || firstShow != firstView || lastShow != lastView) {
            if (lockCount > 0) {
                lockCount--;
            }
            firstView = firstShow;
            lastView = lastShow;
            viewCount = count;
            viewsOnScreen.clear();
            container.forEachView(view -> {
                viewsOnScreen.add(view); //这是一个list集合
                attachViewToWindow(view); //为了获取attachInfo 以至于方便使用
            });
        }
    }

    void lock() {
        lockCount++; //强制下次刷新屏幕上的view
    }

    /**
     * Views the container holds but that are not attached get the hidden dispatchAttachedToWindow
     * call through reflection, using the captured AttachInfo. The visibility passed is the larger
     * of the view's and the container's, e.g. VISIBLE (0) against GONE (8) gives 8.
     */
    private void attachViewToWindow(View view) {
        if (attachInfo == null && isViewAttached(view)) {
            attachInfo = ReflectUtil.getField(View.class, "mAttachInfo", view);
        }
        if (attachInfo != null && !isViewAttached(view)) {
            Class<View> clazz = View.class;
            ViewGroup container = ((AbstractContainerWrapper) this.container).getContainer();
            ReflectUtil.invokeMethod(clazz, "dispatchAttachedToWindow", view,
                    new Class[]{attachInfo.getClass(), int.class},
                    new Object[]{attachInfo, Math.max(view.getVisibility(), container.getVisibility())});
        }
    }

    /**
     * On KitKat and later this uses the public API; on older versions a non-null mAttachInfo
     * counts as attached.
     */
    private boolean isViewAttached(View view) {
        if (AndroidUtils.hasKitKat()) {
            return view.isAttachedToWindow();
        }
        return ReflectUtil.getField(View.class, "mAttachInfo", view) != null;
    }

    /**
     * Only the listeners are removed; the overlay and its groups stay in the parent.
     */
    public void release() {
        unregisterListeners();
    }

}
