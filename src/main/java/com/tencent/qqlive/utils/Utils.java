/*
 * Static helpers for an Android app: null and empty checks with defaults (many delegating to
 * BaseUtils), time, number and string formatting, bitmap downsampling, audio volume and output
 * queries, package, resource and thread queries, and small collection helpers built on the
 * Visitor, Function and Filter callbacks. Most Android lookups go through
 * UtilsConfig.getAppContext(), so that context must be available before they are called.
 * getResources() feeds the colour, string, screen-height and highlight helpers.
 * decodeSampledBitmap runs a bounds-only decode, then calculateInSampleSize, then the real decode.
 * Two static containers hold process-wide state: domainIpMap caches host lookups and
 * playedVoiceSet records played voice ids.
 */
package com.tencent.qqlive.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.util.ArrayMap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.Formatter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * @brief 常用的工具方法
 */
@SuppressLint("NewApi")
public class Utils {

	private static final String TAG = "Utils";
	/**
	 * Used only as a set of blocks: every value is null and isChineseCharacter tests membership
	 * with containsKey.
	 */
	private final static ArrayMap<Character.UnicodeBlock, Object> CHINESE_UNICODE_BLOCKS = new ArrayMap<>(
			10);
	/**
	 * Characters strictly between START and END (65281 to 65374) are shifted down by
	 * SBC_TO_DBC_DIFFERENCE in toDBC, so 65281 becomes 33 '!' and 65374 becomes 126 '~'; the
	 * ideographic space 12288 maps separately to 32.
	 */
	private final static int SBC_CASE_CHAR_START = 65280;
	private final static int SBC_CASE_CHAR_END = SBC_CASE_CHAR_START + 95;
	private final static int SBC_CASE_SPACE = 12288;
	private final static int SBC_TO_DBC_DIFFERENCE = 65248;
	private final static int DBC_CASE_SPACE = 32;

	static {
		CHINESE_UNICODE_BLOCKS
				.put(Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS, null);
		CHINESE_UNICODE_BLOCKS.put(
				Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS, null);
		CHINESE_UNICODE_BLOCKS.put(
				Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A,
				null);
		CHINESE_UNICODE_BLOCKS.put(
				Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B,
				null);
		CHINESE_UNICODE_BLOCKS.put(
				Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION, null);
		CHINESE_UNICODE_BLOCKS.put(
				Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS, null);
		CHINESE_UNICODE_BLOCKS.put(
				Character.UnicodeBlock.GENERAL_PUNCTUATION, null);
	}


	/**
	 * 判断字符串是否为空
	 * 
	 * @param text
	 * @return
	 */
	public static boolean isEmpty(String text) {
		return BaseUtils.isEmpty(text);
	}
	
	/**
	 * 判断集合是否为空
	 * 
	 * @param collection
	 * @return
	 */
	public static boolean isEmpty(Collection<? extends Object> collection) {
		return BaseUtils.isEmpty(collection);
	}
	
	/**
	 * 判断Map是否为空
	 * 
	 * @return
	 */
	public static boolean isEmpty(Map<?extends Object,?extends Object>map ) {
		return BaseUtils.isEmpty(map);
	}
	public static boolean isEmpty(byte[] data) {
		return data == null || data.length <= 0;
	}
	/**
	 * 非空判断
	 * 
	 * @param o
	 * @return
	 */
	public static boolean isEmpty(final String[] o) {
		return BaseUtils.isEmpty(o);
	}
	
	public static boolean isEmpty(SparseArray<?> arr) {
		return arr == null || arr.size() <= 0;
	}
	public static boolean isEmpty(ListenerMgr<?> listenerMgr) {
		return listenerMgr==null||listenerMgr.size()==0;
	}
	/**
	 * 集合空为0
	 * 
	 * @param collection
	 * @return
	 */
	public static int size(Collection<? extends Object> collection) {
		return (collection == null) ? 0 : collection.size();
	}
	
	/**
	 * Returns null for a null list or a position outside 0..size-1, e.g. size 3 and position 3; a
	 * stored null element gives the same result.
	 */
	public static <E> E get(List<E> list, int position) {
		if (position >= 0 && Utils.size(list) > position) {
			return list.get(position);
		}
		return null;
	}
	
	/**是否依附于父亲窗口*/
	@SuppressLint("NewApi")
	public static boolean isAttachedToWindow(final View view){
		if (view != null) {
			// Before KitKat there is no isAttachedToWindow, so the private mAttachInfo field is
			// read by reflection and a non-null value is taken as attached.
			if (AndroidUtils.hasKitKat()) {
				return view.isAttachedToWindow();
			} else {
				return ReflectUtil.getField(View.class, "mAttachInfo", view) != null;
			}
		}
		return false;
	}
	
	/**
	 * Notifies only while the view is attached; the return value tells the caller whether the
	 * notification was sent.
	 */
	public static boolean notifyDataSetChanged(View view, BaseAdapter adapter) {
		if (view == null || adapter == null) {
			return false;
		}
		
		if (isAttachedToWindow(view)) {
			adapter.notifyDataSetChanged();
			return true;
		} else {
			return false;
		}
	}


	public static int nullAs(Integer value, int defaultValue) {
		return BaseUtils.nullAs(value, defaultValue);
	}

	public static long nullAs(Long value, long defaultValue) {
		return BaseUtils.nullAs(value, defaultValue);
	}
	
	public static boolean nullAs(Boolean value, boolean defaultValue) {
		return BaseUtils.nullAs(value, defaultValue);
	}
	
	public static String nullAs(String value, String defaultValue) {
		return BaseUtils.nullAs(value, defaultValue);
	}
	
	public static String emptyAs(String value, String defaultValue) {
		return BaseUtils.emptyAs(value, defaultValue);
	}

	public static int nullAsNil(Integer value) {
		return value == null ? 0 : value;
	}

	public static long nullAsNil(Long value) {
		return value == null ? 0L : value;
	}

	public static String nullAsNil(String value) {
		return value == null ? "" : value;
	}

	public static int optInt(String value) {
		return optInt(value, 0);
	}
	
	public static int optInt(String value, int defaultValue) {
		return BaseUtils.optInt(value, defaultValue);
	}

	public static long optLong(String value, long defaultValue) {
		return BaseUtils.optLong(value, defaultValue);
	}

	/**
	 * @param value 时间秒数
	 * @return String 面向用户 时间显示 00:00 或者00:00:00
	 */
	public static String time2String(long value) {
		// A value of 0 yields an empty string rather than "00:00".
		if (value == 0)
			return "";

		StringBuffer sb = new StringBuffer();
		long second = value % 60;
		long minute = (value / 60) % 60;
		// Hours are not wrapped or padded: 3725 gives hour 1, minute 2, second 5, formatted
		// "1:02:05", while 125 gives "02:05".
		long hour = value / 3600;

		if (hour > 0) {
			return newFormatter(sb).format("%d:%02d:%02d", // 00:00:00
					hour , minute, second).toString();

		} else {
			return newFormatter(sb).format("%02d:%02d", // 00:00
					minute, second).toString();
		}
	}

	/**
	 * The Formatter appends into sb using the default locale, so toString() returns the buffer's
	 * accumulated text.
	 */
	public static Formatter newFormatter(StringBuffer sb) {
		return new Formatter(sb, Locale.getDefault());
	}

	public static String intToSpecialString(int number) {
		String operNumStr = number + "";
		int operNumStrLen = operNumStr.length();
		if (operNumStrLen > 0) {
			// Inserts a comma every three digits, working leftward from the end; (len-1)/3 comma
			// positions means 1234567 (length 7) gets two: "1,234,567", while 999 gets none.
			// A leading minus sign is not counted as a digit.
			int signLen = number < 0 ? 1 : 0;
			for (int i = 0; i < (operNumStrLen - signLen - 1) / 3; i++) {
				// Start is computed from the original length, which stays valid because each comma
				// goes in to the right of later start positions: "1234567" becomes "1234,567" at
				// start 4, then "1,234,567" at start 1; "-1234" gets one comma at start 2, giving
				// "-1,234".
				int start = operNumStrLen - (i + 1) * 3;
				operNumStr = operNumStr.substring(0, start) + ","
						+ operNumStr.substring(start, operNumStr.length());
			}
		}
		return operNumStr;
	}
	
	public static String getDomainName(String url) {
		String domainName = null;
		if (!TextUtils.isEmpty(url)) {
			try {
				String domeainRegex = "[^//]*?\\.(com|cn|net|org|biz|info|cc|tv)(?![\\w-])";
				Pattern pattern = Pattern.compile(domeainRegex, Pattern.CASE_INSENSITIVE);
				Matcher matcher = pattern.matcher(url);
				if (matcher.find()) {
					domainName = matcher.group();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return domainName;
	}
	
	/**
	 * Keyed by the exact string passed to getIp; failed lookups store the "ip address not found!"
	 * text, so later calls return that text without looking up again.
	 */
	public static final HashMap<String, String> domainIpMap = new HashMap<String, String>();
	public static String getIp(String url) {
		String ip = null;
		if (!TextUtils.isEmpty(url)) {
			ip = domainIpMap.get(url);
			if (TextUtils.isEmpty(ip)) {
				try {
					// getByName may perform a blocking DNS query; any exception is printed and
					// falls through to the not-found text.
					ip = InetAddress.getByName(url).getHostAddress();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (TextUtils.isEmpty(ip)) {
					ip = "ip address not found!";
				}
				domainIpMap.put(url, ip);
			}
		}
		return ip;
	}
	public static String subZeroAndDot(String s) {
		// Only strings with a dot after the first character are trimmed, so "100" stays unchanged;
		// "12.500" becomes "12.5" and "3.000" becomes "3." and then "3". A null argument throws.
		if (s.indexOf(".") > 0) {
			s = s.replaceAll("0+?$", "");// 去掉多余的0
			s = s.replaceAll("[.]$", "");// 如最后一位是.则去掉
		}
		return s;
	}
	
	/**
	 * 计算BitmapFactory.Options.int inSampleSize的值。
	 * @param options
	 * @param reqWidth
	 * @param reqHeight
	 * @return
	 */
	public static int calculateInSampleSize(Options options, int reqWidth, int reqHeight) {
	    // The options must already hold outWidth and outHeight from a bounds-only decode.
	    final int height = options.outHeight;
	    final int width = options.outWidth;
	    int inSampleSize = 1;

	    if (reqHeight > 0 && reqWidth > 0) {
	    	if (height > reqHeight || width > reqWidth) {
	    	    final int halfHeight = height / 2;
	    	    final int halfWidth = width / 2;
	    	    // The sample size doubles while both halved dimensions still exceed the request,
	    	    // so decoding never drops below it. For 4000x3000 with a request of 1000x750,
	    	    // halves are 2000x1500: 1 becomes 2, then 1000 > 1000 fails and 2 is returned.
	    	    // Non-positive requests or an image that already fits give 1.
	    	    while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
	    	        inSampleSize *= 2;
	    	    }
	    	}	
	    }        

	    return inSampleSize;
	}
	
	/**
	 * 按采样率解码资源图片
	 * @param res
	 * @param resId
	 * @param reqWidth
	 * @param reqHeight
	 * @return
	 */
	public static Bitmap decodeSampledBitmap(Resources res, int resId, int reqWidth, int reqHeight) {
	    // First decode with inJustDecodeBounds=true to check dimensions
	    Options options = new Options();
	    options.inJustDecodeBounds = true;
	    // With inJustDecodeBounds set, no pixels are allocated and only the out dimensions are
	    // filled in.
	    BitmapFactory.decodeResource(res, resId, options);

	    // Calculate inSampleSize
	    options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

	    // Decode bitmap with inSampleSize set
	    options.inJustDecodeBounds = false;
	    try {
	    	// Running out of memory on the full decode returns null instead of throwing.
	    	return BitmapFactory.decodeResource(res, resId, options);
	    } catch (OutOfMemoryError e) {
			return null;
		}	    
	}
	public static Bitmap decodeSampledBitmap(String pathName, int reqWidth, int reqHeight) {
	    // First decode with inJustDecodeBounds=true to check dimensions
	    Options options = new Options();
	    options.inJustDecodeBounds = true;
	    try {
			// If this bounds pass fails, the size check sees no dimension larger than requested
			// and inSampleSize stays 1.
			BitmapFactory.decodeFile(pathName, options);
		} catch (OutOfMemoryError e) {
		}

	    // Calculate inSampleSize
	    options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

	    // Decode bitmap with inSampleSize set
	    options.inJustDecodeBounds = false;
	    try {
	    	return BitmapFactory.decodeFile(pathName, options);
	    } catch (OutOfMemoryError e) {
			return null;
		}	    
	}
	
	public static int getInt(JSONObject json, String key) {
		return getInt(json, key, 0);
	}
	
	public static int getInt(JSONObject json, String key, int defaultValue) {
		int value = defaultValue;
		if (json != null) {
			try  {
				// JSONObject.getInt throws when the key is missing or the value cannot be
				// converted to an int; the default is then returned, as it is for a null json.
				value = json.getInt(key);
			} catch (Exception e) {
			}
		}
		return value;
	}
	
	public static String getObjectIdentity(Object object) {
		if (object == null)
			return null;
		
		StringBuilder builder = new StringBuilder();
		builder.append(object.getClass().getSimpleName());
		builder.append("@");
		// identityHashCode ignores any overridden hashCode, unlike toString(Object) below, which
		// uses hashCode().
		builder.append(System.identityHashCode(object));
		return builder.toString();
	}

	public static void adjustStreamVolume(int streamType, int direction, int flags) {
		// The volume setters and getStreamVolume do not catch exceptions, so failures reach the
		// caller; the query methods below return fixed fallbacks instead.
		AudioManager mAudioManager = (AudioManager) UtilsConfig.getAppContext()
				.getSystemService(Context.AUDIO_SERVICE);
		mAudioManager.adjustStreamVolume(streamType, direction, flags);
	}
	
	public static void setStreamVolume(int streamType, int index, int flags) {
		AudioManager mAudioManager = (AudioManager) UtilsConfig.getAppContext()
				.getSystemService(Context.AUDIO_SERVICE);
		mAudioManager.setStreamVolume(streamType, index, flags);
	}

	public static int getStreamVolume(int streamType) {
		AudioManager mAudioManager = (AudioManager) UtilsConfig.getAppContext()
				.getSystemService(Context.AUDIO_SERVICE);
		int vol = mAudioManager.getStreamVolume(streamType);
		return vol;
	}
	public static int getMaxStreamVolume(int streamType) {
		// 10 is returned if obtaining the service or the maximum throws.
		int vol = 10;
		try {
			AudioManager mAudioManager = (AudioManager) UtilsConfig.getAppContext()
					.getSystemService(Context.AUDIO_SERVICE);
			vol = mAudioManager.getStreamMaxVolume(streamType);
		} catch (Throwable e) {
		}
			
		return vol;
	}
	
	public static boolean isSpearkOn() {
		try {
			AudioManager mAudioManager = (AudioManager) UtilsConfig.getAppContext().getSystemService(Context.AUDIO_SERVICE);
			return mAudioManager.isSpeakerphoneOn();
		} catch(Throwable e) {}
		// Any Throwable is treated as the speaker being on.
		return true;		
	}
	
	public static boolean isHeadSetOn() {
		try {
			AudioManager mAudioManager = (AudioManager) UtilsConfig.getAppContext()
					.getSystemService(Context.AUDIO_SERVICE);
			// A wired headset or a Bluetooth A2DP output both count as a headset.
			return mAudioManager.isWiredHeadsetOn() || mAudioManager.isBluetoothA2dpOn();
		} catch(Throwable e) {}
		return false;		
	}
	
	/**
	 * 获取当前蓝牙2.0耳机是否连接
	 * 
	 * @return 返回true说明当前手机与蓝牙2.0耳机有连接 返回false说明当前没有与蓝牙2.0耳机连接
	 */
	public static boolean isBluetoothA2dpOn() {
		try {
			AudioManager mAudioManager = (AudioManager) UtilsConfig.getAppContext()
					.getSystemService(Context.AUDIO_SERVICE);
			return mAudioManager.isBluetoothA2dpOn();
		} catch(Throwable e) {}
		return false;
		
	}
	

	public static int getScreenHeight() {
		return getResources().getDisplayMetrics().heightPixels;
	}
	
	public static boolean isInstalled(String packageName) {
		if (TextUtils.isEmpty(packageName)) {
			return false;
		}
		try{
			// NameNotFoundException means not installed; it logs a fixed message regardless of
			// packageName and returns false.
			PackageInfo packageInfo = UtilsConfig.getAppContext().getPackageManager().getPackageInfo(packageName, 0);
			if (packageInfo != null) {
				return true;
			}
		}catch (NameNotFoundException e) {
			Log.i("Utils", "mobile qq is not installed");
		}
		return false;
	}

	public static void openApp(String url, Context context) {
		if (null != context && !TextUtils.isEmpty(url)) {
			// Builds a VIEW intent for the parsed URI; exceptions from startActivity propagate to
			// the caller.
			context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
		}
	}
	
	public static String getVersion() {
		String version = null;
		try{
			PackageInfo packageInfo = UtilsConfig.getAppContext().getPackageManager().getPackageInfo(UtilsConfig.getAppContext().getPackageName(), 0);
			version = packageInfo.versionName;
		}catch(Exception e) {
			e.printStackTrace();
		}
		// Null when the package info lookup fails.
		return version;
	}
	public static boolean isUIThread() {
		// isUIThread and isSubThread compare the current thread with the main looper's thread,
		// while isInMainThread compares loopers.
		return Thread.currentThread().equals(Looper.getMainLooper().getThread());
	}
	
	public static int getColor(int colorResId) {
		return getResources().getColor(colorResId);
	}
	
	public static boolean equals(List<? extends Object> list1, List<? extends Object> list2) {
		if (list1 == null || list2 == null) {
			// Two null lists are equal; one null list is not.
			return list1 == null && list2 == null;
		}
		
		if (list1.size() != list2.size()) {
			return false;
		}
		
		for (int i = 0, size = list1.size(); i < size; ++i) {
			// Elements are compared in order with equals, so list1 must not contain null elements.
			if (!list1.get(i).equals(list2.get(i))) {
				return false;
			}
		}
		return true;
	}
	
	public static boolean equals(Object o1, Object o2) {
		if (o1 == null || o2 == null) {
			return o1 == null && o2 == null;
		}
		return o1.equals(o2);
	}
	
	public static boolean isValidBitmap(Bitmap bitmap) {
		return bitmap != null && !bitmap.isRecycled();
	}
	
	public static boolean isFalse(int value) {
		return !isTrue(value);
	}
	
	/**
	 * Only exactly 1 counts as true; 2 and -1 are false, and isFalse is true for them.
	 */
	public static boolean isTrue(int value) {
		return value == 1;
	}
	
	public static boolean isOdd(int value) {
		// The low-bit test also works for negatives: -3 & 1 is 1, so -3 is odd.
		return (value&1) != 0;
	}
	
	/** 子线程中资源未就绪时循环等待 */
	public static Resources getResources() {
		final Resources res = UtilsConfig.getAppContext().getResources();
		// Waiting happens only when resources are null and the caller is a worker thread; on the
		// main thread a null result is returned at once.
		boolean isSubThread = (res == null) && isSubThread();
		Resources resource = res;
		while (resource == null && isSubThread) {
			try {
				// Polls every 5 ms with no limit; an interrupt is swallowed and polling continues.
				Thread.sleep(5);
			} catch (InterruptedException e) {
			}
			resource = UtilsConfig.getAppContext().getResources();	
		};
		return resource;
	}
	
	public static boolean isSubThread() {
		return Thread.currentThread() != Looper.getMainLooper().getThread();
	}
	
	/**
	 * 获取字符资源
	 * 
	 * @param resId
	 * @return
	 */
	public static String getString(int resId) {
		try {
			// Any exception, such as a missing resource id, yields an empty string; the formatArgs
			// overload below does not catch.
			return getResources().getString(resId);
		} catch (Exception e) {
		}
		
		return "";
	}
	
	/**
	 * 获取字符资源
	 * 
	 * @param resId
	 * @return
	 */
	public static String getString(int resId, Object... formatArgs) {
		return getResources().getString(resId, formatArgs);
	}
	
	public static LayoutInflater getInflater() {
		return LayoutInflater.from(UtilsConfig.getAppContext());
	}
	
	public static SpannableString getHighlightText(CharSequence text, int start, int length, int resId) {
		int color = getResources().getColor(resId);
		SpannableString span = new SpannableString(text);
		// The span covers start inclusive to start+length exclusive and must lie within text;
		// EXCLUSIVE_EXCLUSIVE keeps it from growing when text is inserted at its edges.
		span.setSpan(new ForegroundColorSpan(color), start, start+length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}
	
	/**
	 * 全角转半角
	 * 
	 * @param input
	 * @return
	 */
	public static String toDBC(String input) {
		// A null input throws. Example: full-width 'Ａ' (65313) minus 65248 gives 65, 'A'.
		char c[] = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == SBC_CASE_SPACE) {
				c[i] = DBC_CASE_SPACE;
			} else if (c[i] > SBC_CASE_CHAR_START && c[i] < SBC_CASE_CHAR_END) {
				c[i] -= SBC_TO_DBC_DIFFERENCE;
			}
		}
		return new String(c);
	}
	
	/**
	 * 格式化时间
	 * 
	 * @param format
	 * @param time
	 * @return
	 */
	public static String formatDate(String format, long time) {
		// time is milliseconds since the epoch; zero or negative gives an empty string, and the
		// pattern uses the default locale.
		if (time <= 0) {
			return "";
		}
		
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		String date = sdf.format(new Date(time));
		return date;
	}
	
	/**
	 * 是否在区间范围内
	 * 
	 * @param collection
	 * @param position
	 * @return
	 */
	public static boolean inRange(Collection<? extends Object> collection, int position) {
		return collection != null && position >= 0 && position < collection.size();
	}
	
	public static boolean isChineseCharacter(char ch) {
		// Punctuation and full-width blocks are included, so a full-width comma counts as well as
		// ideographs.
		return CHINESE_UNICODE_BLOCKS.containsKey(Character.UnicodeBlock.of(ch));
	}
	
	public static <T> T getReferredObject(WeakReference<T> ref) {
		return ref != null ? ref.get() : null;
	}
	
	public static int getUid(String packageName) {
		ApplicationInfo appinfo = null;
		PackageManager pm = UtilsConfig.getAppContext().getPackageManager();
		try {
			appinfo = pm.getApplicationInfo(packageName, 0);
		} catch (NameNotFoundException e) {
			// do nothing 
		}
		// 0 is returned when the package is not found.
		return appinfo != null ? appinfo.uid : 0;
	}
	
	public interface Visitor<T> {
		public void visit(T data);
	}
	
	public static <T> void forEach(Collection<T> collection, Visitor<T> visitor) {
		forEach(collection, visitor, false);
	}

	public static <T> void forEachNotNull(Collection<T> collection, Visitor<T> visitor) {
		forEach(collection, visitor, true);
	}
	
	public static <T> void forEach(Collection<T> collection, Visitor<T> visitor, boolean ignoreNull) {
		if (collection == null || visitor == null) {
			return;
		}

		for (T t : collection) {
			// When ignoreNull is set, null elements are skipped rather than passed to the visitor.
			if(ignoreNull && t == null) continue;
			visitor.visit(t);
		}
	}
	
	public static <T> ArrayList<T> copy(List<T> collection) {
		if (collection == null) {
			return null;
		}
		// A shallow copy: the new list shares element references; a null input stays null.
		ArrayList<T> result = new ArrayList<T>(collection.size());
		result.addAll(collection);
		return result;
	}
	
	public static boolean contains(String[] collection, String obj) {
		if (isEmpty(collection)) return false;
		
		boolean null1 = (obj == null);
		for (String string : collection) {
			// A null obj never matches, not even a null entry in the array.
			if ((string != null && string.equals(obj)) || (!null1 && obj.equals(string))) {
				return true;
			}
		}
		return false;
	}
	
	public interface Function<T, R> {
		R call(T p);
	}
	
	public static <T> boolean any(Collection<T> collection, Function<T, Boolean> function) {
		if (collection == null) {
			return false;
		}
		
		for (T t : collection) {
			// Stops at the first true result; function must not return null, since the Boolean is
			// unboxed.
			if (function.call(t)) {
				return true;
			}
		}
		return false;
	}
	
	public interface Filter<T> {
		public boolean accept(T t);
	}
	
	private static class NullFilter<T> implements Filter<T> {
		@Override
		public boolean accept(T t) {
			return t != null;
		}
	}
	
	public static <T> ArrayList<T> filter(Collection<T> collection, Filter<T> filter) {
		// Always returns a new list, empty for a null collection; filter is only called when there
		// are elements.
		ArrayList<T> result = new ArrayList<T>();
		if (collection != null) {
			for (T t : collection) {
				if (filter.accept(t)) {
					result.add(t);
				}
			}
		}
		
		return result;
	}
	
	public static <T> ArrayList<T> filterNull(Collection<T> collection) {
		return filter(collection, new NullFilter<T>());
	}
	
	public static <T> ArrayList<T> arrayOf(T... objects) {
		// Copies the varargs array into a mutable ArrayList sized to fit.
		ArrayList<T> result = new ArrayList<T>(objects.length);
		result.addAll(Arrays.asList(objects));
		return result;
	}
	
	public static <T> void addIfAbsent(Collection<T> collection, T obj) {
		// contains runs before add, so for lists this scan is linear in size.
		if (collection != null && !collection.contains(obj)) {
			collection.add(obj);
		}
	}
	
	public static <T> T lastElement(List<T> list) {
		if (isEmpty(list)) return null;
		
		if (list instanceof LinkedList) {
			// LinkedList takes getLast so the last element is not reached by an index walk.
			return ((LinkedList<T>)list).getLast();
		}
		
		return list.get(list.size() - 1);
	}
	
	/**
	 * Holds played voice ids for the process lifetime; nothing in this class removes entries.
	 */
	private static HashSet<String> playedVoiceSet = new HashSet<String>();
	public static boolean hasVoicePlayed(String voiceId) {
		return playedVoiceSet.contains(voiceId);
	}
	
	public static void setVoicePlayed(String voiceId) {
		if (!playedVoiceSet.contains(voiceId)) {
			playedVoiceSet.add(voiceId);
		}
	}
	
	public static String toString(Object obj) {
		if (obj == null) {
			return "null";
		}
		
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		sb.append(obj.getClass().getSimpleName());
		sb.append(", ");
		sb.append(obj.hashCode());
		sb.append("]");
		return sb.toString();
	}
	
	public static boolean isInMainThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}
	
	public static String getMsgCountString(int count) {
		// Zero or negative gives an empty string, 1 to 99 are shown as digits, and 100 or more
		// become "99+".
		if (count <= 0) {
			return "";
		}
		if (count <= 99) {
			return String.valueOf(count); 
		} else {
			return "99+";
		}
	}
	
	
	public static String getMsgCountWithParenthese(int count) {
		String s = getMsgCountString(count);
		// 5 gives "(5)" and 0 gives an empty string, with no empty parentheses.
		return Utils.isEmpty(s) ? "" : ("(" + s + ")");
	}
	
	/**
	 * 获取Meta标签内容
	 * @param ctx
	 * @param key
	 * @return
	 */
	public static String getMetaInfo(Context ctx , String key){
		ApplicationInfo appInfo = null;
		try {
			appInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// Null when the app info or its meta-data bundle is missing, or when the key is absent or
		// holds a non-string value.
		return appInfo != null && appInfo.metaData != null ? appInfo.metaData.getString(key) : null;
	}
	
	public static <T> boolean equals(Collection<T> left, Collection<T> right, Comparator<T> comparator) {
		// The same reference, including two nulls, is equal.
		if (left == right)
			return true;
		
		if (left == null || right == null)
			return false;
		
		if (left.size() != right.size())
			return false;
		
		Iterator<T> itLeft = left.iterator();
		Iterator<T> itRight = right.iterator();
		
		// Elements are paired by iteration order, so for unordered collections the result depends
		// on how each one iterates.
		while (itLeft.hasNext() && itRight.hasNext()) {
			T l = itLeft.next();
			T r = itRight.next();
			if (comparator.compare(l, r) != 0)
				return false;
		}
		
		return true;
	}

	public static <T> ArrayList<T> subArray(ArrayList<T> al, int fromIndex, int toIndex) {
		// Copies the fromIndex-inclusive, toIndex-exclusive range, so later changes to al do not
		// affect the result; bad indices throw as subList does.
		return new ArrayList<T>(al.subList(fromIndex, toIndex));
	}
	
	public static void excuteInUiThread(Runnable r) {
		// On the main thread the runnable runs synchronously before this returns; otherwise it is
		// handed to HandlerUtils.post and runs later.
		if (isInMainThread()) {
			r.run();
		} else {
			HandlerUtils.post(r);
		}
	}
}
