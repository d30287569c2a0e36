/*
 * Keeps the login module's persisted state, namely the major login type and the QQ and WX
 * accounts, in the key-value store supplied by LoginConfig, with an in-memory copy of each. The
 * single instance is created lazily. Its constructor fails at once without a store, then loads all
 * three values and runs a one-time migration that copies valid accounts from LoginConfig's account
 * provider when the stored ones are missing or invalid. Accounts are saved as JSON strings whose
 * keys must match between each save and restore pair. Every write updates the cached field and the
 * store under one lock on the class object, which the lazy getters also use.
 */
package com.tencent.qqlive.modules.login.service;

import android.text.TextUtils;

import com.tencent.qqlive.modules.login.LoginConfig;
import com.tencent.qqlive.modules.login.Logger2;
import com.tencent.qqlive.modules.login.userinfo.QQUserAccount;
import com.tencent.qqlive.modules.login.userinfo.WXUserAccount;

import org.json.JSONException;
import org.json.JSONObject;

class LoginSpConfig {

    /**
     * Store keys under which data already sits on devices; renaming one leaves the old entry
     * unread.
     */
    private static final String KEY_MAJOR_LOGIN_TYPE = "major_login_type";
    private static final String KEY_ACCOUNT_JSON = "account_json";
    /**
     * Holds 1 once checkStoreUpgrade has run; any other value, including the default 0, makes the
     * migration run again the next time the instance is built.
     */
    private static final String KEY_UPGRADE_CHECKED = "login_store_upgrade_checked";
    private static final String KEY_WX_ACCOUNT_JSON = "wx_account_json";//存储微信账号

    /**
     * Volatile so the double-checked read in getInstance never sees a half-built instance.
     */
    private static volatile LoginSpConfig instance;

    /**
     * Integer.MIN_VALUE marks "not yet read"; getMajorLoginType replaces it with the stored value
     * or 0. Values written here are 2 after a QQ migration with an inner session and 1 after a WX
     * migration.
     */
    private volatile int majorLoginType = Integer.MIN_VALUE;                                    //主登陆类型
    /**
     * A null account field means "not loaded"; the matching getter restores it on demand, and
     * clear or update with null resets it.
     */
    private volatile QQUserAccount qqAccount;
    private volatile WXUserAccount wxAccount;

    /**
     * The first call builds the instance and reads the store, so LoginConfig's key-value store
     * must be set before any caller gets here.
     */
    static LoginSpConfig getInstance() {
        if (instance == null) {
            synchronized (LoginSpConfig.class) {
                if (instance == null) {
                    instance = new LoginSpConfig();
                }
            }
        }
        return instance;
    }

    private LoginSpConfig() {
        loadDataFromSP();
    }

    /**
     * If the constructor throws here, instance stays null and the next getInstance call tries
     * again. The three getters run first so the caches are filled before checkStoreUpgrade reads
     * and possibly overwrites them.
     */
    private void loadDataFromSP() {
        if (LoginConfig.getKeyValueStore() == null) {
            throw new RuntimeException("LoginConfig.StoreKeyValueHandler not set");
        }
        Logger2.debug("LoginSpConfig", "loadDataFromSP()");
        getMajorLoginType();
        getQQUserAccount();
        getWXUserAccount();
        checkStoreUpgrade();

        Logger2.infoFormatted("LoginSpConfig", "loadDataFromSP() majorLogin=%d", majorLoginType);
    }

    /**
     * 检查存储升级，兼容用户升级，避免出现bug的情况
     */
    private void checkStoreUpgrade() {
        // Only the exact value 1 counts as done; a missing key reads as 0.
        boolean upgradeChecked = (getInt(KEY_UPGRADE_CHECKED, 0) == 1);
        if (!upgradeChecked) {
            Logger2.debug("LoginSpConfig", "checkStoreUpgrade");
            QQUserAccount qaccount = getQQUserAccount();
            // A stored account that is present and valid is kept. The provider's account is
            // consulted only when the stored one is null or invalid.
            if ((qaccount == null || !qaccount.isAccountValid()) && LoginConfig.getAccountProvider() != null) { //旧版本兼容
                QQUserAccount oldQQUserAccount = LoginConfig.getAccountProvider().getQqAccount();
                Logger2.debug("LoginSpConfig", "checkStoreUpgrade oldQQUserAccount:" + oldQQUserAccount);
                if (oldQQUserAccount != null && oldQQUserAccount.isAccountValid()) {
                    updateQQUserAccount(oldQQUserAccount);
                    // The major type becomes 2 only when the migrated QQ account carries an inner
                    // session; otherwise the stored type is left as it was.
                    if (oldQQUserAccount.hasInnerSession()) {
                        setMajorLoginType(2);
                    }
                }
            }

            // The WX step runs after the QQ step, so when both migrate the major type ends as 1.
            // For example, a QQ account with an inner session sets 2, then a valid WX account sets
            // 1.
            WXUserAccount wxUserAccount = getWXUserAccount();
            if ((wxUserAccount == null || !wxUserAccount.isAccountValid()) && null != LoginConfig.getAccountProvider()){
                WXUserAccount oldWXUserAccount = LoginConfig.getAccountProvider().getWxAccount();
                Logger2.debug("LoginSpConfig", "checkStoreUpgrade oldWXUserAccount:" + oldWXUserAccount);
                if (oldWXUserAccount != null && oldWXUserAccount.isAccountValid()){
                    updateWXUserAccount(oldWXUserAccount);

                    if (oldWXUserAccount.isAccountValid()) {
                        setMajorLoginType(1);
                    }
                }
            }
        }
        // Written on every call, even when the flag was already 1.
        putInt(KEY_UPGRADE_CHECKED, 1);
    }


    /**
     * @return 获取主登陆类型
     */
    int getMajorLoginType() {
        // Double-checked lazy read. On a fresh store the key is missing, getInt returns the
        // default 0, and that 0 is cached.
        if (majorLoginType == Integer.MIN_VALUE) {
            synchronized (LoginSpConfig.class) {
                if (majorLoginType == Integer.MIN_VALUE) {
                    majorLoginType = getInt(KEY_MAJOR_LOGIN_TYPE, 0);
                }
            }
        }
        return majorLoginType;
    }

    /**
     * @param majorLogin 设置主登陆类型
     */
    void setMajorLoginType(int majorLogin) {
        Logger2.infoFormatted("LoginSpConfig", "setMajorLoginType(majorLogin=%d)", majorLogin);

        // Field and store change under the same lock the getters use. The logged value is putInt's
        // result, which is false when no store is set.
        synchronized (LoginSpConfig.class) {
            majorLoginType = majorLogin;
            Logger2.infoFormatted("LoginSpConfig", "setMajorLoginType, majorLoginTypeRet =" +
                            putInt(KEY_MAJOR_LOGIN_TYPE, majorLogin));
        }
    }

    /**
     * 保存qq账号信息
     */
    private void saveQQUserAccount(QQUserAccount userAccount) {
        Logger2.infoFormatted("LoginSpConfig", "setQQUserAccount(userAccount=%s)", userAccount);

        // json stays null when userAccount is null or building the JSON throws, and putString then
        // stores null under the account key; clearQQUserAccount relies on the null case.
        String json = null;
        if (userAccount != null) {
            JSONObject object = new JSONObject();
            try {
                object.put("openId", userAccount.getOpenId());
                object.put("accessToken", userAccount.getAccessToken());
                object.put("refreshToken", userAccount.getRefreshToken());
                // Key names must match restoreQQUserAccount. Note that "expires_in" and "qq"
                // differ from the getter names.
                object.put("expires_in", userAccount.getExpiresIn());
                object.put("qq", userAccount.getUin());
                object.put("skey", userAccount.getSKey());
                object.put("lskey", userAccount.getLsKey());
                object.put("nickName", userAccount.getNickName());
                object.put("headImgUrl", userAccount.getHeadImgUrl());
                object.put("innerId", userAccount.getInnerId());
                object.put("innerValue", userAccount.getInnerValue());
                object.put("innerCreateTime", userAccount.getInnerCreateTime());
                object.put("innerExpireTime", userAccount.getInnerExpireTime());
                object.put("fireVideoId", userAccount.getFireVideoId());
                object.put("isFirstRegister", userAccount.isFirstRegister());
                // This key also differs from its getter name; restoreQQUserAccount reads it back
                // with a default of 0.
                object.put("lastSKeyUpdateTime", userAccount.getSKeyTime());
                object.put("encryptInfo", userAccount.getEncryptInfo());
                json = object.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String printLog = "save qq account ret:" + putString(KEY_ACCOUNT_JSON, json);
        Logger2.debug("LoginSpConfig", printLog);
    }

    private QQUserAccount restoreQQUserAccount() {
        // Starts as a blank account, so this method never returns null. An empty or missing
        // string, or any parse exception, yields this blank account.
        QQUserAccount userAccount = new QQUserAccount();
        try {
            String str = getString(KEY_ACCOUNT_JSON, "");
            Logger2.debug("LoginSpConfig", "restoreQQUserAccount  restore");
            if (!TextUtils.isEmpty(str)) {
                JSONObject object = new JSONObject(str);
                QQUserAccount info = new QQUserAccount();
                // org.json's optString gives "" for a missing key, and optLong and optBoolean give
                // 0 and false, so older JSON lacking newer keys still restores.
                info.setOpenId(object.optString("openId"));
                info.setAccessToken(object.optString("accessToken"));
                info.setRefreshToken(object.optString("refreshToken"));
                info.setExpiresIn(object.optString("expires_in"));
                info.setUin(object.optString("qq"));
                info.setSKey(object.optString("skey"));
                info.setLsKey(object.optString("lskey"));
                info.setNickName(object.optString("nickName"));
                info.setHeadImgUrl(object.optString("headImgUrl"));
                info.setInnerId(object.optString("innerId"));
                info.setInnerValue(object.optString("innerValue"));
                info.setInnerCreateTime(object.optLong("innerCreateTime"));
                info.setInnerExpireTime(object.optLong("innerExpireTime"));
                info.setFireVideoId(object.optString("fireVideoId"));
                info.setFirstRegister(object.optBoolean("isFirstRegister"));
                info.setSKeyTime(object.optLong("lastSKeyUpdateTime", 0L));
                info.setEncryptInfo(object.optString("encryptInfo"));
                // The parsed account is swapped in only after every field is set, so a failure
                // part way through returns the blank account, not a half-filled one.
                userAccount = info;
            }
        } catch (Exception e) {
            Logger2.logException("LoginSpConfig", e);
        }
        Logger2.infoFormatted("LoginSpConfig", "restoreQQUserAccount() = %s", userAccount);
        return userAccount;
    }

    void clearQQUserAccount() {
        Logger2.info("LoginSpConfig", "clearQQUserAccount()");
        synchronized (LoginSpConfig.class) {
            qqAccount = null;
            // Writes null as the stored JSON; the next getQQUserAccount finds the cache null and
            // restores from the store again.
            saveQQUserAccount((QQUserAccount) null);
        }
    }

    /**
     * After clearQQUserAccount the field is null again, so this call re-reads the store instead of
     * returning the old account.
     */
    QQUserAccount getQQUserAccount() {
        if (qqAccount == null) {
            synchronized (LoginSpConfig.class) {
                if (qqAccount == null) {
                    qqAccount = restoreQQUserAccount();
                }
            }
        }
        return qqAccount;
    }

    /**
     * A null argument empties the cache and stores null, the same effect as clearQQUserAccount.
     */
    void updateQQUserAccount(QQUserAccount userAccount) {
        Logger2.infoFormatted("LoginSpConfig", "updateQQUserAccount() = %s", userAccount);
        synchronized (LoginSpConfig.class) {
            qqAccount = userAccount;
            saveQQUserAccount(userAccount);
        }
    }

    void clearWXAccount() {
        Logger2.info("LoginSpConfig", "clearWXAccount()");
        synchronized (LoginSpConfig.class) {
            wxAccount = null;
            // Unlike the QQ side, saveWXUserAccount writes "" for a null account, which
            // restoreWXUserAccount treats as nothing stored.
            saveWXUserAccount( null);
        }
    }

    WXUserAccount getWXUserAccount() {
        if (wxAccount == null) {
            synchronized (LoginSpConfig.class) {
                if (wxAccount == null) {
                    wxAccount = restoreWXUserAccount();
                }
            }
        }
        return wxAccount;
    }

    void updateWXUserAccount(WXUserAccount userAccount) {
        Logger2.infoFormatted("LoginSpConfig", "updateWXUserAccount() = %s", userAccount);
        synchronized (LoginSpConfig.class) {
            wxAccount = userAccount;
            saveWXUserAccount(userAccount);
        }
    }

    private void saveWXUserAccount(WXUserAccount userAccount){
        Logger2.infoFormatted("LoginSpConfig", "setWXUserAccount(userAccount=%s)", userAccount);
        // Starts as "", so a null account or a failed JSON build stores an empty string rather
        // than null.
        String json = "";
        if (userAccount != null) {
            try {
                JSONObject object = new JSONObject();
                object.put("openId", userAccount.getOpenId());
                object.put("accessToken", userAccount.getAccessToken());
                object.put("refreshToken", userAccount.getRefreshToken());
                object.put("scope", userAccount.getScope());
                // Stored as a number here, while the QQ account stores its expiry under
                // "expires_in" and reads it back as a string.
                object.put("expiresIn", userAccount.getExpiresIn());
                object.put("createTime", userAccount.getCreateTime());
                object.put("nickName", userAccount.getNickName());
                object.put("headImgUrl", userAccount.getHeadImgUrl());
                object.put("innerId", userAccount.getInnerId());
                object.put("innerValue", userAccount.getInnerValue());
                object.put("innerExpireTime", userAccount.getInnerExpireTime());
                object.put("fireVideoId", userAccount.getFireVideoId());
                object.put("isFirstRegister", userAccount.isFirstRegister());
                object.put("encryptInfo", userAccount.getEncryptInfo());
                json = object.toString();
            } catch (Exception e) {
                Logger2.error("LoginSpConfig", e.toString());
            }
        }
        String printLog = "save wx account ret:" + putString(KEY_WX_ACCOUNT_JSON, json);
        Logger2.debug("LoginSpConfig", printLog);
    }

    private WXUserAccount restoreWXUserAccount() {
        // Same scheme as restoreQQUserAccount: a blank account unless the stored JSON parses, and
        // never null.
        WXUserAccount userAccount = new WXUserAccount();
        try {
            String str = getString(KEY_WX_ACCOUNT_JSON, "");
            Logger2.debug("LoginSpConfig", "restoreWXUserAccount  restore");
            if (!TextUtils.isEmpty(str)) {
                JSONObject object = new JSONObject(str);
                WXUserAccount info = new WXUserAccount();
                info.setOpenId(object.optString("openId"));
                info.setAccessToken(object.optString("accessToken"));
                info.setRefreshToken(object.optString("refreshToken"));
                info.setScope(object.optString("scope"));
                info.setExpiresIn(object.optLong("expiresIn"));
                info.setCreateTime(object.optLong("createTime"));
                info.setNickName(object.optString("nickName"));
                info.setHeadImgUrl(object.optString("headImgUrl"));
                info.setInnerId(object.optString("innerId"));
                info.setInnerValue(object.optString("innerValue"));
                info.setInnerExpireTime(object.optLong("innerExpireTime"));
                info.setFireVideoId(object.optString("fireVideoId"));
                info.setFirstRegister(object.optBoolean("isFirstRegister"));
                info.setEncryptInfo(object.optString("encryptInfo"));
                userAccount = info;
            }
        } catch (Exception e) {
            Logger2.error("LoginSpConfig", e.toString());
        }
        Logger2.infoFormatted("LoginSpConfig", "restoreWXUserAccount() = %s", userAccount);
        return userAccount;
    }

    /**
     * Reads the cached field directly, not through getQQUserAccount, so a cleared cache is not
     * filled again. It falls back to the stored JSON's "qq" key, and returns "" when that key, the
     * JSON or the store is missing, or the JSON does not parse.
     */
    String getQQNumber() {
        if (qqAccount != null) {
            return qqAccount.getUin();
        }

        try {
            String str = getString(KEY_ACCOUNT_JSON, "");
            if (!TextUtils.isEmpty(str)) {
                JSONObject object = new JSONObject(str);
                return object.optString("qq");
            }
        } catch (Exception e) {
            Logger2.error("LoginSpConfig", e.toString());
        }

        return "";
    }

    /**
     * Same cache-then-store lookup as getQQNumber, reading the "openId" key.
     */
    String getQQOpenId() {
        if (qqAccount != null) {
            return qqAccount.getOpenId();
        }

        try {
            String str = getString(KEY_ACCOUNT_JSON, "");
            if (!TextUtils.isEmpty(str)) {
                JSONObject object = new JSONObject(str);
                return object.optString("openId");
            }
        } catch (Exception e) {
            Logger2.error("LoginSpConfig", e.toString());
        }

        return "";
    }

    /** Inner user id of the stored QQ account, null when none is stored. */
    String getQQUserId() {
        // getQQUserAccount restores from the store when the cache is empty, and the restore yields
        // a blank account rather than null when nothing readable is stored.
        QQUserAccount account = getQQUserAccount();
        return account != null ? account.getUserId() : null;
    }

    String getQQExtraInfo() {
        QQUserAccount account = getQQUserAccount();
        return account != null ? account.getExtraInfo() : null;
    }

    String getWXUserId() {
        // getWXUserAccount fills the cache from the store when it is null, yielding a blank
        // account if nothing readable is stored.
        WXUserAccount account = getWXUserAccount();
        return account != null ? account.getUserId() : null;
    }

    String getWXExtraInfo() {
        WXUserAccount account = getWXUserAccount();
        return account != null ? account.getExtraInfo() : null;
    }

    /**
     * Same lookup as getQQOpenId but on the WX cache field and the WX JSON key.
     */
    String getWXOpenId(){
        if (wxAccount != null){
            return wxAccount.getOpenId();
        }

        try{
            String str = getString(KEY_WX_ACCOUNT_JSON, "");
            if (!TextUtils.isEmpty(str)){
                JSONObject object = new JSONObject(str);
                return object.optString("openId");
            }
        } catch (Exception e){
            Logger2.error("LoginSpConfig", e.toString());
        }

        return "";
    }

    /**
     * Reads the fireVideoId field of the stored QQ account JSON.
     */
    String getQQFireVideoId() {
        return getFireVideoId(KEY_ACCOUNT_JSON);
    }

    String getWXFireVideoId() {
        return getFireVideoId(KEY_WX_ACCOUNT_JSON);
    }

    /**
     * Always reads the store and never the cache. It returns "" for a missing or empty entry, a
     * JSON without "fireVideoId", or a parse failure.
     */
    private String getFireVideoId(String key) {
        try {
            String str = getString(key, "");
            if (!TextUtils.isEmpty(str)) {
                JSONObject object = new JSONObject(str);
                return object.optString("fireVideoId");
            }
        } catch (Exception e) {
            Logger2.error("LoginSpConfig", e.toString());
        }

        return "";
    }

    /**
     * With no store set, the read falls back to defValue and logs an error; this is how
     * loadDataFromSP's getters behave if the store is removed later.
     */
    String getString(String key, String defValue) {
        if (LoginConfig.getKeyValueStore() != null) {
            return LoginConfig.getKeyValueStore().getString(key, defValue);
        }
        Logger2.error("LoginSpConfig", "storeKeyValueHandle is null");
        return defValue;
    }

    int getInt(String key, int defValue) {
        if (LoginConfig.getKeyValueStore() != null) {
            return LoginConfig.getKeyValueStore().getInt(key, defValue);
        }
        Logger2.error("LoginSpConfig", "storeKeyValueHandle is null");
        return defValue;
    }

    /**
     * Returns false without logging when no store is set; callers here only log the result.
     */
    boolean putString(String key, String value) {
        if (LoginConfig.getKeyValueStore() != null) {
            return LoginConfig.getKeyValueStore().setString(key, value);
        }
        return false;
    }

    boolean putInt(String key, int value) {
        if (LoginConfig.getKeyValueStore() != null) {
            return LoginConfig.getKeyValueStore().setInt(key, value);
        }
        return false;
    }
}
