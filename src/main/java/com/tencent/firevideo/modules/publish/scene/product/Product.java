/*
 * Holds one product's publish record: ids, cover image path and url, title, status, step and error
 * message, stamped with the current user at creation.
 */
package com.tencent.firevideo.modules.publish.scene.product;

import com.tencent.firevideo.modules.publish.manager.PublishChecker;

public class Product {
    public String productId = "";
    public String vid = "";
    public String imgPath = "";
    public String imgUrl = "";
    public String title = "";
    public String errorMsg;
    public int status;
    public int step;
    public String userId = PublishChecker.getCurrentUserId();

    /**
     * Package-private, so only this package can create products.
     */
    Product(String productId) {
        this.productId = productId;
    }
}
