/*
 * Loads related recommendations by sending a request built from a stored data key through the
 * protocol manager.
 */
package com.tencent.firevideo.modules.player.model;

import com.tencent.firevideo.protocol.qqfire_jce.RcmdRelateRequest;
import com.tencent.firevideo.protocol.qqfire_jce.RcmdRelateResponse;
import com.tencent.qqlive.model.CommonModel;
import com.tencent.qqlive.route.ProtocolManager;

/**
 * 相关推荐的model
 * 
 */

public class RcmdRelateModel extends CommonModel<RcmdRelateResponse> {
	// 请求key
	private String dataKey;

	@Override
	protected int sendProtocolRequest() {
		RcmdRelateRequest request = new RcmdRelateRequest();
		request.dataKey = dataKey;
		// Returns whatever sendRequest returns, with a fresh request id and this model as the last
		// argument.
		return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request, this);
	}

	/**
	 * 通过数据key加载数据
	 * 
	 * @param dataKey 数据key
	 */
	public void loadDataByKey(String dataKey) {
		// Stored before loading so that the request built by sendProtocolRequest carries this key;
		// a null key passes through as is.
		this.dataKey = dataKey;
		super.loadData();
	}
}
