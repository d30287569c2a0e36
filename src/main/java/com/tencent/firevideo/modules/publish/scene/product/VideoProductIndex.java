/*
 * Keeps an in-memory list of Product records for one user and mirrors each change into the product
 * table of FireMainDatabase through the background handler. loadProductsFromUserId must run first,
 * because it assigns the database field that every other database path, including the Update
 * constructor, reads. Updates and deletes by id go through the Update and Delete builders, which
 * change the list, set lastProductId and pass the index to PublishManager.updateProductIndex.
 * addProduct and deleteProduct change the list directly. The list changes at once while the
 * database write runs later, so a read right after a change sees the list, not yet the table.
 */
package com.tencent.firevideo.modules.publish.scene.product;

import android.database.sqlite.SQLiteException;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.tencent.firevideo.common.base.db.DatabaseProvider;
import com.tencent.firevideo.common.base.db.main.FireMainDatabase;
import com.tencent.firevideo.common.base.db.main.entity.DbProduct;
import com.tencent.firevideo.common.base.handler.HandlerManager;
import com.tencent.firevideo.common.utils.Logger;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.publish.manager.PublishChecker;
import com.tencent.firevideo.modules.publish.manager.publish.PublishManager;

import java.util.ArrayList;
import java.util.List;

public class VideoProductIndex implements IProductIndex {

    private static final String TAG = "VideoProductIndex";
    /**
     * Set by loading to the id of the list's last element, by Update.update to a newly appended
     * product, and by Delete.delete to the first element; empty until any of these runs.
     */
    private String lastProductId = "";
    /**
     * Order varies with the path: addProduct inserts at the front, Update appends at the end, and
     * loading keeps the order the DAO returned.
     */
    private ArrayList<Product> products = new ArrayList<>();

    /**
     * A non-static inner class, so it reads the outer fireMainDatabase; its private constructor
     * leaves updateBuilder as the only way to create one.
     */
    public class Update implements UpdateBuilder {
        VideoProductIndex videoProductIndex;
        /**
         * True when the product was already in the list, which tells update() not to append it
         * again.
         */
        private boolean isUpdate;
        /**
         * When found in the list this is the listed object itself, so each setter changes the
         * index at once, even if update() is never called.
         */
        private volatile Product product;

        private Update(VideoProductIndex videoProductIndex, String productId) {
            this.videoProductIndex = videoProductIndex;
            for (Product product : videoProductIndex.products) {
                if (product.productId.equals(productId)) {
                    this.product = product;
                    isUpdate = true;
                    break;
                }
            }

            // Not in the list: the database is queried on the calling thread, and a stored row is
            // reloaded or else a new Product with empty strings and zero status and step is made;
            // either way it joins the list only in update().
            if (this.product == null) {
                DbProduct productEntity = fireMainDatabase.getProductDao().findByProductId(productId);
                if (productEntity == null) {
                    this.product = new Product(productId);
                } else {
                    this.product = convert(productEntity);
                }
            }
            // Replaces userId with the current user even for rows loaded from the database, so
            // saving reassigns the product to whoever is logged in.
            this.product.userId = PublishChecker.getCurrentUserId();
        }

        @Override
        public UpdateBuilder setVideoId(String videoId) {
            product.vid = videoId;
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
        public UpdateBuilder setImgPath(String imgPath) {
            product.imgPath = imgPath;
            return this;
        }

        @Override
        public UpdateBuilder setImgUrl(String imgUrl) {
            product.imgUrl = imgUrl;
            return this;
        }

        @Override
        public UpdateBuilder setTitle(String title) {
            product.title = title;
            return this;
        }

        @Override
        public boolean update() {
            // Only a new product is appended and becomes lastProductId; an existing one was
            // already changed in place by the setters.
            if (!isUpdate) {
                videoProductIndex.products.add(product);
                videoProductIndex.lastProductId = product.productId;
            }
            // Always returns true, because the database write is only posted here and its outcome
            // is just logged.
            PublishManager.getInstance().updateProductIndex(videoProductIndex);
            updateDb();
            return true;
        }

        /**
         * An upsert: if a row with this productId exists, its primary id is copied so the DAO
         * update hits that row, otherwise a new row is inserted and an insert id of -1 counts as
         * failure.
         */
        private void updateDb() {
            // The product is converted inside the task, so the values written are those present
            // when it runs on the background thread.
            HandlerManager.getInstance().getBackgroundHandler().post(() -> {
                try {
                    DbProduct productEntity = convert(product);
                    DbProduct productEntity1 = fireMainDatabase.getProductDao().findByProductId(productEntity.getProductId());
                    if (productEntity1 != null) {
                        productEntity.setId(productEntity1.getId());
                        int rows = fireMainDatabase.getProductDao().update(productEntity);
                        if (rows <= 0) {
                            Logger.error(TAG, "updateDb update to db failed");
                        } else {
                            Logger.info(TAG, "updateDb update to db successful:" + rows + " product: " + productEntity);
                        }
                    } else {
                        long insertId = fireMainDatabase.getProductDao().insert(productEntity);
                        if (insertId != -1) {
                            Logger.info(TAG, "updateDb insert to db successful,insertId:" + insertId + " product: " + productEntity);
                        } else {
                            Logger.error(TAG, "updateDb insert to db failed");
                        }
                    }

                } catch (SQLiteException e) {
                    Logger.exception(TAG, e);
                }

            });
        }
    }

    /**
     * Stores only the id; the list lookup happens in delete().
     */
    public class Delete implements DeleteBuilder {
        VideoProductIndex videoProductIndex;
        private String productId;

        private Delete(VideoProductIndex videoProductIndex, String productId) {
            this.videoProductIndex = videoProductIndex;
            this.productId = productId;
        }

        @Override
        public boolean delete() {
            // An unknown id removes nothing, yet lastProductId is still reset, PublishManager is
            // still notified and true is returned.
            Product product = videoProductIndex.findProduct(productId);
            if (product != null) {
                videoProductIndex.removeProduct(product);
            }

            // After the removal lastProductId becomes the first element's id; if the list is now
            // empty it keeps its previous value.
            if (videoProductIndex.products.size() > 0) {
                videoProductIndex.lastProductId = videoProductIndex.products.get(0).productId;
            }
            PublishManager.getInstance().updateProductIndex(videoProductIndex);
            return true;
        }
    }


    public String getLastProductId() {
        return lastProductId;
    }

    /**
     * Null until loadProductsFromUserId assigns it; transient keeps it out of Java serialization
     * of the index.
     */
    private transient FireMainDatabase fireMainDatabase;

    /**
     * The new entity has no primary id, so callers that update copy the id from the stored row
     * first.
     */
    private static DbProduct convert(Product product) {
        DbProduct productEntity = new DbProduct();
        productEntity.setErrorMsg(product.errorMsg);
        productEntity.setProductId(product.productId);
        productEntity.setStatus(product.status);
        productEntity.setStep(product.step);
        productEntity.setVid(product.vid);
        productEntity.setUserId(product.userId);
        productEntity.setImgPath(product.imgPath);
        productEntity.setImgUrl(product.imgUrl);
        productEntity.setTitle(product.title);
        return productEntity;
    }

    /**
     * Null in gives null out; the userId stamped by the Product constructor is overwritten by the
     * stored one.
     */
    private static Product convert(DbProduct productEntity) {
        if (productEntity == null) {
            return null;
        }
        Product product = new Product(productEntity.getProductId());
        product.vid = productEntity.getVid();
        product.step = productEntity.getStep();
        product.status = productEntity.getStatus();
        product.errorMsg = productEntity.getErrorMsg();
        product.userId = productEntity.getUserId();
        product.imgPath = productEntity.getImgPath();
        product.imgUrl = productEntity.getImgUrl();
        product.title = productEntity.getTitle();
        return product;
    }


    /**
     * Null or empty input gives a new empty list, so the caller never stores null.
     */
    private static ArrayList<Product> convert(List<DbProduct> productEntities) {
        ArrayList<Product> products;
        if (productEntities == null || productEntities.isEmpty()) {
            products = new ArrayList<>();
        } else {
            products = new ArrayList<>(productEntities.size());
            for (DbProduct entity : productEntities) {
                products.add(convert(entity));
            }
        }

        return products;
    }

    /**
     * The list gets the product at the front without checking for an existing id; the background
     * task updates a matching row if findByProductId returns one, otherwise it inserts.
     */
    public boolean addProduct(@NonNull Product product) {
        products.add(0, product);
        HandlerManager.getInstance().getBackgroundHandler().post(() -> {
            try {
                DbProduct entity = fireMainDatabase.getProductDao().findByProductId(product.productId);
                if (entity == null) {
                    long insertId = fireMainDatabase.getProductDao().insert(convert(product));
                    if (insertId != -1) {
                        Logger.info(TAG, "addProduct insert into db successful,insertId:" + insertId);
                    } else {
                        Logger.error(TAG, "addProduct insert into db failed");
                    }
                } else {
                    DbProduct productEntity = convert(product);
                    productEntity.setId(entity.getId());
                    int rows = fireMainDatabase.getProductDao().update(productEntity);
                    if (rows <= 0) {
                        Logger.info(TAG, "addProduct update into db failed");
                    } else {
                        Logger.info(TAG, "addProduct update into db successful:" + rows);
                    }
                }

            } catch (SQLiteException e) {
                Logger.exception(TAG, e);
            }

        });
        // True once the insert at index 0 has been made; it does not reflect the database write.
        return products.get(0) == product;
    }

    public boolean deleteProduct(@NonNull Product product) {
        // Matches by productId rather than by reference, and the result is captured before posting
        // so the task deletes the row only if the id was listed.
        Product product1 = getProduct(product.productId);
        HandlerManager.getInstance().getBackgroundHandler().post(() -> {
            if (product1 != null) {
                try {
                    int rows = fireMainDatabase.getProductDao().deleteByProductId(product.productId);
                    if (rows <= 0) {
                        Logger.error(TAG, "deleteProduct and delete from db failed");
                    } else {
                        Logger.info(TAG, "deleteProduct and delete from db successful:" + rows);
                    }
                } catch (SQLiteException e) {
                    Logger.exception(TAG, e);
                }
            }
        });
        // True when the id was not listed, otherwise the result of removing it. Unlike Delete,
        // this path neither notifies PublishManager nor changes lastProductId.
        return product1 == null || products.remove(product1);
    }

    /**
     * Linear scan; with repeated ids the first match wins.
     */
    public Product getProduct(@NonNull String productId) {
        for (Product product : products) {
            if (product.productId.equals(productId)) {
                return product;
            }
        }
        return null;
    }

    /**
     * Returns the internal list itself, so callers that change it change the index.
     */
    public List<Product> getVideoProductList() {
        return products;
    }

    /**
     * Used by Delete.delete: removes from the list at once and deletes the matching row on the
     * background handler.
     */
    private void removeProduct(Product product) {
        products.remove(product);
        HandlerManager.getInstance().getBackgroundHandler().post(() -> {
            try {
                int rows = fireMainDatabase.getProductDao().deleteByProductId(product.productId);
                if (rows <= 0) {
                    Logger.error(TAG, "removeProduct and delete from db failed");
                } else {
                    Logger.info(TAG, "removeProduct and delete from db successful:" + rows);
                }
            } catch (SQLiteException e) {
                Logger.exception(TAG, e);
            }
        });
    }

    @Override
    public List<String> getAllVerifyingVideoIds() {
        // A new list of the vids of products whose status is 20, skipping null or empty vids.
        List<String> resendList = new ArrayList<>();
        for (Product product : products) {
            if (product.status == 20) {
                if (!TextUtils.isEmpty(product.vid)) {
                    resendList.add(product.vid);
                }
            }
        }
        return resendList;
    }

    @NonNull
    @Override
    public UpdateBuilder updateBuilder(@NonNull String productId) {
        return new VideoProductIndex.Update(this, productId);
    }

    @NonNull
    @Override
    public DeleteBuilder deleteBuilder(@NonNull String productId) {
        return new VideoProductIndex.Delete(this, productId);
    }

    @Override
    public void loadProductsFromUserId(String userId) {
        try {
            // Assigned first, because the Update constructor and all background writes read this
            // field.
            fireMainDatabase = DatabaseProvider.getInstance().getDatabase(FireApplication.getAppContext());
            List<DbProduct> productEntities = fireMainDatabase.getProductDao().findByUserId(userId);
            Logger.info(TAG, "load product form db:" + productEntities);
            // Replaces the whole list rather than merging, and queries on the calling thread; on
            // SQLiteException the list and lastProductId keep their old values.
            products = convert(productEntities);
            // Example: with rows A, B, C loaded, lastProductId becomes C's id; with no rows it
            // becomes empty.
            lastProductId = products.size() > 0 ? products.get(products.size() - 1).productId : "";
        } catch (SQLiteException e) {
            Logger.exception(TAG, e);
        }


    }


    /**
     * Same scan as getProduct; Delete.delete uses this one.
     */
    public Product findProduct(@NonNull String productId) {
        for (Product product : products) {
            if (product.productId.equals(productId)) {
                return product;
            }
        }
        return null;
    }

    /**
     * Matches on vid instead of productId; the first match wins.
     */
    public Product findProductFromVid(@NonNull String vid) {
        for (Product product : products) {
            if (product.vid.equals(vid)) {
                return product;
            }
        }
        return null;
    }
}
