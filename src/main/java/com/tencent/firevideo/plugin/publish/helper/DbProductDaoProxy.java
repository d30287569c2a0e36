/*
 * Adapts the app's ProductDao to the plugin's IDbProductDao. Each DbProduct it reads is wrapped in
 * a DbProductProxy, and proxies are unwrapped before writes. With a null DAO every method does
 * nothing and returns null or 0.
 */
package com.tencent.firevideo.plugin.publish.helper;

import com.tencent.firevideo.common.base.db.main.dao.ProductDao;
import com.tencent.firevideo.common.base.db.main.entity.DbProduct;
import com.tencent.firevideo.plugin.publish.proxy.IDbProduct;
import com.tencent.firevideo.plugin.publish.proxy.IDbProductDao;

import java.util.ArrayList;
import java.util.List;

public class DbProductDaoProxy implements IDbProductDao<IDbProduct> {

    private ProductDao mProductDao;

    public DbProductDaoProxy(ProductDao productDao){
        mProductDao = productDao;
    }

    @Override
    public IDbProduct queryByProductId(String productId) {
        if(mProductDao != null){
            DbProduct dbProduct = mProductDao.findByProductId(productId);
            if(dbProduct != null){
                return new DbProductProxy(dbProduct);
            }
        }

        return null;
    }

    @Override
    public long insert(IDbProduct product) {
        // Only DbProductProxy instances can be written, because their wrapped entity is what the
        // DAO stores; any other IDbProduct, or null, yields 0 without touching the database.
        if(mProductDao != null && product instanceof DbProductProxy){
            return mProductDao.insert(((DbProductProxy) product).dbProduct);
        }

        return 0;
    }

    @Override
    public int update(IDbProduct product) {
        if(mProductDao != null && product instanceof DbProductProxy){
            return mProductDao.update(((DbProductProxy)product).dbProduct);
        }
        return 0;
    }

    @Override
    public int deleteByProductId(String productId) {
        if(mProductDao != null){
            return mProductDao.deleteByProductId(productId);
        }
        return 0;
    }

    @Override
    public List<IDbProduct> queryByUserId(String userId) {
        // Returns an empty list when the DAO hands back null, but returns null when there is no
        // DAO at all. The proxies share the DAO's entities rather than copying them.
        if(mProductDao != null){
            List<IDbProduct> products = new ArrayList<>();
            List<DbProduct> dbProductList = mProductDao.findByUserId(userId);
            if(dbProductList != null){
                for(DbProduct item : dbProductList){
                    products.add(new DbProductProxy(item));
                }
            }

            return products;
        }
        return null;
    }
}
