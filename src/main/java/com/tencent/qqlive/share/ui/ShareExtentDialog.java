/*
 * Shows a bottom-anchored share dialog with two icon rows, a share panel and an extent panel, each
 * filled by its own DialogShareAdapter from the item lists held here. Items can be passed to
 * setShareItems before or after onCreate. Before it, only the lists change and initViews later
 * builds the adapters; after it, existing adapters are updated or missing ones are created. In
 * FullScreen style the window fills the screen, and a pre-draw listener re-spaces the panels
 * whenever the measured root height changes. Selecting an item runs its custom action or notifies
 * the ShareDialogListener, then dismisses.
 */
package com.tencent.qqlive.share.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.qqlive.share.R;
import com.tencent.qqlive.share.ShareHost;
import com.tencent.qqlive.share.utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享窗口
 */
public class ShareExtentDialog extends com.tencent.qqlive.module.videoreport.widget.dialog.ReportDialog
        implements DialogInterface.OnCancelListener,
        DialogInterface.OnDismissListener, SelectionStateListener, ShareItemAdapter.AdapterListener {

    private CommonSharePanel shareIconPanel, extentIconPanel;
    private View cancelView;
    private ShareItemAdapter shareAdapter, extentAdapter;
    private FrameLayout titleContainer;
    private ShareDialogListener shareListener;
    private BackInterceptor backInterceptor;

    public enum Style {
        //全屏
        FullScreen,
        //默认
        Default,
    }

    private boolean itemsEnabled = true;
    /**
     * A value of 0 leaves the adapters at their default display style, because applyStyleIndex
     * skips it.
     */
    private int styleIndex = 0;

    /**
     * Before onCreate the panels are null, so only the lists are refilled. After onCreate, an
     * existing adapter gets the new list, or a missing adapter is created when its list is
     * non-empty. An empty extent list resets iconStyle to 0 unless keepSelect is true.
     */
    public void setShareItems(List<ShareItem> shareItems, List<ShareItem> extentItems, boolean keepSelect) {
        // Both lists are cleared first, so passing null or an empty list removes the previous
        // items rather than keeping them.
        this.extentItems.clear();
        this.shareItems.clear();
        this.keepSelection = keepSelect;
        if (!ShareUtils.isEmpty(extentItems)) {
            this.extentItems.addAll(extentItems);
        } else {
            if (!this.keepSelection) {
                iconStyle = 0;
            }
        }
        if (extentAdapter != null) {
            extentAdapter.setItems(this.extentItems);
        } else if (extentIconPanel != null && !ShareUtils.isEmpty(this.extentItems)) {
            showExtentPanel();
            initExtentAdapter();
        }

        if (!ShareUtils.isEmpty(shareItems)) {
            this.shareItems.addAll(shareItems);
        }
        if (shareAdapter != null) {
            shareAdapter.setItems(this.shareItems);
        } else if (shareIconPanel != null && !ShareUtils.isEmpty(this.shareItems)) {
            shareIconPanel.setVisibility(View.VISIBLE);
            initShareAdapter();
        }
    }

    public void setShareListener(ShareDialogListener shareListener) {
        this.shareListener = shareListener;
    }

    /**
     * The root height in dp last handled by adjustPanelMargins. It starts at 0, so the call made
     * before measurement (measured height 0) changes nothing and the first real height triggers
     * the update.
     */
    private int lastHeightDp = 0;
    private View rootView, topSpaceView, bottomSpaceView;
    private static final float DEFAULT_TOP_SPACE_DP = 0.7f;
    private static final float DEFAULT_BOTTOM_SPACE_DP = 27.0f;
    private static final float COMPACT_BOTTOM_SPACE_DP = 6.0f;
    private static final float DEFAULT_SHARE_ITEM_BOTTOM_DP = 27.0f;
    private static final float COMPACT_TOP_SPACE_MARGIN_DP = 11.3f;
    private static final float DEFAULT_TOP_SPACE_MARGIN_DP = 26.0f;

    private ArrayList<ShareItem> shareItems = new ArrayList<>();
    private ArrayList<ShareItem> extentItems = new ArrayList<>();
    /**
     * 1 widens the share panel's icon spacing to 6dp; any other value uses 3dp.
     */
    private int iconStyle = 0;

    private View customTitleView;
    private boolean keepSelection;
    private Style style = Style.Default;

    public ShareExtentDialog(@NonNull Context context, int themeResId, View customTitleView) {
        super(context, themeResId);
        this.customTitleView = customTitleView;
    }

    /**
     * Uses the FadeInFadeOutFromBottom theme. The style must be stored before onCreate, because
     * configureWindow and initViews read it there.
     */
    public ShareExtentDialog(@NonNull Context context, View customTitleView, Style style) {
        this(context, R.style.FadeInFadeOutFromBottom, customTitleView);
        this.style = style;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view must be set before initViews, since every findViewById there searches
        // this layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_extent_dialog);
        configureWindow();
        setupDialogBehavior();
        initViews();
    }

    /**
     * The window spans the full width and sits at the bottom. Its height matches the parent only
     * for FullScreen; otherwise it wraps its content.
     */
    private void configureWindow() {
        final Window w = getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = (style == Style.FullScreen ? WindowManager.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
        w.setAttributes(lp);
    }

    private void initViews() {
        titleContainer = (FrameLayout) findViewById(R.id.share_title_view);
        shareIconPanel = (CommonSharePanel) findViewById(R.id.share_icon_list);
        extentIconPanel = (CommonSharePanel) findViewById(R.id.extent_icon_list);
        cancelView = findViewById(R.id.share_cancel);
        if (customTitleView != null) {
            titleContainer.addView(customTitleView);
            // A title view that implements BackInterceptor can veto the back key through
            // onBackPressed.
            if (customTitleView instanceof BackInterceptor) {
                this.backInterceptor = (BackInterceptor) customTitleView;
            }
            titleContainer.setVisibility(View.VISIBLE);
        }
        if (style == Style.FullScreen) {
            rootView = findViewById(R.id.root);
            if (rootView != null) {
                // onRootViewCreated fires only if setShareListener was called before the dialog
                // was created.
                if (shareListener != null) {
                    shareListener.onRootViewCreated(rootView);
                }
                ViewGroup.LayoutParams params = rootView.getLayoutParams();
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
                View content = rootView.findViewById(R.id.dialog_content);
                if (content.getLayoutParams() != null) {
                    content.getLayoutParams().height = WindowManager.LayoutParams.MATCH_PARENT;
                }
                View bottomSpace = findViewById(R.id.bottom_space);
                ViewGroup.LayoutParams layoutParams = bottomSpace.getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    // The bottom spacer gets a 0.7dp height and a 27dp top margin;
                    // adjustPanelMargins later overwrites that margin based on the measured
                    // height.
                    layoutParams.height = dpToPx(DEFAULT_TOP_SPACE_DP);
                    ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = dpToPx(DEFAULT_SHARE_ITEM_BOTTOM_DP);

                }
                topSpaceView = findViewById(R.id.top_space);
                bottomSpaceView = findViewById(R.id.bottom_space);

                adjustPanelMargins();
                // The listener is never removed, so it runs before every draw. adjustPanelMargins
                // returns false only when it has changed the margins, which cancels that frame so
                // the new layout is drawn instead.
                rootView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        return adjustPanelMargins();
                    }
                });

            }
        }

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click is reported in finally, so reporting still happens if the listener or
                // dismiss throws.
                try {
                    if (shareListener != null) {
                        shareListener.onShareCancel();
                    }
                    dismiss();
                } finally {
                    com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(view);
                }
            }
        });

        // A panel with no items is hidden and gets no adapter until setShareItems supplies some.
        if (ShareUtils.isEmpty(shareItems)) {
            shareIconPanel.setVisibility(View.GONE);
        } else {
            shareIconPanel.setVisibility(View.VISIBLE);
            initShareAdapter();
        }
        if (ShareUtils.isEmpty(extentItems)) {
            hideExtentPanel();
        } else {
            showExtentPanel();
            initExtentAdapter();
        }
    }

    /**
     * Converts the root's measured height to dp and recomputes the margins only when it differs
     * from lastHeightDp. For example, 1920px at density 3 gives 640dp, which is not compact, so
     * the margins are 27dp (81px) and 26dp (78px). 1800px gives 600dp, which is below 640, so they
     * become 6dp (18px) and 11.3dp (34px). If either params object lacks margins, lastHeightDp is
     * still updated and true is returned.
     */
    final boolean adjustPanelMargins() {
        int heightDp = Math.round(rootView.getMeasuredHeight() / getContext().getResources().getDisplayMetrics().density);

        if (heightDp != lastHeightDp) {
            lastHeightDp = heightDp;
            ViewGroup.LayoutParams params1 = topSpaceView.getLayoutParams();
            ViewGroup.LayoutParams params2 = bottomSpaceView.getLayoutParams();
            if (params1 instanceof ViewGroup.MarginLayoutParams && params2 instanceof ViewGroup.MarginLayoutParams) {
                params1.height = dpToPx(DEFAULT_TOP_SPACE_DP);
                ((ViewGroup.MarginLayoutParams) params1).bottomMargin = dpToPx(lastHeightDp < 640 ? COMPACT_BOTTOM_SPACE_DP : DEFAULT_BOTTOM_SPACE_DP);
                ((ViewGroup.MarginLayoutParams) params2).topMargin = dpToPx(lastHeightDp < 640 ? COMPACT_TOP_SPACE_MARGIN_DP : DEFAULT_TOP_SPACE_MARGIN_DP);

                topSpaceView.requestLayout();
                // Returning false cancels the current draw, so the frame is redrawn after the
                // requested layout.
                return false;
            }
        }

        return true;
    }

    private int dpToPx(float value) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 0.7dp at density 2 gives 1.4 +
        // 0.5 = 1.9, which becomes 1px.
        return (int) (getContext().getResources().getDisplayMetrics().density * value + 0.5f);
    }

    /**
     * Protected so subclasses can change cancel behaviour; by default both the back key and a
     * touch outside the dialog cancel it.
     */
    protected void setupDialogBehavior() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }


    private void showExtentPanel() {
        extentIconPanel.setVisibility(View.VISIBLE);
    }

    private void hideExtentPanel() {
        extentIconPanel.setVisibility(View.GONE);
    }

    /**
     * Only the share panel's spacing depends on iconStyle. This runs only when the share adapter
     * is created, so a later change to iconStyle takes effect only with a new share adapter.
     */
    private void updateIconSpacing() {
        shareIconPanel.setStyle(iconStyle);
        if (iconStyle == 1) {
            shareIconPanel.setHorizontalSpacing(ShareUtils.dpToPx(6f));
        } else {
            shareIconPanel.setHorizontalSpacing(ShareUtils.dpToPx(3f));
        }
    }

    /**
     * The listener, enabled state, style and items are all set before setAdapter, so the panel's
     * first bind already sees them. Disabled share icons are only disabled, while extent icons are
     * also faded to 60% opacity.
     */
    private void initShareAdapter() {
        shareAdapter = new DialogShareAdapter() {
            @Override
            protected void applyEnabledState(View icon, boolean enabled) {
                icon.setEnabled(enabled);
            }
        };
        shareAdapter.setListener(this);
        shareAdapter.setItemsEnabled(itemsEnabled);
        applyStyleIndex(shareAdapter);
        shareAdapter.setItems(shareItems);
        updateIconSpacing();
        shareIconPanel.setAdapter(shareAdapter);
    }

    private void initExtentAdapter() {
        extentAdapter = new DialogShareAdapter() {
            @Override
            protected void applyEnabledState(View icon, boolean enabled) {
                icon.setAlpha(enabled ? 1f : 0.6f);
                icon.setEnabled(enabled);
            }
        };
        extentAdapter.setListener(this);
        extentAdapter.setItemsEnabled(itemsEnabled);
        applyStyleIndex(extentAdapter);
        extentAdapter.setItems(extentItems);
        extentIconPanel.setAdapter(extentAdapter);
    }


    private void applyStyleIndex(ShareItemAdapter adapter) {
        if (styleIndex != 0 && adapter != null) {
            adapter.setDisplayStyle(styleIndex);
        }
    }

    /**
     * A non-static inner class, so bindItem can reach this dialog's shareListener.
     */
    abstract class DialogShareAdapter extends ShareItemAdapter {
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ShareItemAdapter.ShareViewHolder) holder, position);
        }

        @Override
        public int getLayoutId() {
            return R.layout.layout_dialog_share_item;
        }

        @Override
        public int getItemWidth() {
            // Each item is a column's share of the screen width minus 3dp for every gap between
            // columns. For example, a 1080px screen, 5 columns and density 3 give 1080/5 = 216
            // minus 9 × 4 = 180px; the division is integer division.
            return ShareUtils.getScreenWidth() / ShareHost.getColumnCount() -
                    ShareUtils.dpToPx(3f) * (ShareHost.getColumnCount() - 1);
        }

        @Override
        public boolean isItemNameVisible() {
            return true;
        }

        @Override
        public int getNameViewId() {
            return R.id.share_icon_name;
        }

        @Override
        public int getIconViewId() {
            return R.id.share_icon_view;
        }

        @Override
        public boolean isTagLabelVisible() {
            return false;
        }

        @Override
        public int getTagLabelId() {
            return R.id.share_tag_mark_label;
        }

        @Override
        public void bindItem(ShareItemAdapter.ShareViewHolder holder, int position) {
            // The bind is reported in finally, so reporting still happens if the base bind or the
            // listener throws.
            try {
                super.bindItem(holder, position);
                if (shareListener != null) {
                    shareListener.onItemBound(holder.itemView, getItem(position));
                }
            } finally {
                com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onBindViewHolder(holder, position, getItemId(position));
            }
        }
    }

    /**
     * An item with a custom action bypasses both shareListener and preSelectListener.
     * preSelectListener runs only when a shareListener exists, just before onShareItemClick. In
     * either case the dialog is then dismissed.
     */
    @Override
    public void onItemSelected(int id, ShareItem item) {
        if (item.getCustomAction() != null) {
            item.getCustomAction().onAction(item);
        } else if (shareListener != null) {
            if (preSelectListener != null) {
                preSelectListener.onBeforeSelect();
            }
            shareListener.onShareItemClick(id, item);
        }
        dismiss();
    }

    @Override
    public void show() {
        Activity act = getHostActivity();
        // Showing for a missing or finishing activity would attach a window with no valid token,
        // so the call returns without showing.
        if (act == null || act.isFinishing()) {
            return;
        }

        try {

            // FLAG_NOT_FOCUSABLE keeps the window from taking focus while it is added with the
            // copied system UI flags, so the host's hidden bars do not reappear. The flag is
            // cleared right after the dialog is shown.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            if (style != Style.FullScreen) {
                applyStatusBarFlags(act);
                hideSystemUi();
            }

            // super.show runs only if the dialog is not showing or its decor view is not visible,
            // so a repeated call does not add the window again.
            if (!isShowing() || getWindow().getDecorView().getVisibility() != View.VISIBLE) {

                super.show();
            }

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        } catch (Throwable e) {
        }

        LinearLayout.LayoutParams extentLayoutParams = (LinearLayout.LayoutParams) extentIconPanel.getLayoutParams();
        LinearLayout.LayoutParams shareLayoutParams = (LinearLayout.LayoutParams) shareIconPanel.getLayoutParams();
        // Without share items the extent panel sits at the top with no margin. Otherwise the gap
        // above it is 8dp in FullScreen (the share panel also gets 4dp above it) and 17dp in
        // Default.
        if (ShareUtils.isEmpty(shareItems)) {
            extentLayoutParams.topMargin = 0;
        } else {
            if (style == Style.FullScreen) {
                extentLayoutParams.topMargin = ShareUtils.dpToPx(8f);
                shareLayoutParams.topMargin = ShareUtils.dpToPx(4f);
            } else {
                extentLayoutParams.topMargin = ShareUtils.dpToPx(17f);
            }
        }
    }

    /**
     * Copies the activity's system UI visibility onto the dialog so bar state matches. When the
     * activity uses sticky immersive mode, the navigation bar is also hidden.
     */
    private void applyStatusBarFlags(Activity act) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if ((act.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0) {
                getWindow().getDecorView().setSystemUiVisibility(act.getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(act.getWindow().getDecorView().getSystemUiVisibility());
            }
        }
    }

    public void hideSystemUi() {
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    /**
     * Tells the listener the dialog was cancelled, as the cancel button does.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (shareListener != null) {
            shareListener.onShareCancel();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ShareUtils.onDialogDismissed(getHostActivity());
    }

    /**
     * Dialog's constructor wraps the given context in a ContextThemeWrapper, so one unwrap reaches
     * the passed context. If that is not an Activity, the top activity from ShareHost is used
     * instead, which may be null.
     */
    public Activity getHostActivity() {
        Context context = getContext();
        if (context instanceof ContextThemeWrapper) {
            context = ((ContextThemeWrapper) context).getBaseContext();
        }

        return (context instanceof Activity) ? (Activity) context : ShareHost.getTopActivity();
    }

    /**
     * The same selection is applied to both adapters, whichever of them exist.
     */
    @Override
    public void onSelectionRestored(SparseBooleanArray selection) {
        if (extentAdapter != null) {
            extentAdapter.setSelection(selection);
        }

        if (shareAdapter != null) {
            shareAdapter.setSelection(selection);
        }
    }

    @Override
    public void onBackPressed() {
        // An interceptor returning false swallows the back key, so the dialog stays open.
        if (backInterceptor == null || backInterceptor.canHandleBack()) {
            super.onBackPressed();
        }
    }

    public interface BackInterceptor {
        boolean canHandleBack();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (shareListener != null) {
            shareListener.onDialogDetached();
        }
    }

    /**
     * Used only in onItemSelected, and only for items without a custom action.
     */
    private PreSelectListener preSelectListener;

    public void setPreSelectListener(PreSelectListener preSelectListener) {
        this.preSelectListener = preSelectListener;
    }

    public interface PreSelectListener {
        void onBeforeSelect();
    }
}
