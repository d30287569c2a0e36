/*
 * Holds a nested TNTResource, four strings, an int type and a byte array, and converts them to and
 * from JCE form under tags 0 to 6. Only type is written unconditionally; every reference field is
 * written only when it is not null. readFrom reads the tags in ascending order. It uses
 * cache_resource and the one-element cache_data array as type samples, so tag 0 decodes as a
 * TNTResource and tag 6 as a byte array.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TNTTemplet extends JceStruct {
	static int cache_type;
	static TNTResource cache_resource = new TNTResource();
	/**
	 * A one-element array that serves only as readFrom's type sample for tag 6; the static block
	 * sets its single byte, and writeTo never reads it.
	 */
	static byte[] cache_data = (byte[])(new byte[1]);
	
	public TNTResource resource = null;
	public String ID = "";
	public String name = "";
	public String version = "";
	public String categoryID = "";
	public int type = 0;
	/**
	 * data stays null until set. A null array is omitted from the output, but an empty array is
	 * not null and so is written.
	 */
	public byte[] data = null;
	
	public TNTTemplet()
	{
	}
	
	public TNTTemplet(TNTResource resource)
	{
		this.resource = resource;
	}
	
	public TNTTemplet(TNTResource resource, String ID)
	{
		this.resource = resource;
		this.ID = ID;
	}
	
	public TNTTemplet(TNTResource resource, String ID, String name)
	{
		this.resource = resource;
		this.ID = ID;
		this.name = name;
	}
	
	public TNTTemplet(TNTResource resource, String ID, String name, String version)
	{
		this.resource = resource;
		this.ID = ID;
		this.name = name;
		this.version = version;
	}
	
	public TNTTemplet(TNTResource resource, String ID, String name, String version, String categoryID)
	{
		this.resource = resource;
		this.ID = ID;
		this.name = name;
		this.version = version;
		this.categoryID = categoryID;
	}
	
	public TNTTemplet(TNTResource resource, String ID, String name, String version, String categoryID, int type)
	{
		this.resource = resource;
		this.ID = ID;
		this.name = name;
		this.version = version;
		this.categoryID = categoryID;
		this.type = type;
	}
	
	public TNTTemplet(TNTResource resource, String ID, String name, String version, String categoryID, int type, byte[] data)
	{
		this.resource = resource;
		this.ID = ID;
		this.name = name;
		this.version = version;
		this.categoryID = categoryID;
		this.type = type;
		this.data = data;
	}
	
	/**
	 * Example: new TNTTemplet(null, "a") writes tags 1 to 4 (name, version and categoryID as empty
	 * strings) and tag 5 with 0, but writes neither tag 0 nor tag 6.
	 */
	public void writeTo(JceOutputStream _os) {
		if (null != this.resource) {
			_os.write(this.resource, 0);
		}
		if (null != this.ID) {
			_os.write(this.ID, 1);
		}
		if (null != this.name) {
			_os.write(this.name, 2);
		}
		if (null != this.version) {
			_os.write(this.version, 3);
		}
		if (null != this.categoryID) {
			_os.write(this.categoryID, 4);
		}
		_os.write(this.type, 5);
		if (null != this.data) {
			_os.write(this.data, 6);
		}
	}
	
	static {
		cache_data[0] = 0;
	}
	
	public void readFrom(JceInputStream _is) {
		this.resource = (TNTResource)_is.read(cache_resource, 0, false);
		this.ID = _is.readString(1, false);
		this.name = _is.readString(2, false);
		this.version = _is.readString(3, false);
		this.categoryID = _is.readString(4, false);
		// type keeps its current value when tag 5 is missing, because it is passed as the default.
		this.type = _is.read(this.type, 5, false);
		this.data = (byte[])_is.read(cache_data, 6, false);
	}
	
	public String toString() {
		return "TNTTemplet { resource= " + this.resource + ",ID= " + this.ID + ",name= " + this.name + ",version= " + this.version + ",categoryID= " + this.categoryID + ",type= " + this.type + ",data= " + this.data + " }";
	}
}
