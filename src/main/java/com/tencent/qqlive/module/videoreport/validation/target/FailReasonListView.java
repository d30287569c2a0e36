/*
 * Full-screen list of failure reason strings, shown in its own window by FloatWindowController.
 * setReasons copies the strings into the view's list, which the inner adapter reads directly, and
 * scrolls to the last one. A click on the container or the back key reports through CloseListener.
 * Removing the view is left to that listener.
 */
package com.tencent.qqlive.module.videoreport.validation.target;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.qqlive.module.videoreport.validation.R2;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：校验错误信息列表视图
 */
public class FailReasonListView extends FrameLayout implements View.OnClickListener {
    
    public interface CloseListener {
        void onClose();
    }

    /**
     * Owned copy backing the adapter; the caller's list is never held.
     */
    private List<String> reasons = new ArrayList<>();
    private ReasonAdapter adapter;
    private CloseListener closeListener;
    private RecyclerView recyclerView;

    public FailReasonListView(@NonNull Context context) {
        this(context, null);
    }

    public FailReasonListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FailReasonListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R2.layout.layout_verify_error_list, this);

        recyclerView = (RecyclerView) findViewById(R2.id.error_recycler_view);
        adapter = new ReasonAdapter();
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // A click on the container itself closes the view.
        setOnClickListener(this);
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * 设置问题列表
     *
     * @param reasons the reasons
     */
    public void setReasons(List<String> reasons) {
        this.reasons.clear();
        // A null argument just empties the list.
        if (reasons != null) {
            this.reasons.addAll(reasons);
        }

        // The whole data set may have changed, so the adapter is told everything changed.
        adapter.notifyDataSetChanged();

        if (!this.reasons.isEmpty()) {
            // Brings the last reason into view. The call is skipped when the list is empty, where
            // index -1 would be invalid.
            this.recyclerView.scrollToPosition(this.reasons.size() - 1);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consuming the back key keeps it from reaching the app below. The key arrives only
        // because FloatWindowController adds this window without FLAG_NOT_FOCUSABLE.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // 使用返回键关闭
            notifyClose();
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    private void notifyClose() {
        // With no listener set, closing does nothing.
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    @Override
    public void onClick(View v) {
        notifyClose();
    }

    private static class ReasonViewHolder extends RecyclerView.ViewHolder {
        final TextView reasonView;

        ReasonViewHolder(View itemView) {
            super(itemView);
            this.reasonView = (TextView) itemView.findViewById(R2.id.tv_fail_reason);
        }
    }

    /**
     * Adapter over the outer class's reasons list, with a single item type.
     */
    private class ReasonAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createReasonViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because createReasonViewHolder is the only source of holders.
            bindReason((ReasonViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return reasons.size();
        }

        public ReasonViewHolder createReasonViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View view = layoutInflater.inflate(R2.layout.layout_verify_error_item, parent, false);
            return new ReasonViewHolder(view);
        }

        public void bindReason(ReasonViewHolder holder, int position) {
            holder.reasonView.setText(reasons.get(position));
        }
    }
}
