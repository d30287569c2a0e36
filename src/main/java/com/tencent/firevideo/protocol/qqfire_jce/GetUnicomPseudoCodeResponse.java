/*
 * Reply carrying an error code at tag 0, a pseudoCode string at tag 1 and a carrier int at tag 2.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetUnicomPseudoCodeResponse extends JceStruct {
	// 错误码
	public int errCode = 0;
	// UnicomPseudoCode
	public String pseudoCode = "";
	// 运营商标记
	public int carrier = 0;

	public GetUnicomPseudoCodeResponse() {

	}

	public GetUnicomPseudoCodeResponse(int errCode) {
		this.errCode = errCode;
	}

	public GetUnicomPseudoCodeResponse(int errCode, String pseudoCode) {
		this.errCode = errCode;
		this.pseudoCode = pseudoCode;
	}

	public GetUnicomPseudoCodeResponse(int errCode, String pseudoCode, int carrier) {
		this.errCode = errCode;
		this.pseudoCode = pseudoCode;
		this.carrier = carrier;
	}

	public void writeTo(JceOutputStream jceoutputstream) {
		jceoutputstream.write(errCode, 0);
		// pseudoCode is left out when null, which matches its optional read.
		if (pseudoCode != null) {
			jceoutputstream.write(pseudoCode, 1);
		}
		jceoutputstream.write(carrier, 2);
	}

	/**
	 * Only errCode is required. An absent carrier tag keeps the value the field held before the
	 * read, which is 0 on a new instance.
	 */
	public void readFrom(JceInputStream jceinputstream) {
		errCode = jceinputstream.read(errCode, 0, true);
		pseudoCode = jceinputstream.readString(1, false);
		carrier = jceinputstream.read(carrier, 2, false);
	}

	public String toString() {
		return "GetUnicomPseudoCodeResponse { errCode= " + errCode + ",pseudoCode= " + pseudoCode + ",carrier= " + carrier + " }";
	}

}
