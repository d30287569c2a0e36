/*
 * Routes this package's logging through a replaceable static Logger whose default forwards each
 * level to android.util.Log. The static helpers call whatever sLogger holds at call time, so
 * replacing it redirects all of the package's output.
 */
package com.tencent.qqlive.oneprefs;

final class Log {

    /**
     * Package-visible and not final, so code in this package can swap it; until then every call
     * goes to android.util.Log.
     */
    static OnePrefsConfig.Logger sLogger = new OnePrefsConfig.Logger() {
        @Override
        public void d(String tag, String message) {
            android.util.Log.d(tag, message);
        }

        @Override
        public void i(String tag, String message) {
            android.util.Log.i(tag, message);
        }

        @Override
        public void v(String tag, String message) {
            android.util.Log.v(tag, message);
        }

        @Override
        public void e(String tag, String message) {
            android.util.Log.e(tag, message);
        }

        @Override
        public void e(String tag, String message, Throwable tr) {
            android.util.Log.e(tag, message, tr);
        }
    };

    static void d(String tag, String message) {
        sLogger.d(tag, message);
    }

    static void i(String tag, String message) {
        sLogger.i(tag, message);
    }

    static void v(String tag, String message) {
        sLogger.v(tag, message);
    }

    static void e(String tag, String message) {
        sLogger.e(tag, message);
    }

    static void e(String tag, Throwable tr) {
        // Passes an empty message, so the throwable alone carries the detail.
        sLogger.e(tag, "", tr);
    }

    static void e(String tag, String message, Throwable tr) {
        sLogger.e(tag, message, tr);
    }

}
