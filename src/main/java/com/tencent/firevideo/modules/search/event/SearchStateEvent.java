/*
 * Event holding a mutable loading flag for the search state.
 */
package com.tencent.firevideo.modules.search.event;

public class SearchStateEvent {
    public boolean loading;

    public SearchStateEvent(boolean loading) {
        this.loading = loading;
    }
}
