/*
 * Holds static, process-wide login settings. These are the QQ app id, whether the wt-login path is
 * used, the wt-login id and key, the WX app id and scopes, and pluggable collaborators such as the
 * account requester, key-value store and service host. No access is synchronized. Until an init or
 * setter runs, getters return the field defaults (null, false, 0 or the preset strings).
 */
package com.tencent.qqlive.modules.login;

import android.os.Bundle;

import com.tencent.qqlive.modules.login.service.LoginResultListener;
import com.tencent.qqlive.modules.login.userinfo.QQUserAccount;
import com.tencent.qqlive.modules.login.userinfo.WXUserAccount;

public class LoginConfig {

    private static boolean useWtLogin;
    private static String appId;

    private static long wtloginId;
    /**
     * Stays empty until initWtlogin stores the package signature.
     */
    private static String wtloginKey="";

    private static String wxAppId;
    /**
     * Default list of two comma-separated WX scopes. This class has no setter for it.
     */
    private static String wxScope="snsapi_userinfo,snsapi_friend";

    private static String userInfoScope = "get_user_info";

    private static String qqDomain = "v.qq.com";

    private static boolean qqSsoEnabled = true;
    private static boolean fastLoginEnabled = true;

    private static AccountProvider accountProvider;
    private static KeyValueStore keyValueStore;
    private static ResultCallback resultCallback;
    private static LoginHook loginHook;
    private static BundleHandler bundleHandler;
    private static LoginResultListener loginServiceHost;

    /**
     * Holds an AccountRequester, not a callback. It is exposed as-is through setUserInfoCallback
     * and getUserInfoCallback.
     */
    private static AccountRequester userInfoCallback;


    /**
     * Selects the non-wt QQ path by clearing useWtLogin, storing appId and setting the SSO flag.
     * Any wtloginId and wtloginKey stored earlier are kept.
     */
    public static void initQQ(String appId, boolean enableSso){
        Logger2.info("LoginConfig", "initQQAppId appId = " + appId);
        LoginConfig.useWtLogin = false;
        LoginConfig.appId = appId;
        qqSsoEnabled = enableSso;
    }

    /**
     * Same as initQQ with SSO enabled.
     */
    public static void initQQWithDefaults(String appId) { initQQ(appId, true); }

    public static boolean isFastLoginEnabled() { return fastLoginEnabled;}

    public static boolean isQqSsoEnabled() { return qqSsoEnabled; }

    /**
     * Selects the wt-login path. appId becomes the decimal string of accountReportId (1234 gives
     * "1234"), wtloginId takes wyAppId, and wtloginKey takes packageSign.
     */
    public static void initWtlogin(long accountReportId, long wyAppId, String packageSign){
        Logger2.info("LoginConfig", "initWtloginId appId = " + accountReportId);
        LoginConfig.useWtLogin = true;
        LoginConfig.appId = String.valueOf(accountReportId);
        LoginConfig.wtloginId = wyAppId;
        LoginConfig.wtloginKey = packageSign;
    }

    /**
     * Changes only appId and the wt flag. The wt id, the key and the SSO flag keep their current
     * values. So switching to wt without an earlier initWtlogin leaves the id at 0 and the key
     * empty.
     */
    public static void switchQQLoginType(String appId, boolean useWtLogin) {
        Logger2.info("LoginConfig", "switchQQLoginType appId = " + appId + "; useWt = " + useWtLogin);
        LoginConfig.appId = appId;
        LoginConfig.useWtLogin = useWtLogin;
    }

    public static void setWxAppId(String appId){
        LoginConfig.wxAppId = appId;
    }

    public static String getQqDomain(){
        return qqDomain;
    }

    public static boolean isUseWtLogin(){
        return useWtLogin;
    }

    public static String getQqAppId(){
        return appId;
    }

    public static String getWtloginKey(){
        return wtloginKey;
    }


    public static long getWtloginId(){
        return wtloginId;
    }

    public static String getWxAppId(){
        return wxAppId;
    }

    public static String getWxScope(){
        return wxScope;
    }

    public static String getUserInfoScope(){
        return userInfoScope;
    }

    public static AccountRequester getUserInfoCallback() {
        return userInfoCallback;
    }

    public static void setUserInfoCallback(AccountRequester userInfoCallback) {
        LoginConfig.userInfoCallback = userInfoCallback;
    }

    public static KeyValueStore getKeyValueStore() {
        return keyValueStore;
    }

    public static void setKeyValueStore(KeyValueStore keyValueStore) {
        LoginConfig.keyValueStore = keyValueStore;
    }

    public static AccountProvider getAccountProvider() {
        return accountProvider;
    }

    /**
     * setLogEnabled only gates Logger2.debug, and setLogPrinter(null) is ignored by
     * Logger2.setPrinter.
     */
    public static void setLogEnabled(boolean enabled){ Logger2.setEnabled(enabled); }

    public static void setLogPrinter(Logger2.LogPrinter printer) { Logger2.setPrinter(printer);}

    public static ResultCallback getResultCallback() { return resultCallback; }

    public static void setLoginHook(LoginHook hook) { loginHook = hook; }

    public static BundleHandler getBundleHandler() { return bundleHandler; }

    public static LoginResultListener getLoginServiceHost() {
        return loginServiceHost;
    }

    public static void setLoginServiceHost(LoginResultListener loginServiceHost) {
        LoginConfig.loginServiceHost = loginServiceHost;
    }

    public interface AccountProvider {

        QQUserAccount getQqAccount();

        WXUserAccount getWxAccount();
    }

    public interface KeyValueStore {
        public boolean setString(String key, String value);

        public boolean setInt(String key, int value);

        public String getString(String key, String defValue);

        public int getInt(String key, int defValue);
    }

    public interface ResultCallback {
        void onResult(int what, Bundle bundle);
    }

    public interface LoginHook {

    }

    public interface BundleHandler {

        Bundle handle(String bundleKey, Bundle bundle);
    }


}
