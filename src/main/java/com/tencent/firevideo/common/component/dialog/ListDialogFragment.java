/*
 * Dialog fragment that shows a BottomListDialog configured through its Builder. Builder.show
 * creates the fragment, hands it the builder, popup flag and listeners, and shows it on the
 * builder's Activity. onCreateDialog later calls builder.create to build the dialog. The builder
 * lives only in the fragment's field, so a fragment without it crashes in debug builds and falls
 * back to the base dialog otherwise. ListItem carries each row's text, color, selection, tag and
 * enabled flag. The two interfaces deliver single-click and multi-select results.
 */
package com.tencent.firevideo.common.component.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.app.BaseDialogFragment;
import android.view.View;

import com.tencent.firevideo.common.component.dialog.template.DialogTemplateFactory;
import com.tencent.firevideo.common.global.debug2.DebugConfig;

import java.util.List;

public class ListDialogFragment extends BaseDialogFragment {
    /**
     * Set only by Builder.show; a fragment re-created through the no-argument constructor starts
     * with it null.
     */
    protected Builder builder;

    public ListDialogFragment() {
    }

    @NonNull @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (builder == null) {
            if (DebugConfig.isDebugEnabled()) {
                throw new RuntimeException("BottomDialogFragment异常，强制抛出crash");
            }

            return super.onCreateDialog(savedInstanceState);
        }

        return builder.create();
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private Activity activity;
        /**
         * No setter writes it, so it stays 0, which BottomListDialog treats as the default color.
         */
        private int buttonColor;
        // item的数据绑定
        private List<ListItem> items;

        // 样式
        private int style = 0;
        // 多选还是单选
        private boolean multiSelect;

        private CharSequence title;
        private CharSequence message;
        private View.OnClickListener confirmListener;
        private ItemClickListener itemClickListener;
        private ItemsCallback itemsCallback;

        private String pageId;

        /**
         * Only an Activity is accepted, since show attaches the fragment to it; any other context
         * throws RuntimeException.
         */
        Builder(Context context) {
            if (!(context instanceof Activity)) {
                throw new RuntimeException("context must Activity");
            }
            activity = (Activity) context;
        }

        private boolean notifyPopup;

        public Builder setItems(List<ListItem> items) {
            this.items = items;
            return this;
        }

        public Builder setNotifyPopup(boolean notifyPopup) {
            this.notifyPopup = notifyPopup;
            return this;
        }

        public Builder setItemClickListener(ItemClickListener listener) {
            this.itemClickListener = listener;
            return this;
        }

        public Builder setConfirmListener(View.OnClickListener listener) {
            confirmListener = listener;
            return this;
        }

        public Builder setItemsCallback(ItemsCallback itemsCallback) {
            this.itemsCallback = itemsCallback;
            return this;
        }

        public Builder setMultiSelect(boolean multiSelect) {
            this.multiSelect = multiSelect;
            return this;
        }

        /**
         * 标题
         */
        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         * 确认按钮的文字
         */
        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * 对样式的配置
         */
        public Builder setStyle(int style) {
            // Passed to DialogTemplateFactory.create when the dialog is built; 0 is the default.
            this.style = style;
            return this;
        }

        public Builder setPageId(String pageId) {
            this.pageId = pageId;
            return this;
        }

        private DialogInterface.OnDismissListener dismissListener;
        private DialogInterface.OnCancelListener cancelListener;

        /**
         * Builds a new BottomListDialog on each call and resolves the style to a DialogTemplate at
         * that moment.
         */
        private Dialog create() {
            return BottomListDialog.create(activity, pageId, title, message, buttonColor, items, multiSelect,
                    DialogTemplateFactory.create(style), itemClickListener, itemsCallback, confirmListener);
        }

        /**
         * The fragment keeps a reference to this builder, so setter calls made before
         * onCreateDialog still affect the dialog.
         */
        public ListDialogFragment show() {
            ListDialogFragment fragment = new ListDialogFragment();
            fragment.builder = this;
            fragment.mNotifyPopup = notifyPopup;
            fragment.setOnCancelListener(cancelListener);
            fragment.setOnDismissListener(dismissListener);
            fragment.show(activity);

            return fragment;
        }
    }

    /**
     * Mutable row model; the dialog toggles selected in place in multi-select mode. Defaults:
     * black text, not selected, null tag, and enabled false, since no member sets enabled.
     */
    public static class ListItem {
        // 文字显示的颜色
        protected int color = Color.BLACK;

        protected boolean selected = false;

        protected final CharSequence text;

        private String tag; // 标识item

        private boolean enabled;

        public ListItem(CharSequence text) {
            this.text = text;
        }

        public ListItem(CharSequence text, @ColorInt int color) {
            this.color = color;
            this.text = text;
        }

        public ListItem(CharSequence text, int color, boolean selected, String tag) {
            this.text = text;
            this.color = color;
            this.selected = selected;
            this.tag = tag;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public String getTag() {
            return tag;
        }

        public boolean isSelected() {
            return selected;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public CharSequence getText() {
            return text;
        }
    }

    public interface ItemClickListener {
        /**
         * obj receives the clicked ListItem when called from BottomListDialog.
         */
        void onItemClick(int position, Object obj);
    }

    // 用于多选的回调
    public interface ItemsCallback {
        /**
         * Receives the whole list, selected and unselected items alike, with selected flags as
         * toggled.
         */
        void onItemsChanged(List<ListItem> items);
    }
}
