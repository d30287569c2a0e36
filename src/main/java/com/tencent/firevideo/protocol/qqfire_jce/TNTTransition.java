/*
 * Pairs an int type with a byte array and serializes them in JCE form. type is always written as
 * tag 0, and data is written as tag 1 only when it is not null.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TNTTransition extends JceStruct {
	static int cache_type;
	/**
	 * A one-byte array used only as readFrom's type sample for tag 1, so the value under that tag
	 * decodes as a byte array; the static block sets its byte to 0.
	 */
	static byte[] cache_data = (byte[])(new byte[1]);
	
	public int type = 0;
	public byte[] data = null;
	
	public TNTTransition()
	{
	}
	
	public TNTTransition(int type)
	{
		this.type = type;
	}
	
	public TNTTransition(int type, byte[] data)
	{
		this.type = type;
		this.data = data;
	}
	
	public void writeTo(JceOutputStream _os) {
		_os.write(this.type, 0);
		if (null != this.data) {
			_os.write(this.data, 1);
		}
	}
	
	static {
		cache_data[0] = 0;
	}
	
	public void readFrom(JceInputStream _is) {
		this.type = _is.read(this.type, 0, false);
		this.data = (byte[])_is.read(cache_data, 1, false);
	}
	
	public String toString() {
		return "TNTTransition { type= " + this.type + ",data= " + this.data + " }";
	}
}
