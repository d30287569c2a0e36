/*
 * Holds one prompt string and serializes it in JCE form as optional tag 0. writeTo skips it when
 * it is null, and readFrom reads it back with readString.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TNTTempletPrompt extends JceStruct {
	
	/**
	 * Starts empty rather than null, so a default instance still writes tag 0.
	 */
	public String prompt = "";
	
	public TNTTempletPrompt()
	{
	}
	
	public TNTTempletPrompt(String prompt)
	{
		this.prompt = prompt;
	}
	
	public void writeTo(JceOutputStream _os) {
		if (null != this.prompt) {
			_os.write(this.prompt, 0);
		}
	}
	
	public void readFrom(JceInputStream _is) {
		this.prompt = _is.readString(0, false);
	}
	
	public String toString() {
		return "TNTTempletPrompt { prompt= " + this.prompt + " }";
	}
}
