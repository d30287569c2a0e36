// Stand-in for the dual-SIM SDK's SIM interface.
package dualsim.common;

import android.content.Context;

import java.util.ArrayList;

public interface ISimInterface {
    interface CheckOrderCallback {
        void onFinish(OrderCheckResult result);
    }

    interface PhoneNumberCallback {
        void onFinish(PhoneGetResult result);
    }

    boolean isDual();

    String getGuid();

    int getActiveDataTrafficSimID(Context context);

    ArrayList<Integer> getAvailableSimPosList(Context context);

    String getIMSI(int simId, Context context);

    void checkOrderAuto(Context context, String code, String key, CheckOrderCallback callback);

    void fetchPhoneNumber(PhoneNumberCallback callback);
}
