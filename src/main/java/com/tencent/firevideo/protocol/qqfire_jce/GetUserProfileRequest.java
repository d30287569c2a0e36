/*
 * Profile request with an int from at JCE tag 0 and an optional AccountInfo at tag 1.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetUserProfileRequest extends JceStruct {
	/**
	 * Blank AccountInfo that readFrom passes so the reader decodes tag 1 as that struct type.
	 */
	static AccountInfo cache_reqAccount;

	static {
		cache_reqAccount = new AccountInfo();
	}

	public int from = 0;
	// 账号信息
	public AccountInfo reqAccount = null;

	public GetUserProfileRequest() {

	}

	public GetUserProfileRequest(int from) {
		this.from = from;
	}

	public GetUserProfileRequest(int from, AccountInfo reqAccount) {
		this.from = from;
		this.reqAccount = reqAccount;
	}

	public void writeTo(JceOutputStream jceoutputstream) {
		jceoutputstream.write(from, 0);
		// reqAccount is skipped when null. On read, from is required and reqAccount is optional.
		if (reqAccount != null) {
			jceoutputstream.write(reqAccount, 1);
		}
	}

	public void readFrom(JceInputStream jceinputstream) {
		from = jceinputstream.read(from, 0, true);
		reqAccount = (AccountInfo) jceinputstream.read(cache_reqAccount, 1, false);
	}

	public String toString() {
		return "GetUserProfileRequest { from= " + from + ",reqAccount= " + reqAccount + " }";
	}

}
