/*
 * Resolves one host name to an IP string, with state shared across callers through the volatile
 * parse state and the handler's monitor. The first caller starts a background lookup thread and
 * joins it for up to three seconds. Callers that arrive while that lookup runs wait on the monitor
 * until notified or timed out. After a success, later calls resolve directly through InetAddress.
 */
package com.tencent.qqlive.route;

import java.net.InetAddress;

/**域名解析，为避免阻塞，仅仅使用一个解析线程*/
class DNSLookupHandler{
	/**等待超时时间*/
	private static final long DEFAULT_TIME_OUT = 3000;
	
	/**
	 * The state moves from UN_KNOW or FAIL to PARSING when a thread starts, then to SUC or FAIL
	 * once the starting caller's join returns.
	 */
	private static final int STATE_UN_KNOW = 0;
	private static final int STATE_PARSING = 1;
	private static final int STATE_PARSE_SUC = 2;
	private static final int STATE_PARSE_FAIL = 3;
	
	private static final String TAG = "DNSLookupHandler";
	
	private String hostName;
	private volatile int curParseState = STATE_UN_KNOW;

	DNSLookupHandler(String hostName){
		this.hostName = hostName;
	}
	
	/**获取IP：
	 * <li>1.尚未解析成功时，启动一个解析线程并阻塞等待，其他调用方等待其结果，超时返回
	 * <li>2.已解析成功时，通过系统接口获取
	 * */
	public String getIP(){
		
		String ip = null;
		
		// This is a fast-path read of the volatile state; it is checked again under the lock
		// below.
		if(curParseState != STATE_PARSE_SUC) {
			DNSLookupThread dnsThread = null;
			
			synchronized (this){
				
				/**加锁后再次判断，防止多次启动解析线程*/
				if(curParseState != STATE_PARSE_SUC){
					if(curParseState == STATE_UN_KNOW ||
							curParseState == STATE_PARSE_FAIL){
						curParseState = STATE_PARSING;
						dnsThread = new DNSLookupThread(hostName);
						dnsThread.start();
					}else if(curParseState == STATE_PARSING){
						try {
							// A waiting caller leaves with ip still null; if the state has become
							// SUC it resolves below, otherwise it returns null.
							wait(DEFAULT_TIME_OUT);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				
			}
			
			if(dnsThread != null) {
				try {
					// The join may time out with the lookup still running; getIP then yields null
					// and the state becomes FAIL, so the next call starts a fresh thread.
					dnsThread.join(DEFAULT_TIME_OUT);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				ip = dnsThread.getIP();
				synchronized (DNSLookupHandler.this) {
					if(ip != null){
						curParseState = STATE_PARSE_SUC;
					}else{
						curParseState = STATE_PARSE_FAIL;
					}
					// Wakes the callers parked in wait so they continue with the new state.
					DNSLookupHandler.this.notifyAll();
				}
			}
		}
		
		// Reached by waiters and by fast-path callers after a success; a failure here returns null
		// without changing the state.
		if(ip == null && curParseState == STATE_PARSE_SUC){
			try {
				InetAddress ia = InetAddress.getByName(hostName);;
				if(ia != null){
					ip = ia.getHostAddress();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		return ip;
	}

	/**唤醒等待解析结果的线程*/
	public void reset(){
		// Called by DNSLookupManager.reset so that waiting callers return before their timeout.
		synchronized (DNSLookupHandler.this){
			notifyAll();
		}
	}

	private static class DNSLookupThread extends Thread{
		private InetAddress addr;
		private String hostname;
		
		public DNSLookupThread(String hostname){
			// The group and runnable are null, so run below does the work; 8192 is the requested
			// stack size.
			super(null, null, "dns-look-up-thread", 8192);
			this.hostname = hostname;
		}
		
		@Override
		public void run() {
			try {
				set(InetAddress.getByName(hostname));
			} catch (Throwable e) {
				Log.e(TAG, e);
			}
		}
		
		/**
		 * Synchronized, like getIP, so the address stored by the lookup thread is seen by the
		 * caller that reads it.
		 */
		private synchronized void set(InetAddress addr){
			this.addr = addr;
		}
		
		public synchronized String getIP(){
			return addr != null ? addr.getHostAddress() : null;
		}
	}
}
