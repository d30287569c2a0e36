/*
 * Builds the initialization record for a session. The constructor gathers app identity, user,
 * network and configuration values plus a full DeviceInfo snapshot. toJson serializes them with
 * the device snapshot nested under "ev", and appends the shared BaseEvent keys last. The session
 * id is supplied by the caller rather than drawn from SessionIdProvider.
 */
package com.tencent.odk.player.client.service.event;

import android.content.Context;

import com.tencent.odk.player.client.log.OdkLog;
import com.tencent.odk.player.client.repository.AppRepository;
import com.tencent.odk.player.client.repository.ConfigRepository;
import com.tencent.odk.player.client.repository.DeviceRepository;

import org.json.JSONObject;

public class InitEvent2 extends BaseEvent {
	// 游戏唯一标识
	private String appKey;
	// 玩家ID
	private String userId;
	// 事件自增索引
	private long index;
	// 采样数据点
	private long timestamp;
	// 渠道
	private String mediaChannel;
	//额外ID（当前玩家的id）
	private String currentUid;	
	// 机器ID
	private String machineId;
	// 玩家类型
	private long userType;
	// event类型
	private long eventType;
	// 会话id
	private long sessionId;
	
	//设备时间戳
	private long deviceTimestamp;
	// ip
	private String ip;
	// 设备id
	private String deviceId;	
	private String sdkConfig="";	
	//设备信息
	private DeviceInfo deviceInfo;
	//游戏版本号
	private String appVersion="";		
	//来源渠道
	private String channelId="";
	

	/**
	 * Everything is read here, including the full DeviceInfo collection, so construction is the
	 * expensive step and toJson only formats stored values.
	 */
	public InitEvent2(Context context, long sessionId) {
		super(context);
		// 游戏唯一标识
		this.appKey = AppRepository.getAppKey(context);
		// 玩家ID
		this.userId = AppRepository.getUserId(context);
		// 事件自增索引
		this.index = AppRepository.getIndex(context);
		// 当前时间
		this.timestamp = System.currentTimeMillis() / 1000L;

		// 渠道ID
		this.mediaChannel = DeviceRepository.getMediaChannel(context);

		//额外ID
		this.currentUid = AppRepository.getCurrentUid(context);		
		
		// 机器ID
		this.machineId = AppRepository.getMachineId(context);
		// 玩家类型
		this.userType = AppRepository.getUserType(context);
		// 事件类型
		this.eventType = 2L;
		// 会话id
		this.sessionId = sessionId;
		
		// ip
		this.ip = DeviceRepository.getIp(context);
		
		// 设备id
		this.deviceId = AppRepository.getDeviceId(context);
		
		// 设备时间戳
		this.deviceTimestamp=AppRepository.getDeviceTimestamp(context);
		
		//SDK配置信息
		this.sdkConfig=ConfigRepository.getSdkConfig(context);
		
		//初始化设备信息
		this.deviceInfo=new DeviceInfo(context);
		
		//游戏版本号
		this.appVersion=AppRepository.getAppVersion(context);
		
		//来源渠道
		this.channelId=AppRepository.getChannelId(context);
	}

	public String toJson() {
		JSONObject jsonObj = new JSONObject();
		try {

			jsonObj.putOpt("ky", appKey);

			jsonObj.putOpt("ui", userId);

			jsonObj.putOpt("idx", index);

			jsonObj.putOpt("ts", timestamp);

			jsonObj.putOpt("mc", mediaChannel);

			jsonObj.putOpt("cui", currentUid);
			
			jsonObj.putOpt("mid", machineId);

			jsonObj.putOpt("ut", userType);

			jsonObj.putOpt("et", eventType);

			jsonObj.putOpt("si", sessionId);

			jsonObj.putOpt("ip", ip);

			jsonObj.putOpt("id", deviceId);

			jsonObj.putOpt("dts", deviceTimestamp);
			
			jsonObj.putOpt("cfg", sdkConfig);
			
			// DeviceInfo.toJson never throws and returns an object, which putOpt nests as a JSON
			// object rather than as a string.
			jsonObj.putOpt("ev", this.deviceInfo.toJson());

			jsonObj.putOpt("sv", "4.2.3");
			
			jsonObj.putOpt("av", appVersion);
			
			jsonObj.putOpt("ch", channelId);

			this.addCommonFields(jsonObj, eventType);

		} catch (Throwable e) {
			// A failure is logged, and the keys written so far are still returned as a string.
			OdkLog.e(e.getMessage(), e);
		}

		return jsonObj.toString();
	}

}
