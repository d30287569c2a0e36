/*
 * Request with a deviceInfo string at JCE tag 0 and an int carrier at tag 1.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetUnicomPseudoCodeRequest extends JceStruct {
	public String deviceInfo = "";
	public int carrier = 0;

	public GetUnicomPseudoCodeRequest() {

	}

	public GetUnicomPseudoCodeRequest(String deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	public GetUnicomPseudoCodeRequest(String deviceInfo, int carrier) {
		this.deviceInfo = deviceInfo;
		this.carrier = carrier;
	}

	public void writeTo(JceOutputStream jceoutputstream) {
		// deviceInfo is written with no null check and read as required at tag 0. carrier is
		// always written but read as optional, keeping the current value when tag 1 is absent.
		jceoutputstream.write(deviceInfo, 0);
		jceoutputstream.write(carrier, 1);
	}

	public void readFrom(JceInputStream jceinputstream) {
		deviceInfo = jceinputstream.readString(0, true);
		carrier = jceinputstream.read(carrier, 1, false);
	}

	public String toString() {
		return "GetUnicomPseudoCodeRequest { deviceInfo= " + deviceInfo + ",carrier= " + carrier + " }";
	}

}
