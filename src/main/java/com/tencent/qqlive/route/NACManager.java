/*
 * Picks the server address that requests go to, cycling among three states: the configured domain,
 * servers from a loaded RC list, and a configured fixed IP. Request outcomes reported through
 * onRequestFinish and finishCount drive nextServer. A network change clears the blacklist and
 * reloads the list through NACServerInfoModel, whose callback switches straight to RC_SERVER. The
 * NACManager class lock guards the shared state, and lastChangeTime lets late results from before
 * a switch be ignored.
 */
package com.tencent.qqlive.route;

import com.tencent.qqlive.route.jce.ServerInfo;
import com.tencent.qqlive.utils.AppNetworkUtils;
import com.tencent.qqlive.utils.BaseUtils;
import com.tencent.qqlive.utils.NetworkMonitor;

/**
 * 网络接入管理模块
 */
public class NACManager {

	public enum NACState {
		DOMAIN(1),
		FIX_IP(2),
		RC_SERVER(3)
		;
		
		int value;
		NACState(int value){
			this.value = value;
		}
		public int getValue() {
			return this.value;
		}
		/**
		 * Maps 1, 2 and 3 back to their constants; any other value yields null.
		 */
		public static NACState fromValue(int value) {
			return value == 1 ? DOMAIN :
				value == 2 ? FIX_IP :
					value == 3 ? RC_SERVER :null;
		}
	}
	
	
	/**
	 * Volatile so the double-checked creation in getInstance publishes a fully built instance.
	 */
	private static volatile NACManager instance = null;
	private static final String TAG = "NACManager";
	
	private NACState curState = NACState.DOMAIN;//默认状态为域名
	
	/**
	 * Time of the last server switch; onRequestFinish ignores results of requests started at or
	 * before it.
	 */
	private long lastChangeTime = 0;
	
	/**
	 * Outcome of the previous onRequestFinish call, whichever server it was for.
	 */
	private boolean lastLoadSuc = false;
	
	/**
	 * Time and server of the last counted failure, used to drop repeats in finishCount.
	 */
	private long lastRequestFailTime = 0;
	private String lastRequestFailServer;
	
	public static NACManager getInstance() {
		if (instance == null) {
			synchronized (NACManager.class) {
				if (instance == null) {
					instance = new NACManager();
				}
			}
		}
		return instance;
	}

	private NACServerInfoModel serverInfoModel;
	/**
	 * Field initialisers, including curServer, reServerListManager and the listener declared
	 * below, run before this body, so the registered listener is non-null.
	 */
	private NACManager(){
		NetworkMonitor.getInstance().register(connectivityChangeListener);
	}
	
	/**
	 * Starts on the domain, matching curState DOMAIN; ip and domain are both the configured
	 * domain.
	 */
	private ServerInfo curServer = new ServerInfo(RouteConfig.getServerDomain(), 
			0, RouteConfig.getServerDomain());
	private RCServerListManager reServerListManager = new RCServerListManager();
	
	//网络连接或切换后，重新加载服务器列表
	private NetworkMonitor.ConnectivityChangeListener connectivityChangeListener = new NetworkMonitor.ConnectivityChangeListener() {
		
		@Override
		public void onConnectivityChanged(AppNetworkUtils.NetInfo oldNetInfo, AppNetworkUtils.NetInfo newNetInfo) {
			//清空黑名单，网络切换不能保证网络就是连接上
			Log.d(TAG, "onConnectivityChanged");
			reServerListManager.clearBlackList();
			requestServerList();
		}
		
		@Override
		public void onDisconnected(AppNetworkUtils.NetInfo oldNetInfo) {
			
		}
		
		@Override
		public void onConnected(AppNetworkUtils.NetInfo newNetInfo) {
			//清空黑名单，网络切换不能保证网络就是连接上
			Log.d(TAG, "onConnected");
			reServerListManager.clearBlackList();
			requestServerList();
		}
	};
	
	public void requestServerList() {
		
		synchronized (NACManager.class) {
			// The model is created once under the lock and then reused; loadData itself runs
			// outside the lock.
			if(serverInfoModel == null ) {
				serverInfoModel = new NACServerInfoModel();
				serverInfoModel.setCallback(iModeListener);
			}
		}
		
		serverInfoModel.loadData();
		Log.d(TAG, "requestServerList" );
	}

	/**返回当前的server*/
	public ServerInfo getServer() {
		if(curServer != null) {
			Log.d(TAG, "getServer curState:" + curState + " Address:"+curServer.ip);
		}
		return curServer;
	}
	
	public int getState() {
		return curState.getValue();
	}
	
	/**
	 *第一次一般情况下是返回域名，返回域名之后，服务端发起下一次请求的时候，如果还走域名通道
	 *则没有一次遍历别的ip或者走fixip,通过此调用ip，返回下一个值
	 *
	 *约定外部不会丢弃返回的值
	 */
	public ServerInfo getIPServer() {
		synchronized (NACManager.class) {
			//如果是从域名开始走，下次请求不会应用缓存值，则进行下次请求
			if(curState == NACState.DOMAIN) {
				nextServer();
			}
			return getServer();
		}
	}
	
	/**
	 * Every caller holds the class lock. The cycle runs DOMAIN to RC_SERVER when the list has a
	 * server, else to FIX_IP; RC_SERVER to the next listed server, or to FIX_IP after the last
	 * one; FIX_IP back to DOMAIN.
	 */
	private void nextServer() {
		//原则上RC服务器失败一定会进入fix ip
		if(curState == NACState.DOMAIN) {
			if(reServerListManager.hasServer()) {
				curServer = reServerListManager.getServer();
				curState = NACState.RC_SERVER;
			}else {
				curServer = new ServerInfo(RouteConfig.getServerFixedIP(), 0, RouteConfig.getServerDomain());
				curState = NACState.FIX_IP;
			}
		}else if(curState == NACState.RC_SERVER) {
			if(reServerListManager.nextServer()) {
				curServer = reServerListManager.getServer();
			}else {//如果到了最后一个，则转入fix ip
				curServer = new ServerInfo(RouteConfig.getServerFixedIP(), 0, RouteConfig.getServerDomain());
				curState = NACState.FIX_IP;
			}
		}else if(curState == NACState.FIX_IP) {
			curServer = new ServerInfo(RouteConfig.getServerDomain(), 0, RouteConfig.getServerDomain());
			curState = NACState.DOMAIN;
		}
		// Stamped on every call, so results of requests sent before this switch are ignored.
		lastChangeTime = System.currentTimeMillis();
		if(curServer != null) {
			Log.d(TAG, "nextServer curState:" + curState + " server:"+curServer.ip);
		}
	}
	
	
	public void onRequestFinish(long requestTime, String server, boolean suc){
		Log.d(TAG, "onRequestFinish suc:"+suc + " "+server);
		synchronized (NACManager.class) {
		   /**如果切换server之前的请求刚返回，不进行下次切换，请求时刻发生前，server已经发生变化*/
			if(requestTime > lastChangeTime
					&& curServer != null && server.equals(curServer.ip)) {
				if(lastLoadSuc) {
					if(!suc) {//如果上次成功,这次不成，则尝试下一个
						nextServer();
					}
				}else {
					if(suc) {//上次不成，这次成，则开始进行黑名单获取
						//防止强制切
						if(curState != NACState.RC_SERVER){
							requestServerList();
						}
					}else {//都不成功
						nextServer();
					}
				}
			}//反之返回的ip不一致
			
			// Updated for every result, including stale ones that were ignored above.
			lastLoadSuc =  suc;
		}
	}
	
	/**外部统计结果*/
	public void finishCount(long requestTime, String server, boolean suc) {
		/**是否开启黑名单*/
		if(!RouteConfig.isServerEnableBlackList()){
			return;
		}
		synchronized (NACManager.class) {
			if(suc) {
				reServerListManager.sucCount(server);
			}else {
				// Example: two failures in a row on A count once, since the second server equals
				// lastRequestFailServer; a later failure on B then counts if its requestTime is
				// greater.
				boolean isNewRequst = requestTime > lastRequestFailTime
						&& !server.equals(lastRequestFailServer);
				Log.d(TAG, "finishCount addr:"+server+" needCount:"+isNewRequst);
				if(isNewRequst) {
					boolean update = reServerListManager.failCount(server);
					lastRequestFailServer = server;
					lastRequestFailTime = requestTime;
					//如果黑名单更新了，而且server正好是当前server，则切换到下一个
					if(update && curServer != null && server.equals(curServer.ip)) {
						Log.d(TAG, "blacklist update do next server");
						nextServer();
					}
				}
			}
		}
	}
	
	
	private NACServerInfoModel.IModelListener iModeListener = new NACServerInfoModel.IModelListener() {
		
		@Override
		public void onLoadFinish(int errorCode) {
			// A non-zero error leaves the current server and the list unchanged.
			if(errorCode == 0) {//请求成功，做处理
				synchronized (NACManager.class) {
					// serverInfoModel is the instance that invoked this callback, so it is
					// non-null here.
					if(!BaseUtils.isEmpty(serverInfoModel.getServerList())) {
						Log.d(TAG, "RCServer List load finish " +
								" size:"+serverInfoModel.getServerList().size());
						reServerListManager.setServerList(serverInfoModel.getServerList());
						if(reServerListManager.hasServer()) {
							Log.d(TAG, "state force change to RC_SERVER");
							// Forces RC_SERVER from any state and restamps lastChangeTime, so
							// results still in flight are ignored.
							curServer = reServerListManager.getServer();
							curState = NACState.RC_SERVER;
							lastChangeTime = System.currentTimeMillis();
						}
					}
				}
			}
		}
	};
}
