/*
 * Builds the plaintext body of a device check report as a '&'-joined key=value string. The string
 * carries device and app properties, then a description of each slot in two sets of stored
 * profiles, then their consistency results. The two SparseArrays given to the constructor are read
 * by every profile helper, and buildPayload is the only method that assembles output. The reported
 * omgid and omgbizid are the first entries in each set whose state is 1.
 */
package com.tencent.omgid.check;

import android.content.Context;
import android.os.Build;
import android.util.SparseArray;

import com.tencent.omgid.OmgidManager;
import com.tencent.omgid.utils.DeviceUtils;
import com.tencent.omgid.util.Logger2;
import com.tencent.omgid.utils.SystemUtils;

import org.json.JSONObject;

public class LocalCheckRequest extends BaseRequest {
	private SparseArray<OmgidProfile> omgidProfiles;
	private SparseArray<OtherProfile> otherProfiles;

	public LocalCheckRequest(Context context, SparseArray<OmgidProfile> omgidProfiles, SparseArray<OtherProfile> otherProfiles) {
		super(context, "local check", null);
		this.omgidProfiles = omgidProfiles;
		this.otherProfiles = otherProfiles;
	}

	@Override
	protected byte[] buildPayload() {
		String model = Build.MODEL;
		// Removes every '&' from the raw model string before it is encoded, since '&' separates
		// the fields.
		model = model.replaceAll("&", "");
		StringBuilder sb = new StringBuilder(200);
		String omgbizid = getOmgbizid();
		String omgid = getOmgid();

		// Fields are appended in a fixed order; t_sd and t_rom are always sent with empty values.
		String local = sb.append("BossId=").append(4200)
				.append("&Pwd=").append("LOCAL_CHECK_PWD_PLACEHOLDER")
				.append("&appid=").append(OmgidManager.getAppId())
				.append("&omgid=").append(omgid)
				.append("&omgbizid=").append(omgbizid)
				.append("&imei=").append(DeviceUtils.getImei(appContext))
				.append("&mac=").append(DeviceUtils.getMacAddress(appContext))
				.append("&android_id=").append(DeviceUtils.getAndroidId(appContext))
				.append("&model=").append(SystemUtils.encode(model))
				.append("&mf=").append(SystemUtils.encode(Build.MANUFACTURER))
				.append("&os_ver=").append("Android").append(DeviceUtils.getOsVersion())
				.append("&sdk_ver=").append("2.1.8")
				.append("&app_ver=").append(SystemUtils.getAppVersion(appContext))
				.append("&rom=").append(SystemUtils.encode(Build.FINGERPRINT))
				.append("&ram=").append(DeviceUtils.getTotalRam(appContext))
				.append("&root=").append(SystemUtils.isRooted() ? 1 : 0)
				.append("&free_sd=").append(DeviceUtils.getFreeSdSpace(appContext))
				.append("&free_rom=").append(DeviceUtils.getFreeRomSpace())
				.append("&imsi=").append(DeviceUtils.getImsi(appContext))
				.append("&t_sd=").append("").append("&t_rom=").append("")
				.toString();
		// optString gives "" and optInt gives 0 when the CPU JSON lacks the "na" or "n" key.
		JSONObject cpu = DeviceUtils.getCpuInfo();
		String cpuName = cpu.optString("na");
		int cpuNum = cpu.optInt("n");

		// Clears the builder and reuses it, copying the first half back in before appending the
		// CPU, screen and profile fields.
		sb.setLength(0);
		local = sb.append(local)
				.append("&cpu_name=").append(SystemUtils.encode(cpuName))
				.append("&cpu_num=").append(cpuNum)
				.append("&cpu_frq=").append(DeviceUtils.getCpuFrequency())
				.append("&res=").append(DeviceUtils.getResolution(appContext))
				.append("&omgid_setting=").append(omgidSetting())
				.append("&omgid_prefer=").append(omgidPrefer())
				.append("&omgid_sdpri=").append(omgidSdpri())
				.append("&omgid_sdpub=").append(omgidSdpub())
				.append("&other_setting=").append(otherSetting())
				.append("&other_prefer=").append(otherPrefer())
				.append("&other_sdpri=").append(otherSdpri())
				.append("&other_sdpub=").append(otherSdpub())
				.append("&omgid_check=").append(omgidCheck())
				.append("&other_check=").append(otherCheck())
				.append("&process=").append(SystemUtils.getProcessName(appContext))
				.append("&_dc=").append(Math.round(Math.random()*Long.MAX_VALUE))
				.toString();
		// Every '$' in the finished string becomes '-', including any inside encoded values.
		local = local.replaceAll("\\$", "-");
		Logger2.debug("plaintext = " + local);
		// Encoded with the platform default charset.
		return local.getBytes();
	}

	private String otherCheck() {
		// Delegates to ProfileEntry.checkConsistency, and its string is appended unencoded as
		// other_check.
		return ProfileEntry.checkConsistency(otherProfiles);
	}

	private String omgidCheck() {
		return ProfileEntry.checkConsistency(omgidProfiles);
	}

	/**
	 * In both profile sets, key 0 is reported as prefer, key 1 as setting, key 2 as sdpub and key
	 * 3 as sdpri. A missing key reads as null and is described as "isEmpty".
	 */
	private String otherSdpub() {
		OtherProfile entry = otherProfiles.get(2);
		return describeEntry(entry);
	}

	private String otherSdpri() {
		OtherProfile entry = otherProfiles.get(3);
		return describeEntry(entry);
	}

	private String otherPrefer() {
		OtherProfile entry = otherProfiles.get(0);
		return describeEntry(entry);
	}

	private String otherSetting() {
		OtherProfile entry = otherProfiles.get(1);
		return describeEntry(entry);
	}

	private String omgidSdpub() {
		OmgidProfile entry = omgidProfiles.get(2);
		return describeEntry(entry);
	}

	private String omgidSdpri() {
		OmgidProfile entry = omgidProfiles.get(3);
		return describeEntry(entry);
	}

	private String omgidPrefer() {
		OmgidProfile entry = omgidProfiles.get(0);
		return describeEntry(entry);
	}

	private String omgidSetting() {
		OmgidProfile entry = omgidProfiles.get(1);
		return describeEntry(entry);
	}

	/**
	 * Maps a profile slot to its reported text: a missing entry or state 0 gives "isEmpty" and
	 * state 1 gives "right". Any other state reports the stored value itself, e.g. state 2 with
	 * value "abc" yields "abc".
	 */
	private String describeEntry(ProfileEntry entry) {
		if (entry != null) {
			switch (entry.getState()) {
				case 0:
					return "isEmpty";
				case 1:
					return "right";
				default:
					return entry.getValue();
			}
		} else {
			return "isEmpty";
		}
	}

	@Override
	protected String getOmgid() {
		// The omgid placed in the payload is the first omgid profile in state 1, or "" when there
		// is none.
		return findSelected(omgidProfiles);
	}

	/**
	 * Scans the stored entries in ascending key order and returns the first value whose state is 1,
	 * or "" when none matches.
	 */
	private String findSelected(SparseArray<? extends ProfileEntry> profiles) {
		// Example: entries at keys 0, 1 and 3 with states 0, 1 and 1 return the key-1 value, and
		// key 3 is never reached.
		for (int i=0; i<profiles.size(); i++) {
			ProfileEntry profile = profiles.valueAt(i);
			if (profile.getState() == 1) {
				return profile.getValue();
			}
		}
		return "";
	}

	@Override
	protected String getOmgbizid() {
		// The omgbizid is picked from the other profiles in the same way.
		return findSelected(otherProfiles);
	}
}
