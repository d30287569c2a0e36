// Stand-in for the QQ sign-in SDK: a local QQ app approves the quick sign-in at once and returns a
// ticket set for this device's local account to the activity's onActivityResult, as QQ does.
package oicq.wlogin_sdk.request;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;
import oicq.wlogin_sdk.tools.ErrMsg;

public class WtloginHelper {
    private static final int REQUEST_QUICK_LOGIN = 1201;
    private static final int[] TICKET_TYPES = {128, 512, 4096, 1048576};
    private final SharedPreferences prefs;
    private WtloginListener listener;

    public static class QuickLoginParam {
        public long appid;
        public long subAppid;
        public int sigMap;
        public WUserSigInfo userSigInfo = new WUserSigInfo();
    }

    public WtloginHelper(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("standin_wtlogin", Context.MODE_PRIVATE);
    }

    public void SetImgType(int type) {
    }

    public void SetListener(WtloginListener listener) {
        this.listener = listener;
    }

    /** Opens the (local) QQ app for a quick sign-in; the user approves and QQ returns the uin. */
    public int quickLogin(final Activity activity, long appId, long subAppId, String appVersion, Object param) {
        String uin = prefs.getString("uin", null);
        if (uin == null) {
            uin = String.valueOf(10000 + (UUID.randomUUID().getLeastSignificantBits() & 0x3fffffffL));
            prefs.edit().putString("uin", uin).apply();
        }
        final Intent data = new Intent().putExtra("quicklogin_uin", uin);
        final Method onResult;
        try {
            onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            onResult.setAccessible(true);
        } catch (Exception e) {
            return -1;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                onResult.invoke(activity, REQUEST_QUICK_LOGIN, Activity.RESULT_OK, data);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            }
        });
        return 0;
    }

    /** Reads QQ's answer; the result goes to the listener and -1001 says "answer pending there". */
    public int onQuickLoginActivityResultData(QuickLoginParam param, Intent data) {
        String uin = data == null ? null : data.getStringExtra("quicklogin_uin");
        if (uin == null) {
            return -1;
        }
        issueTickets(uin, param.userSigInfo);
        if (listener != null) {
            listener.onQuickLogin(uin, param, 0, new ErrMsg(""));
        }
        return -1001;
    }

    /** Renews the tickets of a signed-in uin without asking for the password. */
    public int GetStWithoutPasswd(String uin, long appId, long dstAppId, long subAppId, int sigMap, WUserSigInfo userSigInfo) {
        int ret;
        if (uin != null && uin.equals(prefs.getString("uin", null))) {
            issueTickets(uin, userSigInfo);
            ret = 0;
        } else {
            ret = 15;
        }
        if (listener != null) {
            listener.OnGetStWithoutPasswd(uin, appId, dstAppId, sigMap, subAppId, userSigInfo, ret,
                    new ErrMsg(ret == 0 ? "" : "no saved sign-in"));
        }
        return ret;
    }

    public void ClearUserLoginData(String uin, long appId) {
        if (uin != null && uin.equals(prefs.getString("uin", null))) {
            prefs.edit().remove("uin").apply();
        }
    }

    public boolean GetBasicUserInfo(String uin, WloginSimpleInfo info) {
        try {
            info._uin = Long.parseLong(uin);
        } catch (NumberFormatException e) {
            return false;
        }
        info._nick = ("QQ" + uin).getBytes(StandardCharsets.UTF_8);
        info._img_url = new byte[0];
        return true;
    }

    public static Ticket GetUserSigInfoTicket(WUserSigInfo info, int type) {
        return info == null ? null : info.tickets.get(type);
    }

    private static void issueTickets(String uin, WUserSigInfo info) {
        for (int type : TICKET_TYPES) {
            String sig = Integer.toHexString(type) + "-" + uin + "-" + UUID.randomUUID().toString().replace("-", "");
            info.tickets.put(type, new Ticket(type, sig.getBytes(StandardCharsets.UTF_8)));
        }
    }
}
