/*
 * Wraps a list of TNTSticker values as a single JCE struct. writeTo writes the list under tag 0
 * only when it is not null, and readFrom reads it back using cache_stickers as the type sample.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class TNTStickerTrack extends JceStruct {
	/**
	 * The static block adds one empty TNTSticker here so the reader knows the element type.
	 */
	static ArrayList<TNTSticker> cache_stickers = new ArrayList();
	
	public ArrayList<TNTSticker> stickers = null;
	
	public TNTStickerTrack()
	{
	}
	
	public TNTStickerTrack(ArrayList<TNTSticker> stickers)
	{
		this.stickers = stickers;
	}
	
	public void writeTo(JceOutputStream _os) {
		if (null != this.stickers) {
			_os.write(this.stickers, 0);
		}
	}
	
	static {
		TNTSticker sticker = new TNTSticker();
		cache_stickers.add(sticker);
	}
	
	public void readFrom(JceInputStream _is) {
		this.stickers = (ArrayList)_is.read(cache_stickers, 0, false);
	}
	
	public String toString() {
		return "TNTStickerTrack { stickers= " + this.stickers + " }";
	}
}
