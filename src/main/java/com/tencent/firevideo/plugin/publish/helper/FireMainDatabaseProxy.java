/*
 * Exposes the app's FireMainDatabase to the plugin through IFireMainDatabase. It hands out a new
 * DAO proxy on each call, plus blank entity proxies for building rows to insert. With a null
 * database the DAO getters return null and runInTransaction never runs the given Runnable.
 */
package com.tencent.firevideo.plugin.publish.helper;

import com.tencent.firevideo.common.base.db.main.FireMainDatabase;
import com.tencent.firevideo.plugin.publish.proxy.IDbProduct;
import com.tencent.firevideo.plugin.publish.proxy.IDbProductDao;
import com.tencent.firevideo.plugin.publish.proxy.IDbTemplateInfo;
import com.tencent.firevideo.plugin.publish.proxy.IDbTemplateInfoDao;
import com.tencent.firevideo.plugin.publish.proxy.IFireMainDatabase;

public class FireMainDatabaseProxy implements IFireMainDatabase {

    private FireMainDatabase mDatabase;

    public FireMainDatabaseProxy(FireMainDatabase database){
        mDatabase = database;
    }

    @Override
    public IDbTemplateInfoDao getDbTemplateInfoDao() {
        if(mDatabase != null){
            return new DbTemplateInfoDaoProxy(mDatabase.templateInfoDao());
        }

        return null;
    }

    @Override
    public void runInTransaction(Runnable r) {
        if(mDatabase != null){
            mDatabase.runInTransaction(r);
        }
    }

    @Override
    public IDbProductDao getDbProductDao() {
        if(mDatabase != null){
            return new DbProductDaoProxy(mDatabase.getProductDao());
        }
        return null;
    }

    @Override
    public IDbProduct getDbProduct() {
        // Needs no database: the fresh entity can be filled in and passed to
        // DbProductDaoProxy.insert, which accepts only this proxy type.
        return new DbProductProxy();
    }

    @Override
    public IDbTemplateInfo getTemplateInfo() {
        return new DbTemplateInfoProxy();
    }
}
