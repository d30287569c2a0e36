/*
 * An Updator that changes nothing itself: it only passes control down the chain and returns
 * whatever the later steps return.
 */
package com.tencent.qqlive.database.migration;

import android.arch.persistence.db.SupportSQLiteDatabase;

public class DefaultUpdator extends Updator {

    private static final String TAG = "DefaultUpdator";


    public DefaultUpdator(int fromVersion, int toVersion) {
        super(fromVersion, toVersion);
    }

    @Override
    public boolean onUpgrade(Chain chain, SupportSQLiteDatabase db) {
        return chain.proceed(db);
    }
}
