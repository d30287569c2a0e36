/*
 * Exposes the login service to other processes through ContentProvider.call. The method string
 * carries a numeric command, and each command is forwarded to the LoginServiceImpl singleton;
 * account objects or the major login type come back in a Bundle under "value". Query, insert,
 * update, delete and getType return null or zero, so call is the only working entry point. The
 * provider URI is built from the package name and cached in a static field.
 */
package com.tencent.qqlive.modules.login.service;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import com.tencent.qqlive.modules.login.Logger2;
import com.tencent.qqlive.modules.login.userinfo.QQUserAccount;

public class LoginProvider extends ContentProvider {

    /**
     * Command codes sent as the call method string; each value matches a case in call.
     */
    static final String CMD_REFRESH_LOGIN = String.valueOf(1);
    static final String CMD_CLEAR_INNER_TOKEN = String.valueOf(7);
    static final String CMD_CLEAR_QQ_ACCOUNT = String.valueOf(8);
    static final String CMD_CLEAR_WX_ACCOUNT = String.valueOf(9);

    static final String CMD_GET_QQ_ACCOUNT = String.valueOf(11);
    static final String CMD_GET_WX_ACCOUNT = String.valueOf(12);

    static final String CMD_GET_MAJOR_LOGIN_TYPE = String.valueOf(17);

    static final String CMD_QQ_SSO_LOGIN = String.valueOf(23);
    static final String CMD_CODE_LOGIN = String.valueOf(25);
    static final String CMD_ACCOUNT_TYPE_LOGIN = String.valueOf(26);
    static final String CMD_ACCOUNT_TYPE_STATE = String.valueOf(27);

    static final String CMD_CALL_REMOTE = String.valueOf(32);
    static final String CMD_LOGIN_EVENT = String.valueOf(33);

    /**
     * Set by the first getProviderUri call and reused afterwards, whatever context later calls
     * pass.
     */
    private static Uri cachedUri;

    @Override
    public void shutdown() {
        super.shutdown();
        Logger2.info("LoginProvider", "shutdown()");
    }

    public static Uri getProviderUri(Context context) {
        if (cachedUri == null) {
            cachedUri = Uri.parse("content://" + context.getPackageName() + ".login.provider/");
        }
        return cachedUri;

    }

    @Override
    public boolean onCreate() {
        Logger2.info("LoginProvider", "onCreate()");
        // Notifies observers of the provider URI once the provider is created.
        getContext().getApplicationContext().getContentResolver().notifyChange(getProviderUri(getContext()), null);
        return true;
    }

    /**
     * Returns -1 for null or non-numeric input. No command uses -1, so such a call falls through
     * to default and returns null.
     */
    private int parseCode(String code) {
        int c = -1;
        try {
            c = Integer.parseInt(code);
        } catch (Throwable e) {
        }
        return c;
    }

    /**
     * Returns the bundle unchanged, possibly null, when there is nothing to put, so a missing
     * account reaches the caller as a null Bundle rather than an empty one.
     */
    private Bundle withParcelable(Bundle bundle, Parcelable parcelable) {
        if (parcelable != null) {
            if (bundle == null) {
                bundle = new Bundle(1);
            }
            bundle.putParcelable("value", parcelable);
        }
        return bundle;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // the method name carries the numeric command code
        int code = parseCode(method);
        Bundle bundle = null;
        switch (code) {
            case 1:
                LoginServiceImpl.getInstance(getContext()).refreshLogin();
                break;
            case 7:
                LoginServiceImpl.getInstance(getContext()).clearInnerToken();
                break;
            case 8:
                LoginServiceImpl.getInstance(getContext()).clearQQAccount();
                break;
            case 9:
                LoginServiceImpl.getInstance(getContext()).clearWXAccount();
                break;
            case 11:
                bundle = withParcelable(null, LoginServiceImpl.getInstance(getContext()).getQQAccount());
                break;
            case 12:
                bundle = withParcelable(null, LoginServiceImpl.getInstance(getContext()).getWXAccount());
                break;
            case 17:
                bundle = new Bundle(1);
                bundle.putInt("value", LoginServiceImpl.getInstance(getContext()).getMajorLoginType());
                break;
            case 23:
                // The class loader must be set before getParcelable so the QQUserAccount inside
                // can be rebuilt. This case and the other extras-reading cases need non-null
                // extras, and missing boolean and int keys read as false and 0.
                extras.setClassLoader(QQUserAccount.class.getClassLoader());
                QQUserAccount SSO = (QQUserAccount) extras.getParcelable("qqSSO");
                boolean asMain = extras.getBoolean("asMain");
                int source = extras.getInt("source");
                LoginServiceImpl.getInstance(getContext()).doQQLoginRequest(SSO, asMain, source);
                break;
            case 25:
                String data = extras.getString("code");
                boolean aBoolean = extras.getBoolean("asMain");
                int source2 = extras.getInt("source");
                LoginServiceImpl.getInstance(getContext()).doWXLoginRequest(data, aBoolean, source2);
                break;
            case 26:
                int accountType = extras.getInt("account_type");
                boolean aBoolean2 = extras.getBoolean("asMain");
                int code2 = extras.getInt("code");
                String value = extras.getString("value");
                LoginServiceImpl.getInstance(getContext()).notifyLoginResult(accountType, aBoolean2, code2, value);
                break;
            case 27:
                int accountType2 = extras.getInt("account_type");
                boolean asMain2 = extras.getBoolean("asMain");
                LoginServiceImpl.getInstance(getContext()).notifyLoginState(accountType2, asMain2);
                break;

            case 32:
                // Returns whatever bundle callRemote produces, with arg and extras passed through
                // unchanged.
                bundle = LoginServiceImpl.getInstance(getContext()).callRemote(arg, extras);
                break;
            case 33:
                // arg must be a decimal integer; otherwise Integer.parseInt throws
                // NumberFormatException out of call.
                int cmdId = Integer.parseInt(arg);
                LoginServiceImpl.getInstance(getContext()).handleLoginEvent(cmdId, extras);
                break;

            default:
                break;
        }
        return bundle;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }


}
