/*
 * Collects a snapshot of hardware, system, network and identifier attributes for the
 * initialization payload. The constructor reads each value from DeviceRepository once. toJson then
 * emits those values under short keys, together with several android.os.Build constants read at
 * call time. It returns a JSONObject rather than a string so that InitEvent2 can nest it under its
 * "ev" key. Any value that comes back null is left out of the JSON by putOpt.
 */
package com.tencent.odk.player.client.service.event;

import android.content.Context;

import com.tencent.odk.player.client.log.OdkLog;
import com.tencent.odk.player.client.repository.DeviceRepository;

import org.json.JSONObject;

public class DeviceInfo {
	// 端类型
	private long terminalType;
	// 操作系统类型
	private long osType;
	// 操作系统版本
	private String osVersion;
	// app版本号
	private String appVersion;
	// 是否越狱
	private long jailbreak;
	// 移动电话运营商
	private String carrierName;
	// rom版本
	private String romName;
	// 运营商
	private String operator;
	// 屏幕分辨率
	private String screenResolution;
	// cpu信息
	private String cpuInfo;
	// 时区
	private String timezone;
	// 国家代号
	private String countryCode;
	// 内存容量
	private String ram;
	// 设备机型
	private String model;
	// 系统语言
	private String language;
	// SDK版本
	private String sdkVersion;
	// 传感器信息
	private String sensorInfo;
	// 制造商
	private String manufacturer;
	// 来源渠道
	private String channelId;
	// 接入点
	private String apn;
	// wifi信息
	private String wifi;
	// 周围Wi-Fi连接列表
	private String wifiList;
	// SD卡信息
	private String sdCard;
	// 设备控制码
	private String imei;
	// 启动时所使用的渠道
	private String launchChannel;
	// dpi
	private String dpi;
	// 设备的分组信息
	private String assignedGroup;

	/**
	 * Does one DeviceRepository lookup per field. The whole cost of collection is paid here, and
	 * repeated toJson calls reuse the same stored values.
	 */
	public DeviceInfo(Context context) {

		// 端类型
		this.terminalType = DeviceRepository.getTerminalType(context);

		// 操作系统类型
		this.osType = DeviceRepository.getOsType(context);

		// 操作系统版本
		this.osVersion = DeviceRepository.getOsVersion(context);

		// rom版本
		this.romName = DeviceRepository.getRomName(context);

		// 运营商
		this.operator = DeviceRepository.getOperator(context);

		// 分辨率
		this.screenResolution = DeviceRepository.getScreenResolution(context);

		// cpu信息
		this.cpuInfo = DeviceRepository.getCpuInfo(context);

		// 游戏版本号
		this.appVersion = DeviceRepository.getAppVersion(context);

		// 是否越狱
		this.jailbreak = DeviceRepository.getJailbreak(context);

		// 时区
		this.timezone = DeviceRepository.getTimezone(context);

		// 国家代号
		this.countryCode = DeviceRepository.getCountryCode(context);

		// 内存容量
		this.ram = DeviceRepository.getRam(context);

		// 设备机型
		this.model = DeviceRepository.getModel(context);

		// 系统语言
		this.language = DeviceRepository.getLanguage(context);

		// SDK版本
		this.sdkVersion = DeviceRepository.getSdkVersion(context);

		// 传感器信息
		this.sensorInfo = DeviceRepository.getSensorInfo(context);

		// 制造商
		this.manufacturer = DeviceRepository.getManufacturer(context);

		// 来源渠道
		this.channelId = DeviceRepository.getChannelId(context);

		// 接入点
		this.apn = DeviceRepository.getApn(context);

		// wifi
		this.wifi = DeviceRepository.getWifi(context);

		// 周围Wi-Fi连接列表
		this.wifiList = DeviceRepository.getWifiList(context);

		// SD卡信息
		this.sdCard = DeviceRepository.getSdCard(context);

		// 移动电话运营商
		this.carrierName = DeviceRepository.getCarrierName(context);

		// 设备控制码
		this.imei = DeviceRepository.getImei(context);

		// 启动时所使用的渠道
		this.launchChannel = DeviceRepository.getLaunchChannel(context);

		// 水平dpi
		this.dpi = DeviceRepository.getDpi(context);

		// 设备分组信息
		this.assignedGroup = DeviceRepository.getAssignedGroup(context);

	}

	/**
	 * A throwable from any put is logged and swallowed. The object is returned with the keys
	 * written before the failure, so callers always receive a non-null JSONObject.
	 */
	public JSONObject toJson() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.putOpt("tn", terminalType);

			jsonObj.putOpt("os", osType);

			jsonObj.putOpt("ov", osVersion);

			jsonObj.putOpt("rom", romName);

			jsonObj.putOpt("op", operator);

			jsonObj.putOpt("sr", screenResolution);

			jsonObj.putOpt("cpu", cpuInfo);

			// This app version comes from DeviceRepository, while InitEvent2 writes its own
			// top-level "av" from AppRepository. The two do not collide because this object is
			// nested.
			jsonObj.putOpt("av", appVersion);

			jsonObj.putOpt("jb", jailbreak);

			jsonObj.putOpt("tz", timezone);

			jsonObj.putOpt("cn", countryCode);

			jsonObj.putOpt("ram", ram);

			jsonObj.putOpt("md", model);

			jsonObj.putOpt("lg", language);

			// This "sv" is the repository's SDK version. The enclosing event writes a literal
			// under the same key name at its own level, so neither overwrites the other.
			jsonObj.putOpt("sv", sdkVersion);

			jsonObj.putOpt("sen", sensorInfo);

			jsonObj.putOpt("mf", manufacturer);

			jsonObj.putOpt("ch", channelId);

			jsonObj.putOpt("apn", apn);

			jsonObj.putOpt("wf", wifi);

			jsonObj.putOpt("wflist", wifiList);

			jsonObj.putOpt("sd", sdCard);
			
			jsonObj.putOpt("dpi", dpi);
			
			// The Build values that follow are platform constants and are not kept in fields. Only
			// launchChannel, imei and assignedGroup, further down, come from the constructor
			// snapshot.
			jsonObj.putOpt("pcn", carrierName);	

			// 操作系统版本
			jsonObj.putOpt("osn", android.os.Build.VERSION.RELEASE);

			// ROM 版本
			jsonObj.putOpt("osd", android.os.Build.DISPLAY);

			// 软件产品名
			jsonObj.putOpt("prod", android.os.Build.PRODUCT);

			jsonObj.putOpt("tags", android.os.Build.TAGS);

			// Here "id" holds the build id. The event's top-level "id" carries the device id
			// instead.
			jsonObj.putOpt("id", android.os.Build.ID);

			// 设备整体信息
			jsonObj.putOpt("fng", android.os.Build.FINGERPRINT);

			// 启动时所使用的渠道
			jsonObj.putOpt("lch", this.launchChannel);

			// cpu架构
			jsonObj.putOpt("abi", android.os.Build.CPU_ABI);

			jsonObj.putOpt("abi2", android.os.Build.CPU_ABI2);

			// 设备控制码
			jsonObj.putOpt("im", this.imei);

			// 设备分组信息
			jsonObj.putOpt("asg", this.assignedGroup);

		} catch (Throwable e) {
			OdkLog.e(e.getMessage(), e);
		}

		return jsonObj;
	}
}
