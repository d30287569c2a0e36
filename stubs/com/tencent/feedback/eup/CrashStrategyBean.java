// Stand-in for the crash-report SDK's settings.
package com.tencent.feedback.eup;

public class CrashStrategyBean {
    private boolean merged;
    private int maxLogRow;

    public void setMerged(boolean merged) {
        this.merged = merged;
    }

    public boolean isMerged() {
        return merged;
    }

    public void setMaxLogRow(int maxLogRow) {
        this.maxLogRow = maxLogRow;
    }

    public int getMaxLogRow() {
        return maxLogRow;
    }
}
