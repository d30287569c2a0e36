/*
 * Wraps StatService tracking and reporting calls with two extra steps. Before most StatService
 * calls, setReportUrl(Context) picks a report URL once from the app key and caches it in the
 * static volatile chooseUrl, unless a URL was already set explicitly; the synchronized setters
 * share that field. When WDKConfig.isGuidInUse is true, a guid from the b_2 object is appended to
 * string-array event arguments or stored as the "omaid" property, and onResume and onPause also
 * pass the mid to that object. Unless a URL was set first, the app key must be in StatConfig
 * before the first such call, or that call throws.
 */
package com.tencent.omg.WDK;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.odk.StatAppMonitor;
import com.tencent.odk.StatConfig;
import com.tencent.odk.StatService;
import com.tencent.oma.push.guid.GuidSdkException;
import com.tencent.oma.push.guid.a_2;
import com.tencent.oma.push.guid.b_2;

import java.util.Map;
import java.util.Properties;

public class WDKService {

    private static final String DEFAULT_URL = "http://report.stats.example:80/mstat/report";
    private static final String VIDEO_URL = "http://video-report.stats.example:80/mstat/report";
    private static final String VIDEO_TV_URL = "http://tv-report.stats.example:80/mstat/report";
    /**
     * App keys compared with StatConfig.getAppKey to pick which report URL chooseUrl receives.
     */
    private static final String VIDEO_APHONE_APPKEY = "APHONE_APP_KEY_PLACEHOLDER";
    private static final String VIDEO_IPHONE_APPKEY = "IPHONE_APP_KEY_PLACEHOLDER";
    private static final String VIDEO_TV_APPKEY = "TV_APP_KEY_PLACEHOLDER";
    /**
     * Null until setReportUrl(String) stores a URL or setReportUrl(Context) makes its first
     * choice; once it is non-null, the lazy choice never runs again.
     */
    private static volatile String chooseUrl;
    
    static {
        chooseUrl = null;
    }
    
    public static synchronized void setReportDomain(String domain) {
        if (TextUtils.isEmpty(domain)) {
            throw new RuntimeException("domain is empty or null");
        }
        
        setReportUrl("http://" + domain + ":80/mstat/report");
    }
    
    /**
     * Shares the class lock with the Context overload, so an explicit URL and the lazy choice
     * never interleave. This method also updates StatConfig.
     */
    public static synchronized void setReportUrl(String url) {
        if (url == null) {
            throw new RuntimeException("report url is null");
        }
        
        chooseUrl = url;
        StatConfig.setStatReportUrl(chooseUrl);
    }
    
    private static synchronized void setReportUrl(Context context) {
        if (chooseUrl == null) {
            String appKey = StatConfig.getAppKey(context);
            // Throwing here leaves chooseUrl null, so the next tracking call reads the app key
            // again.
            if (TextUtils.isEmpty(appKey)) {
                throw new RuntimeException("appkey is null");
            }
            
            if (appKey.equals(VIDEO_APHONE_APPKEY) || appKey.equals(VIDEO_IPHONE_APPKEY)) {
                chooseUrl = "http://trace.stats.example/mkvcollect";
            }  else if (appKey.equals(VIDEO_TV_APPKEY)) {
                chooseUrl = "http://trace.stats.example/mkvcollect";
            } else {
                chooseUrl = "http://trace.stats.example/mkvcollect";
            }
            
            // The collect URL goes to StatConfig; chooseUrl then keeps the report URL for the app key.
            StatConfig.setStatReportUrl(chooseUrl);
            // Trace for the TV app key: chooseUrl ends as VIDEO_TV_URL, and an unrecognised key
            // ends as DEFAULT_URL. This second value is not passed to StatConfig here.
            if (appKey.equals(VIDEO_APHONE_APPKEY) || appKey.equals(VIDEO_IPHONE_APPKEY)) {
                chooseUrl = VIDEO_URL;
            } else if (appKey.equals(VIDEO_TV_APPKEY)) {
                chooseUrl = VIDEO_TV_URL;
            } else {
                chooseUrl = DEFAULT_URL;
            }
        }
    }
    
    public static void onCreate() {
        
    }
    
    public static void trackBeginPage(Context context,String pageName) {
        StatService.trackBeginPage(context, pageName);
    }
    
    public static void trackEndPage(Context context,String pageName) {
        StatService.trackEndPage(context, pageName);
    }
    
    /**
     * The URL is chosen before StatService.onResume runs. The guid step runs only when a guid
     * domain was set and the current guid is not "0". A GuidSdkException from either guid call is
     * swallowed, so resume reporting is not interrupted by it.
     */
    public static void onResume(Context context) {
        setReportUrl(context);
        StatService.onResume(context);
        
        if (WDKConfig.isGuidInUse()) {
            try {
                if (!getGuid(context).equals("0")) {
                    b_2 guidSdk = b_2.b();
                    b_2.a();
                    guidSdk.a(context, StatConfig.getMid(context), null, null);
                }
            } catch (GuidSdkException e) {

            }
        }
    }
    
    /**
     * Unlike onResume, this runs the guid step without checking for "0" and without a catch.
     */
    public static void onPause(Context context) {
        setReportUrl(context);
        StatService.onPause(context);
        
        if (WDKConfig.isGuidInUse()) {
            b_2 guidSdk = b_2.b();
            b_2.a();
            guidSdk.a(context, StatConfig.getMid(context), null, null);
        }
    }
    
    /**
     * Returns a new array rather than changing the caller's, so callers must use the result.
     * Example: ["a","b"] with guid "G" gives ["a","b","G"], and null or empty input gives ["G"]. A
     * null or "0" guid, or a GuidSdkException, returns the input unchanged.
     */
    private static String[] insertGuid(Context context, String[] properties){
        if (WDKConfig.isGuidInUse()) {
            setReportUrl(context);
            
            b_2 guidSdk = b_2.b();
            String guid = null;
            try {
                guid = guidSdk.b(context);
            } catch (GuidSdkException e) {

            }

            if (guid != null && !guid.equals("0")) {
                if (properties != null && properties.length > 0) {
                    String[] envTmp = new String[properties.length + 1];
                    System.arraycopy(properties, 0, envTmp, 0, properties.length);
                    envTmp[envTmp.length - 1] = guid;
                    
                    properties = envTmp;
                } else {
                    properties = new String[]{guid};
                }
            }
        }
        
        return properties;
    }
    
    /**
     * Mutates the given Properties in place under the key "omaid". Nothing is added when
     * properties is null or the guid is null or "0"; the null check on guid also keeps Properties
     * from rejecting a null value.
     */
    private static void insertGuid(Context context, Properties properties){
        if (WDKConfig.isGuidInUse()) {
            setReportUrl(context);
            
            b_2 guidSdk = b_2.b();
            String guid = null;
            try {
                guid = guidSdk.b(context);
            } catch (GuidSdkException e) {

            }

            if (guid != null && !guid.equals("0") && properties != null) {
                properties.put("omaid", guid);
            }
        }
    }
    
    public static void trackCustomEvent(Context context, String eventId, Properties kvs) {
        setReportUrl(context);
        
        insertGuid(context, kvs);
        
        StatService.trackCustomKVEvent(context, eventId, kvs);
    }
    
    /**
     * With no varargs, envs is an empty array, so a guid alone is sent as the single value.
     */
    public static void trackCustomEvent(Context context, String eventId, String... envs) {
        setReportUrl(context);
        
        envs = insertGuid(context, envs);
        
        StatService.trackCustomEvent(context, eventId, envs);
    }
    
    public static void trackCustomBeginEvent(Context context, String eventId, String... envs) {
        setReportUrl(context);
        
        envs = insertGuid(context, envs);
        
        StatService.trackCustomBeginEvent(context, eventId, envs);
    }
    
    public static void trackCustomEndEvent(Context context, String eventId, String... envs) {
        setReportUrl(context);
        
        insertGuid(context, envs);
        
        StatService.trackCustomEndEvent(context, eventId, insertGuid(context, envs));
    }
    
    /**
     * StatService takes the interval before the event id, the reverse of this method's parameter
     * order.
     */
    public static void trackCustomKVTimeIntervalEvent(Context context, String eventId, Properties kvs, int millisecond) {
        setReportUrl(context);
        
        insertGuid(context, kvs);
        
        StatService.trackCustomKVTimeIntervalEvent(context, millisecond, eventId, kvs);
    }
    
    public static void trackCustomBeginKVEvent(Context context, String name, Properties kvs) {
        setReportUrl(context);
        
        insertGuid(context, kvs);

        StatService.trackCustomBeginKVEvent(context, name, kvs);
    }
    
    public static void trackCustomEndKVEvent(Context context, String name, Properties kvs) {
        setReportUrl(context);
        
        insertGuid(context, kvs);
       
        StatService.trackCustomEndKVEvent(context, name, kvs);
    }
    
    /**
     * Packs the four values into Properties under fixed keys and sends them as the custom event
     * "appdebug_event"; for example, level WARNING becomes "3". A null fileName, funcName or msg
     * makes setProperty throw NullPointerException.
     */
    public static void trackAppDebugLog(Context context, int level, String fileName, String funcName, String msg) {
        setReportUrl(context);
        
        Properties kvs = new Properties();
        kvs.setProperty("level", Integer.toString(level));
        kvs.setProperty("fileName", fileName);
        kvs.setProperty("funcName", funcName);
        kvs.setProperty("logMsg", msg);
        
        insertGuid(context, kvs);
        
        StatService.trackCustomKVEvent(context, "appdebug_event", kvs);
    }
    
    public static void startNewSession(Context context) {
        setReportUrl(context);
        
        StatService.startNewSession(context);
    }
    
    public static void reportError(Context context, String errorStr) {
        setReportUrl(context);
        
        StatService.reportError(context, errorStr);
    }
    
    public static void reportException(Context context, Throwable t) {
        setReportUrl(context);
        
        StatService.reportException(context, t);
    }
    
    /**
     * Forwards without calling setReportUrl first, as trackBeginPage and trackEndPage also do.
     */
    public static void reportQQ(Context context, String uin) {
        StatService.reportQQ(context, uin);
    }
    
    /**
     * Copies the seven fields into a new plain StatAppMonitor, so StatService receives the base
     * type built from the subclass's values.
     */
    public static void reportAppMonitorStat(Context context,WDKAppMonitorStat stat) {
        setReportUrl(context);
        
        StatAppMonitor monitor = new StatAppMonitor(stat.getInterfaceName(), stat.getResultType(),
                stat.getReturnCode(), stat.getReqSize(), stat.getRespSize(),
                stat.getMillisecondsConsume(), stat.getSampling());
        
        StatService.reportAppMonitorStat(context, monitor);
    }
    
    public static void commitEvents(Context context,int maxNumber) {
       
    }
    
    public static void testSpeed(Context context, Map<String, Integer> ipPortList) {
        setReportUrl(context);
        StatService.testSpeed(context, ipPortList);
    }
    
    public static void testSpeed(Context context) {
        setReportUrl(context);
        StatService.testSpeed(context);
    }
    
    /**
     * Passes the app key from StatConfig and the context to the object returned by b_2.b(), after
     * calling b_2.a(). getGuid and registerGuid use the same order.
     */
    public static void initGuidService(Context context, String originDomain) throws GuidSdkException {
        final String appKey = StatConfig.getAppKey(context);
        b_2 guidSdk = b_2.b();
        b_2.a();
        guidSdk.a(context, appKey);
    }
    
    /**
     * Returns guidSdk.b(context) as is; onResume skips its guid step when this returns "0".
     */
    public static String getGuid(Context context) throws GuidSdkException {
        b_2 guidSdk = b_2.b();
        b_2.a();
        return guidSdk.b(context);
    }
    
    public static void getGuid(Context context, a_2 cb) throws GuidSdkException {
        b_2 guidSdk = b_2.b();
        b_2.a();
        guidSdk.a(context, cb);
    }
    
    /**
     * Sends the given guid together with the mid from StatConfig.
     */
    public static void registerGuid(Context context, String guid) throws GuidSdkException {
        b_2 guidSdk = b_2.b();
        b_2.a();
        guidSdk.a(context, guid, StatConfig.getMid(context));
    }
}
