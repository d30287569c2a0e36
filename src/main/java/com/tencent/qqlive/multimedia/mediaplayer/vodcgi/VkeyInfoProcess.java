/*
 * Fetches per-clip keys for a video's section list from a CGI endpoint, then writes clip URLs and
 * an XML clip playlist into the shared VideoInfo and reports the result to a VideoInfoCallBack.
 * The constructor borrows a pooled HandlerThread, and every result is posted as a message to its
 * EventHandler, which calls the callback and hands the thread back to the pool. execute either
 * finishes at once when the needed key is already known, or posts a request for the next batch of
 * 1-based clip indexes on a thread pool. The response listener parses the reply; while keys are
 * still missing and getSt() is 2, dealNextRequest asks for the following batch. Network errors
 * switch between the main and backup host and retry, and code-85 replies refresh the shared server
 * time and rand key before retrying.
 */
package com.tencent.qqlive.multimedia.mediaplayer.vodcgi;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.qqlive.ck.CKeyFacade;
import com.tencent.qqlive.multimedia.common.config.ConfigUrl;
import com.tencent.qqlive.multimedia.common.config.MediaPlayerConfig;
import com.tencent.qqlive.multimedia.common.config.TencentVideo;
import com.tencent.qqlive.multimedia.common.http.RequestParams;
import com.tencent.qqlive.multimedia.common.http.Response;
import com.tencent.qqlive.multimedia.common.http.VolleyError;
import com.tencent.qqlive.multimedia.common.utils.ErrorCodeUtil;
import com.tencent.qqlive.multimedia.common.utils.HandlerThreadPool;
import com.tencent.qqlive.multimedia.common.utils.HttpUtils;
import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.common.utils.ThreadUtil;
import com.tencent.qqlive.multimedia.common.utils.Utils;
import com.tencent.qqlive.multimedia.common.utils.VcSystemInfo;
import com.tencent.qqlive.multimedia.mediaplayer.logic.PlayerStrategy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VkeyInfoProcess {

	private static final String TAG = "MediaPlayerMgr[VkeyInfoProcess.java]";

	private VideoInfoCallBack mVideoInfoCallBack;
	private VideoInfo mInfo;
	private boolean mUseBkurl = false;//获取url时，是否改用备用域名
	
	/**
	 * getQueryParams picks one of these from the encrypt_ver config: 65 gives "4.1", 66 gives
	 * "4.2", and any other value gives "5.1".
	 */
	private static final String ENCRYPT_VER_5 	= "5.1";
	private static final String ENCRYPT_VER_4	= "4.1";
	private static final String ENCRYPT_VER_4_2	= "4.2";
	/**
	 * Message codes for EventHandler; arg1 always carries mPlayId, and on failure arg2 carries a
	 * module error code.
	 */
	private static final int SUCCESS_MESSAGE = 1;
	private static final int FAIL_MESSAGE = 0;
	
	//与客户端时间差异错误码的最大重试次数
	private static final int ERR_85_RETRY_MAX_COUNT = 3;
	
	//默认重试次数
	private static int GET_URL_RETRY_MAX_COUNT = MediaPlayerConfig.PlayerConfig.play_info_error_retry_times.getValue();
	
	private int mVKeyProcessorPlayId = 0;
	/**
	 * Counts consecutive network failures; it is reset to 0 whenever any response body arrives.
	 */
	private int mGetUrlCount = 0;
	private int mPlayId;
	/**
	 * Borrowed in the constructor and set to null after the first success or failure message is
	 * handled, so a later terminal message does not recycle it a second time.
	 */
	private HandlerThread mHandlerThread = null;
	private EventHandler mEventHandler = null;
	private String mEncryptVer;
	private VKeyRequestParas mVKeyRequestParas;
	private int mErr85RetryCount=0;//与客户端时间差异重试次数
	
	/**
	 * Runs on the pooled thread's looper, so onSuccess and onFailure are called on that thread
	 * rather than on the HTTP thread. The default branch reports failure but keeps the thread.
	 */
	private class EventHandler extends Handler{
		public EventHandler(Looper looper){
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case FAIL_MESSAGE:
				VideoInfo video = (VideoInfo) msg.obj;
				mVideoInfoCallBack.onFailure(msg.arg1, msg.arg2, video);
				
				if(mHandlerThread != null){
					HandlerThreadPool.getInstance().recycle(mHandlerThread, mEventHandler);
					mHandlerThread = null;
				}
				break;
			case SUCCESS_MESSAGE:
				VideoInfo info = (VideoInfo) msg.obj;
				mVideoInfoCallBack.onSuccess(msg.arg1,info);
				
				if(mHandlerThread != null){
					HandlerThreadPool.getInstance().recycle(mHandlerThread, mEventHandler);
					mHandlerThread = null;
				}
				break;
			default:
				mVideoInfoCallBack.onFailure(msg.arg1, msg.arg2, null);
				break;
			}
		}
	}
	
	/**
	 * nowClip is the highest 1-based clip index already covered by a request. mCount is the number
	 * of clips that have a key, and it is compared with the section count to decide whether
	 * another batch is needed.
	 */
	private int nowClip = 0;
	private int mCount=0;
	/**
	 * When the arguments are invalid, a failure (arg2 30004, cgi code -10007, model code 112) is
	 * queued to the handler and delivered asynchronously.
	 */
	protected VkeyInfoProcess(int playId, VKeyRequestParas request,
							VideoInfoCallBack callBack,VideoInfo info){
		mHandlerThread = HandlerThreadPool.getInstance().obtainShareThread();
		mEventHandler = new  EventHandler(mHandlerThread.getLooper());
		mInfo = info;
		mPlayId = playId;
		//如果入參有問題，直接在構造函數通知失敗

		if((!isValidate(request,callBack))){
			VideoInfo video = new VideoInfo();
			video.setCgiCode(-10007);
			video.setModelCode(112);
			Message msg1 = new Message();
			msg1.what = FAIL_MESSAGE;
			msg1.arg1 = mPlayId;
			msg1.arg2 = 30004;
			msg1.obj = video;
			mEventHandler.sendMessage(msg1);
		}	
		mVKeyRequestParas = request;	
		mVideoInfoCallBack = callBack;
		// A vkey that already came with the VideoInfo is put on the first section with key id "1",
		// and nowClip and mCount become 1, so clip 1 counts as done.
		if((mInfo.getSectionList()!=null)&&(!TextUtils.isEmpty(mInfo.getvKey()))){
			mInfo.getSectionList().get(0).setVbkeyId("1");
			mInfo.getSectionList().get(0).setVbkey(mInfo.getvKey());
			nowClip=1;
			mCount=1;
		}
	}

	protected void execute(){		
        // No request is needed for a single-section video whose key came with VideoInfo, or when
        // getSt() is 8 and getPrePlayTime() >= 0 (&& binds tighter than ||). processUrl(true)
        // builds data for the first clip only.
        if((mInfo.getSectionList().size()==1&&mCount==1&&nowClip==1) || mInfo.getSt()==8&&mInfo.getPrePlayTime()>=0){
			Message msg = mEventHandler.obtainMessage();		
			processUrl(true);
			msg.arg1 = mPlayId;
			msg.obj = mInfo;
			msg.what =SUCCESS_MESSAGE;
			mEventHandler.sendMessage(msg);
		}else{		
			final String requestUrl = getRequestUrl();
			final RequestParams requestParams = getQueryParams();
			// The batch starts at nowClip+1 and ends at nowClip plus the batch size, or at the
			// list size if fewer clips remain. For example, with 10 sections and a batch size of
			// 4: nowClip 1 gives "2|3|4|5", nowClip 5 gives "6|7|8|9", and nowClip 9 gives "10".
			int temClip = nowClip+1;
			int endClip=0;
			int startClip = temClip;
			String temStr="";
			if((mInfo.getSectionList().size()-MediaPlayerConfig.PlayerConfig.java_cgi_fenpian_size.getValue())>nowClip){
				endClip = nowClip+MediaPlayerConfig.PlayerConfig.java_cgi_fenpian_size.getValue();
			}else{
				endClip =mInfo.getSectionList().size();
			}
			// When getSt() is 8, only clip 1 is requested.
			if(mInfo.getSt() == 8){
				startClip = 1;
				endClip = 1;
			}
            temStr=String.valueOf(startClip);
            // Skips startClip, which is already in temStr; the loop appends "|n" for each
            // remaining index.
            temClip++;
            for(;temClip<=endClip;temClip++){
            	temStr +="|"+String.valueOf(temClip);
            }
            requestParams.put("idx",temStr);
            QLogUtil.i(TAG, "[getvbkey] getRequestUrl = " + requestUrl);
            QLogUtil.i(TAG, "[getvbkey] getQueryParams = " + requestParams.toString());

			
			try {

				// Both the post and the task submission only log their exceptions, so neither
				// listener runs and no message is posted in that case.
				ThreadUtil.THREAD_POOL_EXECUTOR.execute(new Runnable() {
					
					@Override
					public void run() {
						try {
							HttpUtils.post(
									requestUrl,
									requestParams,
									getHeaders(),
									mVKeyResponseHandler,
									mVkeyErrorResponseHandler);
						} catch (Exception e) {
							QLogUtil.e(TAG, e);
						}
					}
				});
			} catch (Throwable e) {
				QLogUtil.e(TAG, e);
			}
		}
	}

	protected RequestParams getQueryParams() {
		// Starts from the caller's extra parameters; the fixed keys below overwrite any entries
		// with the same name. cKey is regenerated on each call, so every retry uses the current
		// time and rand key.
		final RequestParams ret = new RequestParams(mVKeyRequestParas.getExtraParamsMap());
	
		ret.put("vid",mVKeyRequestParas.getVid());
		ret.put("vt", mVKeyRequestParas.getVt());
		ret.put("otype", "json");
		ret.put("platform", PlayerStrategy.getPlatform());
		ret.put("newplatform", PlayerStrategy.getPlatform());
		ret.put("thirdAppVer", VcSystemInfo.getAppVersionName(TencentVideo.getApplicationContext()));
		ret.put("sdtfrom", PlayerStrategy.getSdtfrom());
		ret.put("format", String.valueOf(mVKeyRequestParas.getFormatId()));
		ret.put("charge", (mVKeyRequestParas.isCharge()?"1":"0"));
		ret.put("guid", TencentVideo.getStaGuid());
		ret.put("uin", mVKeyRequestParas.getUin());
		ret.put("randnum", String.valueOf(Math.random()));
		ret.put("guid", TencentVideo.getStaGuid());
		ret.put("logo", "1");
		String encryptVer ;
				if(MediaPlayerConfig.PlayerConfig.encrypt_ver.getValue().intValue() == 65 ){
			encryptVer = ENCRYPT_VER_4;
		}else if(MediaPlayerConfig.PlayerConfig.encrypt_ver.getValue().intValue() == 66){
			encryptVer = ENCRYPT_VER_4_2;
		}else {
			encryptVer = ENCRYPT_VER_5;
		}
		ret.put("appVer",PlayerStrategy.getPlayerVersion());
		ret.put("encryptVer",encryptVer);
		ret.put("cKey", genCkey(mVKeyRequestParas));

		return ret;
	}
	
	protected String getRequestUrl(){
		return mUseBkurl ? ConfigUrl.vbkey_cgi_host_bk : ConfigUrl.vbkey_cgi_host;
	}

	/**
	 * Sends a Cookie header only when a non-empty login cookie is present.
	 */
	private Map<String, String> getHeaders() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("User-Agent", "qqlive");
				if (mVKeyRequestParas != null
				&& !TextUtils.isEmpty(mVKeyRequestParas.getLoginCookie())) {
			QLogUtil.i(TAG,"cookie is set");
			map.put("Cookie", mVKeyRequestParas.getLoginCookie());
		} else {
			QLogUtil.i(TAG,"cookie is empty");
		}

		return map;
	}

	private static String genCkey(VKeyRequestParas request){
		final int version = MediaPlayerConfig.PlayerConfig.encrypt_ver.getValue().intValue();
		final long time ;
				// Uses the time in seconds. When a server time has been saved by JsonErrCode85, it
				// is moved forward by the monotonic elapsed time since it was saved: a saved value
				// of 1000 with 5000 ms elapsed gives 1005. Otherwise the device clock is used.
				if(MediaPlayerConfig.PreFetchedParams.sServerTime <= 0){
			time = System.currentTimeMillis()/1000;
		}else {
			final long current = SystemClock.elapsedRealtime();			
			time = MediaPlayerConfig.PreFetchedParams.sServerTime + (current - MediaPlayerConfig.PreFetchedParams.sElapsedRealTime)/1000;							
		}
		final int platform = Utils.optInt(PlayerStrategy.getPlatform(),0);
		String ckey = "";
		Map<String, String> extraParasMap = request.getExtraParamsMap();

		// These three ints are passed with their length to getCKey. The first is 16 when the extra
		// map has both "toushe" and "from_platform", 64 when it has "sptest", and otherwise the
		// request target type. The second is the parsed from_platform only in the first case, else
		// 0. The third is the OTT flag.
		int[] infos = new int[3];
				if((extraParasMap!=null)&&extraParasMap.containsKey("toushe")&&extraParasMap.containsKey("from_platform")){
			String tousheFromPlatform = extraParasMap.get("from_platform");
			QLogUtil.i(TAG,"toushe, from_platform =" + tousheFromPlatform);					
			infos[0] = 16;
	    	infos[1] = Utils.optInt(tousheFromPlatform,platform);
		} else if ((extraParasMap != null) && extraParasMap.containsKey("sptest")) {
			infos[0] = 64;
			infos[1] = 0;
		}else {
			infos[0] = request.getRequestUrlTargetType();
			infos[1] = 0;
		}
		infos[2] = TencentVideo.getOttFlag();
		ckey = CKeyFacade.getCKey(version, time, request.getVid(), platform, PlayerStrategy.getPlayerVersion(), MediaPlayerConfig.PreFetchedParams.sRandKey, "fceg", "",  TencentVideo.getStaGuid(), infos, infos.length);
		QLogUtil.i(TAG,"GenCkey version = " + PlayerStrategy.getPlayerVersion()
										+ " time= " + time
										+ " vid = " + request.getVid()
										+ " ckeyver = " + version
										+ " platform= " +  PlayerStrategy.getPlatform()
										+ " ottflag = " + TencentVideo.getOttFlag()
										+ " requestUrlTargetType = -1");
		return ckey;
	}

	private Response.Listener<String> mVKeyResponseHandler = new Response.Listener<String>()  {		


		@Override
		public void onResponse(String result) {
			QLogUtil.i(TAG, "VKey callback canceled: "+mVideoInfoCallBack.isCancelled());
			QLogUtil.i(TAG, "[getvbkey]" + "return = " +  result);
			// A response that arrives after cancellation is dropped without posting any message.
			if(mVideoInfoCallBack.isCancelled()){
				return;
			}
			
			// Resetting the counter here means the host-retry limit applies only to consecutive
			// network errors.
			mGetUrlCount = 0;
			if (result == null) {
				return;
			}

			try {
                
				//与客户端时间差异错误码
				if(mErr85RetryCount < ERR_85_RETRY_MAX_COUNT && JsonErrCode85(result) ){
					mErr85RetryCount++;
					QLogUtil.i(TAG, "[getvbkey] isErrCode85 time is wrong, retry :" + mErr85RetryCount);
					execute();
					return;
				}else{
					mErr85RetryCount = 0;  //reset it
				}
				// Moves nowClip to the last index of the batch just answered, using the same rule
				// execute used for endClip, before parsing the reply.
				nowClip= (mInfo.getSectionList().size()-MediaPlayerConfig.PlayerConfig.java_cgi_fenpian_size.getValue())> nowClip ?
						nowClip+MediaPlayerConfig.PlayerConfig.java_cgi_fenpian_size.getValue():mInfo.getSectionList().size();
				parseXmlOutput(result);
			} catch (Exception e) {
                Message msg=new Message();
                VideoInfo info=new VideoInfo();
                info.setCgiCode(ErrorCodeUtil.getErrCodeByThrowable(e));
        		msg.what =FAIL_MESSAGE;
        		msg.arg1 = mPlayId;
        		msg.arg2 = 40000;
        		msg.obj = info;
        		mEventHandler.sendMessage(msg);
			}
		}

	};

	private Response.ErrorListener mVkeyErrorResponseHandler = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError throwable) {
			QLogUtil.i(TAG, "VKey callback canceled: "+mVideoInfoCallBack.isCancelled());
			if(mVideoInfoCallBack.isCancelled()){
				return;
			}
			
			QLogUtil.i(TAG, "[getvkey]"
					+ "return = "+"throwable" + (throwable!=null?throwable.toString():""));
			
			// Each failure flips between the main and backup host, so retries alternate. Once the
			// count passes the limit, the failure is reported with arg2 10001 and model code 112.
			if (mGetUrlCount <= GET_URL_RETRY_MAX_COUNT) { //尝试主备域名
				mUseBkurl = !mUseBkurl;
				QLogUtil.w(TAG, " change host, retry");
				++mGetUrlCount;
				execute();
				return;
			}
            int errCode = ErrorCodeUtil.getErrCodeByThrowable(throwable);
            String errMsg = throwable != null ? throwable.toString() : "";
            VideoInfo info = new VideoInfo();
			info.setCgiCode(errCode);
			info.setModelCode(112);
			info.setErrMsg(errMsg);
			Message msg1 = new Message();
			msg1.obj = info;
			msg1.what =  FAIL_MESSAGE;
			msg1.arg1 = mPlayId;

			//method_getvkey 10000+ 
            msg1.arg2 = 10001;			
			mEventHandler.sendMessage(msg1);
		}
	};

    private boolean isValidate(VKeyRequestParas request,
			VideoInfoCallBack callBack) {
		return (request != null 
            && callBack != null && !TextUtils.isEmpty(request.getVid()));
	}
    
    /**
     * Parses the reply as JSON after escapeQZOutputJson. A value of "o" in "s" means success, and
     * keys are read from vl.vi[0].cl.ci. Any other value is a failure whose "em" becomes the cgi
     * code.
     */
    private void parseXmlOutput(String str) throws JSONException{
		str = HttpUtils.escapeQZOutputJson(str);
		
		JSONObject jsonObject =new JSONObject(str);
		String state = "";
		if(jsonObject.has("s")){
		    state=	jsonObject.getString("s");
		}
		Message msg1 = new Message();
		if("o".equals(state)){
			JSONArray jsonArray = null;
	        JSONArray temArray = null;
	        if(jsonObject.getJSONObject("vl").getJSONArray("vi")!=null){
	        	temArray = jsonObject.getJSONObject("vl").getJSONArray("vi");
	        	jsonArray = temArray.getJSONObject(0).getJSONObject("cl").getJSONArray("ci");
	        }
	        if(jsonArray!=null){
	        	for(int i=0;i<jsonArray.length();i++){
		    		// "idx" is 1-based and maps to list position idx-1. An entry that has "key"
		    		// but no "idx" makes getInt throw, which ends in the 40000 failure.
		    		if(jsonArray.getJSONObject(i).has("idx")){
			    		mInfo.getSectionList().get(jsonArray.getJSONObject(i).getInt("idx")-1).setIdx(jsonArray.getJSONObject(i).getInt("idx"));
		    		}
		    		if(jsonArray.getJSONObject(i).has("key")){
			    		mInfo.getSectionList().get(jsonArray.getJSONObject(i).getInt("idx")-1).setVbkey(jsonArray.getJSONObject(i).getString("key"));	    			
		    		}
		    		// mCount grows for every returned entry, even one without a key.
		    		mCount++;
		    	}
	        }
	    	// Only getSt() 2 loops for more batches, and no message is sent while looping. Other
	    	// values build URLs for every section with whatever keys have arrived.
	    	if((mCount!=mInfo.getSectionList().size())&&mInfo.getSt()==2){
	    		dealNextRequest();
	    		return ;
	    	}
	    	processUrl(false);//处理clipURL	    	
			msg1.arg1 = mPlayId;
			msg1.obj = mInfo;
			msg1.what = SUCCESS_MESSAGE;
		}
		else
		{
            // getInt throws if "em" is absent, which also leads to the 40000 failure in the
            // listener.
            mInfo.setCgiCode(jsonObject.getInt("em"));
			mInfo.setModelCode(112);
				if(jsonObject.has("msg")){ 
				mInfo.setErrMsg(jsonObject.optString("msg"));
			}
				if(jsonObject.has("exinfo")){
				mInfo.setExInfo(jsonObject.optString("exinfo"));
			}
				if(jsonObject.has("exmsg")){
				mInfo.setExMsg(jsonObject.optString("exmsg"));
			}

			msg1.arg1 = mPlayId;
			msg1.obj = mInfo;
			msg1.what =FAIL_MESSAGE;
            msg1.arg2 =  10006;
		}
		mEventHandler.sendMessage(msg1);
	}

	
    /**
     * Repeats execute's batch computation and POST. nowClip was already advanced by the response
     * handler, so after a batch ending at 5 this requests "6|7|8|9".
     */
    private void dealNextRequest() {
		final String requestUrl = getRequestUrl();
		final RequestParams requestParams = getQueryParams();
		int temClip = nowClip + 1;
		int endClip = 0;
		int startClip = temClip;
		String temStr = "";
		if ((mInfo.getSectionList().size() - MediaPlayerConfig.PlayerConfig.java_cgi_fenpian_size.getValue()) > nowClip) {
			endClip = nowClip+MediaPlayerConfig.PlayerConfig.java_cgi_fenpian_size.getValue();
		} else {
			endClip = mInfo.getSectionList().size();
		}
		if (mInfo.getSt() == 8) {
			startClip = 1;
			endClip = 1;
		}
		temStr = String.format("%d", startClip);
		temClip++;
		for (; temClip <= endClip; temClip++) {
			temStr += String.format("|%d", temClip);
		}
		requestParams.put("idx", temStr);

		QLogUtil.i(TAG, "[getvbkey] getRequestUrl = " + requestUrl);
		QLogUtil.i(TAG, "[getvbkey] getQueryParams = " + requestParams.toString());

		try {

			ThreadUtil.THREAD_POOL_EXECUTOR.execute(new Runnable() {

				@Override
				public void run() {
					try {
						HttpUtils.post(requestUrl, requestParams, getHeaders(), mVKeyResponseHandler, mVkeyErrorResponseHandler);
					} catch (Exception e) {
						QLogUtil.e(TAG, e);
					}
				}
			});
		} catch (Throwable e) {
			QLogUtil.e(TAG, e);
		}

	}

	/**
	 * isPre limits output to the first clip; otherwise every section is included. Clip URL errors
	 * are only logged, so the XML playlist is still built and set.
	 */
	private void processUrl(boolean isPre){
		int count2 = 0;
		if(isPre){
			count2 = 1;
		}else{
			count2 = mInfo.getSectionList().size();
		}
		try {
			dealClipUrl(count2);
		} catch (Exception e) {
			QLogUtil.i(TAG, "[getvbkey] clip url parse exception! ");
		}

		StringBuffer m3u8Sbu = new StringBuffer();
		m3u8Sbu.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		if (mInfo != null) {
			m3u8Sbu.append("<CLIPMP4><VERSION>2</VERSION><CLIPSINFO>");
			for (int i = 0; i < count2; i++) {
				m3u8Sbu.append("<CLIPINFO>");
				m3u8Sbu.append("<DURATION>");
				// Duration is multiplied by 1,000,000 and truncated to long, so 12.5 becomes
				// 12500000.
				m3u8Sbu.append(String.valueOf((long) (mInfo.getSectionList().get(i).getDuration() * 1000.0 * 1000.0)));
				m3u8Sbu.append("</DURATION>");
				m3u8Sbu.append("<CLIPSIZE>");
				m3u8Sbu.append(String.valueOf(mInfo.getSectionList().get(i).getSize()));
				m3u8Sbu.append("</CLIPSIZE>");
				m3u8Sbu.append("<URL>");
				// The URL element holds the first CDN server, the section's index name and a
				// trailing "?"; the query values follow as separate URLPARAM elements.
				String url = mInfo.getFirstCdnServer();
				m3u8Sbu.append(url);
				m3u8Sbu.append(mInfo.getSectionList().get(i).getIndexName());
				m3u8Sbu.append("?");
				m3u8Sbu.append("</URL>");
				m3u8Sbu.append("<URLPARAM>");
				m3u8Sbu.append("vkey=" + mInfo.getSectionList().get(i).getVbkey());
				m3u8Sbu.append("</URLPARAM>");
				m3u8Sbu.append("<URLPARAM>");
				m3u8Sbu.append("platform=" + PlayerStrategy.getPlatform());
				m3u8Sbu.append("</URLPARAM>");
				m3u8Sbu.append("<URLPARAM>");
				m3u8Sbu.append("fmt=" + (mInfo.getCurDefinition() == null ? "" : mInfo.getCurDefinition().getmDefn()));
				m3u8Sbu.append("</URLPARAM>");
				m3u8Sbu.append("<URLPARAM>");
				m3u8Sbu.append("br=" + mInfo.getBitrate());
				m3u8Sbu.append("</URLPARAM>");
				m3u8Sbu.append("<URLPARAM>");
				m3u8Sbu.append("sdtfrom=" + PlayerStrategy.getSdtfrom());
				m3u8Sbu.append("</URLPARAM>");
				m3u8Sbu.append("<URLPARAM>");
				m3u8Sbu.append("guid=" + TencentVideo.getStaGuid());
				m3u8Sbu.append("</URLPARAM>");
				m3u8Sbu.append("<URLPARAM>");
				m3u8Sbu.append("keyid=" + mInfo.getSectionList().get(i).getVbkeyId());
				m3u8Sbu.append("</URLPARAM>");
				m3u8Sbu.append("</CLIPINFO>");
			}
			m3u8Sbu.append("</CLIPSINFO></CLIPMP4>");
		}
		if (mInfo != null) {
			mInfo.setPlayUrl(m3u8Sbu.toString());
		}
	}
    
    /**
	 * 生成前count个分片的播放地址
	 */
	private void dealClipUrl(int count) {
		// Replaces the clip URL array with exactly count entries. Each entry is the CDN server,
		// the index name and "?&vkey=" followed by the other parameters, so the query begins with
		// "?&".
		if (mInfo == null) {
			return;
		}
		String[] url = new String[count];
		StringBuffer m3u8Sbu;
		for (int i = 0; i < count; i++) {
			m3u8Sbu = new StringBuffer();
			m3u8Sbu.append(mInfo.getFirstCdnServer());

			m3u8Sbu.append(mInfo.getSectionList().get(i).getIndexName());
			m3u8Sbu.append("?");

			m3u8Sbu.append("&vkey=");
			m3u8Sbu.append(mInfo.getSectionList().get(i).getVbkey());

			m3u8Sbu.append("&platform=" + PlayerStrategy.getPlatform());
			m3u8Sbu.append("&fmt=" + (mInfo.getCurDefinition() == null ? "" : mInfo.getCurDefinition().getmDefn()));

			m3u8Sbu.append("&br=" + mInfo.getBitrate());
			m3u8Sbu.append("&sdtfrom=" + PlayerStrategy.getSdtfrom());
			m3u8Sbu.append("&guid=" + TencentVideo.getStaGuid());
			m3u8Sbu.append("&keyid=" + mInfo.getSectionList().get(i).getVbkeyId());

			url[i] = m3u8Sbu.toString();
		}
		mInfo.setClipUrl(url);
	}

	/**
	 * Returns false when "s" is "o". It returns true only when both "em" and "type" exist and
	 * either em is 85 with type -3, or "retry" is above 0. In the 85 case, "rand" and "curTime"
	 * are stored in shared static fields, along with the current elapsedRealtime, for genCkey to
	 * use. Invalid JSON throws, which the listener turns into the 40000 failure.
	 */
	private boolean JsonErrCode85(final String response) throws JSONException{
		boolean ret = false;
		final String result = HttpUtils.escapeQZOutputJson(response);		
		final  JSONObject jobj = new JSONObject(result);

		String state = "";
		if(jobj.has("s")){
			state =jobj.getString("s");
		}
		if("o".equals(state))
		return ret;

		if (jobj.has("em") && jobj.has("type"))	{
			if(jobj.getInt("em") == 85 && jobj.getInt("type") == -3 ){
				ret = true;
				if(jobj.has("rand")){
					MediaPlayerConfig.PreFetchedParams.sRandKey = jobj.getString("rand");
				}
				if(jobj.has("curTime")){
					MediaPlayerConfig.PreFetchedParams.sServerTime = jobj.getLong("curTime");
					MediaPlayerConfig.PreFetchedParams.sElapsedRealTime = SystemClock.elapsedRealtime();
				}
			}else if (jobj.has("retry") && jobj.optInt("retry", 0) > 0) {
				ret = true;
			}
		}

		return ret;
	}

}
