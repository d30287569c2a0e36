/*
 * Keeps a list of items with one child view per item. Children are reused by position, new ones
 * come from createView, and surplus ones are dropped. setData copies the list and binds each
 * child: it tags the child with its item and loads a preview by URL through Glide. It then
 * notifies the change listeners and hides the container when it has no children. Subclasses supply
 * the view and the URL. removeItem drops one item from the list and fires the remove listener.
 */
package com.tencent.firevideo.modules.comment.sticker.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.imagelib.sharp.RequestOptionsWrapper;
import com.tencent.firevideo.imagelib.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseStickerPreviewContainer<T> extends LinearLayout {
    /**
     * The same list instance is returned by getData, so callers see later setData and removeItem
     * changes.
     */
    private ArrayList<T> data = new ArrayList<>();
    /**
     * Duplicates are kept, so a listener added twice is called twice; null entries are skipped in
     * notifyDataChanged.
     */
    private List<OnDataChangedListener> changeListeners = new ArrayList<>();
    private OnRemoveStickerListener removeListener;

    protected abstract View createView(Context context);

    protected abstract String getPreviewUrl(T data);

    public interface OnRemoveStickerListener {
        void onRemove();
    }

    public void setOnRemoveStickerListener(OnRemoveStickerListener listener) {
        this.removeListener = listener;
    }

    public interface OnDataChangedListener {
        void onChanged();
    }

    public BaseStickerPreviewContainer(Context context) {
        super(context);
    }

    public BaseStickerPreviewContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseStickerPreviewContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addChangeListener(OnDataChangedListener listener) {
        this.changeListeners.add(listener);
    }

    public void notifyDataChanged() {
        for (OnDataChangedListener listener : changeListeners) {
            if (listener != null) {
                listener.onChanged();
            }
        }
    }

    /**
     * Uses List.remove(Object), which drops the first element equal to the argument. The remove
     * listener fires even if nothing matched, and no child view is touched here.
     */
    protected void removeItem(Object data) {
        this.data.remove(data);
        if (null != removeListener) {
            removeListener.onRemove();
        }
    }

    public void setData(List<T> attachments) {
        this.data.clear();
        // position stays 0 for a null list, so the trailing removal below clears every child.
        int position = 0;
        if (attachments != null) {
            this.data.addAll(attachments);
            for (; position < attachments.size(); position++) {
                // Children are reused by index. With 2 children and 3 attachments, children 0 and
                // 1 are rebound and a third is inflated and added.
                View view = position < getChildCount() ? getChildAt(position) : null;
                if (view == null) {
                    view = createView(getContext());
                    addView(view);
                }
                bindView(view, attachments.get(position));
            }
            requestLayout();
        }
        // With 5 children and 3 attachments, restCount is 2 and children 3 and 4 are removed.
        int restCount = getChildCount() - position;
        if (restCount > 0) {
            removeViews(position, restCount);
        }
        // Listeners run only after the children match the data. Visibility is updated last, so an
        // empty list hides the container.
        notifyDataChanged();
        updateVisibility();
    }

    protected void bindView(View view, T item) {
        // The item is stored on the view under R.id.ad, so click handlers can read it back from
        // the clicked view.
        view.setTag(R.id.ad, item);
        ImageView imageView = (ImageView) view.findViewById(R.id.ib);
        // The placeholder is sized as a square whose side is the image view's layout-param height.
        Drawable placeHolder = getResources().getDrawable(R.drawable.ep);
        final int badgeSize = imageView.getLayoutParams().height;
        placeHolder.setBounds(0, 0, badgeSize, badgeSize);
        // The Glide load is started only when GlideUtils.isActivityDestroyed returns false for the
        // image view's context.
        if (!GlideUtils.isActivityDestroyed(imageView.getContext())) {
            GlideUtils.with(imageView)
                    .load(getPreviewUrl(item))
                    .apply(new RequestOptionsWrapper().placeholder(placeHolder))
                    .into(imageView);
        }
    }

    private void updateVisibility() {
        // Visibility follows the child count: VISIBLE for one or more children, GONE for none.
        final int visibility = getChildCount() > 0 ? VISIBLE : GONE;
        if (visibility != getVisibility()) {
            setVisibility(visibility);
        }
    }

    public ArrayList<T> getData() {
        return data;
    }
}
