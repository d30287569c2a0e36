/*
 * Holds the network endpoints the player uses as public static fields, each starting from a
 * hard-coded primary or backup default. parseHostConfig overwrites any of them from the
 * player_host_config object of a JSON config string, pushes stats report hosts into StatConfig and
 * hands the whole string to CKeyFacade.SetConf. parseLicenceConfig reads a JSON file from the app
 * assets and keeps the entry for one broker id in licence_host_config. Other code reads the fields
 * directly, so they hold the defaults until parseHostConfig runs and then whatever it last set.
 */
package com.tencent.qqlive.multimedia.common.config;

import android.text.TextUtils;

import com.tencent.odk.player.StatConfig;
import com.tencent.qqlive.ck.CKeyFacade;
import com.tencent.qqlive.multimedia.common.http.toolbox.EncodingUtils;
import com.tencent.qqlive.multimedia.common.utils.QLogUtil;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class ConfigUrl {

    private static final String TAG = "MediaPlayerMgr[ConfigUrl.java]";

    /**
     * The primary and backup PDK addresses hold the same value.
     */
    private static String PERSONAL_URL_PDK = "https://perserv.licence.example:8080";
    private static String PERSONAL_URL_PDK_Back = "https://perserv.licence.example:8080";

    private static String LIENCEDATA_RES_URL = "http://mbs.player.example/ws/ConfigurationToken.jsp";
    private static String lIENCEDATA_RES_URL_Backup = "http://mbs.player.example/ws/ConfigurationToken.jsp";

    // 获取vinfo的cgi
    private static final String VINFO_SERVER = "http://api.player.example/getvinfo";
    /**
     * Each service has a primary and a backup (_BK) default in separate fields, so parseHostConfig
     * can replace either one independently.
     */
    private static final String VINFO_BK_SERVER = "http://bkapi.player.example/getvinfo";
    // vkey cgi
    private static final String VKEY_SERVER = "http://api.player.example/getvkey";
    private static final String VKEY_BK_SERVER = "http://bkapi.player.example/getvkey";

    // time cgi
    private static final String CHECK_TIEM_SERVER = "http://api.player.example/checktime";
    private static final String CHECK_TIEM_BK_SERVER = "http://bkapi.player.example/checktime";

    // open vinfo cgi
    private static final String OPEN_VINFO_SERVER = "https://graph.player.example/v3/video/get_v_info";
    // open vkey cgi
    private static final String OPEN_VKEY_SERVER = "https://graph.player.example/v3/video/get_v_key";

    // 广告配置的cgi
    private static final String DEFAULT_AD_CONFIG_SERVER = "http://commdata.player.example/commdatav2";

    private static final String DEFAULT_SDK_CONFIG_SERVER = "http://sdksp.player.example/getmfomat";
    private static final String DEFAULT_SDK_CONFIG_SERVER_QQLIVE = "http://sdkconfig.player.example/getmfomat";

    // 教育场景
    private static final String MasterGetInfoServerEdu = "http://sv.player.example/edugetvinfo";
    private static final String MasterGetVkeyServerEdu = "http://sv.player.example/edugetvkey";
    private static final String ReserveGetInfoServerEdu = "http://sv.player.example/edugetvinfo";
    private static final String ReserverGetVkeyServerEdu = "http://sv.player.example/edugetvkey";

    //带备份的cdn地址配置
    private static final String VBKEY_SERVER = "http://api.player.example/getvbkey";
    private static final String VBKEY_BK_SERVER = "http://bkapi.player.example/getvbkey";

    // 数据上报
    private static final String DEFAULT_P2P_REPORT_SERVER = "mdevstat.player.example";
    private static final String DEFAULT_P2P_REPORT_BK_SERVER = "bkmdevstat.player.example";
    /**
     * Ports are kept as short; 1863 fits within the short range, whose maximum is 32767.
     */
    private static final short DEFAULT_P2P_REPORT_PORT = 1863;
    private static final short DEFAULT_P2P_REPORT_BK_PORT = 1863;

    // ZB cgi
    private static final String DEFAULT_INFO_ZB_SERVER = "http://info.zb.player.example/";
    private static final String DEFAULT_INFO_ZB_BK_SERVER = "http://bk.info.zb.player.example/";

    // 版本更新cgi
    private static final String DEFAULT_UPDATE_LIB_SERVER = "mcgi.player.example";
    private static final short DEFAULT_UPDATE_LIB_SERVER_PORT = 80;
    /**
     * A path with its query string, kept separate from update_host and update_host_port.
     */
    private static final String DEFAULT_UPDATE_LIB_PATH = "/commdatav2?cmd=51";

    /**
     * vinfo接口地址
     */
    public static String vinfo_cgi_host = VINFO_SERVER;

    /**
     * vinfo静态备份接口地址
     */
    public static String vinfo_cgi_host_bk = VINFO_BK_SERVER;

    /**
     * vkey接口地址
     */
    public static String vkey_cgi_host = VKEY_SERVER;

    /**
     * vkey静态备份接口地址
     */
    public static String vkey_cgi_host_bk = VKEY_BK_SERVER;

    /**
     * 时间接口地址
     */
    public static String time_cgi_host = CHECK_TIEM_SERVER;

    /**
     * 时间静态备份接口地址
     */
    public static String time_cgi_host_bk = CHECK_TIEM_BK_SERVER;

    /**
     * 授权视频vinfo接口地址
     */
    public static String open_vinfo_cgi_host = OPEN_VINFO_SERVER;

    /**
     * 授权视频vkey接口地址
     */
    public static String open_vkey_cgi_host = OPEN_VKEY_SERVER;

    /**
     * 广告下发的cgi接口地址
     */
    public static String ad_config_cgi_host = DEFAULT_AD_CONFIG_SERVER;

    /**
     * SDK信息下发的cgi接口地址
     */
    public static String sdk_config_cgi_host = DEFAULT_SDK_CONFIG_SERVER;
    /**
     * parseHostConfig overrides only sdk_config_cgi_host, so this one keeps its default unless
     * other code assigns it.
     */
    public static String sdk_config_cgi_host_qqlive = DEFAULT_SDK_CONFIG_SERVER_QQLIVE;

    /**
     * CDN的传送vb_key
     */
    public static String vbkey_cgi_host = VBKEY_SERVER;

    /**
     * CDN的传送vb_key静态备份接口
     */
    public static String vbkey_cgi_host_bk = VBKEY_BK_SERVER;

    // 数据上报的地址
    public static String mdevstat_address = DEFAULT_P2P_REPORT_SERVER;
    // 数据上报的静态备份地址
    public static String mdevstat_address_bk = DEFAULT_P2P_REPORT_BK_SERVER;
    // 数据上报的端口
    public static short mdevstat_address_port = DEFAULT_P2P_REPORT_PORT;
    // 静态备份的端口
    public static short mdevstat_address_port_bk = DEFAULT_P2P_REPORT_BK_PORT;

    // ZB cgi
    public static String zb_cgi_host = DEFAULT_INFO_ZB_SERVER;
    // ZB 静态备份cgi
    public static String zb_cgi_host_bk = DEFAULT_INFO_ZB_BK_SERVER;

    // 版本更新cgi
    public static String update_host = DEFAULT_UPDATE_LIB_SERVER;

    /**
     * The short default is widened into an int field, which parseHostConfig sets with no
     * narrowing.
     */
    public static int update_host_port = DEFAULT_UPDATE_LIB_SERVER_PORT;

    public static String update_host_path = DEFAULT_UPDATE_LIB_PATH;

    /**
     * 授权信息
     */
    public static String licence_host_config = "";


    /**
     * 解析出各个host的地址
     *
     * @param config
     */
    public static void parseHostConfig(String config) {
        // A null or empty config is logged and ignored: no field changes and CKeyFacade.SetConf is
        // not called.
        if (TextUtils.isEmpty(config)) {
            QLogUtil.w(TAG, "parseHostConfig ");
            return;
        }
        QLogUtil.i(TAG, "parseHostConfig +" + config);
        try {
            // If the string is not valid JSON the constructor throws, the outer catch logs it, and
            // SetConf is skipped as well.
            JSONObject json = new JSONObject(config);
            // Without a player_host_config object no field changes, but the config still reaches
            // CKeyFacade.SetConf below.
            if(json.has("player_host_config")) {
                // Keys are applied in the order written, and this catch ends the sequence at the
                // first failing one. If mdevstat_address_port is "abc", getInt throws, every key
                // above it stays applied, the port, update and stats keys below are skipped, and
                // SetConf still runs.
                try {
                    JSONObject jsonObject = json.getJSONObject("player_host_config");
                    // 时间同步地址
                    if (jsonObject.has("time_cgi_host")) {
                        // Each key is copied only when present, so a partial config overrides just
                        // the hosts it names and the rest keep their current values.
                        time_cgi_host = jsonObject.getString("time_cgi_host");
                    }

                    if (jsonObject.has("time_cgi_host_bk")) {
                        time_cgi_host_bk = jsonObject.getString("time_cgi_host_bk");
                    }

                    // vinfo cgi地址
                    if (jsonObject.has("vinfo_cgi_host")) {
                        vinfo_cgi_host = jsonObject.getString("vinfo_cgi_host");
                    }

                    if (jsonObject.has("vinfo_cgi_host_bk")) {
                        vinfo_cgi_host_bk = jsonObject.getString("vinfo_cgi_host_bk");
                    }

                    // 设置vkey地址
                    if (jsonObject.has("vkey_cgi_host")) {
                        vkey_cgi_host = jsonObject.getString("vkey_cgi_host");
                    }
                    if (jsonObject.has("vkey_cgi_host_bk")) {
                        vkey_cgi_host_bk = jsonObject.getString("vkey_cgi_host_bk");
                    }

                    // 授权地址
                    if (jsonObject.has("open_vinfo_cgi_host")) {
                        open_vinfo_cgi_host = jsonObject.getString("open_vinfo_cgi_host");
                    }
                    if (jsonObject.has("open_vkey_cgi_host")) {
                        open_vkey_cgi_host = jsonObject.getString("open_vkey_cgi_host");
                    }

                    //广告配置地址
                    if(jsonObject.has("ad_config_cgi_host")) {
                        ad_config_cgi_host = jsonObject.getString("ad_config_cgi_host");
                    }

                    //SDK配置地址
                    if(jsonObject.has("sdk_config_cgi_host")) {
                        sdk_config_cgi_host = jsonObject.getString("sdk_config_cgi_host");
                    }

                    // 直播的服务地址
                    if (jsonObject.has("zb_cgi_host")) {
                        zb_cgi_host = jsonObject.getString("zb_cgi_host");
                    }

                    if (jsonObject.has("zb_cgi_host_bk")) {
                        zb_cgi_host_bk = jsonObject.getString("zb_cgi_host_bk");
                    }

                    //数据上报地址
                    if (jsonObject.has("mdevstat_address")) {
                        mdevstat_address = jsonObject.getString("mdevstat_address");
                    }
                    if (jsonObject.has("mdevstat_address_bk")) {
                        mdevstat_address_bk = jsonObject.getString("mdevstat_address_bk");
                    }

                    //数据上报端口
                    if (jsonObject.has("mdevstat_address_port")) {
                        // getInt's value is narrowed to short, keeping only the low 16 bits, so a
                        // port above 32767 is stored as a negative number.
                        mdevstat_address_port = (short) jsonObject.getInt("mdevstat_address_port");
                    }

                    if (jsonObject.has("mdevstat_address_port_bk")) {
                        mdevstat_address_port_bk = (short) jsonObject.getInt("mdevstat_address_port_bk");
                    }

                    //播放器更新地址
                    if (jsonObject.has("update_host")) {
                        update_host = jsonObject.getString("update_host");
                    }
                    if (jsonObject.has("update_host_path")) {
                        update_host_path = jsonObject.getString("update_host_path");
                    }
                    if (jsonObject.has("update_host_port")) {
                        // Unlike the mdevstat ports, update_host_port is an int and takes the
                        // value unchanged.
                        update_host_port = jsonObject.getInt("update_host_port");
                    }

                    // 数据上报地址，mtahost
                    if (jsonObject.has("mta_host")) {
                        if (MediaPlayerConfig.IS_TV) {
                            StatConfig.setStatReportHost(jsonObject.getString("mta_host"));
                        } else {
                            StatConfig.setStatReportUrl("http://"+jsonObject.getString("mta_host")+"/mstat/report");
                        }
                    }

                    // 数据上报地址，boss
                    if (jsonObject.has("boss_host")) {
                        // The boss host is passed as given, with no scheme or path added.
                        StatConfig.setBossReportHost(jsonObject.getString("boss_host"));
                    }

                    // 广告地址
                    if (jsonObject.has("ad_host")) {
                        String adHost = jsonObject.optString("ad_host");
                        if (!TextUtils.isEmpty(adHost)) {
                            boolean isTv = MediaPlayerConfig.IS_TV;
                        }
                    }

                } catch (Exception ex) {
                    QLogUtil.w(TAG, "parseHostConfig exception: " + ex.toString());
                }
            }
            // SetConf receives the entire raw config string, not only player_host_config, and runs
            // even when the inner block failed part way.
            CKeyFacade.SetConf(config);
        } catch (Throwable ex) {
            QLogUtil.w(TAG, "parseHostConfig exception: " + ex.toString());
        }
    }

    private static final String LicenceHostFileName = "LicenceHost.json";

    /**
     * mBrokerUId must be a top-level key of the asset JSON whose value is an object; on any
     * failure licence_host_config keeps its previous value, initially the empty string.
     */
    public static void parseLicenceConfig(final String mBrokerUId) {
        InputStream inputStream = null;
        String allLicences = null;
        try {
            // AssetManager.open throws when the asset does not exist; the catch below then leaves
            // allLicences null and the method returns at the empty check.
            inputStream = TencentVideo.getApplicationContext()
                    .getResources().getAssets().open(LicenceHostFileName);
            if (inputStream != null) {
                // Starting from "" rather than null lets the += below append; an empty file
                // therefore ends as "" and is rejected by the empty check.
                allLicences = "";
                int len = -1;
                byte[] buffer = new byte[1024];
                // Reads up to 1024 bytes at a time and decodes only the len bytes actually read as
                // UTF-8 before appending.
                while ((len = inputStream.read(buffer)) != -1) {
                    allLicences += EncodingUtils.getString(buffer, 0, len, "UTF-8");
                }
            } else {
                QLogUtil.w(TAG, "parseLicenceConfig, parse json error, inputStream is null ");
                return;
            }
        } catch (Exception e) {
            QLogUtil.e(TAG, "parseLicenceConfig, parse json error, " + e.toString());
            // Discards anything read before the failure so a partial file is never parsed.
            allLicences = null;
        } finally {
            // Closing in finally covers both the success and exception paths; a close failure is
            // only logged.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException exception) {
                    QLogUtil.e(TAG, "close,error, " + exception.toString());
                }
            }
        }

        if (TextUtils.isEmpty(allLicences)) {
            QLogUtil.w(TAG, "parseLicenceConfig, parse json error, allLicences is empty ");
            return;
        }

        try {
            JSONObject json = new JSONObject(allLicences);
            // getJSONObject throws when the key is missing or its value is not an object; the
            // catch below logs it and licence_host_config stays unchanged.
            JSONObject licenceJsonObj = json.getJSONObject(mBrokerUId);
            if (licenceJsonObj != null) {
                // Stores the entry re-serialised by toString, so key order and spacing may differ
                // from the asset text.
                licence_host_config = licenceJsonObj.toString();
                QLogUtil.i(TAG, "parseLicenceConfig, done");
            }
        } catch (Exception e) {
            QLogUtil.e(TAG, "parseLicenceConfig, parse json error, " + e.toString());
        }

    }

}
