/*
 * Registration receipt whose only body field is a one-byte result; toString prints it after the
 * header fields inherited from BasePushMessage.
 */
package com.tencent.firevideo.common.base.push.bean;

/**
 * 注册回执包
 */
public class RegisterResponse extends BasePushMessage {
	private static final long serialVersionUID = -8312753394221304900L;
	private byte result;

	public void setResult(byte result) {
		this.result = result;
	}

	public byte getResult() {
		return result;
	}

	@Override
	public String toString() {
		String ret = "STX:" + stx;
		ret += " wLength" + length;
		ret += " wVersion" + version;
		ret += " wCommand" + command;
		ret += " cResult" + result;
		return ret;
	}
}
