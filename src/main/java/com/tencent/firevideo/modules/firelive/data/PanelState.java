/*
 * Mutable state of a live panel: whether it uses the formal style, a pid, and the id of the
 * selected tab.
 */
package com.tencent.firevideo.modules.firelive.data;

public class PanelState {
    private boolean formalStyle;
    /**
     * Set on its own and not derived from pid, so it may disagree with getPid.
     */
    private boolean hasPid = false;
    private String pid;
    private String tabId;

    public boolean isFormalStyle() {
        return formalStyle;
    }

    public void setFormalStyle(boolean formalStyle) {
        this.formalStyle = formalStyle;
    }

    public boolean hasPid() {
        return hasPid;
    }

    public void setHasPid(boolean hasPid) {
        this.hasPid = hasPid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getTabId() {
        return tabId;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }
}
