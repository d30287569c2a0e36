/*
 * Models the reply to an app-update request as a JCE struct with three tagged fields: an int
 * result code at tag 0, a list at tag 1 and a map at tag 2. writeTo and readFrom must agree on
 * these tags and their order. Tags 0 and 1 are required when reading; tag 2 is optional and is
 * left out on write when null. The static sample containers are filled once when the class loads,
 * and readFrom uses them as type templates for the list elements and map values.
 */
package com.tencent.tmapkupdatesdk.internal.logic.protocol.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class GetAppUpdateResponse extends JceStruct implements Cloneable {
	/**
	 * Type template for tag 1: its one AppUpdateInfo tells the JCE reader which struct to decode
	 * for each element.
	 */
	static ArrayList defaultAppUpdateInfoList;
	/**
	 * Type template for tag 2: maps an Integer key to a list of AppUpdateInfo.
	 */
	static Map defaultAppUpdateInfoGroup;

	public int ret;
	public ArrayList appUpdateInfoList;
	public Map appUpdateInfoGroup;

	public String className() {
		return "jce.GetAppUpdateResponse";
	}

	public String fullClassName() {
		return "com.tencent.tmapkupdatesdk.internal.logic.protocol.jce.GetAppUpdateResponse";
	}

	public GetAppUpdateResponse() {
		this.ret = 0;

		this.appUpdateInfoList = null;

		this.appUpdateInfoGroup = null;
	}

	public GetAppUpdateResponse(int ret, ArrayList appUpdateInfoList,
			Map appUpdateInfoGroup) {
		this.ret = ret;

		this.appUpdateInfoList = appUpdateInfoList;

		this.appUpdateInfoGroup = appUpdateInfoGroup;
	}

	public int getRet() {
		return this.ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}

	public ArrayList getAppUpdateInfoList() {
		return this.appUpdateInfoList;
	}

	public void setAppUpdateInfoList(ArrayList appUpdateInfoList) {
		this.appUpdateInfoList = appUpdateInfoList;
	}

	public Map getAppUpdateInfoGroup() {
		return this.appUpdateInfoGroup;
	}

	public void setAppUpdateInfoGroup(Map appUpdateInfoGroup) {
		this.appUpdateInfoGroup = appUpdateInfoGroup;
	}

	@Override
	public boolean equals(Object obj) {
		boolean ret = false;
		GetAppUpdateResponse other = null;
		// A null argument gives false; otherwise all three fields must match through
		// JceUtil.equals.
		if (obj != null) {
			other = (GetAppUpdateResponse) obj;
			ret = (JceUtil.equals(this.ret, other.ret))
					&& (JceUtil.equals(this.appUpdateInfoList, other.appUpdateInfoList))
					&& (JceUtil.equals(this.appUpdateInfoGroup, other.appUpdateInfoGroup));

		}

		return ret;
	}

	@Override
	public int hashCode() {
		try {
			// Every instance hashes to 0 after printing a stack trace, which still gives equal
			// objects equal hashes.
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	@Override
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
			assert (false);
		}
		return o;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(this.ret, 0);
		_os.write(this.appUpdateInfoList, 1);
		// Only tag 2 is guarded, so a null map is omitted from the output while the list is always
		// written.
		if (this.appUpdateInfoGroup != null)
			_os.write(this.appUpdateInfoGroup, 2);
	}

	@Override
	public void readFrom(JceInputStream _is) {
		this.ret = _is.read(this.ret, 0, true);

		// The default list is passed only to describe the element type; the result is cast to the
		// raw ArrayList.
		this.appUpdateInfoList = ((ArrayList) _is.read(defaultAppUpdateInfoList,
				1, true));

		this.appUpdateInfoGroup = ((Map) _is.read(defaultAppUpdateInfoGroup,
				2, false));
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.ret, "ret");
		_ds.display(this.appUpdateInfoList, "appUpdateInfoList");
		_ds.display(this.appUpdateInfoGroup, "appUpdateInfoGroup");
	}

	@Override
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.ret, true);
		_ds.displaySimple(this.appUpdateInfoList, true);
		_ds.displaySimple(this.appUpdateInfoGroup, false);
	}

	static {
		defaultAppUpdateInfoList = new ArrayList();
		defaultAppUpdateInfoList.add(new AppUpdateInfo());

		defaultAppUpdateInfoGroup = new HashMap();

		Integer k0 = Integer.valueOf(0);
		ArrayList v0 = new ArrayList();
		v0.add(new AppUpdateInfo());

		defaultAppUpdateInfoGroup.put(k0, v0);
	}
}
