/*
 * Entry point to stored data that hands out the product and template DAOs and entity objects, and
 * runs a Runnable inside one transaction.
 */
package com.tencent.firevideo.plugin.publish.proxy;

public interface IFireMainDatabase {

    IDbProductDao getDbProductDao();

    IDbProduct getDbProduct();

    IDbTemplateInfoDao getDbTemplateInfoDao();

    IDbTemplateInfo getTemplateInfo();

    void runInTransaction(Runnable runnable);

}
