/*
 * Stores startTimeMs and durationMs as longs and serializes both in JCE form under tags 0 and 1;
 * both are always written, even when 0.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TNTTimeRange extends JceStruct {
	
	public long startTimeMs = 0L;
	public long durationMs = 0L;
	
	public TNTTimeRange()
	{
	}
	
	public TNTTimeRange(long startTimeMs)
	{
		this.startTimeMs = startTimeMs;
	}
	
	public TNTTimeRange(long startTimeMs, long durationMs)
	{
		this.startTimeMs = startTimeMs;
		this.durationMs = durationMs;
	}
	
	public void writeTo(JceOutputStream _os) {
		_os.write(this.startTimeMs, 0);
		_os.write(this.durationMs, 1);
	}
	
	/**
	 * A missing tag leaves that field at its current value, which readFrom passes as the default;
	 * a fresh instance then keeps 0.
	 */
	public void readFrom(JceInputStream _is) {
		this.startTimeMs = _is.read(this.startTimeMs, 0, false);
		this.durationMs = _is.read(this.durationMs, 1, false);
	}
	
	public String toString() {
		return "TNTTimeRange { startTimeMs= " + this.startTimeMs + ",durationMs= " + this.durationMs + " }";
	}
}
