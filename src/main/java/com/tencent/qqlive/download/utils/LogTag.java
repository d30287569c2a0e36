/*
 * Holds the shared prefix on which log tags such as FileUtils.TAG are built.
 */
package com.tencent.qqlive.download.utils;

public class LogTag {

	public static final String TAG = "Download-";

}
