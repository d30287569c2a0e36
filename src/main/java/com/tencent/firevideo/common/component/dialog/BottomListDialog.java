/*
 * Bottom-anchored list dialog, built through create and shown by ListDialogFragment. onCreate
 * fills the window and inflates the DialogTemplate's layout. It then wires the cancel button,
 * message, RecyclerView of ListItems and confirm button, and lets the template bind the content
 * last. In single-select mode a row click calls the ItemClickListener and dismisses. In
 * multi-select mode a row click toggles ListItem.selected in place and updates the confirm button,
 * and confirm hands the same list to ItemsCallback before dismissing. The list is shared by
 * reference, so selection changes appear in the caller's list.
 */
package com.tencent.firevideo.common.component.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.dialog.template.DialogTemplate;
import com.tencent.firevideo.common.component.dialog.view.ConfirmSelectorView;
import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.moka.statusbarcompat.StatusBarCompat;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部的列表Dialog
 */

class BottomListDialog extends BaseDialog {

    private String pageId;

    /**
     * Color resource id for the confirm button in its confirm state; 0 picks a default based on
     * multiSelect.
     */
    private int buttonColor;

    private Button confirmButton;

    // 样式
    private DialogTemplate layoutProvider;

    // item的数据绑定
    private List<ListDialogFragment.ListItem> items;

    // 多选还是单选
    private boolean multiSelect;

    private CharSequence message;
    private CharSequence confirmText; // 确定的文字描述

    private View.OnClickListener confirmListener;
    private ListDialogFragment.ItemClickListener itemClickListener;
    private ListDialogFragment.ItemsCallback itemsCallback;

    private BottomListDialog(Context context) {
        this(context, R.style.es);
    }

    private BottomListDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * The only way to build the dialog, since both constructors are private. Every field is set
     * here before onCreate reads it. ensureItems then throws on a null list in debug builds and
     * replaces it with an empty list otherwise.
     */
    protected static BottomListDialog create(Context context, String pageId, CharSequence message,
            CharSequence confirmText, @ColorRes int buttonColor,
            List<ListDialogFragment.ListItem> items, boolean multiSelect,
            DialogTemplate layoutProvider, ListDialogFragment.ItemClickListener itemClickListener,
            ListDialogFragment.ItemsCallback itemsCallback, View.OnClickListener confirmListener) {
        BottomListDialog dialog = new BottomListDialog(context);
        dialog.pageId = pageId;
        dialog.items = items;
        dialog.message = message;
        dialog.confirmText = confirmText;
        dialog.buttonColor = buttonColor;
        dialog.layoutProvider = layoutProvider;
        dialog.multiSelect = multiSelect;
        dialog.itemClickListener = itemClickListener;
        dialog.itemsCallback = itemsCallback;
        dialog.confirmListener = confirmListener;
        dialog.ensureItems();
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        if (window == null) {
            LogUtils.logDebug("BottomListDialog", "window = null");
            return;
        }
        // The window covers the whole screen and is anchored at the bottom.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);

        setCanceledOnTouchOutside(true);

        StatusBarCompat.setStatusBarColor(window, Color.TRANSPARENT, true);

        // Inflated with no parent, so the inflater does not apply the layout root's params.
        View content = LayoutInflater.from(getContext()).inflate(layoutProvider.getLayout(), null);
        setContentView(content);

        // The page id for reporting is attached only when one was given.
        NullSafe.ifPresent(pageId, id -> ReportUtil2.setPageId(this, id));

        content.findViewById(R.id.i5).setOnClickListener(new CancelClickListener(this));
        initMessageView(content);
        initItemList(content);
        // Runs after setContentView, since its findViewById reads that content. The button starts
        // with string bh and color h, the same look as updateConfirmButton(false).
        initConfirmButton();

        layoutProvider.bind(content);
    }

    final void onCancelClicked(View v) {
        dismiss();
    }

    private void initConfirmButton() {
        confirmButton = (Button) findViewById(R.id.i6);
        confirmButton.setText(getContext().getString(R.string.bh));
        confirmButton.setTextColor(MiscUtils.getColor(R.color.h));
        confirmButton.setOnClickListener(new ConfirmClickListener(this));
    }

    /**
     * In multi-select mode confirmListener is not called, and in single-select mode itemsCallback
     * is not called. The dialog dismisses in both cases.
     */
    final void onConfirmClicked(View v) {
        // 多选触发OnItemsChanged，单选触发Click
        if (multiSelect) {
            NullSafe.ifPresent(itemsCallback, callback -> callback.onItemsChanged(items));
        } else {
            NullSafe.ifPresent(confirmListener, listener -> listener.onClick(confirmButton));
        }
        dismiss();
    }

    /**
     * 初始化List
     */
    private void initItemList(View view) {
        RecyclerView list = (RecyclerView) view.findViewById(R.id.i9);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        ItemAdapter adapter = new ItemAdapter();
        list.setAdapter(adapter);
    }

    /**
     * Single-select path: it reports the position and item, then dismisses. The position is the
     * holder's adapter position at click time, which is RecyclerView.NO_POSITION (-1) if the
     * holder is no longer bound.
     */
    private void onItemClicked(int position, ListDialogFragment.ListItem item) {
        NullSafe.ifPresent(itemClickListener, listener -> listener.onItemClick(position, item));
        dismiss();
    }

    private void initMessageView(View view) {
        TextView messageView = (TextView) view.findViewById(R.id.i8);
        // A null or empty message hides the view.
        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }
    }

    /**
     * Keeps items non-null in release builds, so the adapter and hasSelectedItem can iterate it.
     */
    private void ensureItems() {
        if (items == null) {
            if (DebugConfig.isDebugEnabled()) {
                throw new RuntimeException("mItems = null");
            } else {
                items = new ArrayList<>();
            }
        }
    }

    /**
     * confirm is true when at least one item is selected. Example: with buttonColor 0 in
     * multi-select mode the text turns color d, and a nonzero buttonColor is used as given. An
     * empty confirmText falls back to string he. false restores color h and string bh.
     */
    private void updateConfirmButton(boolean confirm) {
        if (confirm) {
            if (buttonColor == 0) {
                confirmButton.setTextColor(MiscUtils.getColor(multiSelect ? R.color.d : R.color.h));
            } else {
                confirmButton.setTextColor(MiscUtils.getColor(buttonColor));
            }

            if (TextUtils.isEmpty(confirmText)) {
                confirmButton.setText(R.string.he);
            } else {
                confirmButton.setText(confirmText);
            }
        } else {
            confirmButton.setTextColor(MiscUtils.getColor(R.color.h));
            confirmButton.setText(R.string.bh);
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        ConfirmSelectorView selectorView;

        ItemViewHolder(View itemView) {
            super(itemView);
            // The cast needs the template's alt layout root to be a ConfirmSelectorView; any other
            // root throws ClassCastException.
            selectorView = (ConfirmSelectorView) itemView;
        }
    }

    /**
     * Inner class, so it reads the dialog's items, multiSelect and layoutProvider directly.
     */
    class ItemAdapter extends RecyclerView.Adapter {
        @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((ItemViewHolder) holder, position);
        }

        @NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        @NonNull
        public ItemViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ItemViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(layoutProvider.getAltLayout(), parent, false));
        }

        public void bindItem(@NonNull ItemViewHolder holder, int position) {
            ListDialogFragment.ListItem item = items.get(position);

            // Multi-select shows each item's stored selected flag.
            if (multiSelect) {
                holder.selectorView.setUserSelected(item.selected);
            } else {
                // 避免复用的误差
                holder.selectorView.clearSelection();
            }

            holder.selectorView.setDescriptionText(item.text);
            holder.selectorView.getDescription().setTextColor(item.color);
            // The divider follows ListItem.isEnabled().
            holder.selectorView.setDividerVisible(item.isEnabled());
            // A new listener is created on every bind, so it captures the holder and item of this
            // bind.
            holder.selectorView.setOnClickListener(new AdapterItemClickListener(this, holder, item));

            VideoReportAgent.getInstance().onBindViewHolder(holder, position, getItemId(position));
        }

        final void onItemClick(@NonNull ItemViewHolder holder, ListDialogFragment.ListItem item , View v) {
            int position = holder.getAdapterPosition();

            if (multiSelect) {
                // Mutates the caller's ListItem directly. No notify call is needed because the
                // next line updates the holder's view.
                item.selected = !item.selected;
                holder.selectorView.setUserSelected(item.selected);

                // 多选模式下更新确定按钮
                updateConfirmButton(item.selected || hasSelectedItem());
            } else {
                onItemClicked(position, item);
            }
        }

        @Override public int getItemCount() {
            // Null-guarded, though ensureItems already replaces null in release builds.
            return items != null ? items.size() : 0;
        }

        /**
         * Linear scan over items; an empty list yields false. Example: items A (selected) and B;
         * clicking A sets A.selected false, the scan finds nothing, and updateConfirmButton(false)
         * restores the plain button.
         */
        private boolean hasSelectedItem() {
            for (ListDialogFragment.ListItem item : items) {
                if (item.isSelected()) {
                    return true;
                }
            }
            return false;
        }
    }
}
