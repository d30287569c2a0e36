/*
 * Holds one telecom-carrier subscription record keyed by IMSI: the user's phone number and where
 * it came from, the subscription start and end dates, a state code and several timestamps.
 * parseFromJson rebuilds a record from stored text. toString serializes it back to JSON lazily
 * through cachedJson, and the Parcel writer and constructor copy the same fields in one fixed
 * order. getStatus turns phone presence, subscribeState and the end date into a status code that
 * isAvailable reads. setUserPhone2 and updateFromResult are the mutators, and each clears
 * cachedJson when it changes something so toString does not return stale JSON afterwards.
 */
package com.tencent.qqlive.services.carrier.internal;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.qqlive.services.carrier.CarrierFacade;
import com.tencent.qqlive.services.carrier.CarrierSubscription;
import com.tencent.qqlive.vworkflow.WorkFlowLog;

import org.json.JSONException;
import org.json.JSONObject;

public class TelcomSubscription extends CarrierSubscription
{
	public String imsi;
	public boolean phoneFromSMS;
	public boolean phoneFromTencent;
	public long smsPhoneTime;
	
	public long subscriptionStartDate;
	public long subscriptionEndDate;
	public long lastCheckSubscriptionTime;
	public long h5CommitTime;

	public String userPhone = "";
	/**
	 * Default state, also restored by reset2 and used when the JSON lacks the key; with a phone
	 * set, getStatus has no case for 1 and reports -1.
	 */
	public int subscribeState = 1;
	public int retryTimesAfterPay;
	
	public boolean noMobStoredOnTencent;
	public boolean extraFlag;
	
	// do not serialize it!
	private transient String cachedJson;
	
	public TelcomSubscription()
	{}
	
	@Override
	public String getImsi()
	{
		return imsi;
	}

	@Override
	public String getCarrierParam()
	{
		final String phone = userPhone;
		// A null or empty phone gives an empty string; otherwise the number follows the telcom=
		// key, e.g. phone 123 yields telcom=123.
		return TextUtils.isEmpty(phone) ? "" : ("telcom=" + phone);
	}
	
	@Override
	public boolean isAvailable()
	{
		final int status = getStatus();
		return status == 1 || status == 2;
	}

	@Override
	public boolean isFlowRunOut()
	{
		// State 10 marks used-up flow; getStatus has no case for 10, so such a record reports -1.
		return subscribeState == 10;
	}
	
	@Override
	public int getStatus()
	{
		int status;
		// Without a phone the state code is ignored and the status is 0.
		if (!hasUserPhone())
		{
			status = 0;
		}
		else
		{
			switch (subscribeState)
			{
			case 2:
				
				status = -4;
				break;
				
			case 3:
			case 4:
			// 600000 ms is ten minutes. With subscriptionEndDate 1,000,000,000 the cut-off is
			// 999,400,000: a clock at 999,399,999 gives 2 and one at 999,400,000 gives -2. An end
			// date of 0 gives -2 for any non-negative clock.
			case 5:
				// 订购结束前10分钟内视为已过期
				if (CarrierFacade.currentTimeMillis() < subscriptionEndDate - 600000L)
					status = 2;
				else
					status = -2;
				break;
				
			default:
				status = -1;
			}
		}
		
		WorkFlowLog.info("CarrierTelcomSubscription", "getSubscriptionStatus()=%d hash=%s@%d", 
				         status, this.getClass().getSimpleName(), System.identityHashCode(this));
		return status;
	}
	
	public static TelcomSubscription parseFromJson(String imsi, String jsonData)
	{
		TelcomSubscription subscription = new TelcomSubscription();
		
		if (!TextUtils.isEmpty(jsonData))
		{
			// Only the span from the first '{' to the last '}' is parsed, so any text around the
			// object is ignored. With no braces, begin is -1 and substring throws; the catch logs
			// it and the default-valued object is returned.
			int begin = jsonData.indexOf('{');
			int end = jsonData.lastIndexOf('}');
			
			try {
				JSONObject json = new JSONObject(jsonData.substring(begin, end + 1));
				
				// A stored imsi wins over the argument, which is used only when the key is absent
				// or, below, when the result is empty.
				subscription.imsi = json.optString("imsi", imsi);
				
				subscription.phoneFromSMS = json.optBoolean("phoneFromSMS", false);
				subscription.phoneFromTencent = json.optBoolean("phoneFromTencent", false);
				subscription.smsPhoneTime = json.optLong("smsPhoneTime", 0);
				
				subscription.subscriptionStartDate = json.optLong("subscriptionStartDate", 0);
				subscription.subscriptionEndDate = json.optLong("subscriptionEndDate", 0);
				
				subscription.userPhone = json.optString("userPhone", "");
				subscription.subscribeState = json.optInt("subscribeState", 1);
				subscription.lastCheckSubscriptionTime = json.optLong("lastCheckSubscriptionTime", 0);
				subscription.noMobStoredOnTencent = json.optBoolean("noMobStoredOnTencent", false);
				subscription.retryTimesAfterPay = json.optInt("retryTimesAfterPay", 0);
				subscription.h5CommitTime = json.optLong("h5CommitTime", 0);
				
				subscription.readExtra(json);
			}
			catch (Exception e)
			{
				WorkFlowLog.error("CarrierTelcomSubscription", e);
			}
		}
		
		// Covers empty jsonData, a failure before imsi was read, and an empty stored imsi.
		if (TextUtils.isEmpty(subscription.imsi))
			subscription.imsi = imsi;
		
		return subscription;
	}
	
	/**
	 * 清除缓存的JSON字符串，下次调用toString()时重新生成。
	 */
	@Override
	public void reset()
	{
		// Touches no data field, unlike reset2, which also clears the subscription data.
		cachedJson = null;
	}
	
	private String toJson()
	{
		// Puts the same keys that parseFromJson reads, then calls writeExtra; extraFlag is not put
		// here, though writeToParcel carries it.
		JSONObject json = new JSONObject();
		try
		{
			json.put("imsi", imsi);
			
			json.put("phoneFromSMS", phoneFromSMS);
			json.put("phoneFromTencent", phoneFromTencent);
			json.put("smsPhoneTime", smsPhoneTime);
			
			json.put("subscriptionStartDate", subscriptionStartDate);
			json.put("subscriptionEndDate", subscriptionEndDate);
			
			json.put("userPhone", userPhone);
			json.put("subscribeState", subscribeState);
			json.put("lastCheckSubscriptionTime", lastCheckSubscriptionTime);
			json.put("noMobStoredOnTencent", noMobStoredOnTencent);
			json.put("retryTimesAfterPay", retryTimesAfterPay);
			json.put("h5CommitTime", h5CommitTime);
			
			writeExtra(json);
			
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return json.toString() == null ? "" : json.toString();
    }
	
	/**
	 * 设置新的手机号码, 如果与原来的号码不一致，或者号码相同但原号码来自可信来源而新号码不是，则返回true
	 * @param phone1 新的手机号码
	 * @param smsPhone phone1是否来自短信
	 * @param tencentPhone phone1是否来自腾讯
	 * @return 是否有更新
	 */
	public boolean setUserPhone2(String phone1, boolean smsPhone, boolean tencentPhone)
	{
		// Returns true in two cases. A different non-empty number always replaces the old one and
		// wipes the subscription fields via reset2. The same number is accepted only when the
		// stored one came from SMS or Tencent and this call claims neither, so only the flags
		// change. For example, stored phoneFromSMS true plus a call with both flags false yields
		// true, with both flags now false. Empty input returns false and changes nothing.
		boolean trust = !TextUtils.isEmpty(phone1);
		boolean replaced = false;
		final String phone0 = userPhone; 
		if (trust)
		{
			if (!phone1.equals(phone0))
			{
				replaced = true;
				
				WorkFlowLog.info("CarrierTelcomSubscription", 
						"setUserPhone() oldPhone=%s newPhone=%s oldPhoneFromSMS=%b oldPhoneFromTencent=%b", 
						phone0, phone1, phoneFromSMS, phoneFromTencent);

			}
			else // 号码相同时检查来源
			{
				if ((!phoneFromSMS && !phoneFromTencent) || smsPhone || tencentPhone)
					trust = false;
			}
		}
		
		if (trust)
		{
			if (replaced)
			{
				userPhone = phone1;
				
				// 清除订阅相关字段
				reset2();
			}

			// The flags change, so cachedJson is cleared and toString shows the new flags.
			phoneFromSMS = smsPhone;
			phoneFromTencent = tencentPhone;
			cachedJson = null;
		}
		
		return trust;
	}
	
	@Override
	public String toString()
	{
		if (cachedJson == null)
			cachedJson = toJson(); 
		
		return cachedJson;
	}
	
	@Override
	public String getDescription()
	{
		return toString();
	}
	
	/**
	 * Clears the subscription-check fields and the inherited active flag. It keeps imsi,
	 * userPhone, its source flags, smsPhoneTime, retryTimesAfterPay and h5CommitTime.
	 */
	void reset2()
	{
		subscriptionStartDate = 0;
		subscriptionEndDate = 0;

		subscribeState = 1;
		lastCheckSubscriptionTime = 0;
		
		cachedJson = null;
		noMobStoredOnTencent = false;
		active = false;
	}
	
	public boolean hasUserPhone()
	{
		return !TextUtils.isEmpty(userPhone);
	}
	
	private void applyCheckResult(CarrierFacade.CarrierStatus cfr, int status, long oldLastCheckSubscriptionTime)
	{
		// Only applies when a user phone is set. Without one, the result is dropped and
		// updateFromResult reports no change.
		if (cfr != null && hasUserPhone())
		{
			// The third argument becomes the check time; updateFromResult passes the current
			// clock.
			lastCheckSubscriptionTime = oldLastCheckSubscriptionTime;
			subscriptionStartDate = cfr.startDate;
			subscriptionEndDate = cfr.endDate;
			subscribeState = status;
		}
	}
	
	public boolean updateFromResult(CarrierFacade.CarrierStatus cfr)
	{
		// Changed only when a phone is set and the state or either date differs; an identical
		// result leaves lastCheckSubscriptionTime untouched.
		boolean changed = (cfr != null && hasUserPhone()
				&& (subscribeState != cfr.state || 
					subscriptionStartDate != cfr.startDate || 
					subscriptionEndDate != cfr.endDate));
		if (changed)
		{
			int status = cfr.state;
			applyCheckResult(cfr, status, CarrierFacade.currentTimeMillis());
			// 重置cache
			reset();
		}
		return changed;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The order must match the Parcel constructor exactly, because the values are read back by
		// position.
		dest.writeString(imsi);
		dest.writeByte((byte) (phoneFromSMS ? 1 : 0));
		dest.writeByte((byte) (phoneFromTencent ? 1 : 0));
		dest.writeLong(smsPhoneTime);
		dest.writeLong(subscriptionStartDate);
		dest.writeLong(subscriptionEndDate);
		dest.writeString(userPhone);
		dest.writeInt(subscribeState);
		dest.writeLong(lastCheckSubscriptionTime);
		
		dest.writeByte((byte) (noMobStoredOnTencent ? 1 : 0));
		dest.writeByte((byte) (extraFlag ? 1 : 0));
		dest.writeByte((byte) (active ? 1 : 0));
		dest.writeInt(retryTimesAfterPay);
		dest.writeLong(h5CommitTime);
	}
	
	protected TelcomSubscription(Parcel in)
	{
		imsi = in.readString();
		phoneFromSMS = in.readByte() != 0;
		phoneFromTencent = in.readByte() != 0;
		smsPhoneTime = in.readLong();
		subscriptionStartDate = in.readLong();
		subscriptionEndDate = in.readLong();
		userPhone = in.readString();
		subscribeState = in.readInt();
		lastCheckSubscriptionTime = in.readLong();
		
		noMobStoredOnTencent = in.readByte() != 0;
		extraFlag = in.readByte() != 0;
		active = in.readByte() != 0;
		retryTimesAfterPay = in.readInt();
		h5CommitTime = in.readLong();
	}
	
	public static final Parcelable.Creator<TelcomSubscription> CREATOR = new Parcelable.Creator<TelcomSubscription>()
	{
		@Override
		public TelcomSubscription createFromParcel(Parcel in)
		{
			return new TelcomSubscription(in);
		}
		
		@Override
		public TelcomSubscription[] newArray(int size)
		{
			return new TelcomSubscription[size];
		}
	};

	@Override
	public int getType() {
		// Type code 2 for this carrier; UnicomSubscription reports 1.
		return 2;
	}
}
