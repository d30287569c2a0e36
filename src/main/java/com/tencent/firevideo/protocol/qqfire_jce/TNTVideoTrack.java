/*
 * Wraps a list of TNTVideoClip entries as one JCE struct. writeTo writes the list under tag 0 only
 * when it is not null, and readFrom reads it back from the same tag.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class TNTVideoTrack extends JceStruct {
	/**
	 * The static block adds one empty TNTVideoClip here so readFrom can decode the list elements
	 * as that type.
	 */
	static ArrayList<TNTVideoClip> cache_videos = new ArrayList();
	
	public ArrayList<TNTVideoClip> videos = null;
	
	public TNTVideoTrack()
	{
	}
	
	public TNTVideoTrack(ArrayList<TNTVideoClip> videos)
	{
		this.videos = videos;
	}
	
	public void writeTo(JceOutputStream _os) {
		if (null != this.videos) {
			_os.write(this.videos, 0);
		}
	}
	
	static {
		TNTVideoClip clip = new TNTVideoClip();
		cache_videos.add(clip);
	}
	
	public void readFrom(JceInputStream _is) {
		this.videos = (ArrayList)_is.read(cache_videos, 0, false);
	}
	
	public String toString() {
		return "TNTVideoTrack { videos= " + this.videos + " }";
	}
}
