/*
 * Holds one sticker: two identifier strings, a float size, a position point, a float rotation, a
 * time range and a list of text entries. It converts the sticker to and from the JCE tag-based
 * binary format. writeTo emits each field under a fixed numeric tag from 0 to 6 and skips any null
 * reference. readFrom reads the same tags back in ascending order, using the static cache_ objects
 * as type samples for the nested structs and the list. The tag numbers must match on both the
 * writing and the reading side.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class TNTSticker extends JceStruct {
	/**
	 * Type samples handed to readFrom so the reader knows which struct to decode tags 3 and 5
	 * into; one pair is shared by every instance.
	 */
	static TNTPoint cache_position = new TNTPoint();
	static TNTTimeRange cache_timeRange = new TNTTimeRange();
	/**
	 * Sample list for tag 6. The static block below adds one TNTStickerTextInfo to it so the
	 * reader can tell what type the list entries decode into.
	 */
	static ArrayList<TNTStickerTextInfo> cache_infos = new ArrayList();
	
	/**
	 * Strings start empty and references start null. A null reference is left out when writing,
	 * while size and rotation are always written, even at 0.
	 */
	public String stickerID = "";
	public String resourceID = "";
	public float size = 0f;
	public TNTPoint position = null;
	public float rotation = 0f;
	public TNTTimeRange timeRange = null;
	public ArrayList<TNTStickerTextInfo> infos = null;
	
	public TNTSticker()
	{
	}
	
	/**
	 * Each longer constructor sets one more field, in declaration order; fields not passed keep
	 * the defaults above.
	 */
	public TNTSticker(String stickerID)
	{
		this.stickerID = stickerID;
	}
	
	public TNTSticker(String stickerID, String resourceID)
	{
		this.stickerID = stickerID;
		this.resourceID = resourceID;
	}
	
	public TNTSticker(String stickerID, String resourceID, float size)
	{
		this.stickerID = stickerID;
		this.resourceID = resourceID;
		this.size = size;
	}
	
	public TNTSticker(String stickerID, String resourceID, float size, TNTPoint position)
	{
		this.stickerID = stickerID;
		this.resourceID = resourceID;
		this.size = size;
		this.position = position;
	}
	
	public TNTSticker(String stickerID, String resourceID, float size, TNTPoint position, float rotation)
	{
		this.stickerID = stickerID;
		this.resourceID = resourceID;
		this.size = size;
		this.position = position;
		this.rotation = rotation;
	}
	
	public TNTSticker(String stickerID, String resourceID, float size, TNTPoint position, float rotation, TNTTimeRange timeRange)
	{
		this.stickerID = stickerID;
		this.resourceID = resourceID;
		this.size = size;
		this.position = position;
		this.rotation = rotation;
		this.timeRange = timeRange;
	}
	
	public TNTSticker(String stickerID, String resourceID, float size, TNTPoint position, float rotation, TNTTimeRange timeRange, ArrayList<TNTStickerTextInfo> infos)
	{
		this.stickerID = stickerID;
		this.resourceID = resourceID;
		this.size = size;
		this.position = position;
		this.rotation = rotation;
		this.timeRange = timeRange;
		this.infos = infos;
	}
	
	/**
	 * Example: a sticker with only stickerID and size set still emits tags 0, 1 (resourceID as an
	 * empty string), 2 and 4, because empty strings are not null and floats are written
	 * unconditionally.
	 */
	public void writeTo(JceOutputStream _os) {
		if (null != this.stickerID) {
			_os.write(this.stickerID, 0);
		}
		if (null != this.resourceID) {
			_os.write(this.resourceID, 1);
		}
		_os.write(this.size, 2);
		if (null != this.position) {
			_os.write(this.position, 3);
		}
		_os.write(this.rotation, 4);
		if (null != this.timeRange) {
			_os.write(this.timeRange, 5);
		}
		if (null != this.infos) {
			_os.write(this.infos, 6);
		}
	}
	
	static {
		TNTStickerTextInfo info = new TNTStickerTextInfo();
		cache_infos.add(info);
	}
	
	/**
	 * Every tag is read as optional. A stream lacking tag 2 or 4 leaves size or rotation at its
	 * current value, which is passed in as the default.
	 */
	public void readFrom(JceInputStream _is) {
		this.stickerID = _is.readString(0, false);
		this.resourceID = _is.readString(1, false);
		this.size = _is.read(this.size, 2, false);
		this.position = (TNTPoint)_is.read(cache_position, 3, false);
		this.rotation = _is.read(this.rotation, 4, false);
		this.timeRange = (TNTTimeRange)_is.read(cache_timeRange, 5, false);
		this.infos = (ArrayList)_is.read(cache_infos, 6, false);
	}
	
	public String toString() {
		return "TNTSticker { stickerID= " + this.stickerID + ",resourceID= " + this.resourceID + ",size= " + this.size + ",position= " + this.position + ",rotation= " + this.rotation + ",timeRange= " + this.timeRange + ",infos= " + this.infos + " }";
	}
}
