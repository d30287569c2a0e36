// Stand-in for the dual-SIM/carrier SDK: this device has one SIM slot (slot 0), never a dual SIM;
// the IMSI comes from the system when it may be read; carrier plan and phone-number lookups need
// the carrier's servers, so they report failure (-1).
package dualsim.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.UUID;

public class DualSimManager implements ISimInterface {
    private static final DualSimManager INSTANCE = new DualSimManager();
    private static final int NOT_AVAILABLE = -1;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String guid;

    public static DualSimManager getSinglgInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("standin_dualsim", Context.MODE_PRIVATE);
        guid = prefs.getString("guid", null);
        if (guid == null) {
            guid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("guid", guid).apply();
        }
    }

    @Override
    public boolean isDual() {
        return false;
    }

    @Override
    public String getGuid() {
        return guid == null ? "" : guid;
    }

    @Override
    public int getActiveDataTrafficSimID(Context context) {
        return 0;
    }

    @Override
    public ArrayList<Integer> getAvailableSimPosList(Context context) {
        ArrayList<Integer> slots = new ArrayList<>();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
            slots.add(0);
        }
        return slots;
    }

    @Override
    public String getIMSI(int simId, Context context) {
        if (simId != 0) {
            return null;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? null : tm.getSubscriberId();
        } catch (SecurityException e) {
            return null;
        }
    }

    @Override
    public void checkOrderAuto(Context context, String code, String key, final CheckOrderCallback callback) {
        final OrderCheckResult result = new OrderCheckResult();
        result.errCode = NOT_AVAILABLE;
        result.subErrCode = NOT_AVAILABLE;
        result.requestParamType = NOT_AVAILABLE;
        result.requestParamValue = "";
        handler.post(() -> callback.onFinish(result));
    }

    @Override
    public void fetchPhoneNumber(final PhoneNumberCallback callback) {
        handler.post(() -> callback.onFinish(new PhoneGetResult(NOT_AVAILABLE, NOT_AVAILABLE, "")));
    }
}
