/*
 * Static entry point that configures the download facade and keeps flags other code reads through
 * getters. initDownload reads the stored proxy config and applies it. It then starts a handler
 * thread and gives its looper to TVKDownloadFacade, and calls getLocalInit. getLocalInit parses
 * "httpproxy_config", merges it into the host config on TV, initialises the facade and sends
 * device data through setConfig. After that, initDownload sets the live library path and, on the
 * first successful pass, starts a screen-state receiver and a memory-polling thread. isHevc is
 * written by getLocalInit, setServerConfig and saveServerConfig, and cKeyVer only by
 * setServerConfig. saveServerConfig persists only the "httpproxy_config" part, which initDownload
 * reads back on the next start.
 */
package com.tencent.qqlive.downloadproxy.tvkhttpproxy;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.qqlive.downloadproxy.tvkhttpproxy.api.ITVKDownloadListener;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.api.TVKTencentDownloadProxy;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.utils.TVKConfigStorage;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.utils.TVKFileSystem;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.utils.TVKUtils;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.utils.TVKVcSystemInfo;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.vinfo.TVKCGIConfig;
import com.tencent.qqlive.downloadproxy.tvkp2pproxy.TVKDownloadFacade;
import com.tencent.qqlive.moduleupdate.ModuleUpdateProxy;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TVKDownloadProxy {
	private static final String FILE_NAME = "TVKDownloadProxy.java";
	private static final String TAG = "downloadProxy";

	/**
	 * Set at the end of initDownload even if some steps failed inside it; only deInit clears it.
	 */
	private static boolean isInit = false;
	/**
	 * Created once and kept for the life of the process, even across deInit.
	 */
	private static HandlerThread handlerThread = null;
	/**
	 * Starts true and changes only when a parsed config contains "hevclv".
	 */
	private static boolean isHevc = true;
	private static int cKeyVer = 0;
	private static boolean mIsWifiOn = false;
	/**
	 * When true, getLocalInit merges the server proxy config into TVKProxyConfig's host config.
	 */
	public static boolean isTv = false;
	private static ITVKDownloadListener mDownloadListener;
	/**
	 * Prevents a second receiver and polling thread when initDownload runs again after deInit.
	 */
	private static boolean isWatcherStarted = false;

	/**
	 * Synchronized on the class, as setServerConfig and saveServerConfig are, so those cannot run
	 * while initialisation is in progress.
	 */
	public synchronized static void initDownload() {
		if (isInit) {
			return;
		}

		// Returns without setting isInit when there is no application context, so a later call can
		// try again.
		if (!TVKTencentDownloadProxy.isInit()) {
			if (TVKTencentDownloadProxy.getApplicationContext() == null) {
				return;
			}
		}
		File downLoadCacheDir = null;
		File downLoadCacheInternalDir = null;

		// If a directory cannot be resolved, it stays null and getLocalInit receives a null path.
		try {
			downLoadCacheDir = TVKFileSystem.getProperCacheDirectory(
					TVKTencentDownloadProxy.getApplicationContext(), "download");
			downLoadCacheInternalDir = TVKFileSystem.getInternalDirectory(
					TVKTencentDownloadProxy.getApplicationContext(), "download");
		} catch (final Throwable e1) {
			e1.printStackTrace();
		}
		String	config = TVKConfigStorage.getDownProxyConfig(TVKTencentDownloadProxy.getApplicationContext());
			TVKUtils.printTag(FILE_NAME, 434, Log.INFO, TAG,
					"download-->QQLiveDownloader::initDownloadDir()"+downLoadCacheDir+downLoadCacheInternalDir+ config);
	        // Applies the stored config first; getLocalInit calls setServerConfig again with the
	        // config after any TV merge.
	        setServerConfig(config);
		if (handlerThread == null) {
			handlerThread = new HandlerThread("DownloadFacadeHandlerThread");
			handlerThread.setPriority(Thread.NORM_PRIORITY);
			handlerThread.start();
		}

		// HandlerThread.getLooper waits for a started thread's looper, so null here means the
		// thread is not alive; the code then falls back to the main looper, then the calling
		// thread's looper.
		if (handlerThread != null && handlerThread.getLooper() != null) {
			TVKDownloadFacade.instance().initHandler(handlerThread.getLooper());
		} else {
			final Looper mainLooper = Looper.getMainLooper();
			if (mainLooper != null) {
				TVKDownloadFacade.instance().initHandler(mainLooper);
			} else {
				final Looper myLooper = Looper.myLooper();
				if (myLooper != null) {
					TVKDownloadFacade.instance().initHandler(myLooper);
				} else {
					TVKUtils.printTag("DownloadConfig",
							0, Log.ERROR, TAG,
							"Download init, handler is not init");
				}
			}
		}
		getLocalInit(downLoadCacheDir != null ? downLoadCacheDir.getAbsolutePath() : null,
				downLoadCacheInternalDir != null ? downLoadCacheInternalDir.getAbsolutePath() : null,
				config,
				TVKTencentDownloadProxy.getUin(),
				TVKTencentDownloadProxy.getApplicationContext());
		String soPath = ModuleUpdateProxy
				.getInstance().getLibraryFilePath("p2p", "libp2plive.so");
		TVKUtils.printTag("sopath ", 0, Log.INFO, TAG,
				"sopath : " + soPath);
		try {
			// Sends event 19, the same code the receiver below sends on ACTION_SCREEN_ON, before
			// the library path is set.
			TVKDownloadFacade.instance().pushEvent(19);
			TVKDownloadFacade.instance().setLiveLibraryPath(soPath);
		}catch(Throwable e){
			e.printStackTrace();
		}
		if (!isWatcherStarted) {
		try {
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			filter.addAction(Intent.ACTION_SCREEN_ON);
			filter.addAction(Intent.ACTION_USER_PRESENT);
			final TVKDownloadFacade downloadFacade = TVKDownloadFacade.instance();
			// Maps screen off to event 20 and screen on to event 19; any other action sends
			// nothing.
			BroadcastReceiver receiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					if (intent == null) {
						TVKUtils.printTag("TVKDownloadProxy", 0, Log.ERROR,
								TAG, "intent is null or downloadFacade is null");

						return;
					}
					if (downloadFacade == null) {
						TVKUtils.printTag("TVKDownloadProxy", 0, Log.ERROR,
								TAG, "intent is null or downloadFacade is null");
						return;
					}
					String action = intent.getAction();
					if (Intent.ACTION_SCREEN_OFF.equals(action)) {
						downloadFacade.pushEvent(20);
					} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
						downloadFacade.pushEvent(19);
					}

				}
			};
			TVKTencentDownloadProxy.getApplicationContext().registerReceiver(receiver, filter);

			// 根据系统可用内存设置p2p引擎
			Thread thread = new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						while (true) {
							ActivityManager am = (ActivityManager) TVKTencentDownloadProxy.getApplicationContext().getSystemService(
									Context.ACTIVITY_SERVICE);
							ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
							am.getMemoryInfo(info);

							TVKDownloadFacade.instance().setMemoryStatus(info.lowMemory,
									info.threshold >> 20);
							TVKUtils.printTag("DownloadConfig",
									0, Log.INFO, TAG,
									"avalibleMemory: " + (info.availMem >> 10)
											+ "k, is low Memory: "
											+ info.lowMemory + ", threshold Memory: "
											+ info.threshold);
							Thread.sleep(5000);
						}
					} catch (Throwable e) {
						TVKUtils.printTag("DownloadConfig ",
								0, Log.ERROR, TAG,
								"set memory status failed");
					}
				}
			});
			thread.start();
			// Set only after both the receiver and the thread have started; if either throws, the
			// next initDownload retries.
			isWatcherStarted = true;
		}catch (Throwable e){
			e.printStackTrace();
		}
		}
		isInit = true;
	}

	public static boolean isInit() {
		return isInit;
	}

	/**
	 * Only clears the flag: the handler thread, receiver and polling thread keep running, and the
	 * next initDownload repeats the config and facade setup.
	 */
	public static void deInit() {
		isInit = false;
	}

	/**
	 * Applies "httpproxy_config" settings to isHevc and TVKCGIConfig, builds the final config,
	 * then initialises the facade with it.
	 */
	private static void getLocalInit(final String path, final String internalPath,
												  final String serverConfig, final String uin,final Context context) {
		TVKUtils.printTag(FILE_NAME, 0, Log.DEBUG, TAG,
				"getLocalInit.");
		if (serverConfig != null) {
			try {
				JSONObject jsonConfig = new JSONObject(serverConfig);
				if (jsonConfig != null && jsonConfig.has("httpproxy_config")) {
					JSONObject object = jsonConfig
							.optJSONObject("httpproxy_config");
					if (object != null) {
						if (object.has("hevclv")) {
							// A "hevclv" of 1 sets true and any other number sets false; if the
							// key is absent, the flag keeps its value.
							if (object.optInt("hevclv") == 1) {
								isHevc = true;
							} else {
								isHevc = false;
							}
						}
						if (object.has("CgiRequestTimeout")){
							// getInt throws on a non-numeric value, and the catch below then skips
							// every later key; a bad "CgiRetryTime" leaves all three HTTPS flags
							// unset.
							int timeout = object.getInt("CgiRequestTimeout");
							TVKCGIConfig.getInstance().setCgiTimeoutMS(timeout);
						}
						if (object.has("CgiRetryTime")){
							int retryTime = object.getInt("CgiRetryTime");
							TVKCGIConfig.getInstance().setCgiRetryTime(retryTime);
						}
						if (object.has("CgiEnableHttps")){
							int enableHttps = object.getInt("CgiEnableHttps");
							// Each HTTPS switch is on only for the value 1; any other number turns
							// it off.
							TVKCGIConfig.getInstance().setEnableHttps(enableHttps == 1);
						}
						if (object.has("vinfoEnableHttps")){
							int enableHttps = object.getInt("vinfoEnableHttps");
							TVKCGIConfig.getInstance().setVinfoEnableHttps(enableHttps == 1);
						}

						if (object.has("vkeyEnableHttps")){
							int enableHttps = object.getInt("vkeyEnableHttps");
							TVKCGIConfig.getInstance().setVkeyEnableHttps(enableHttps == 1);
						}
					}
				}
			} catch (Throwable e1) {
				e1.printStackTrace();
			}
		}
		String finalServerConfig = serverConfig;
		if (isTv){
			String config = TVKProxyConfig.getInstance().getHostConfig();
			if (!TextUtils.isEmpty(config)) {
				JSONObject httpJson = null;
				try {
					// httpJson stays null when the server config is empty, is invalid, or lacks
					// "httpproxy_config"; the merge then copies nothing.
					if (!TextUtils.isEmpty(serverConfig)) {
						JSONObject strJson = new JSONObject(serverConfig);
						if(strJson.has("httpproxy_config")){
							httpJson = strJson.getJSONObject("httpproxy_config");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				try {
					// If the host config has no "httpproxy_config", finalServerConfig keeps the
					// unmerged server config.
					JSONObject jsstatConfig = new JSONObject(config);
					// merge the server proxy config into the host config
					if(jsstatConfig.has("httpproxy_config")){
						JSONObject httpConfig = jsstatConfig.getJSONObject("httpproxy_config");
						if(httpJson != null) {
							for (Iterator it = httpJson.keys(); it.hasNext(); ) {
								String key = (String) it.next();
								// put overwrites, so for a key present in both the server value
								// is kept: {"a":1} and {"a":2} give "a":2.
								httpConfig.put(key, httpJson.get(key));
							}
						}

						JSONObject json3 = new JSONObject();
						json3.put("httpproxy_config",httpConfig);
						// The result holds only httpproxy_config. If the host config lacks that
						// key, finalServerConfig remains serverConfig.
						finalServerConfig = json3.toString();
					}
				}catch (JSONException e) {
					e.printStackTrace();

					// A parse or put failure falls back to the unmerged server config.
					finalServerConfig = serverConfig;
				}
			}else{
				finalServerConfig = serverConfig;
			}
		}else{
			finalServerConfig = serverConfig;
		}

		try {
			// Runs before the facade's init, so cKeyVer and isHevc reflect the merged config the
			// facade receives.
			setServerConfig(finalServerConfig);
			TVKDownloadFacade.instance().init(path, internalPath, finalServerConfig,
					TVKTencentDownloadProxy.getUserData());
			// Device and user data are pushed only after the facade has been initialised with the
			// config.
			setConfig();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null config returns at once and leaves cKeyVer and isHevc as they were; invalid JSON is
	 * logged and changes nothing.
	 */
	public synchronized static void setServerConfig(String serverConfig) {
		TVKUtils.printTag(FILE_NAME, 0, Log.INFO, TAG,
				"setServerConfig getInstance------serverConfig" + serverConfig);
		if (serverConfig == null) {
			return;
		}
		try {
			JSONObject jsonConfig = new JSONObject(serverConfig);
			if (jsonConfig != null && jsonConfig.has("httpproxy_config")) {
				JSONObject object = jsonConfig
						.optJSONObject("httpproxy_config");
				if (object != null) {
					// optInt returns 0 when "ckey_version" is missing, so a config without it
					// resets cKeyVer to 0.
					cKeyVer = object.optInt("ckey_version");
				}
				if (object != null && object.has("hevclv")) {
					if (object.optInt("hevclv") == 1) {
						isHevc = true;
					} else {
						isHevc = false;
					}
				}
			}
		} catch (JSONException e) {
			TVKUtils.printTag(null, 0, Log.ERROR, TAG,
					e.getMessage());
		}
	}

	/**
	 * Persists the config for the next initDownload and updates isHevc, but not cKeyVer; without
	 * an application context, nothing is stored.
	 */
	public synchronized static void saveServerConfig(String serverConfig) {
		Context context = TVKTencentDownloadProxy.getApplicationContext();
		if (context == null) {
			TVKUtils.printTag(FILE_NAME, 0, Log.ERROR, TAG,
					"saveServerConfig error,context is null");
			return;
		}

		
		TVKUtils.printTag(FILE_NAME, 0, Log.INFO, TAG,
				"saveServerConfig getInstance------serverConfig" + serverConfig);
		if (serverConfig == null) {
			return;
		}
		try {
			JSONObject jsonConfig = new JSONObject(serverConfig);
			if (jsonConfig != null && jsonConfig.has("httpproxy_config")) {
				// This constructor copies only the named key, so
				// {"a":1,"httpproxy_config":{"hevclv":0}} is stored as
				// {"httpproxy_config":{"hevclv":0}}, and isHevc is then set to false.
				JSONObject object = new JSONObject(jsonConfig, new String[]{"httpproxy_config"});
				if (object != null) {
					TVKConfigStorage.setDownProxyConfig(context,object.toString());
				}
				JSONObject httpObject = jsonConfig.optJSONObject("httpproxy_config");
				if (httpObject != null && httpObject.has("hevclv")) {
					if (httpObject.optInt("hevclv") == 1) {
						isHevc = true;
					} else {
						isHevc = false;
					}
				}
			}
		} catch (JSONException e) {
			TVKUtils.printTag(null, 0, Log.ERROR, TAG,
					e.getMessage());
		}
	}
  	
  	/**
  	 * Gathers device, network and app fields into a map and hands it to the facade; each call
  	 * builds a new map.
  	 */
  	public static void setConfig() {
  		Map<String,Object> userData = new HashMap<String,Object>();
  		Context tmp = TVKTencentDownloadProxy.getApplicationContext();
  		// Without a context, only platform, sdtfrom_online, os_version, device_model, ckey_version
  		// and GUID are sent.
  		if (tmp != null) {
  			// A throw partway through stops the remaining puts in this block; if getAppVersionName
  			// throws, network_type and mac are not added.
  			try {
  				Configuration config = tmp.getResources().getConfiguration();
  				userData.put("MNC", config.mnc);
  				userData.put("MCC", config.mcc);

  	  	    	String id = Settings.System.getString(tmp
  	  	    			.getContentResolver(), Settings.System.ANDROID_ID);
  				userData.put("device_id", id);
  				userData.put("app_version_name", TVKVcSystemInfo.getAppVersionName(tmp));
				userData.put("app_version_code", TVKVcSystemInfo.getAppVersionCode(tmp, tmp.getPackageName()));
  	  	    	userData.put("network_type", TVKVcSystemInfo.getNetWorkType(tmp));
  	  	    	userData.put("mac", TVKVcSystemInfo.getDeviceMacAddr(tmp));
  	  		} catch (Throwable e) {
  	  			e.printStackTrace();
  			}
  		}

		userData.put("platform", TVKProxyConfig.getInstance().getPlatform());
  		userData.put("sdtfrom_online", TVKProxyConfig.getInstance().getOnlineSdtfrom());
  		userData.put("os_version", Build.VERSION.RELEASE);
  		userData.put("device_model", Build.MODEL);
  		userData.put("ckey_version", TVKProxyConfig.getInstance().getEncryptVer());
		// The GUID sent is the value from TVKProxyConfig.getStaGuid().
		String guid = "";
		if(TextUtils.isEmpty(guid)){
			guid =  TVKProxyConfig.getInstance().getStaGuid();
		}
		userData.put("GUID", guid);
  		WifiInfo wifiInfo = null;
  		if (tmp != null) {
  			try {
  				WifiManager wifiManager = (WifiManager)(tmp.getSystemService(Context.WIFI_SERVICE));
  				if(wifiManager != null)
  					wifiInfo = wifiManager.getConnectionInfo();
  			} catch (Throwable e) {
  				e.printStackTrace();
  			}
  		}
  		// SSID and BSSID are added only when connection info was obtained; null values become "",
  		// and BSSID is uppercased.
  		if ( wifiInfo != null) {
  			userData.put("SSID", wifiInfo.getSSID() == null ? "" : wifiInfo.getSSID());
  			userData.put("BSSID", wifiInfo.getBSSID() == null ? "" : wifiInfo.getBSSID().toUpperCase());
  		}
  		TVKDownloadFacade.instance().setUserData(userData);
  	}
	
	/**
	 * Reports whether TVKDownloadFacade loaded successfully.
	 */
	public static boolean isP2PExist(){
		return TVKDownloadFacade.isLoadSuccess();
	}
  	
  	/**
  	 * Returns the "ckey_version" from the last config accepted by setServerConfig, or 0 before
  	 * that.
  	 */
  	public static int getCkeyVer(){
  		return cKeyVer;
  	}

  	/**
  	 * A single static listener; each call replaces the previous one, and null clears it.
  	 */
  	public static void setDownloadListener(ITVKDownloadListener listener) {
  		mDownloadListener = listener;
  	}

  	public static  ITVKDownloadListener getDownloadListener() {
		return mDownloadListener;
	}
  	
  	/**
  	 * Only stored; within this class, only getWifiOn reads it.
  	 */
  	public static void setWifi(boolean state) { 		
  		mIsWifiOn = state;
  	}
  	
 	public static boolean getWifiOn() {
  		return mIsWifiOn;
  	}
  	
  	/**
  	 * True until a config sets "hevclv" to a value other than 1.
  	 */
  	public static boolean isHevclv() {
  		return isHevc;
  	}
}
