/*
 * Static configuration hub for the route package. The host app installs a ConfigCallback, logger,
 * context, executor, server addresses and QMF header values through public setters, and package
 * code reads them back through package-private getters. Each callback-backed getter forwards to
 * sConfigCallback and has a fixed fallback when none is set, so a call made before
 * setConfigCallback yields -1, false, 0 or null, or does nothing. All state is static and shared
 * across the process, and the setters are plain writes with no synchronization.
 */
package com.tencent.qqlive.route;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.route.jce.BusinessHead;
import com.tencent.qqlive.route.jce.RequestHead;
import com.tencent.qqlive.route.jce.ResponseHead;
import com.tencent.qqlive.route.jce.ServerInfo;
import com.tencent.qqlive.utils.AppNetworkUtils;
import com.tencent.qqlive.utils.ThreadManager;

import java.util.Map;
import java.util.concurrent.ExecutorService;

public class RouteConfig {
	
	public interface ConfigCallback {
		int getRequestCmdId(JceStruct jceRequest);
		boolean checkRequestCmdId(int cmdId);
		long getLoginQQUin();
		RequestHead createRequestHead(int cmdId, int moduleId, int serializeType);
		BusinessHead createBusinessHead();
		void cancelRequest(Object requestTag);
		void sendRequest(int cmdId, String url, Map<String, String> headers, byte[] postData, RequestParam requestParam, OnRequestCallback callback);
		int onNetworkRequestFinish(int cmdId, int errCode, Throwable exception, RequestTaskInfo taskInfo, JceStruct jceRequest, ResponseHead header, JceStruct rspBody);
		/*
		 @cmdId : the id of  command
		 @errCode: the code of network
		 @exception : the exception of network
		 @taskInfo : the detail information of network 
		 @jceRequest: the jce data of request
		 @header: the head of response
		 @rspBody: the body of response
		 */
	}
	
	public interface Logger {
		void i(String tag, String text);
		void d(String tag, String text);
		void e(String tag, String text);
		void e(String tag, String text, Throwable throwable);
	}
	
	public interface OnRequestCallback {
		void onRequestBegin(Object requestTag);
		void onRequestFinish(int errCode, String errMsg, byte[] rspHead, int rspBodyType, String rspRedirectURL, byte[] rspBody, Exception ex);
	}
	
	private static ConfigCallback sConfigCallback;
	
	private static ExecutorService sExecutorService;
	
	/**
	 * These defaults are replaced by setQMFParameters. UnifiedProtocolUtils writes the app id,
	 * platform and version code into every request header and rejects responses whose app id
	 * differs from sQmfAppId.
	 */
	private static int sQmfAppId = 10059;
	
	private static byte sQmfPlatform = 1;

	/**
	 * Stays 0 until setQMFParameters is called.
	 */
	private static int sAppVerCode;

	/**
	 * Public and non-final, so it can be assigned directly as well as through
	 * setDefaultServerAddress.
	 */
	public static String sServerDomain = "route.example";
	private static String sServerFixedIP = "203.0.113.10";
	private static boolean sServerEnableBlackList = true;

	/**
	 * Null means no debug override; only setDebugServerAddress changes it.
	 */
	private static ServerInfo sDebugServerInfo;

	/**
	 * A null argument is ignored, so an installed callback can be replaced but never cleared.
	 */
	public static void setConfigCallback(ConfigCallback callback) {
		if (callback != null) {
			sConfigCallback = callback;
		}
	}

	public static void setLogger(Logger logger) {
		if (logger != null) {
			Log.sLogger = logger;
		}
	}

	/**
	 * A non-Application context is replaced by its application context before it is stored, so
	 * AppNetworkUtils always receives the application-wide context.
	 */
	public static void setContext(Context context) {
		if (context != null) {
			if (!(context instanceof Application)) {
				context = context.getApplicationContext();
			}
			AppNetworkUtils.setAppContext(context);
		}
	}

	/**
	 * A null or empty domain or IP keeps the current value, but the blacklist flag is always
	 * overwritten. Passing two empty strings with false therefore changes only the blacklist
	 * setting.
	 */
	public static void setDefaultServerAddress(String serverDomain, String serverFixedIP, boolean serverEnableBlackList) {
		if (!TextUtils.isEmpty(serverDomain)) {
			sServerDomain = serverDomain;
		}
		if (!TextUtils.isEmpty(serverFixedIP)) {
			sServerFixedIP = serverFixedIP;
		}
		sServerEnableBlackList = serverEnableBlackList;
	}

	public static void setQMFParameters(int qmfAppId, int qmfAppVerCode, byte qmfPlatform) {
		sQmfAppId = qmfAppId;
		sQmfPlatform = qmfPlatform;
		sAppVerCode = qmfAppVerCode;
	}

	/**
	 * Null, empty or whitespace-only input clears the override. Any other value is stored
	 * untrimmed, so surrounding spaces stay part of the address string.
	 */
	public static void setDebugServerAddress(String ipPort) {
		if (ipPort != null) {
			if (ipPort.trim().length() == 0) {
				ipPort = null;
			}
		}
		if (ipPort == null) {
			sDebugServerInfo = null;
		} else {
			sDebugServerInfo = new ServerInfo(ipPort, 0, null);
		}
	}

	public static void setExecutorService(ExecutorService executorService) {
		if (executorService != null) {
			sExecutorService = executorService;
		}
	}

	/**
	 * The fallback is looked up on each call and not cached, so a later setExecutorService still
	 * takes effect.
	 */
	static ExecutorService getExecutorService() {
		if (sExecutorService == null) {
			return ThreadManager.getInstance().getIoExecutor();
		}
		return sExecutorService;
	}

	static int getRequestCmdId(JceStruct jceRequest) {
		return (sConfigCallback != null) ? sConfigCallback.getRequestCmdId(jceRequest) : -1;
	}

	static boolean checkRequestCmdId(int cmdId) {
		return (sConfigCallback != null) ? sConfigCallback.checkRequestCmdId(cmdId) : false;
	}

	static long getLoginQQUin() {
		return (sConfigCallback != null) ? sConfigCallback.getLoginQQUin() : 0;
	}

	static RequestHead createRequestHead(int cmdId, int moduleId, int serializeType) {
		return (sConfigCallback != null) ? sConfigCallback.createRequestHead(cmdId, moduleId, serializeType) : null;
	}

	static BusinessHead createBusinessHead() {
		return (sConfigCallback != null) ? sConfigCallback.createBusinessHead() : null;
	}

	static void cancelRequest(Object requestTag) {
		if (sConfigCallback != null) {
			sConfigCallback.cancelRequest(requestTag);
		}
	}

	static void sendRequest(int cmdId, String host, Map<String, String> headers, byte[] postData, RequestParam requestParam, OnRequestCallback callback) {
		if (sConfigCallback != null) {
			sConfigCallback.sendRequest(cmdId, host, headers, postData, requestParam, callback);
		}
	}

	static String getServerDomain() {
		return sServerDomain;
	}

	static String getServerFixedIP() {
		return sServerFixedIP;
	}

	static boolean isServerEnableBlackList() {
		return sServerEnableBlackList;
	}

	static int getQmfAppId() {
		return sQmfAppId;
	}

	static byte getQmfPlatform() {
		return sQmfPlatform;
	}

	static int getAppVerCode() {
		return sAppVerCode;
	}

	static ServerInfo getDebugServerAddress() {
		return sDebugServerInfo;
	}
	
	/**
	 * This wrapper takes rspBody fifth and jceRequest last, the reverse of ConfigCallback's order,
	 * and swaps them back when forwarding. It returns -1 when no callback is installed.
	 */
	static int onNetworkRequestFinish(int cmdId, int errCode, Throwable exception, RequestTaskInfo taskInfo, JceStruct rspBody, ResponseHead header, JceStruct jceRequest) {
	    return (sConfigCallback != null) ? sConfigCallback.onNetworkRequestFinish(cmdId, errCode, exception, taskInfo, jceRequest, header, rspBody) : -1;
	}
}
