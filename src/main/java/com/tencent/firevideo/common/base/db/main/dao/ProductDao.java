/*
 * Declares the Room queries on the product table that sit beside the BaseDao methods: fetching one
 * row by productId, listing a user's rows ordered by id, and deleting by productId.
 */
package com.tencent.firevideo.common.base.db.main.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Query;

import com.tencent.firevideo.common.base.db.main.entity.DbProduct;
import com.tencent.qqlive.database.dao.BaseDao;

import java.util.List;

/**
 * product表Dao
 */
@Dao
public abstract class ProductDao implements BaseDao<DbProduct> {

    @Query("SELECT * FROM product WHERE productId = :productId")
    public abstract DbProduct findByProductId(String productId);

    @Query("SELECT * FROM product WHERE userId = :userId ORDER BY id")
    public abstract List<DbProduct> findByUserId(String userId);

    /**
     * Returns how many rows were removed.
     */
    @Query("DELETE FROM product WHERE productId = :productId")
    public abstract int deleteByProductId(String productId);
}
