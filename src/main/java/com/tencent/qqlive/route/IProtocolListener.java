package com.tencent.qqlive.route;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.route.jce.ResponseHead;

/**请求结束的结果回调接口*/
public interface IProtocolListener {

	/**通知业务请求完成 
	 * @param taskId 跟请求时返回的任务id一致，
	 * 业务可以根据时候之前存储的task判定是否是之前请求的返回结果
	 * @param errorCode 错误码 0 成功 
	 * @param requestJce 请求包，可为null
	 * @param reponseJce 回包，可为null，此时errorCode不为0
	 * @param responseHead 回复包头，可为null，此时errorCode不为0
	 * */
	public void onProtocolRequestFinish(int taskId, int errorCode, 
			JceStruct requestJce, JceStruct reponseJce, ResponseHead responseHead);
}
