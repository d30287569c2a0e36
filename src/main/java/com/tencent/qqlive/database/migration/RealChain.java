/*
 * One link of the Updator chain: it runs the Updator the database returns for its start version
 * and hands it the link for the following Updator, so each Updator decides whether later ones and
 * the automatic migration run.
 */
package com.tencent.qqlive.database.migration;

import android.arch.persistence.db.SupportSQLiteDatabase;

import com.tencent.qqlive.database.CommonDataBase;

/**
 * chain责任链,依次调用已注册的{@link Updator}进行升级
 */
public class RealChain implements Updator.Chain {
    private int fromVersion;
    private int toVersion;
    private CommonDataBase db;

    public RealChain(CommonDataBase db, int fromVersion, int toVersion) {
        this.db = db;
        this.fromVersion = fromVersion;
        this.toVersion = toVersion;
    }

    @Override
    public boolean proceed(SupportSQLiteDatabase supportDb) {
        // A link whose start equals its end is the terminal one and reports false, letting the
        // automatic migration proceed.
        if (fromVersion == toVersion) {
            return false;
        }
        Updator updator = db.getUpdator(fromVersion);
        if (updator == null) {
            return false;
        }
        Updator nextUpdator = db.nextUpdator(updator);
        RealChain realChain;
        // With no following Updator, a terminal link from toVersion to toVersion is passed, whose
        // proceed returns false.
        if (nextUpdator == null) {
            realChain = new RealChain(db, updator.toVersion, updator.toVersion);
        } else {
            realChain = new RealChain(db, nextUpdator.fromVersion, nextUpdator.toVersion);
        }
        return updator.onUpgrade(realChain, supportDb);
    }
}
