/*
 * Describes one clip of a TNTVideoTrack: a nested TNTClip, a float ratio, an int rotation, a float
 * scale, an offset point, a transition and a filter. These are serialized in JCE form under tags 0
 * to 6. writeTo always emits ratio, rotation and scale and skips each nested struct that is null.
 * readFrom reads all seven tags in ascending order, taking the four static cache_ objects as type
 * samples for the nested structs.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TNTVideoClip extends JceStruct {
	static TNTClip cache_clip = new TNTClip();
	static TNTPoint cache_offset = new TNTPoint();
	static TNTTransition cache_transition = new TNTTransition();
	static TNTFilter cache_filter = new TNTFilter();
	
	public TNTClip clip = null;
	public float ratio = 0f;
	public int rotation = 0;
	/**
	 * scale defaults to 1 rather than 0. A clip built with fewer than four constructor arguments,
	 * or a fresh instance decoded without tag 3, therefore keeps scale 1.
	 */
	public float scale = 1f;
	public TNTPoint offset = null;
	public TNTTransition transition = null;
	public TNTFilter filter = null;
	
	public TNTVideoClip()
	{
	}
	
	public TNTVideoClip(TNTClip clip)
	{
		this.clip = clip;
	}
	
	public TNTVideoClip(TNTClip clip, float ratio)
	{
		this.clip = clip;
		this.ratio = ratio;
	}
	
	public TNTVideoClip(TNTClip clip, float ratio, int rotation)
	{
		this.clip = clip;
		this.ratio = ratio;
		this.rotation = rotation;
	}
	
	public TNTVideoClip(TNTClip clip, float ratio, int rotation, float scale)
	{
		this.clip = clip;
		this.ratio = ratio;
		this.rotation = rotation;
		this.scale = scale;
	}
	
	public TNTVideoClip(TNTClip clip, float ratio, int rotation, float scale, TNTPoint offset)
	{
		this.clip = clip;
		this.ratio = ratio;
		this.rotation = rotation;
		this.scale = scale;
		this.offset = offset;
	}
	
	public TNTVideoClip(TNTClip clip, float ratio, int rotation, float scale, TNTPoint offset, TNTTransition transition)
	{
		this.clip = clip;
		this.ratio = ratio;
		this.rotation = rotation;
		this.scale = scale;
		this.offset = offset;
		this.transition = transition;
	}
	
	public TNTVideoClip(TNTClip clip, float ratio, int rotation, float scale, TNTPoint offset, TNTTransition transition, TNTFilter filter)
	{
		this.clip = clip;
		this.ratio = ratio;
		this.rotation = rotation;
		this.scale = scale;
		this.offset = offset;
		this.transition = transition;
		this.filter = filter;
	}
	
	/**
	 * Example: new TNTVideoClip(c, 1.5f) writes tag 0 with c, tag 1 with 1.5, tag 2 with 0 and tag
	 * 3 with 1.0, and writes nothing for tags 4 to 6.
	 */
	public void writeTo(JceOutputStream _os) {
		if (null != this.clip) {
			_os.write(this.clip, 0);
		}
		_os.write(this.ratio, 1);
		_os.write(this.rotation, 2);
		_os.write(this.scale, 3);
		if (null != this.offset) {
			_os.write(this.offset, 4);
		}
		if (null != this.transition) {
			_os.write(this.transition, 5);
		}
		if (null != this.filter) {
			_os.write(this.filter, 6);
		}
	}
	
	public void readFrom(JceInputStream _is) {
		// The primitive fields fall back to their current values when their tag is absent, since
		// each one is passed as the default.
		this.clip = (TNTClip)_is.read(cache_clip, 0, false);
		this.ratio = _is.read(this.ratio, 1, false);
		this.rotation = _is.read(this.rotation, 2, false);
		this.scale = _is.read(this.scale, 3, false);
		this.offset = (TNTPoint)_is.read(cache_offset, 4, false);
		this.transition = (TNTTransition)_is.read(cache_transition, 5, false);
		this.filter = (TNTFilter)_is.read(cache_filter, 6, false);
	}
	
	public String toString() {
		return "TNTVideoClip { clip= " + this.clip + ",ratio= " + this.ratio + ",rotation= " + this.rotation + ",scale= " + this.scale + ",offset= " + this.offset + ",transition= " + this.transition + ",filter= " + this.filter + " }";
	}
}
