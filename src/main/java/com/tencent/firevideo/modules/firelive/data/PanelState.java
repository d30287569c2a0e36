package com.tencent.firevideo.modules.firelive.data;

/**
 * Plain holder for a panel's flags and texts; both flags start false and setters do no checks.
 */
public class PanelState {
    private boolean enabled;
    private boolean hidden = false;
    private String title;
    private String subtitle;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
