/*
 * Data access for product records: insert and update take the generic entity type, while every
 * lookup returns IDbProduct.
 */
package com.tencent.firevideo.plugin.publish.proxy;

import java.util.List;

public interface IDbProductDao<T> {

    long insert(T entity);

    int update(T entity);

    int deleteByProductId(String productId);

    IDbProduct queryByProductId(String productId);

    List<IDbProduct> queryByUserId(String userId);

}
