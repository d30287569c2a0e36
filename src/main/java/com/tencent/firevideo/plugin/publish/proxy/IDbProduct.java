/*
 * Mutable bean for one stored product record: a row id, the owning user id, the product id, image
 * path and URL, a title, integer status and step, an error message and a vid.
 */
package com.tencent.firevideo.plugin.publish.proxy;

public interface IDbProduct {

    long getId();

    void setId(long id);

    String getUserId();

    void setUserId(String userId);

    String getProductId();

    void setProductId(String productId);

    String getImgPath();

    void setImgPath(String imgPath);

    String getImgUrl();

    void setImgUrl(String imgUrl);

    String getTitle();

    void setTitle(String title);

    int getStatus();

    void setStatus(int status);

    int getStep();

    void setStep(int step);

    String getErrorMsg();

    void setErrorMsg(String errorMsg);

    void setVid(String vid);

    String getVid();
}
