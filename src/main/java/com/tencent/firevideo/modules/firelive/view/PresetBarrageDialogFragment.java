/*
 * Full-screen dialog that lists the preset barrages for a live tab, loaded through
 * LivePresetBarrageModel. newInstance sets the data key and starts a load at once, and show loads
 * again. onLoadFinish stores the latest background config and list even before the view exists,
 * and onViewCreated binds whatever has arrived. A tips view covers the loading, error and empty
 * states and retries on click. The dialog closes on a touch of the mask, the back key, or any
 * TextEvent, and it reports opening and closing to the activity's popup state.
 */
package com.tencent.firevideo.modules.firelive.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.BaseDialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.popup.PopupManager;
import com.tencent.firevideo.common.component.popup.PopupState;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.modules.firelive.adapter.PresetBarrageAdapter;
import com.tencent.firevideo.modules.firelive.event.EventBusHelper;
import com.tencent.firevideo.modules.firelive.event.TextEvent;
import com.tencent.firevideo.modules.firelive.model.LivePresetBarrageModel;
import com.tencent.firevideo.modules.firelive.view2.LiveViewHelper;
import com.tencent.firevideo.protocol.qqfire_jce.ActionBarInfo;
import com.tencent.firevideo.protocol.qqfire_jce.LivePresetBarrageResponse;
import com.tencent.firevideo.protocol.qqfire_jce.UiConfigInfo;
import com.tencent.moka.statusbarcompat.StatusBarCompat;
import com.tencent.qqlive.model.AbstractModel;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.qqlive.utils.AppUtils;
import com.tencent.qqlive.utils.Utils;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

public class PresetBarrageDialogFragment extends BaseDialogFragment implements DialogInterface.OnKeyListener,
        AbstractModel.IModelListener<LivePresetBarrageResponse> {

    private static final int itemVerticalSpacing = AppUtils.dip2px(6);
    /**
     * Side insets are 12dp, twice the 6dp vertical spacing; the last item's bottom also uses 12dp.
     */
    private static final int itemHorizontalSpacing = itemVerticalSpacing * 2;
    private static final int lastItemSpacing = itemHorizontalSpacing;
    private static final int firstItemTopSpacing = AppUtils.dip2px(3);

    private PresetBarrageTipsView tipsView;
    private TXImageView bgImage;
    private View divider;
    private RecyclerView barrageList;
    private PresetBarrageAdapter barrageAdapter;
    private UiConfigInfo uiConfig;
    /**
     * Starts empty so bindData can run before any response arrives. Each successful response
     * replaces the whole list.
     */
    private ArrayList<ActionBarInfo> presetBarrages = new ArrayList<>();
    /**
     * Set only when the fragment is attached to a FragmentActivity; otherwise it stays null, so
     * its callbacks are guarded.
     */
    private PopupState popupHolder;
    private String dataKey;
    private LivePresetBarrageModel barrageModel;

    /**
     * Guards onLoadFinish, which can run before the views exist because loading starts in
     * newInstance.
     */
    private boolean viewCreated = false;

    public static PresetBarrageDialogFragment newInstance(String dataKey) {
        PresetBarrageDialogFragment dialog = new PresetBarrageDialogFragment();
        dialog.setDataKey(dataKey);
        // Loads before the fragment is attached; results are kept in fields until the view is
        // created.
        dialog.loadBarrages();
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentActivity) {
            popupHolder = PopupManager.getPopupState((FragmentActivity) context, this);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tells the popup state that this dialog is showing; the matching close is sent in
        // onDestroyView.
        NullSafe.ifPresent(popupHolder, holder -> holder.callback.onPopupShow(this));
    }

    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
        // Only reacts if the tips view already exists; when called from newInstance it is still
        // null.
        if (TextUtils.isEmpty(this.dataKey) && tipsView != null) {
            tipsView.showNoData();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            window.setWindowAnimations(R.style.cq);
            // The window fills the screen and has a transparent status bar, and back-key presses
            // are routed to onKey.
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
            StatusBarCompat.setStatusBarColor(window, Color.TRANSPARENT, false);
        }
        dialog.setOnKeyListener(this);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ia, container, false);
        com.tencent.qqlive.module.videoreport.inject.fragment.ReportBinder.bind(this, view);
        return view;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        bgImage = (TXImageView) view.findViewById(R.id.a4w);
        divider = view.findViewById(R.id.a4z);
        // The mask consumes every touch and dismisses on the first ACTION_DOWN, so touches never
        // reach the views beneath it.
        view.findViewById(R.id.a50).setOnTouchListener((v, event) -> {
            final int action = event.getAction() & MotionEvent.ACTION_MASK;
            // 处理一下遮罩的触摸事件
            if (action == MotionEvent.ACTION_DOWN) {
                dismiss();
            }
            return true;
        });
        initTipsView(view);
        initList(view);
        // Binds data that may have loaded before the view existed; the list stays hidden until
        // onLoadFinish shows it.
        bindData();
        // Registers after the views are set up, so a TextEvent can dismiss the dialog.
        EventBusHelper.registerIfNeeded(this);
    }

    private void initTipsView(View view) {
        tipsView = (PresetBarrageTipsView) view.findViewById(R.id.a4x);
        tipsView.setVisibility(View.VISIBLE);
        // Starts with the spinner and no text until the first load result arrives.
        tipsView.showLoadingOnly();
        tipsView.setClickable(true);
        tipsView.setTipsClickListener(new PresetBarrageTipsClickListener(this));
    }

    final void onTipsClick(View view) {
        // On retry the spinner shows again, while the tips text is left as it was.
        tipsView.showLoading();
        loadBarrages();
    }

    private void initList(View view) {
        barrageAdapter = new PresetBarrageAdapter(getContext());
        barrageList = (RecyclerView) view.findViewById(R.id.a4y);
        barrageList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        barrageList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.top = outRect.bottom = itemVerticalSpacing;
                outRect.left = outRect.right = itemHorizontalSpacing;
                // Adds 3dp above the first item, making its top inset 9dp.
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.top += firstItemTopSpacing;
                }
                // The last item's bottom becomes 12dp instead of 6dp. For example, a single item
                // gets 9dp on top and 12dp on the bottom.
                if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                    outRect.bottom = lastItemSpacing;
                }
            }
        });
        barrageList.setAdapter(barrageAdapter);
        // Hidden until a load reports a non-empty list.
        barrageList.setVisibility(View.GONE);
    }

    public void loadBarrages() {
        // Reuses one model per dialog; each call registers this listener and requests the current
        // data key.
        if (barrageModel == null) {
            barrageModel = new LivePresetBarrageModel();
        }
        barrageModel.register(this);
        barrageModel.requestBarrage(dataKey);
    }

    @Subscribe
    public void onLiveBarragePublishEvent(TextEvent event) {
        // Any published preset text closes the dialog.
        if (event != null) {
            dismiss();
        }
    }

    @Override
    public void onLoadFinish(AbstractModel model, int errCode, boolean isExpired, LivePresetBarrageResponse response) {

        boolean showTips = true;
        // On failure, tips stay hidden if either the cached list or the new response has items.
        if (!Utils.isEmpty(presetBarrages) || (response != null && !Utils.isEmpty(response.barrageList))) {
            showTips = false;
        }

        // On an error or a null response, the stored data is kept. For example, a failed retry
        // after a good load keeps the old list visible and only updates the tips text.
        if (errCode != 0 || response == null) {
            if (viewCreated) {
                AppUiUtils.setVisible(tipsView, showTips);
                AppUiUtils.setVisible(barrageList, !showTips);
                AppUiUtils.setVisible(divider, !showTips);
                // Called even when the tips are hidden, which still stops the spinner.
                tipsView.showError(errCode);
            }
            return;
        }

        // Fields are updated even when the view is not yet created, so onViewCreated can bind
        // them.
        uiConfig = response.uiConfigInfo;
        presetBarrages = response.barrageList;
        // An empty or null list on success still shows the tips, and the tips text is then set
        // with error code 0.
        showTips = Utils.isEmpty(presetBarrages);

        if (!viewCreated) {
            return;
        }

        AppUiUtils.setVisible(tipsView, showTips);
        AppUiUtils.setVisible(barrageList, !showTips);
        AppUiUtils.setVisible(divider, !showTips);

        // Rebinds the background and adapter before the empty-state text is set.
        bindData();
        if (showTips) {
            tipsView.showError(errCode);
        }
    }

    private void bindData() {
        LiveViewHelper.setBackground(bgImage, uiConfig, R.drawable.e6);
        barrageAdapter.setPresetItems(presetBarrages);
    }

    @Override
    public void show(Context context) {
        super.show(context);
        // Each show reloads, so reopening the dialog refreshes the list.
        loadBarrages();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stops the spinner so it does not keep animating while the dialog is hidden.
        NullSafe.ifPresent(tipsView, PresetBarrageTipsView::stopLoading);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back closes the dialog and consumes the key; other keys fall through.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registrations from onViewCreated and loadBarrages, and reports the popup as
        // closed.
        EventBusHelper.unregister(this);
        NullSafe.ifPresent(barrageModel, model -> model.unregister(PresetBarrageDialogFragment.this));
        NullSafe.ifPresent(popupHolder, holder -> holder.callback.onPopupClose(this));
    }

    @Override
    public int getTheme() {
        return R.style.f0;
    }
}
