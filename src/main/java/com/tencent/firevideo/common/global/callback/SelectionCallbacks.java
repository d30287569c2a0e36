package com.tencent.firevideo.common.global.callback;

/**
 * Callbacks of lists the user chooses items from.
 */
public class SelectionCallbacks {

    public interface SelectionListener {
        /**
         * After a page of the list loaded: how many items it shows, whether one of them is
         * focused, whether more can be loaded, and whether it is empty.
         */
        void onSelectionChanged(int count, boolean hasItemSelected, boolean hasMore, boolean empty);
    }
}
