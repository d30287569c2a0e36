/*
 * Abstract share panel adapter that inflates an item layout chosen by the subclass and binds each
 * icon's name, image and extra count into it. It forwards taps to a ShareItemListener. Subclasses
 * supply the layout, the view ids, the item width and the look of a disabled item. The adapter
 * handles text visibility and color, a minimum width, and enabling items by visibility. Binding
 * and clicks are also reported to VideoReportAgent.
 */
package com.tencent.qqlive.share.ui;

import android.support.annotation.ColorInt;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqlive.share.util.AppUtils2;

/**
 * 实现分享面板图标列表的滚动视图适配器。
 */
public abstract class ShareItemAdapter extends ShareIconAdapter {
    /**
     * Width floor: createItemViewHolder never sets a width below 60 dp, which is converted to
     * pixels once.
     */
    private static final int MIN_ITEM_WIDTH = AppUtils2.dpToPx(60.0F);

    protected ShareItemListener itemListener;
    private boolean showText=true;
    private int textColor;
    private boolean useTextColor = false;

    /**
     * Enable flags per icon id. Ids with no entry read as true.
     */
    private SparseBooleanArray itemVisibility = new SparseBooleanArray();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ShareItemViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public void setShowText(boolean showText) {
        if (this.showText != showText) {
            this.showText = showText;
            notifyDataSetChanged();
        }
    }

    /**
     * After the first call, every bound title gets this color. Before it, the layout's own text
     * color is left unchanged.
     */
    public void setTextColor(@ColorInt int color){
        this.textColor = color;
        useTextColor = true;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ShareItemListener listener){
        itemListener = listener;
    }

    /**
     * Example: if getItemWidth returns 40 px and 60 dp is 180 px, the width becomes 180; if it
     * returns 200, the width becomes 200.
     */
    public ShareItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutRes(), parent, false);
        ViewGroup.LayoutParams p = view.getLayoutParams();
        if (p != null) {
            p.width = Math.max(MIN_ITEM_WIDTH, getItemWidth());      //告诉父视图我们这里设置的是布局实际需要的宽度
            view.setLayoutParams(p);
        }
        view.requestLayout();
        view.invalidate();
        return new ShareItemViewHolder(view);
    }

    /**
     * The title view and extra icon view are optional and are skipped when null. The icon view is
     * used without a null check, so getIconId must resolve in every item layout.
     */
    public void bindViewHolder(ShareItemViewHolder holder, int position) {
        ShareIcon icon = getIcon(position);
        String name = getIconName(icon);
        int imgRes = getImageRes(icon);

        bindText(holder.titleView, name);
        bindIcon(holder.iconView, imgRes);
        bindImage(holder.extraIconView, getExtraCount(icon));

        holder.itemView.setContentDescription(name);

        // A null icon counts as enabled, so positions without data are passed true.
        boolean visible = (icon == null) || itemVisibility.get(icon.getId(), true);
        setItemEnabled(holder.itemView, visible);

        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onBindViewHolder(holder, position, getItemId(position));
    }

    private void bindText(TextView textView, String str){
        if (textView != null) {
            if (showText) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(str);
                if (useTextColor) {
                    textView.setTextColor(textColor);
                }
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }

    private void bindIcon(ImageView iconView, int imgRes) {
        iconView.setBackgroundResource(imgRes);
    }

    private void bindImage(ImageView iconView, int imgRes) {
        if (iconView != null) {
            iconView.setImageResource(imgRes);
        }
    }

    public class ShareItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView titleView;
        private ImageView iconView;
        private ImageView extraIconView;

        public ShareItemViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            if (hasTitle()) {
                titleView = (TextView) itemView.findViewById(getTitleId());
            }
            iconView = (ImageView) itemView.findViewById(getIconId());
            if (hasExtraIcon()) {
                extraIconView = (ImageView) itemView.findViewById(getExtraIconId());
            }
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns -1 (NO_POSITION) while the holder is unbound or its
            // position is pending. In that case the listener is skipped, but the click is still
            // reported.
            int pos = getAdapterPosition();
            if (pos >= 0) {
                ShareIcon icon = getIcon(pos);
                if (icon != null && itemListener != null) {
                    itemListener.onItemClick(pos, icon);
                }
            }
            com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
        }
    }

    public abstract int getLayoutRes();

    public abstract boolean hasTitle();
    public abstract int getTitleId();
    public abstract int getIconId();
    public abstract boolean hasExtraIcon();
    public abstract int getExtraIconId();

    public abstract int getItemWidth();

    protected abstract void setItemEnabled(View itemView, boolean value);

}
