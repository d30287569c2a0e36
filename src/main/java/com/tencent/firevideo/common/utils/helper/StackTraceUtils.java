/*
 * Turns a throwable's stack trace into a String by printing it into an in-memory stream; null
 * input gives null.
 */
package com.tencent.firevideo.common.utils.helper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * Desc: 堆栈跟踪工具类
 */

public class StackTraceUtils {
    public static String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return null;
        } else {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try {
                // Also prints the trace to standard error; only the second print fills the
                // returned text.
                tr.printStackTrace();
                tr.printStackTrace(new PrintStream(baos));
            } finally {
                try {
                    baos.close();
                } catch (IOException ignored) {
                    // closing an in-memory stream has nothing to clean up
                }
            }
            return baos.toString();
        }
    }
}
