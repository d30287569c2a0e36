/*
 * Keeps products in an in-memory list with linear lookups by product id or video id. addProduct
 * puts a product at the front, while Update.update appends a new one at the end. The Update and
 * Delete builders change the list and lastProductId, then persist the whole index through
 * PublishManager.saveIndex; addProduct and deleteProduct do not save.
 */
package com.tencent.firevideo.publish.template.product;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.tencent.firevideo.publish.manager.PublishManager;

import java.util.ArrayList;
import java.util.List;

public class VideoProductIndex implements IProductIndex {

    private String lastProductId = "";
    /**
     * Duplicate ids are not rejected; every lookup returns the first match in list order.
     */
    private ArrayList<Product> products = new ArrayList<>();

    @Override
    public String getLastProductId() {
        return lastProductId;
    }

    @Override
    public void setLastProductId(@NonNull String lastProductId) {
        this.lastProductId = lastProductId;
    }

    /**
     * Inserting at index 0 always puts the product at the front, so this returns true.
     */
    @Override
    public boolean addProduct(@NonNull Product product) {
        products.add(0, product);
        return products.get(0) == product;
    }

    /**
     * Returns true when no product has that id; otherwise removes the stored object found by id,
     * which may be a different instance from the argument.
     */
    @Override
    public boolean deleteProduct(@NonNull Product product) {
        Product delete = getProduct(product.productId);
        return delete == null || products.remove(delete);
    }

    @Override
    public Product getProduct(@NonNull String productId) {
        for (Product product : products) {
            if (product.productId.equals(productId)) {
                return product;
            }
        }
        return null;
    }

    /**
     * Returns the live backing list, so changes through it alter the index directly.
     */
    @Override
    public List<Product> getVideoProductList() {
        return products;
    }

    public void removeProduct(Product product) {
        products.remove(product);
    }

    /**
     * Collects the vid of each product whose status is 20, skipping null or empty vids.
     */
    @Override
    public List<String> getAllVerifyingVideoIds() {
        List<String> list = new ArrayList<>();
        for (Product product : products) {
            if (product.status == 20 && !TextUtils.isEmpty(product.vid))
                list.add(product.vid);
        }
        return list;
    }

    @Override
    @NonNull
    public UpdateBuilder updateBuilder(@NonNull String productId) {
        return new Update(this, productId);
    }

    @NonNull
    @Override
    public DeleteBuilder deleteBuilder(@NonNull String productId) {
        return new Delete(this, productId);
    }

    public Product findProduct(@NonNull String productId) {
        for (Product product : products) {
            if (product.productId.equals(productId)) {
                return product;
            }
        }
        return null;
    }

    /**
     * Calls equals on each stored vid, so a product whose vid was set to null makes this throw
     * NullPointerException.
     */
    public Product findProductFromVid(@NonNull String vid) {
        for (Product product : products) {
            if (product.vid.equals(vid)) {
                return product;
            }
        }
        return null;
    }

    public class Delete implements IProductIndex.DeleteBuilder {
        VideoProductIndex videoProductIndex;
        private String productId;

        private Delete(VideoProductIndex videoProductIndex, String productId) {
            this.videoProductIndex = videoProductIndex;
            this.productId = productId;
        }

        @Override
        public boolean delete() {
            Product product = videoProductIndex.findProduct(productId);
            if (product != null) {
                videoProductIndex.removeProduct(product);
            }
            if (videoProductIndex.products.size() > 0) {
                videoProductIndex.lastProductId = videoProductIndex.products.get(0).productId;
            }
            PublishManager.getInstance().saveIndex(videoProductIndex);
            return true;
        }
    }

    /**
     * The product is looked up once at construction. If it is missing, a detached Product is
     * created and only joins the list in update(). If it exists, each setter changes the stored
     * product at once, but nothing is saved until update().
     */
    public class Update implements UpdateBuilder {
        VideoProductIndex videoProductIndex;
        private Product product;
        private boolean isUpdate;

        private Update(VideoProductIndex videoProductIndex, String productId) {
            this.videoProductIndex = videoProductIndex;
            for (Product product : videoProductIndex.products) {
                if (product.productId.equals(productId)) {
                    this.product = product;
                    isUpdate = true;
                    break;
                }
            }
            this.product = this.product == null ? new Product(productId) : this.product;
        }

        @Override
        public UpdateBuilder setVideoId(String vid) {
            product.vid = vid;
            return this;
        }

        @Override
        public UpdateBuilder setStatus(int status) {
            product.status = status;
            return this;
        }

        @Override
        public UpdateBuilder setStep(int step) {
            product.step = step;
            return this;
        }

        @Override
        public UpdateBuilder setErrorMsg(String errorMsg) {
            product.errorMsg = errorMsg;
            return this;
        }

        @Override
        public boolean update() {
            // isUpdate is not changed here, so calling update() again on a builder for a new
            // product appends the same object a second time.
            if (!isUpdate) {
                videoProductIndex.products.add(product);
                videoProductIndex.lastProductId = product.productId;
            }
            PublishManager.getInstance().saveIndex(videoProductIndex);
            return true;
        }
    }

}
