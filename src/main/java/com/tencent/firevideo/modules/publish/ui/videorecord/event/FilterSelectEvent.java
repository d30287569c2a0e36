package com.tencent.firevideo.modules.publish.ui.videorecord.event;

/**
 * A filter was chosen on the record page; source tells where (2: set by the page, 3: tapped in the
 * list). A consumed event is skipped by the other listeners.
 */
public class FilterSelectEvent {
    private final String filterId;
    private final int source;
    private boolean consumed;

    public FilterSelectEvent(String filterId, int source) {
        this.filterId = filterId;
        this.source = source;
    }

    public String getFilterId() {
        return filterId;
    }

    public int getSource() {
        return source;
    }

    public boolean isConsumed() {
        return consumed;
    }

    public void setConsumed(boolean consumed) {
        this.consumed = consumed;
    }
}
