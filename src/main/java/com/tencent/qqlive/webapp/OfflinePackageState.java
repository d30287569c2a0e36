package com.tencent.qqlive.webapp;

/**
 * Mutable per-bid record that OfflinePackageManager reads and updates to decide whether a package
 * may be served, installed or deleted.
 */
public class OfflinePackageState {
    private String bid;
    /**
     * Set while a download is pending or after an install failed; cleared after a successful
     * unzip.
     */
    private boolean hasUpdate;
    /**
     * Set when the package is no longer listed; removeMarkedPackages deletes the package once this
     * flag is set.
     */
    private boolean needDelete;
    /**
     * Holds a WebAppStatus value and starts at the int default 0.
     */
    private int status;

    String getBid() {
        return bid;
    }

    void setBid(String bid) {
        this.bid = bid;
    }

    boolean getHasUpdate() {
        return hasUpdate;
    }

    void setHasUpdate(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    boolean getNeedDelete() {
        return needDelete;
    }

    void setNeedDelete(boolean needDelete) {
        this.needDelete = needDelete;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
