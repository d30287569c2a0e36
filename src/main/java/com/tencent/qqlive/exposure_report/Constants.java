/*
 * Holds a string constant shared across the exposure reporting package.
 */
package com.tencent.qqlive.exposure_report;

public class Constants {
    public static final String EMPTY = "";
}
