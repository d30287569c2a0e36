/*
 * Orders player holders by looking up each holder's attachable view through the PlayerViewFinder
 * by play key, then handing both views to the delegate comparator.
 */
package com.tencent.firevideo.modules.player.attachable.exposure;

import com.tencent.firevideo.modules.player.attachable.PlayerViewFinder;
import com.tencent.firevideo.modules.player.attachable.AttachableView;
import com.tencent.firevideo.modules.player.attachable.holder.BasePlayerHolder;

import java.util.Comparator;

public class AttachableComparator implements Comparator<BasePlayerHolder> {

    private PlayerViewFinder viewFinder;
    private Comparator<AttachableView> delegate;

    public AttachableComparator(Comparator<AttachableView> delegate, PlayerViewFinder viewFinder) {
        this.viewFinder = viewFinder;
        this.delegate = delegate;
    }

    @Override
    public int compare(BasePlayerHolder first, BasePlayerHolder second) {
        return compareAttachables(first, second);
    }

    public int compareAttachables(BasePlayerHolder a, BasePlayerHolder b) {
        if (delegate != null) {
            AttachableView viewA = viewFinder.findWrapperByKey(a.getPlayKey());
            AttachableView viewB = viewFinder.findWrapperByKey(b.getPlayKey());
            // A holder whose view is not found sorts before one whose view is found. Two missing
            // views compare as equal.
            if (viewA == null || viewB == null) {
                return viewA == viewB ? 0 : (viewA == null ? -1 : 1);
            }
            return delegate.compare(viewA, viewB);
        }
        // With no delegate, every pair returns -1, whatever the argument order.
        return -1;
    }

}
