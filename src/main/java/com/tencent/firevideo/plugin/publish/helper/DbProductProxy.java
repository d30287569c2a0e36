/*
 * Presents a database DbProduct entity through the plugin's IDbProduct interface, and each getter
 * and setter forwards straight to the wrapped entity. Changes made through the setters land on
 * that entity, which DbProductDaoProxy later unwraps for insert and update.
 */
package com.tencent.firevideo.plugin.publish.helper;

import com.tencent.firevideo.common.base.db.main.entity.DbProduct;
import com.tencent.firevideo.plugin.publish.proxy.IDbProduct;

public class DbProductProxy implements IDbProduct {
    /**
     * Public so that DbProductDaoProxy can reach the entity it persists. Every accessor throws
     * NullPointerException if this field is null.
     */
    public DbProduct dbProduct;

    /**
     * Starts from a new, blank entity, so a product can be built up before it is inserted.
     */
    public DbProductProxy(){
        dbProduct = new DbProduct();
    }

    /**
     * Wraps an existing entity, such as one read back from the DAO, without copying it, so edits
     * made through this proxy change that same object.
     */
    public DbProductProxy(DbProduct product){
        dbProduct = product;
    }

    @Override
    public long getId() {
        return dbProduct.getId();
    }

    @Override
    public void setId(long id) {
        dbProduct.setId(id);
    }

    @Override
    public String getProductId() {
        return dbProduct.getProductId();
    }

    @Override
    public void setProductId(String productId) {
        dbProduct.setProductId(productId);
    }

    @Override
    public String getVid() {
        return dbProduct.getVid();
    }

    @Override
    public void setVid(String vid) {
        dbProduct.setVid(vid);
    }

    @Override
    public int getStep() {
        return dbProduct.getStep();
    }

    @Override
    public void setStep(int step) {
        dbProduct.setStep(step);
    }

    @Override
    public int getStatus() {
        return dbProduct.getStatus();
    }

    @Override
    public void setStatus(int status) {
        dbProduct.setStatus(status);
    }

    @Override
    public String getErrorMsg() {
        return dbProduct.getErrorMsg();
    }

    @Override
    public void setErrorMsg(String errorMsg) {
        dbProduct.setErrorMsg(errorMsg);
    }

    @Override
    public String getUserId() {
        return dbProduct.getUserId();
    }

    @Override
    public void setUserId(String userId) {
        dbProduct.setUserId(userId);
    }

    @Override
    public String getImgPath() {
        return dbProduct.getImgPath();
    }

    @Override
    public void setImgPath(String imgPath) {
        dbProduct.setImgPath(imgPath);
    }

    @Override
    public String getImgUrl() {
        return dbProduct.getImgUrl();
    }

    @Override
    public void setImgUrl(String imgUrl) {
        dbProduct.setImgUrl(imgUrl);
    }

    @Override
    public String getTitle() {
        return dbProduct.getTitle();
    }

    @Override
    public void setTitle(String title) {
        dbProduct.setTitle(title);
    }

}
