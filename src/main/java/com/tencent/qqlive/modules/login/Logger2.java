/*
 * Static logging facade that sends every message through a replaceable LogPrinter, which writes to
 * android.util.Log by default. The enabled switch only affects debug, so info, infoFormatted,
 * error and logException print regardless of it.
 */
package com.tencent.qqlive.modules.login;

import android.util.Log;

public class Logger2 {

    public static class LogPrinter {

        public void info(String tag, String msg){
            Log.i(tag, msg);
        }

        public void debug(String tag, String msg){
            Log.d(tag, msg);
        }

        public void error(String tag, String msg){
            Log.e(tag, msg);
        }
    }

    private static LogPrinter printer = new LogPrinter();

    private static boolean enabled = true;

    static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void info(final String tag, String msg){
        printer.info(tag, msg);
    }

    /**
     * Returns -1 and logs nothing when fmt is null, otherwise returns 0. If String.format throws,
     * the stack trace is printed and the raw format string is logged instead. Example: fmt "a=%d"
     * with argument "x" logs "a=%d".
     */
    public static int infoFormatted(final String tag, String fmt, Object... args){
        if (fmt != null) {
            // 格式化失败时按原始格式串输出
            String msg = fmt;
            try {
                msg = String.format(fmt, args);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            info(tag, msg);
            return 0;
        }
        return -1;
    }

    public static void error(final String tag, String msg){
        printer.error(tag, msg);
    }

    public static void logException(final String tag, Throwable e) {
            printer.error(tag, Log.getStackTraceString(e));
    }

    public static void debug(final String tag, String msg){
        if (enabled) {
            printer.debug(tag, msg);
        }
    }

    /**
     * Because of the null guard, the printer field can never become null, so the other methods
     * call it without checking.
     */
    static void setPrinter(LogPrinter printer) {
        //为了不把printer设置为空，不允许setPrinter(null)
        if(printer != null) {
            Logger2.printer = printer;
        }
    }
}
