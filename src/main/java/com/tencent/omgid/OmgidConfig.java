/*
 * Holds process-wide static settings for the identifier SDK: the error handler, the endpoint URLs,
 * a default guid, an enabled flag and extra properties. The endpoint setter normalizes and
 * validates its input before replacing the current value, so invalid input leaves the previous
 * endpoint in use.
 */
package com.tencent.omgid;

import android.text.TextUtils;

import com.tencent.omgid.exception.ErrorHandler;
import com.tencent.omgid.util.Logger2;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

public class OmgidConfig {

	private static ErrorHandler errorHandler;

	private static String omgidUrl = "https://api.example/getomgid";
	private static String btraceUrl = "https://trace.example/";

	private static String defaultGuid = "";

	private static boolean enabled = true;

	private static Properties extraProperties = new Properties();

	/**
	 * A null handler is ignored, so an error handler, once set, cannot be cleared through this
	 * method.
	 */
	public static void setErrorHandler(ErrorHandler handler) {
		if(handler != null) {
			errorHandler = handler;
		}
	}

	public static ErrorHandler getErrorHandler() {
		return errorHandler;
	}

	public static String getOmgidUrl() {
		return omgidUrl;
	}

	/**
	 * Null or empty input changes nothing. Otherwise the normalized text must parse as a
	 * java.net.URL, which also rejects unknown schemes. On failure a warning is logged and the old
	 * URL is kept.
	 */
	public static void setOmgidUrl(String host) {
		if (TextUtils.isEmpty(host)) {
			return;
		}
		String normalizeUrl = normalizeHost(host);

		try {
			new URL(normalizeUrl);
		} catch (MalformedURLException e) {
			Logger2.warn("setBossReportUrl setBossReportHost " + e);
			return;
		}
		omgidUrl = normalizeUrl;
		Logger2.debug("setOmgidHost host:" + omgidUrl);
	}

	private static String normalizeHost(String host) {
		StringBuilder sb = new StringBuilder(host.length() + 10);
		// 不以 http 开头的认为是域名
		if (!host.startsWith("http")) {
			sb.append("http://");
		}
		sb.append(host);
		// 不以 "/" 结尾则添加 "/"
		if (!host.endsWith("/")) {
			sb.append("/");
		}
		return sb.toString();
	}

	/**
	 * Returns the shared mutable instance itself, so any change a caller makes is seen by every
	 * other reader.
	 */
	public static Properties getExtraProperties() {
		return extraProperties;
	}

	public static String getDefaultGuid() {
		return defaultGuid;
	}

	public static boolean isEnabled() {
		return enabled;
	}


}
