/*
 * Gathers field names and their values from the given classes into one static map, then tests
 * whether a number equals any stored value and looks values up by underscore-prefixed field name.
 * Until init runs, checks return false and lookups null.
 */
package com.tencent.qqlive.network;

import java.lang.reflect.Field;
import java.util.HashMap;

public class CmdEnumClass {

	private static HashMap<String,String> cmdvalueMap = new HashMap<String,String>();
	
	public static void init(Class tarClass){
		init(new Class[]{tarClass});
	}
	
	/**
	 * 初始化被检查的类
	 * @param tarClass
	 */
	public static void init(Class[] tarClass){
		try {
			int length = tarClass.length;
			for(int j=0;j<length;j++){
				Class cmd = tarClass[j];
				Field[] fs = cmd.getDeclaredFields();
				for (Field f : fs) {
					f.setAccessible(true);
					// If reading any field throws, the whole scan stops and keeps only entries
					// already stored.
					Object value = f.get(null);
					if(value!=null){
						String name = f.getName();
						cmdvalueMap.put(name, value.toString());
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * 校验命令号是否合法
	 * return boolean 返回true表示命令号合法,false表示命令号非法
	 */
	public static boolean checkValid( int cmdid){
		boolean ret = false;
		String id = String.valueOf(cmdid);
		// Scans all stored values for the decimal text of cmdid, e.g. 100 matches a field whose
		// value prints as "100".
		if(cmdvalueMap.values().contains(id)){
			ret =true;
		}
		return ret;
	}
	
	/**
	 * convert CmdId To CmdName
	 */
	public static String convert(String cmdid){
		return cmdvalueMap.get("_"+cmdid);
	}
	
}
