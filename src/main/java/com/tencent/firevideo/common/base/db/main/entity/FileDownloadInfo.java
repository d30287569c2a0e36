/*
 * Room entity for the "filedownloader" table. Each row describes one download task: source url,
 * target path and filename, a status code, bytes so far against a total, an error text, an etag
 * and the number of connections. Every field is a plain value with a getter and setter.
 */
package com.tencent.firevideo.common.base.db.main.entity;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity(tableName = "filedownloader")
public class FileDownloadInfo {

    /**
     * The key has no autoGenerate, so Room stores the id exactly as the caller set it; two tasks
     * given the same id collide on the primary key.
     */
    @PrimaryKey
    private int id;
    private String url;
    private String path;
    /**
     * status is an int code defined by callers; it is not validated here.
     */
    private int status;
    /**
     * sofar and total are stored independently, with no check that sofar stays at or below total;
     * a total of 0 is kept as is.
     */
    private long sofar;
    private long total;
    private String errMsg;
    private String etag;
    /**
     * pathAsDirectory and filename are only stored; nothing in this class joins them with path
     * into a full file location.
     */
    private boolean pathAsDirectory;
    private String filename;
    /**
     * connectionCount is a plain int; this class does not tie it to rows in any other table.
     */
    private int connectionCount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getSofar() {
        return sofar;
    }

    public void setSofar(long sofar) {
        this.sofar = sofar;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getEtag() {
        return etag;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public boolean isPathAsDirectory() {
        return pathAsDirectory;
    }

    public void setPathAsDirectory(boolean pathAsDirectory) {
        this.pathAsDirectory = pathAsDirectory;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public int getConnectionCount() {
        return connectionCount;
    }

    public void setConnectionCount(int connectionCount) {
        this.connectionCount = connectionCount;
    }

    @Override
    public String toString() {
        // Lists all eleven fields for logging, quoting the strings so null shows as 'null'.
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
