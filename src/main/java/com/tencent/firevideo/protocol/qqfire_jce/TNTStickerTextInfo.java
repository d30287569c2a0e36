/*
 * Pairs a color string with a text string and serializes them in JCE form as optional tags 0 and
 * 1. writeTo writes each one only when it is not null, and readFrom reads both back in the same
 * order.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TNTStickerTextInfo extends JceStruct {
	
	public String color = "";
	public String text = "";
	
	public TNTStickerTextInfo()
	{
	}
	
	public TNTStickerTextInfo(String color)
	{
		this.color = color;
	}
	
	public TNTStickerTextInfo(String color, String text)
	{
		this.color = color;
		this.text = text;
	}
	
	public void writeTo(JceOutputStream _os) {
		if (null != this.color) {
			_os.write(this.color, 0);
		}
		if (null != this.text) {
			_os.write(this.text, 1);
		}
	}
	
	public void readFrom(JceInputStream _is) {
		this.color = _is.readString(0, false);
		this.text = _is.readString(1, false);
	}
	
	public String toString() {
		return "TNTStickerTextInfo { color= " + this.color + ",text= " + this.text + " }";
	}
}
