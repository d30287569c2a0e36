/*
 * Caches one DNSLookupHandler per host name, so repeated lookups of the same host share its parse
 * state. Handlers are created lazily under the class lock, with a second check so that two threads
 * never install two handlers. reset wakes every handler's waiters and then empties the map, so the
 * next call builds fresh handlers.
 */
package com.tencent.qqlive.route;

import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**dns解析管理，针对多域名，每个域名异步解析
 * 内部为每个域名初始化一个单个域名处理的handle
*/
public class DNSLookupManager {

	private static volatile ConcurrentHashMap<String, DNSLookupHandler> 
		handlerMap = new ConcurrentHashMap<String, DNSLookupHandler>();
	
	public static String getIPByName(String hostName){
		
		DNSLookupHandler handler = handlerMap.get(hostName);;
		if(handler == null){
			synchronized (DNSLookupManager.class){
				/**需要再次判断*/
				handler = handlerMap.get(hostName);;
				if(handler == null){
					handler = new DNSLookupHandler(hostName);
					handlerMap.put(hostName, handler);
				}
			}
		}
		
		return handler.getIP();

	}
	
	public static void reset(){
		synchronized (DNSLookupManager.class){
			Set<Entry<String, DNSLookupHandler>> entrySet = handlerMap.entrySet();
			for(Entry<String, DNSLookupHandler> entry: entrySet){
				entry.getValue().reset();
			}
			handlerMap.clear();
		}
	}
}
