/*
 * Fetches the server list through ProtocolManager with an NACRequest and keeps only the latest
 * request. Each loadData cancels the previous task, and answers that carry another task id are
 * ignored. A successful answer replaces serverList with its entries that have a non-empty ip. The
 * listener is told the error code of every answer to the current task.
 */
package com.tencent.qqlive.route;

import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.route.jce.NACRequest;
import com.tencent.qqlive.route.jce.NACResponse;
import com.tencent.qqlive.route.jce.ResponseHead;
import com.tencent.qqlive.route.jce.ServerInfo;

import java.util.ArrayList;

/**服务器列表请求对象
 * <li>1.发起请求
 * <li>2.对外提供服务器列表
 * <li>3.提供回调
 * */
public class NACServerInfoModel implements IProtocolListener {

	private static final String TAG = "NACServerInfoModel";
	/**最新一次的任务id*/
	private int lastTaskId = -1;
	
	/**服务器ip列表*/
	private ArrayList<ServerInfo> serverList = new ArrayList<ServerInfo>();
	
	/**
	 * Returns the live list, which the next successful answer clears and refills.
	 */
	public ArrayList<ServerInfo> getServerList() {
		return serverList;
	}
	
	public void loadData(){
		if(lastTaskId != -1){
			ProtocolManager.getInstance().cancelRequest(lastTaskId);
		}
		int taskId = ProtocolManager.createRequestId();
		
		NACRequest req = new NACRequest();
		
		// Set before sending, so an answer delivered during sendRequest still matches lastTaskId.
		lastTaskId = taskId;
		ProtocolManager.getInstance().sendRequest(lastTaskId, req, this);
	}
	
	@Override
	public void onProtocolRequestFinish(int taskId, int errorCode,
			JceStruct requestJce, JceStruct reponseJce, ResponseHead responseHead) {
		if(taskId == lastTaskId){
			// On an error, a null answer or a null list, the previous serverList is kept.
			if(errorCode == 0 && reponseJce != null){
				NACResponse nacRes = (NACResponse) reponseJce;
				if(nacRes.serverList != null){
					serverList.clear();
					int serverSize = nacRes.serverList.size();
					for(int i = 0;i < serverSize;i++){
						ServerInfo info = nacRes.serverList.get(i);
						// Entries that are null or have an empty ip are dropped; if none remain,
						// the list ends up empty.
						if(info != null &&
								!TextUtils.isEmpty(info.ip)){
							serverList.add(info);
						}
					}
				}
			}
			// Called even when errorCode is non-zero; NACManager acts only on 0.
			if(callback != null){
				callback.onLoadFinish(errorCode);
			}
			Log.d(TAG, "onProtocolRequestFinish errorCode:"+errorCode);
		}
		
	}
	
	private IModelListener callback;
	
	public void setCallback(IModelListener callback) {
		this.callback = callback;
	}
	
	interface IModelListener{
		void onLoadFinish(int errorCode);
	}
}
