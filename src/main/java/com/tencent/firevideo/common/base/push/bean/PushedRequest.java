/*
 * Request packet whose body is one int value, sent with command 516 in the same STX/ETX frame as
 * the other push requests.
 */
package com.tencent.firevideo.common.base.push.bean;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 向后台发送的字节序列数据请求包
 */
public class PushedRequest extends BasePushMessage {
	private static final long serialVersionUID = 1519129109614380169L;
	public int requestValue;

	public PushedRequest(int value) {
		super();
		setCommand((short) 516);
		setRequestValue(value);
	}

	public int getRequestValue() {
		return requestValue;
	}

	public void setRequestValue(int requestValue) {
		this.requestValue = requestValue;
	}

	/**
	 * 自定义的数据转化成的字节序列
	 */
	@Override
	public byte[] toBytes() {
		DataOutputStream dos = null;
		ByteArrayOutputStream bao = null;
		try {
			bao = new ByteArrayOutputStream();
			dos = new DataOutputStream(bao);
			dos.writeByte(2);
			// The fixed length of 20 is STX 1, length 2, version 2, command 2, the value as a long
			// 8, the value again as an int 4, and ETX 1.
			dos.writeShort(20);
			dos.writeShort(getVersion());
			dos.writeShort(getCommand());
			dos.writeLong(getRequestValue());
			dos.writeInt(getRequestValue());
			dos.writeByte(3);
			dos.flush();
			// An IOException skips this return, and the method returns null.
			return bao.toByteArray();
		} catch (IOException e) {
		} finally {
			try {
				if (bao != null) {
					bao.close();
				}
				if (dos != null) {
					dos.close();
				}
			} catch (IOException e) {
			}
		}
		return null;
	}
}
