/*
 * Profile reply carrying errCode, errMsg, an ActorInfo and a list of extra AccountInfo at JCE tags
 * 0 to 3. Only errCode is required on read. writeTo drops any null reference field, and the reader
 * decodes the struct and the list against static samples.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class GetUserProfileResponse extends JceStruct {
	/**
	 * A blank ActorInfo and a one-element AccountInfo list, used as decoding samples for tags 2
	 * and 3 and shared by all instances.
	 */
	static ActorInfo cache_acInfo;
	static ArrayList<AccountInfo> cache_extralAcInfo;

	static {
		cache_acInfo = new ActorInfo();
		cache_extralAcInfo = new ArrayList<>();
		cache_extralAcInfo.add(new AccountInfo());
	}

	// 错误码
	public int errCode = 0;
	// 错误信息
	public String errMsg = "";
	// 个人信息
	public ActorInfo acInfo = null;
	// 额外关联的账号信息
	public ArrayList<AccountInfo> extralAcInfo = null;

	public GetUserProfileResponse() {

	}

	public GetUserProfileResponse(int errCode) {
		this.errCode = errCode;
	}

	public GetUserProfileResponse(int errCode, String errMsg) {
		this.errCode = errCode;
		this.errMsg = errMsg;
	}

	public GetUserProfileResponse(int errCode, String errMsg, ActorInfo acInfo) {
		this.errCode = errCode;
		this.errMsg = errMsg;
		this.acInfo = acInfo;
	}

	public GetUserProfileResponse(int errCode, String errMsg, ActorInfo acInfo, ArrayList<AccountInfo> extralAcInfo) {
		this.errCode = errCode;
		this.errMsg = errMsg;
		this.acInfo = acInfo;
		this.extralAcInfo = extralAcInfo;
	}

	public void writeTo(JceOutputStream jceoutputstream) {
		jceoutputstream.write(errCode, 0);
		// Unlike the rank-list reply, errMsg here is null-checked on write, which matches its
		// optional read at tag 1.
		if (errMsg != null) {
			jceoutputstream.write(errMsg, 1);
		}
		if (acInfo != null) {
			jceoutputstream.write(acInfo, 2);
		}
		if (extralAcInfo != null) {
			jceoutputstream.write(extralAcInfo, 3);
		}
	}

	public void readFrom(JceInputStream jceinputstream) {
		errCode = jceinputstream.read(errCode, 0, true);
		errMsg = jceinputstream.readString(1, false);
		acInfo = (ActorInfo) jceinputstream.read(cache_acInfo, 2, false);
		extralAcInfo = (ArrayList<AccountInfo>) jceinputstream.read(cache_extralAcInfo, 3, false);
	}

	public String toString() {
		return "GetUserProfileResponse { errCode= " + errCode + ",errMsg= " + errMsg + ",acInfo= " + acInfo + ",extralAcInfo= " + extralAcInfo + " }";
	}

}
