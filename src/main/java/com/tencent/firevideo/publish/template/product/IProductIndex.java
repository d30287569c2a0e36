/*
 * Contract for a store of publish products keyed by product id, with a last-used id, a query for
 * video ids in a verifying state, and builders that change or remove one product and apply it with
 * update() or delete().
 */
package com.tencent.firevideo.publish.template.product;

import android.support.annotation.NonNull;

import java.util.List;

public interface IProductIndex {

    String getLastProductId();

    void setLastProductId(@NonNull String lastProductId);

    boolean addProduct(@NonNull Product product);

    boolean deleteProduct(@NonNull Product product);

    Product getProduct(@NonNull String productId);

    List<Product> getVideoProductList();

    List<String> getAllVerifyingVideoIds();

    /**
     * Changes take effect only when update() is called on the returned builder.
     */
    @NonNull
    UpdateBuilder updateBuilder(@NonNull String productId);


    @NonNull
    DeleteBuilder deleteBuilder(@NonNull String productId);

    interface DeleteBuilder {

        boolean delete();

    }

    interface UpdateBuilder {

        UpdateBuilder setVideoId(String videoId);

        UpdateBuilder setStatus(int status);

        UpdateBuilder setStep(int step);

        UpdateBuilder setErrorMsg(String errorMsg);

        boolean update();
    }
}
