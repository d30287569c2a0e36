/*
 * Room entity for "filedownloaderConnection". Each row tracks one connection of a download task:
 * the byte range it covers and how far it has written.
 */
package com.tencent.firevideo.common.base.db.main.entity;

import android.arch.persistence.room.Entity;

/**
 * The composite key means one task id can appear in many rows, one per connectionIndex, but each
 * (id, connectionIndex) pair must be unique.
 */
@Entity(primaryKeys = {"id", "connectionIndex"},tableName = "filedownloaderConnection")
public class FileDownloadConnection {

    // id 下载任务的唯一标识
    private int id;
    // connectionIndex 下载的线程的index
    private int connectionIndex;
    // startOffset 下载的相对整个文件的起始位置
    private long startOffset;
    // currentOffset 已经下载到当前硬盘的数据量
    private long currentOffset;
    // endOffset 下载的相对整个文件的结束位置
    private long endOffset;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getConnectionIndex() {
        return connectionIndex;
    }

    public void setConnectionIndex(int connectionIndex) {
        this.connectionIndex = connectionIndex;
    }

    public long getStartOffset() {
        return startOffset;
    }

    // No check keeps startOffset, currentOffset and endOffset in order; the setters accept any
    // long.
    public void setStartOffset(long startOffset) {
        this.startOffset = startOffset;
    }

    public long getCurrentOffset() {
        return currentOffset;
    }

    public void setCurrentOffset(long currentOffset) {
        this.currentOffset = currentOffset;
    }

    public long getEndOffset() {
        return endOffset;
    }

    public void setEndOffset(long endOffset) {
        this.endOffset = endOffset;
    }

    @Override
    public String toString() {
        // Formats all five fields on one line for debugging.
        return "FileDownloadConnectionInfo{" +
                "id=" + id +
                ", connectionIndex=" + connectionIndex +
                ", startOffset=" + startOffset +
                ", currentOffset=" + currentOffset +
                ", endOffset=" + endOffset +
                '}';
    }
}
