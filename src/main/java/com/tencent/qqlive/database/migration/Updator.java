/*
 * Base for a custom upgrade step between two schema versions; onUpgrade returns true to stop the
 * automatic table migration, or calls Chain.proceed so later steps run and their result decides.
 */
package com.tencent.qqlive.database.migration;

import android.arch.persistence.db.SupportSQLiteDatabase;

public abstract class Updator {

    public final int fromVersion;

    public final int toVersion;


    public Updator(int fromVersion, int toVersion) {
        this.fromVersion = fromVersion;
        this.toVersion = toVersion;
    }


    /**
     * updator升级，
     * 若返回true，则拦截，不在往下继续传递升级
     * 若无需拦截，则直接调用{@link Chain#proceed(SupportSQLiteDatabase)}
     */
    public abstract boolean onUpgrade(Chain chain, SupportSQLiteDatabase db);

    public interface Chain {

        /**
         * 继续完成升级剩余工作
         *
         * @return true 已经处理升级
         */
        boolean proceed(SupportSQLiteDatabase db);
    }
}
