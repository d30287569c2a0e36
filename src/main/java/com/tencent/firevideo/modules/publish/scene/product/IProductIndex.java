/*
 * Holds the set of published products: add, delete and look up Product records, list them, and
 * collect video ids awaiting verification. Changes to a single product by id go through builders.
 * Their setters chain, and update() or delete() applies the result.
 */
package com.tencent.firevideo.modules.publish.scene.product;

import android.support.annotation.NonNull;

import java.util.List;

/**
 * 作品数据集合，产品数据集合的接口
 *
 */
public interface IProductIndex {

    boolean addProduct(@NonNull Product product);

    boolean deleteProduct(@NonNull Product product);

    Product getProduct(@NonNull String productId);

    List<Product> getVideoProductList();

    List<String> getAllVerifyingVideoIds();

    @NonNull
    UpdateBuilder updateBuilder(@NonNull String productId);

    @NonNull
    DeleteBuilder deleteBuilder(@NonNull String productId);

    /**
     * Setters return the same builder for chaining; nothing is applied until update() runs.
     */
    interface UpdateBuilder {

        UpdateBuilder setVideoId(String videoId);

        UpdateBuilder setStatus(int status);

        UpdateBuilder setStep(int step);

        UpdateBuilder setErrorMsg(String errorMsg);

        UpdateBuilder setImgPath(String imgPath);

        UpdateBuilder setImgUrl(String imgUrl);

        UpdateBuilder setTitle(String title);

        boolean update();

    }

    interface DeleteBuilder {
        boolean delete();
    }

    String getLastProductId();

    /**
     * Fills the index for one user and should run before the other calls.
     */
    void loadProductsFromUserId(String userId);

}
