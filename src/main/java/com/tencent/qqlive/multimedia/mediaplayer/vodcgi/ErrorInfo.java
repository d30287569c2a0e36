package com.tencent.qqlive.multimedia.mediaplayer.vodcgi;

/**
 * Carries an error code string with an untyped info object alongside it.
 */
public class ErrorInfo {
	public Object info;
	public String errCode;
}
