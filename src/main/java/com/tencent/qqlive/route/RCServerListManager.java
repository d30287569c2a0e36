package com.tencent.qqlive.route;

import com.tencent.qqlive.route.jce.ServerInfo;

import java.util.ArrayList;

public class RCServerListManager {
    private static final String TAG = "RCServerListManager";

    private ArrayList<ServerInfo> serverList = new ArrayList<ServerInfo>();
    private volatile int currentIndex = 0;

    private ArrayList<ServerInfoWrapper> failStatisticList;

    private ServerInfo curServerInfo;
    private ArrayList<String> blackList;

    /**
     * Picks the first server not on the blacklist. If every server is blacklisted,
     * firstAllowedIndex returns Integer.MAX_VALUE and curServerInfo becomes null.
     */
    private void moveToFirst() {
		currentIndex = firstAllowedIndex(0);
		if (currentIndex < serverList.size()) {
			curServerInfo = serverList.get(currentIndex);
		} else {
			curServerInfo = null;
		}
	}
	
	public ServerInfo getServer() {
	    return curServerInfo;
	}
	
	public boolean hasServer() {
	    if (curServerInfo == null) {
	        moveToFirst();
	    }
	    return (curServerInfo != null);
	}
	
	/**
	 * Skips blacklisted servers. Past the end it returns false and restarts from the first allowed
	 * server, leaving curServerInfo null if all are blacklisted.
	 */
	public synchronized boolean nextServer() {
	    boolean result = true;
	    currentIndex++;
	    currentIndex = firstAllowedIndex(currentIndex);
	    if (currentIndex >= serverList.size()) {
	    	result = false;
	    	// need try from first
	    	moveToFirst();
	    } else {
	        curServerInfo = serverList.get(currentIndex);
        }
	    return result;
	}
	
	// returns the first index at or after startIndex that is not blacklisted, or Integer.MAX_VALUE
	private int firstAllowedIndex(final int startIndex) {
        int newIndex = startIndex; 
        // currentIndex can be Integer.MAX_VALUE after a failed search, so nextServer's ++ wraps it
        // to Integer.MIN_VALUE. This clamp turns that back into a scan from 0.
        if (newIndex < 0) {
            newIndex = 0;
        }
        for(int i = newIndex, size = serverList.size(); i < size; i++) {
            ServerInfo tempInfo = serverList.get(i);
            if (!isInBlackList(tempInfo.ip)) {
                newIndex = i;
                return newIndex;
            }
        }
        return Integer.MAX_VALUE;
    }
	
	/**
	 * Copies the elements into the owned list. Null or empty input clears the list and makes
	 * curServerInfo null.
	 */
	public void setServerList(ArrayList<ServerInfo> list) {
	    serverList.clear();
	    if (list != null && list.size() > 0) {
	        serverList.addAll(list);
	    }
		moveToFirst();
	}

    /**
     * server诊断统计相关函数
     */

	private boolean isInBlackList(String serverIp) {
        boolean isIn = false;
        if (blackList != null) {
            for (int i = blackList.size() - 1; i >=0; i--) {
                if (blackList.get(i).equals(serverIp)) {
                    isIn = true;
                    break;
                }
            }
        }
        return isIn;
    }
	
	private synchronized void addToBlackList(String serverIp) {
	    if (blackList == null) {
            blackList = new ArrayList<String>();
        }
	    if (!isInBlackList(serverIp)) {
	        blackList.add(serverIp);
        }
	}
	
	/**
	 * Fail counts are kept, so a server already at the limit is blacklisted again by its next
	 * failure.
	 */
	public synchronized void clearBlackList() {
	    if (blackList != null) {
	        blackList.clear();
        }
	}
	
	/**
	 * Blacklists serverIp after MAX_FAIL_COUNT (2) failures with no sucCount in between, and
	 * returns true from then on. It does not move curServerInfo; only nextServer skips the server.
	 */
	public synchronized boolean failCount(String serverIp) {
	    boolean isFailed = false;
	    
	    if (failStatisticList == null) {
	        failStatisticList = new ArrayList<ServerInfoWrapper>();
        }
	    ServerInfoWrapper wrapper = find(failStatisticList, serverIp);
	    if (wrapper == null) {
	        wrapper = new ServerInfoWrapper(serverIp);
	        failStatisticList.add(wrapper);
        }
	    wrapper.failCount();
	    if (wrapper.isFailLimit()) {
	        addToBlackList(serverIp);
	        isFailed = true;
        }
	    return isFailed;
	}
	
	public synchronized void sucCount(String serverIp) {
	    if (failStatisticList != null) {
	        ServerInfoWrapper wrapper = find(failStatisticList, serverIp);
	        if (wrapper != null) {
	            wrapper.reset();
            }
        }
	}
	
	private ServerInfoWrapper find(ArrayList<ServerInfoWrapper> list, String serverIp) {
	    ServerInfoWrapper wrapper = null;
	    for (int i = list.size() - 1; i >= 0; i--) {
	        ServerInfoWrapper temp = list.get(i);
	        if (temp.isEqual(serverIp)) {
	            wrapper = temp;
	            break;
            }
        }
	    return wrapper;
	}

	public class ServerInfoWrapper {
	    private static final int MAX_FAIL_COUNT = 2;
	    
	    public String serverInfo;
	    private int failedTimes = 0;
	    
	    public ServerInfoWrapper(String serverIp) {
	        this.serverInfo = serverIp;
	        this.failedTimes = 0;
        }
	    
	    public void failCount() {
	        failedTimes++;
	    }
	    
	    public void reset() {
	        failedTimes = 0;
	    }
	    
	    public boolean isFailLimit() {
	        return failedTimes >= MAX_FAIL_COUNT;
	    }
	    
	    public boolean isEqual(String serverInfo) {
	        if (this.serverInfo != null) {
	            return this.serverInfo.equals(serverInfo);
            }
	        return false;
	    }
	}
}
