/*
 * Wraps an inner list as a RecyclerView adapter with header views in front and footer views
 * behind. Positions 0 to headerCount-1 are headers, the next getInnerItemCount positions are inner
 * items shifted by headerCount, and the rest are footers. Headers and footers use two
 * subclass-supplied view types and live in a reusable frame holder whose single child is swapped
 * on bind. The notify*2 methods turn inner positions into adapter positions, and on a staggered
 * grid header and footer cells become full-span when attached.
 */
package com.tencent.qqlive.pulltorefresh.recyclerview;

import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlive.exposure_report.ExposureFrameLayout;
import com.tencent.qqlive.utils.ReflectUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public abstract class HeaderFooterAdapter extends RecyclerView.Adapter<ViewHolder> {

    public static final String TAG = "RecyclerAdapter";

    /**
     * Header views in display order; a view's index in this list is its adapter position.
     */
    private ArrayList<View> mHeaderView = new ArrayList<>();
    private ArrayList<View> mFooterView = new ArrayList<>();
    /**
     * Applied to each header or footer container when it is created, so changing it affects only
     * holders created afterwards.
     */
    private boolean mHeaderAndFooterNeedReport;
    /**
     * Weak so the adapter does not keep the host alive; setRecyclerAnimator does nothing once the
     * host is collected or if it was never set.
     */
    private WeakReference<AnimatorHost> mRecyclerViewCallBackReference;

    public HeaderFooterAdapter() {
    }

    /**
     * Replaces both lists with the given contents, and a null list leaves that side empty. No
     * change notification is sent, so the caller notifies the adapter itself.
     */
    public void setHeaderFooterViews(ArrayList<View> header,
            ArrayList<View> footer) {
        mHeaderView.clear();
        if (header != null) {
            mHeaderView.addAll(header);
        }
        mFooterView.clear();
        if (footer != null) {
            mFooterView.addAll(footer);
        }
    }

    /**
     * Removes the first occurrence and returns true, or returns false for null or an unknown view;
     * like setHeaderFooterViews it sends no notification.
     */
    public boolean removeHeader(View header) {
        if (header == null) {
            return false;
        } else if (mHeaderView.contains(header)) {
            mHeaderView.remove(header);
            return true;
        }
        return false;
    }

    public boolean removeFooter(View footer) {
        if (footer == null) {
            return false;
        } else if (mFooterView.contains(footer)) {
            mFooterView.remove(footer);
            return true;
        }
        return false;
    }

    public void setHeaderAndFooterNeedReport(boolean headerAndFooterNeedReport) {
        this.mHeaderAndFooterNeedReport = headerAndFooterNeedReport;
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Header and footer types must differ from every inner view type, or inner items would
        // receive an empty container holder.
        if (type == getLocalRecyclerHeaderViewType() || type == getLocalRecyclerFooterViewType()) {
            // One empty container per holder; bindChild attaches the actual header or footer view
            // later, so any number of headers can reuse these holders.
            final ExposureFrameLayout v = new ExposureFrameLayout(viewGroup.getContext());
            v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            v.setClipChildren(false);
            v.setIsChildViewNeedReport(mHeaderAndFooterNeedReport);
            return new HeaderFooterViewHolder(v);
        } else {
            ViewHolder holder = onCreateInnerViewHolder(viewGroup, type);
            // Inner holders get full-width, wrap-content params unless they implement
            // NoReportMarker, in which case the subclass's own layout params are kept.
            if (holder != null && holder.itemView != null && !(holder instanceof NoReportMarker)) {
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                holder.itemView.setLayoutParams(params);
            }
            return holder;
        }

    }

    @Override
    public final void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Example with 2 headers, 5 inner items and 1 footer: positions 0-1 bind header views, 2-6
        // bind inner positions 0-4, and 7 binds mFooterView.get(7-2-5), which is footer 0.
        if (position >= 0) {
            final int head = getHeaderViewsCount();
            if (position < head) {
                if (viewHolder instanceof HeaderFooterViewHolder) {
                    ((HeaderFooterViewHolder) viewHolder).bindChild(mHeaderView.get(position));
                }
            } else {
                final int inner = getInnerItemCount();
                if (position < head + inner) {
                    int realInnerPosition = position - head;
                    onBindInnerViewHolder(viewHolder, realInnerPosition);
                } else {
                    final int footer = getFooterViewsCount();
                    if (footer > 0 && position < head + inner + footer) {
                        if (viewHolder instanceof HeaderFooterViewHolder) {
                            ((HeaderFooterViewHolder) viewHolder)
                                    .bindChild(mFooterView.get(position - head - inner));
                        }
                    }
                }
            }
        }
        // Runs for every position, headers and footers included, after binding.
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onBindViewHolder(viewHolder, position, getItemId(position));
    }

    @Override
    public int getItemCount() {
        return getInnerItemCount() + getFooterViewsCount() + getHeaderViewsCount();
    }

    @Override
    public final int getItemViewType(int position) {
        // Negative positions and positions past the footers both yield -1.
        if (position < 0) {
            return -1;
        } else {
            final int head = getHeaderViewsCount();
            if (position < head) {
                return getLocalRecyclerHeaderViewType();
            } else {
                final int inner = getInnerItemCount();
                if (position < head + inner) {
                    int realPosition = position - head;
                    return getInnerItemViewType(realPosition);
                } else {
                    final int footer = getFooterViewsCount();
                    if (footer > 0 && position < head + inner + footer) {
                        return getLocalRecyclerFooterViewType();
                    }
                }
            }
        }
        return -1;
    }

    public abstract int getInnerViewTypeCount();

    public abstract int getInnerItemViewType(int innerPosition);

    public abstract int getInnerItemCount();

    public abstract ViewHolder onCreateInnerViewHolder(ViewGroup parent, int innerViewType);

    /**
     * innerPosition is the adapter position minus getHeaderViewsCount, the same shift
     * getInnerItemViewType receives.
     */
    public abstract void onBindInnerViewHolder(ViewHolder holder, int innerPosition);

    public abstract int getLocalRecyclerHeaderViewType();

    public abstract int getLocalRecyclerFooterViewType();

    public int getFooterViewsCount() {
        return mFooterView.size();
    }

    public int getHeaderViewsCount() {
        return mHeaderView.size();
    }

    /**
     * Example: adapter position 4 with 2 headers gives inner position 2. Header positions come out
     * negative, a holder with no adapter position (-1) gives -1 minus the header count, and null
     * gives -1.
     */
    public int getInnerAdapterPosition(RecyclerView.ViewHolder holder) {
        return holder != null ? holder.getAdapterPosition() - getHeaderViewsCount() : -1;
    }

    /**
     * Marker for inner holders whose itemView layout params onCreateViewHolder leaves untouched.
     */
    public interface NoReportMarker {

    }

    class HeaderFooterViewHolder extends ViewHolder {

        public ViewGroup container;

        public HeaderFooterViewHolder(ViewGroup itemView) {
            super(itemView);
            container = itemView;
        }

        public void bindChild(View child) {
            // Skips the work when the child is already the container's first child, so rebinding
            // the same position is cheap. Otherwise the child is first removed from any earlier
            // parent, because a View can have only one parent and addView would throw.
            if (container != null && child != null && container.getChildAt(0) != child) {
                if (child.getParent() != null) {
                    ((ViewGroup) child.getParent()).removeView(child);
                }
                container.removeAllViews();
                container.addView(child);
            }
        }
    }

    /**
     * 通过反射读取 ViewRootImpl 的 mLayoutRequested
     *
     * @param view
     * @return
     */
    private boolean isInLayout(RecyclerView view) {

        try {
            boolean mLayoutRequested = true;
            Object mAttachInfo = ReflectUtil.getField(View.class, "mAttachInfo", view);
            if (null != mAttachInfo) {
                Object mViewRootImpl = ReflectUtil.getField(Class.forName("android.view.View$AttachInfo"), "mViewRootImpl", mAttachInfo);
                if (null != mViewRootImpl) {
                    Object value = ReflectUtil.getField(Class.forName("android.view.ViewRootImpl"), "mLayoutRequested", mViewRootImpl);
                    if (value instanceof Boolean) {
                        mLayoutRequested = (boolean) (Boolean) value;
                    }
                }
            }
            return mLayoutRequested;
        } catch (Throwable e) {
            e.printStackTrace();
            return true;
        }
    }

    public void notifyDataSetChanged2() {
        notifyDataSetChanged();
    }

    public final void notifyItemChanged2(int position) {
        notifyItemRangeChanged2(position, 1);
    }

    public final void notifyItemRangeChanged2(int positionStart, int itemCount) {
        // Example: inner position 0 with 3 headers notifies adapter position 3; itemCount passes
        // through unchanged.
        notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount);
    }

    public final void notifyItemRangeInserted2(int positionStart, int itemCount) {
        notifyItemRangeInserted(positionStart + getHeaderViewsCount(), itemCount);
    }

    public final void notifyItemRemoved2(int position) {
        notifyItemRangeRemoved2(position, 1);
    }

    public final void notifyItemRangeRemoved2(int positionStart, int itemCount) {
        notifyItemRangeRemoved(positionStart + getHeaderViewsCount(), itemCount);
    }

    protected void setRecyclerAnimator(RecyclerView.ItemAnimator itemAnimator) {
        if (mRecyclerViewCallBackReference != null && mRecyclerViewCallBackReference.get() != null) {
            mRecyclerViewCallBackReference.get().setRecyclerViewAnimator(itemAnimator);
        }
    }

    public interface AnimatorHost {
        void setRecyclerViewAnimator(RecyclerView.ItemAnimator recyclerAnimator);
    }

    /**
     * A null host is ignored and keeps any reference set earlier.
     */
    public void setRecyclerViewCallBack(AnimatorHost mRecyclerViewCallBack) {
        if (mRecyclerViewCallBack != null) {
            this.mRecyclerViewCallBackReference = new WeakReference<>(mRecyclerViewCallBack);
        }
    }

    @CallSuper
    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Only staggered grid params are changed; other layout managers are left alone.
        if (isStaggeredGridLayout(holder)) {

            // Uses the layout position at attach time to decide whether the holder sits in the
            // header or footer range.
            handleLayoutIfStaggeredGridLayout(holder, holder.getLayoutPosition());
        }
    }

    private boolean isStaggeredGridLayout(ViewHolder holder) {
        final ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
           return true;
        }
        return false;
    }

    protected void handleLayoutIfStaggeredGridLayout(ViewHolder holder, int position) {
        if (isHeader(holder, position) || isFooter(holder, position)) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            // Full span makes the header or footer take the whole row across all spans instead of
            // one column.
            p.setFullSpan(true);
        }
    }

    private boolean isHeader(ViewHolder holder, int position) {
        return position < getHeaderViewsCount() && holder instanceof HeaderFooterViewHolder;
    }

    /**
     * The position check only bounds the total count, so the HeaderFooterViewHolder test is what
     * separates footers from inner items here.
     */
    private boolean isFooter(ViewHolder holder, int position) {
        final int head = getHeaderViewsCount();
        final int count = getInnerItemCount();
        final int footer = getFooterViewsCount();
        return footer > 0 && position < head + count + footer && holder instanceof HeaderFooterViewHolder;
    }
}
