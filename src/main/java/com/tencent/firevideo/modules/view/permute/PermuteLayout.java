/*
 * Abstract FrameLayout that places a fixed number of child views by grid permutations. Subclasses
 * create the views and supply the view count and gap. onMeasure hands sizing to PermuteMeasurer.
 * When the size changes or reversal is toggled, the measurer builds a new permutation provider and
 * returns it through onStateChanged(PermutationStateProvider), which installs it in the Permuter
 * and refreshes it. The Permuter reports a selection through onStateChanged(int), which is
 * forwarded to onItemSelected.
 */
package com.tencent.firevideo.modules.view.permute;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;

import com.tencent.firevideo.modules.view.permute2.PermutationStateProvider;
import com.tencent.firevideo.modules.view.permute2.PermuteTarget;
import com.tencent.firevideo.modules.view.permute2.Permuter;
import com.tencent.firevideo.modules.view.permute2.StateChangeListener;
import com.tencent.firevideo.modules.view.permute2.ViewGroupTarget;

public abstract class PermuteLayout extends FrameLayout implements PermuteMeasurer.StateListener, StateChangeListener {
    protected Permuter permuter;
    private PermuteMeasurer measurer;
    /**
     * Reports getPermuteViewCount() as the child count, so the measurer and permuter see only the
     * permuted views, not every child of the layout.
     */
    private PermuteTarget provider = new ViewGroupTarget(this) {
        @Override
        public int getChildCount() {
            return getPermuteViewCount();
        }
    };

    public PermuteLayout(@NonNull Context context) {
        super(context);
        // The permuter must exist before init(), which registers this layout as its listener.
        permuter = new Permuter(provider);
        init();
    }

    private void init() {
        // Views come first because the PermuteMeasurer constructor already reads the child count
        // through the provider.
        initViews();
        permuter.setStateChangeListener(this);
        measurer = new PermuteMeasurer(provider, getViewGap());
        measurer.setListener(this);
    }

    /**
     * Called from the constructor, so subclass fields are not yet assigned by their own
     * initializers at this point.
     */
    protected abstract void initViews();

    protected abstract int getPermuteViewCount();

    protected abstract int getViewGap();

    public void refresh() {
        permuter.reset();
    }

    public void setReversed(boolean reversed) {
        measurer.setReversed(reversed);
    }

    public int getMainItem() {
        return permuter.getCurrentState();
    }

    protected void onItemSelected(int index) {

    }

    /**
     * Final so that subclasses react through onItemSelected instead of replacing the dispatch.
     */
    @Override
    public final void onStateChanged(int index) {
        onItemSelected(index);
    }

    /**
     * Reached from PermuteMeasurer.measure, so the new provider is applied during this layout's
     * own measure pass.
     */
    @Override
    public void onStateChanged(PermutationStateProvider permutationState) {
        permuter.setStateProvider(permutationState);
        permuter.refresh();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        PermuteMeasurer.MeasuredSize measuredSize = measurer.measure(widthMeasureSpec, heightMeasureSpec);
        // Both specs come back as EXACTLY, so FrameLayout measures to exactly the computed grid
        // size.
        super.onMeasure(measuredSize.width, measuredSize.height);
    }
}
