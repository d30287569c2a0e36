/*
 * Captures device attributes common to every event subclass when the event is constructed, and
 * writes them into the subclass's JSON payload. Subclasses reach the constructor through super and
 * call addCommonFields after they have filled in their own keys.
 */
package com.tencent.odk.player.client.service.event;

import android.content.Context;

import com.tencent.odk.player.client.repository.DeviceRepository;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseEvent {

	// 操作系统类型
	private long osType;
	// 操作系统版本
	private String osVersion;
	// 设备机型
	private String model;
	// 是否越狱
	private long jailbreak;
	// 制造商
	private String manufacturer;
	// omgid
	private String omgId;
	// omgbizid
	private String omgBizId;

	/**
	 * Each attribute is read from DeviceRepository exactly once, so a payload reflects the device
	 * as it was when the event was created, not when it is serialized.
	 */
	protected BaseEvent(Context context) {

		// 操作系统类型
		this.osType = DeviceRepository.getOsType(context);

		// 操作系统版本
		this.osVersion = DeviceRepository.getOsVersion(context);

		// 设备机型
		this.model = DeviceRepository.getModel(context);

		// 是否越狱
		this.jailbreak = DeviceRepository.getJailbreak(context);

		// 制造商
		this.manufacturer = DeviceRepository.getManufacturer(context);
		
		// omgId
		this.omgId = "";
		
		// omgBizId
		this.omgBizId = "";
	}

	/**
	 * putOpt replaces an existing key and skips null values. Calling this method last therefore
	 * lets these values overwrite any subclass key with the same name, and a null attribute leaves
	 * its key out. The two id keys are left out when eventType equals the custom-event value.
	 */
	protected void addCommonFields(JSONObject jsonObj, long eventType)
			throws JSONException {

		jsonObj.putOpt("os", osType);

		jsonObj.putOpt("ov", osVersion);

		jsonObj.putOpt("md", model);

		jsonObj.putOpt("jb", jailbreak);

		jsonObj.putOpt("mf", manufacturer);
		if(eventType != EventType.CUSTOM.getValue())
		{
			jsonObj.putOpt("omgid", omgId);
			
			jsonObj.putOpt("omgbizid", omgBizId);
		}

	}

}
