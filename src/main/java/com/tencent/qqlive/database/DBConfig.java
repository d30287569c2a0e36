package com.tencent.qqlive.database;

public class DBConfig {

    /**
     * use your own LogPrinter to print room log.
     *
     * @param logPrinter
     */
    public static void setLogPrinter(DbLog.LogPrinter logPrinter) {
        DbLog.setLogPrinter(logPrinter);
    }
}
