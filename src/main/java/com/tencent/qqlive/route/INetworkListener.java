package com.tencent.qqlive.route;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.route.jce.ResponseHead;

/**
 * Package-private completion callback for a network task; rspJce may be null, so check before use.
 */
interface INetworkListener {

	/**请求完成
	 * @param task 网络任务
	 * @param errType 错误类型
	 * @param errCode 请求错误码
	 * @param e 请求异常
	 * @param requestJce 请求jce
	 * @param requsetHead 应答头
	 * @param rspJce 请求应答的jce包，可能为null
	 * */
	public void onNetWorkFinish(NetWorkTask task, int errType, int errCode, Exception e, 
			JceStruct requestJce, ResponseHead requsetHead, JceStruct rspJce);
}
