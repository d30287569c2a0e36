/*
 * Mutable record of one product's id, video id, status, step and error message; only code in its
 * package can construct it.
 */
package com.tencent.firevideo.publish.template.product;

public class Product {
    public String productId = "";
    public String vid = "";

    public int status;
    public String errorMsg;
    public int step;

    Product(String productId) {
        this.productId = productId;
    }
}
