/*
 * Serializable record holding a key with either a string or an int value, optionally tagged with a
 * group; each constructor fills only its own fields and leaves the others null or zero.
 */
package com.tencent.qqlive.report;

import java.io.Serializable;

@SuppressWarnings("serial")
public class AKeyValue implements Serializable {
	public String groupStr = null;
	public String keyStr = null;
	public String valueStr = null;
	public int keyInt = 0;
	public int valueInt = 0;
	public Object valueObj = null;
	
	public AKeyValue(String key, int value){
		keyStr = key;
		valueInt = value;				
	}
	
	public AKeyValue(String key, String value){
		keyStr = key;
		valueStr = value;		
	}
	
	public AKeyValue(String group, String key, String value){
		groupStr = group;
		keyStr = key;
		valueStr = value;
	}
}
