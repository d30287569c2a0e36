/*
 * Holds one record for a second carrier, keyed by IMSI: the user's mob number and its source
 * flags, a phone value looked up from that mob, realUserPhone and subType, the subscription state
 * and date, and monthly traffic usage. parseFromJson accepts either a JSON object or a
 * colon-separated positional string. toString caches JSON in cachedJson, getDescription puts a
 * fixed colon string in front of it, and the Parcel methods copy the fields in a fixed order.
 * getStatus needs phone info and a completed check. Check results come in through
 * updateFromResult, which updateFromOrderCheck feeds with a CarrierStatus it builds, or by copying
 * another record through updateFrom.
 */
package com.tencent.qqlive.services.carrier.internal;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.qqlive.services.carrier.CarrierFacade;
import com.tencent.qqlive.services.carrier.CarrierSubscription;
import com.tencent.qqlive.vworkflow.WorkFlowLog;

import dualsim.common.OrderCheckResult;

import java.util.Calendar;

import org.json.JSONObject;

public class UnicomSubscription extends CarrierSubscription
{
	public String imsi;
	public String userMob = "";
	public boolean mobFromSMS;
	public boolean mobFromTencent;
	public long lastNetMobTime;
	public long subscribedDate;
	public String userPhone="";
	/**
	 * Default state, also restored by reset3 and used when parsing lacks a value; getStatus has no
	 * case for 3 and reports -1 once phone info and a check time exist.
	 */
	public int subscribeState = 3;	
	public long lastCheckSubscriptionTime;
	public long lastStateChangeTime;
	public int hollywoodStatus = -1;
	public int trafficRecordDate;
	public int trafficMegaBytes;
	/**
	 * A subType of 2 alone counts as phone info in hasPhoneInfo and lets getCarrierParam emit a
	 * parameter without any number.
	 */
	public int subType = -1;
	public String realUserPhone;
	public boolean noMobStoredOnTencent;
	public int unicomIpFlag;
	
	/**
	 * Remembers the last requestParamType below 3 across updateFromOrderCheck calls, so a later
	 * type-3 result can still be treated like type 2.
	 */
	private volatile int lastRequestParamType = 3;
	
	// do not serialize it!
	private transient volatile String cachedJson;
	
	public UnicomSubscription()
	{}
	
	@Override
	public String getImsi()
	{
		return imsi;
	}
	
	@Override
	public String getCarrierParam()
	{
		// userPhone is preferred and realUserPhone is the fallback. With neither, the result is
		// empty unless subType is 2: userPhone "", realUserPhone null and subType 2 give
		// unicom=&unicomtype=2.
		String userPhoneParam = userPhone;
		if (TextUtils.isEmpty(userPhoneParam))
			userPhoneParam = realUserPhone;
		if (TextUtils.isEmpty(userPhoneParam))
		{
			if (subType != 2)
				return "";
			else if (userPhoneParam == null)
				userPhoneParam = "";
		}
		return "unicom=" + userPhoneParam + "&unicomtype=" + subType;
	}

	/**
	 * 返回联通用户的连接类型
	 * @return subType
	 */
	public int getSubType() {
		return subType;
	}

	public String getUserMob() {
		return userMob;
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
		// A limit of 0 or less disables the check. Otherwise usage counts only if it was recorded
		// in the current month, so last month's megabytes never trigger it.
		long trafficLimit = CarrierFacade.getCarrierLong(1);
		if (trafficLimit > 0)
		{
			return trafficRecordDate == currentYearMonth() && trafficMegaBytes >= trafficLimit;
		}
		
		return false;
	}
	
	private int currentYearMonth()
	{
		long now = CarrierFacade.currentTimeMillis();
		if (now == 0)
		{
			// -999 never equals a year*100+month value, so isFlowRunOut returns false while the
			// clock reads 0.
			return -999;
		}
		else
		{
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(now);
			// Yields year times 100 plus the 1-based month, the same form that trafficRecordDate
			// is compared in.
			return cal.get(Calendar.YEAR) * 100 + (cal.get(Calendar.MONTH) + 1); 
		}
	}
	
	@Override
	public int getStatus()
	{
		int status;
		// Status stays 0 until phone info exists and at least one check has stamped
		// lastCheckSubscriptionTime.
		if (!hasPhoneInfo() || lastCheckSubscriptionTime == 0)
		{
			status = 0;
		}
		else
		{
			switch (subscribeState)
			{
			// State 0 maps to 1. State 1 treats subscribedDate as the end time with the same
			// ten-minute margin; for example, end 1,000,000,000 and clock 999,400,000 give -2.
			// Other states give -1.
			case 0:
				status = 1;
				break;
				
			case 1:
				// 订购结束前10分钟内视为已过期
				if (CarrierFacade.currentTimeMillis() < subscribedDate - 600000L)
					status = 2;
				else
					status = -2;
				break;
				
			default:
				status = -1;
			}
		}
		
		WorkFlowLog.info("CarrierUnicomSubscription", "getSubscriptionStatus()=%d hash=%s@%d", 
		         status, this.getClass().getSimpleName(), System.identityHashCode(this));
		return status;
	}
	

	public int getUnicomIpFlag() {
		return unicomIpFlag;
	}

	/**
	 * 设置一个联通的ip标志位
	 * @param flag
	 * @return boolean 是否有更新
	 */
	public boolean setUnicomIpFlag(int flag) {
		// Returns true only when the value actually differs; setting the same flag reports no
		// update.
		boolean changed = false;
		if (unicomIpFlag != flag) {
			unicomIpFlag = flag;
			changed = true;
		}
		return changed;
	}

	public static UnicomSubscription parseFromJson(String imsi, String origin)
	{
		UnicomSubscription subscription = new UnicomSubscription();
		if (origin == null) origin = "";
		
		int begin = origin.indexOf('{');
		int end = origin.lastIndexOf('}');
		// The JSON branch needs a '{' before a later '}'; anything else, including an empty
		// string, goes to the colon format.
		if (begin >= 0 && end > begin)
		{
			// Json格式
			try {
				JSONObject json = new JSONObject(origin.substring(begin, end + 1));
				
				subscription.imsi = json.optString("imsi", imsi);
				
				subscription.userMob = json.optString("userMob", "");
				subscription.mobFromSMS = json.optBoolean("mobFromSMS", false);
				subscription.mobFromTencent = json.optBoolean("mobFromTencent", false);
				subscription.lastNetMobTime = json.optLong("lastNetMobTime", 0);
				
				subscription.subscribedDate = json.optLong("subscribedDate", 0);
				subscription.userPhone = json.optString("userPhone", "");
				subscription.subscribeState = json.optInt("subscribeState", 3);
				subscription.lastCheckSubscriptionTime = json.optLong("lastCheckSubscriptionTime", 0);
				subscription.lastStateChangeTime = json.optLong("lastStateChangeTime", 0);
				// The key is all lower case here and in toJson, unlike the field name.
				subscription.hollywoodStatus = json.optInt("hollywoodstatus", -1);
				subscription.trafficRecordDate = json.optInt("trafficRecordDate", 0);
				subscription.trafficMegaBytes = json.optInt("trafficMegaBytes", 0);
				subscription.subType = json.optInt("subType", -1);
				subscription.realUserPhone = json.optString("realUserPhone", "");
				subscription.noMobStoredOnTencent = json.optBoolean("noMobStoredOnTencent", false);
				subscription.unicomIpFlag = json.optInt("unicomIpFlag", 0);
				
				subscription.readExtra(json);
			}
			catch (Throwable e)
			{
				WorkFlowLog.error("CarrierUnicomSubscription", e);
			}
		}
		else
		{
			subscription.imsi = imsi;
			
			// 使用冒号分隔的格式解析
			try
			{
				// A limit of -1 keeps trailing empty fields so positions stay fixed. At least 7
				// fields fill indexes 0 to 6, index 7 is read only when there are at least 9, and
				// index 8 is never read. A parse error keeps the fields assigned before it.
				String[] parts = origin.split(":", -1);
				if (parts.length > 6)
				{
					subscription.lastStateChangeTime = Long.parseLong(parts[0]);
					// Only the text true (any case) maps to 1; anything else, including empty,
					// maps to -1.
					subscription.setUnicomIpFlag(Boolean.parseBoolean(parts[1])?1:-1);
					subscription.userMob = parts[2];
					subscription.userPhone = parts[3];
					subscription.subscribedDate = Long.parseLong(parts[4]);
					subscription.subscribeState = Integer.parseInt(parts[5]);
					subscription.lastCheckSubscriptionTime = Long.parseLong(parts[6]);
				}

				if (parts.length > 8)
				{
					subscription.mobFromSMS = Boolean.parseBoolean(parts[7]);
					subscription.lastNetMobTime = 0;
				}
				
				if (parts.length > 9)
				{
					subscription.hollywoodStatus = Integer.parseInt(parts[9]);
				}
				
				if (parts.length > 10)
				{
					subscription.mobFromTencent = Boolean.parseBoolean(parts[10]);
				}
				
				if (parts.length > 12)
				{
					subscription.trafficRecordDate = Integer.parseInt(parts[11]);
					subscription.trafficMegaBytes = Integer.parseInt(parts[12]);
				}
			}
			catch (Throwable e2)
			{
				WorkFlowLog.error("CarrierUnicomSubscription", e2);
			}
			
			// Colon data without a usable number loses its subscription fields, so getStatus
			// reports 0.
			if (!subscription.hasPhoneInfo())
			{
				subscription.reset3();
			}
		}
		
		// Covers the JSON branch when the stored imsi is empty or parsing failed before it was
		// read.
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
		cachedJson = null;
	}
	
	private String toJson()
	{
		// Puts the keys that parseFromJson reads in its JSON branch, then calls writeExtra.
		JSONObject jsonObject = new JSONObject();
		try
		{
			jsonObject.put("imsi", imsi);
			
			jsonObject.put("userMob", userMob);
			jsonObject.put("mobFromSMS", mobFromSMS);
			jsonObject.put("mobFromTencent", mobFromTencent);
			jsonObject.put("lastNetMobTime", lastNetMobTime);
			
			jsonObject.put("subscribedDate", subscribedDate);
			jsonObject.put("userPhone", userPhone);
			jsonObject.put("subscribeState", subscribeState);
			jsonObject.put("lastCheckSubscriptionTime", lastCheckSubscriptionTime);
			jsonObject.put("lastStateChangeTime", lastStateChangeTime);
			jsonObject.put("hollywoodstatus", hollywoodStatus);
			jsonObject.put("trafficRecordDate", trafficRecordDate);
			jsonObject.put("trafficMegaBytes", trafficMegaBytes);
			jsonObject.put("subType", subType);
			jsonObject.put("realUserPhone", realUserPhone);
			jsonObject.put("noMobStoredOnTencent", noMobStoredOnTencent);
			jsonObject.put("unicomIpFlag", unicomIpFlag);
			
			writeExtra(jsonObject);
		}
		catch (Throwable e)
		{
			WorkFlowLog.error("CarrierUnicomSubscription", e);
		}
		
		String content = jsonObject.toString();
		return content == null ? "" : content;
	}
	
	/**
	 * 设置新的用户号码, 如果与原来的号码不一致(且能取得对应的userPhone)，或者号码相同且新号码不是来自短信或腾讯，则返回true
	 * @param mob1 新的手机号码
	 * @param smsMob mob1是否来自短信
	 * @param tencentMob mob1是否来自腾讯
	 * @return 是否有更新
	 */
	public boolean setUserMob3(String mob1, boolean smsMob, boolean tencentMob)
	{
		// A different number is accepted only if CarrierFacade maps it to a non-empty phone; then
		// phone and mob are stored, reset3 clears the subscription data and the IP flag becomes 1.
		// If the lookup is empty, it returns false and nothing changes. The same number is
		// accepted only when this call claims neither SMS nor Tencent. Empty input returns false.
		boolean trust = !TextUtils.isEmpty(mob1);
		boolean replaced = false;
		final String mob0 = userMob; 
		if (trust)
		{
			if (!mob1.equals(mob0))
			{
				replaced = true;
				
				WorkFlowLog.info("CarrierUnicomSubscription", 
						"setUserMob() oldMob=%s newMob=%s oldMobFromSMS=%b oldMobFromTencent=%b", 
						 mob0, mob1, mobFromSMS, mobFromTencent);
			}
			else if (smsMob || tencentMob) // 号码相同时检查来源
			{
				trust = false;
			}
		}
		
		if (trust)
		{
			if (replaced)
			{
				String phone = CarrierFacade.getCarrierString(1, mob1);
				if (!TextUtils.isEmpty(phone))
				{
					userPhone = phone;
					userMob = mob1;
					reset3();
					setUnicomIpFlag(1);
				}
				else
				{
					trust = false;
				}
			}
			
			if (trust)
			{
				mobFromSMS = smsMob;
				mobFromTencent = tencentMob;
				
				// Only a number from neither source stamps lastNetMobTime, using the system clock
				// rather than CarrierFacade.currentTimeMillis.
				if (!smsMob && !tencentMob)
					lastNetMobTime = System.currentTimeMillis();
				
				reset();
			}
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
		// The prefix holds 13 colon fields with default values; because the JSON follows with its
		// braces, parseFromJson takes the JSON branch when reading this string.
		String s = "0:false:::0:3:0:false:0:-1:false:0:0:" + toString();
		WorkFlowLog.info("CarrierUnicomSubscription", "getStringForSave() = " + s);
		return s;
	}
	
	/**
	 * Keeps imsi, userMob, userPhone, the source flags, lastNetMobTime and unicomIpFlag, and sets
	 * realUserPhone to null rather than empty.
	 */
	void reset3()
	{
		subscribeState = 3;
		lastCheckSubscriptionTime = 0;
		
		subscribedDate = 0;
		lastStateChangeTime = 0;
		hollywoodStatus = -1;
		trafficMegaBytes = 0;
		trafficRecordDate = 0;
		subType = -1;
		realUserPhone = null;
		cachedJson = null;
		noMobStoredOnTencent = false;
		active = false;
	}
	
	public boolean hasPhoneInfo()
	{
		// True with both mob and phone, or with realUserPhone alone, or with subType 2 even when
		// every number is empty.
		return (!TextUtils.isEmpty(userMob) && !TextUtils.isEmpty(userPhone))
			   || !TextUtils.isEmpty(realUserPhone) || (subType == 2);
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The order must match the Parcel constructor, which reads by position; the IP flag is
		// last on both sides.
		dest.writeString(imsi);
		dest.writeString(userMob);
		dest.writeByte((byte) (mobFromSMS ? 1 : 0));
		dest.writeByte((byte) (mobFromTencent ? 1 : 0));
		dest.writeLong(lastNetMobTime);
		
		dest.writeLong(subscribedDate);
		dest.writeString(userPhone);
		dest.writeInt(subscribeState);
		dest.writeLong(lastCheckSubscriptionTime);
		dest.writeLong(lastStateChangeTime);
		dest.writeInt(hollywoodStatus);
		dest.writeInt(trafficRecordDate);
		dest.writeInt(trafficMegaBytes);
		dest.writeInt(subType);
		dest.writeString(realUserPhone);
		
		dest.writeByte((byte) (noMobStoredOnTencent ? 1 : 0));
		dest.writeByte((byte) (active ? 1 : 0));
		dest.writeInt(getUnicomIpFlag());
	}
	
	protected UnicomSubscription(Parcel in)
	{
		imsi = in.readString();
		userMob = in.readString();
		mobFromSMS = in.readByte() != 0;
		mobFromTencent = in.readByte() != 0;
		lastNetMobTime = in.readLong();
		
		subscribedDate = in.readLong();
		userPhone = in.readString();
		subscribeState = in.readInt();
		lastCheckSubscriptionTime = in.readLong();
		lastStateChangeTime = in.readLong();
		hollywoodStatus = in.readInt();
		trafficRecordDate = in.readInt();
		trafficMegaBytes = in.readInt();
		subType = in.readInt();
		realUserPhone = in.readString();
		
		noMobStoredOnTencent = in.readByte() != 0;
		active = in.readByte() != 0;
		// On a new object the field starts at 0, so this stores whatever value was read.
		setUnicomIpFlag(in.readInt());
	}
	
	public static final Parcelable.Creator<UnicomSubscription> CREATOR = new Parcelable.Creator<UnicomSubscription>()
	{
		@Override
		public UnicomSubscription createFromParcel(Parcel in)
		{
			return new UnicomSubscription(in);
		}
		
		@Override
		public UnicomSubscription[] newArray(int size)
		{
			return new UnicomSubscription[size];
		}
	};
	
	public boolean updateFromResult(CarrierFacade.CarrierStatus status)
	{
		boolean changed;
		// status is dereferenced without a null check. Any differing field triggers the update,
		// and so does a record never checked (lastCheckSubscriptionTime 0), even if every value
		// matches.
		if ((subscribeState != status.state) ||
			(subscribedDate != status.endDate)  || (hollywoodStatus != status.hollywoodStatus) 
			|| (trafficMegaBytes != status.trafficMegaBytes) || (trafficRecordDate != status.trafficRecordDate)
			|| (subType != status.subType) 
			|| (lastCheckSubscriptionTime == 0) || (!TextUtils.equals(realUserPhone, status.realUserPhone))
			|| (!TextUtils.equals(userMob, status.userMob))
				)
		{
			changed = true;
		}
		else
		{
			changed = false;
		}
		
		if (changed)
		{
			subscribeState = status.state;
			subscribedDate = status.endDate;
			hollywoodStatus = status.hollywoodStatus;
			// Narrowed to int to fit the fields.
			trafficMegaBytes = (int) status.trafficMegaBytes;
			trafficRecordDate = (int) status.trafficRecordDate;
			subType = status.subType;
			realUserPhone = status.realUserPhone;
			userMob = status.userMob;
			// Stamped with the current clock on every real change, which also makes getStatus
			// leave 0 once phone info exists.
			lastCheckSubscriptionTime = CarrierFacade.currentTimeMillis();
			
			// The state-change time comes from newUserTime for state 0 and from subscribedTime for
			// state 1; other states keep the previous value.
			switch (status.state)
			{
			case 0:
				lastStateChangeTime = status.newUserTime;
				break;
				
			case 1:
				lastStateChangeTime = status.subscribedTime;
				break;
				
			default:
				break;
			}
			
			reset();
		}
		
		return changed;
	}
	
	public boolean updateFrom(UnicomSubscription newUnicomSubscription)
	{
		boolean changed;
		// Unlike updateFromResult, this copies the other record's lastCheckSubscriptionTime
		// instead of stamping now, and never touches lastStateChangeTime, userPhone or imsi.
		if ((subscribeState != newUnicomSubscription.subscribeState) ||
			(subscribedDate != newUnicomSubscription.subscribedDate)  || (hollywoodStatus != newUnicomSubscription.hollywoodStatus) 
			|| (trafficMegaBytes != newUnicomSubscription.trafficMegaBytes) || (trafficRecordDate != newUnicomSubscription.trafficRecordDate)
			|| (subType != newUnicomSubscription.subType) 
			|| (lastCheckSubscriptionTime != newUnicomSubscription.lastCheckSubscriptionTime)
			|| (!TextUtils.equals(realUserPhone, newUnicomSubscription.realUserPhone))
			|| (!TextUtils.equals(userMob, newUnicomSubscription.userMob))
				)
		{
			changed = true;
		}
		else
		{
			changed = false;
		}
		
		if (changed)
		{
			subscribeState = newUnicomSubscription.subscribeState;
			
			subscribedDate = newUnicomSubscription.subscribedDate;
			
			hollywoodStatus = newUnicomSubscription.hollywoodStatus;
			trafficMegaBytes = newUnicomSubscription.trafficMegaBytes;
			trafficRecordDate = newUnicomSubscription.trafficRecordDate;
			
			subType = newUnicomSubscription.subType;
			lastCheckSubscriptionTime = newUnicomSubscription.lastCheckSubscriptionTime;
			realUserPhone = newUnicomSubscription.realUserPhone;
			userMob = newUnicomSubscription.userMob;
			
			reset();
		}
		
		return changed;
	}
	
	public boolean updateFromOrderCheck(OrderCheckResult orderCheckResult)
	{
		// Results that are not King Card change nothing and report false.
		if (!orderCheckResult.isKingCard)
			return false;
		
		CarrierFacade.CarrierStatus status = new CarrierFacade.CarrierStatus();
		status.state = 0;
		status.subType = 2;
		// Example: a type-2 result stores its value as realUserPhone and records type 2, and a
		// following type-3 result also stores its value because type 2 is still remembered. Type 3
		// never overwrites the memory, so a type-1 result is needed to stop this.
		if (orderCheckResult.requestParamType == 2
				|| (orderCheckResult.requestParamType == 3
						&& lastRequestParamType == 2))
		{
			status.realUserPhone = orderCheckResult.requestParamValue;
		}
		if (orderCheckResult.requestParamType < 3)
		{
			lastRequestParamType = orderCheckResult.requestParamType;
		}
		return updateFromResult(status);
	}

	@Override
	public int getType() {
		// Type code 1 for this carrier; TelcomSubscription reports 2.
		return 1;	
	}
}
