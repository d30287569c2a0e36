/*
 * Builds one analytics record for an application-defined event. The constructor snapshots
 * identity, session, app and device values from the repositories together with the caller's event
 * id and optional parameters, and toJson serializes them into a JSON string. Array parameters are
 * nested under "ar" and map parameters under "kv". The shared device keys come from
 * BaseEvent.addCommonFields, which skips its id keys here because the event type is the custom
 * value.
 */
package com.tencent.odk.player.client.service.event;

import android.content.Context;

import com.tencent.odk.player.client.log.OdkLog;
import com.tencent.odk.player.client.repository.AppRepository;
import com.tencent.odk.player.client.repository.DeviceRepository;
import com.tencent.odk.player.client.service.session.SessionIdProvider;

import java.util.Arrays;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomEvent extends BaseEvent {

	private String appKey;
	// 玩家id
	private String userId;
	// 渠道
	private String mediaChannel;
	// 时间戳
	private long timestamp;
	// 会话id
	private long sessionId;
	// event类型
	private long eventType;
	// event的自增索引
	private long index;
	// 额外ID（当前玩家的id）
	private String currentUid;

	// 玩家类型
	private long userType;

	private String appVersion;
	private String channelId;

	// 设备时间戳
	private long deviceTimestamp;
	// 机器id
	private String machineId;
	// 事件id
	private String eventId;
	// 时长
	private long duration;
	// 数组型参数
	private JSONArray args;
	// 键值型参数
	private JSONObject keyValues;

	// 事件id与参数拼接的字符串
	private String paramString;

	// ip
	private String ip;
	// deviceId
	private String deviceId;

	/**
	 * Both paramList and properties may be null or empty; in either case the matching field stays
	 * null and its key is later left out of the JSON.
	 */
	public CustomEvent(Context context, String eventId, String[] paramList,
			Properties properties) {
		super(context);

		// paramString is the event id, then a comma and the array JSON when there are params, then
		// a comma and the map JSON when there are properties. For eventId buy with params a and b
		// and no properties, it is buy,["a","b"].
		StringBuilder paramsBuilder = new StringBuilder();
		paramsBuilder.append(eventId);

		// 填充属性
		// 游戏唯一标识
		this.appKey = AppRepository.getAppKey(context);

		// 玩家ID
		this.userId = AppRepository.getUserId(context);

		// 渠道ID
		this.mediaChannel = DeviceRepository.getMediaChannel(context);

		// 会话编号
		this.sessionId = SessionIdProvider.nextSessionId();

		// event类型
		this.eventType = EventType.CUSTOM.getValue();
		// 数据采样点
		this.timestamp = System.currentTimeMillis() / 1000L;

		// 事件自增索引
		this.index = AppRepository.getIndex(context);

		// 当前玩家的id
		this.currentUid = AppRepository.getCurrentUid(context);

		// 玩家类型
		this.userType = AppRepository.getUserType(context);

		// 游戏版本号
		this.appVersion = AppRepository.getAppVersion(context);

		// 渠道ID
		this.channelId = AppRepository.getChannelId(context);

		// 设备时间戳
		this.deviceTimestamp = AppRepository.getDeviceTimestamp(context);

		// 机器ID
		this.machineId = AppRepository.getMachineId(context);

		// 游戏自定义事件类型
		this.eventId = eventId;

		if (paramList != null && paramList.length > 0) {
			this.args = new JSONArray(Arrays.asList(paramList));

			paramsBuilder.append(",");
			paramsBuilder.append(args.toString());
		}

		if (properties != null && properties.size() > 0) {
			// The Properties entries are copied into a new JSONObject, so later changes to the
			// caller's Properties do not reach this event.
			this.keyValues = new JSONObject(properties);

			paramsBuilder.append(",");
			paramsBuilder.append(keyValues.toString());

		}

		this.ip = DeviceRepository.getIp(context);

		this.deviceId = AppRepository.getDeviceId(context);

		this.paramString = paramsBuilder.toString();

		this.duration = 0;
	}

	/**
	 * Any throwable during serialization is logged and swallowed. The keys written before it stay
	 * in the result, so the method never throws but may return a partial object.
	 */
	public String toJson() {

		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.putOpt("ky", appKey);

			jsonObj.putOpt("ui", userId);

			jsonObj.putOpt("mc", mediaChannel);

			jsonObj.putOpt("si", sessionId);

			jsonObj.putOpt("et", eventType);

			jsonObj.putOpt("ts", timestamp);

			jsonObj.putOpt("idx", index);

			jsonObj.putOpt("cui", currentUid);

			jsonObj.putOpt("ut", userType);

			jsonObj.putOpt("av", appVersion);

			jsonObj.putOpt("ch", channelId);

			jsonObj.putOpt("dts", deviceTimestamp);

			jsonObj.putOpt("mid", machineId);

			jsonObj.putOpt("ei", eventId);

			jsonObj.putOpt("du", duration);

			jsonObj.putOpt("ip", ip);

			jsonObj.putOpt("id", deviceId);

			// The SDK version is a fixed literal here rather than a value read from a repository.
			jsonObj.putOpt("sv", "4.2.3");

			if (args != null && args.length() > 0) {
				jsonObj.putOpt("ar", args);
			}

			if (keyValues != null && keyValues.length() > 0) {
				jsonObj.putOpt("kv", keyValues);
			}

			// Runs after every event key, so the shared device keys are appended last.
			this.addCommonFields(jsonObj, eventType);
		} catch (Throwable e) {
			OdkLog.e(e.getMessage(), e);
		}

		return jsonObj.toString();
	}
}
