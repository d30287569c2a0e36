/*
 * Room entity for the "product" table. Each row holds one saved product: its ids, the step and
 * status counters, an error text, the cover image's local path and URL, and a title. Each is kept
 * as a plain field with a getter and setter, and no value is checked.
 */
package com.tencent.firevideo.common.base.db.main.entity;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity(tableName = "product")
public class DbProduct {

    /**
     * Because autoGenerate is set, Room treats an id of 0 as unset and assigns the next row id on
     * insert; a new object keeps 0 until it is inserted.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    private String productId;
    //保存产品时的userId
    private String userId;
    /**
     * vid, productId and userId are stored as given; nothing here requires them to be non-null or
     * unique.
     */
    private String vid;
    /**
     * step and status are raw ints whose meaning is decided by callers; any value, including
     * negatives, is stored unchanged.
     */
    private int step;
    private int status;
    //异常信息
    private String errorMsg;
    //封面图片本地路径
    private String imgPath;
    //封面图片网络路径
    private String imgUrl;
    private String title;


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Builds a debug string of all ten fields in declaration order; a null string field prints
        // as 'null' inside the quotes.
        return "DbProduct{" +
                "id=" + id +
                ", productId='" + productId + '\'' +
                ", userId='" + userId + '\'' +
                ", vid='" + vid + '\'' +
                ", step=" + step +
                ", status=" + status +
                ", errorMsg='" + errorMsg + '\'' +
                ", imgPath='" + imgPath + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
