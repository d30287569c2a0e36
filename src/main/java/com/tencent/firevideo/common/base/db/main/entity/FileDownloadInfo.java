package com.tencent.firevideo.common.base.db.main.entity;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity(tableName = "filedownloader")
public class FileDownloadInfo {

    @PrimaryKey
    private int id;
    private String url;
    private String path;
    private int status;
    /**
     * sofar and total are longs so values past Integer.MAX_VALUE do not overflow.
     */
    private long sofar;
    private long total;
    private String errMsg;
    private String etag;
    private boolean pathAsDirectory;
    private String filename;
    private int connectionCount;

    @Override
    public String toString() {
        return "FileDownloadInfo{" +
                "id=" + id +
                ", url='" + url + '\'' +
                ", path='" + path + '\'' +
                ", status=" + status +
                ", sofar=" + sofar +
                ", total=" + total +
                ", errMsg='" + errMsg + '\'' +
                ", etag='" + etag + '\'' +
                ", pathAsDirectory=" + pathAsDirectory +
                ", filename='" + filename + '\'' +
                ", connectionCount=" + connectionCount +
                '}';
    }
}
