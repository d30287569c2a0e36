package com.tencent.qqlive.services.carrier;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.common.base.freeflow.FreeFlowManager;
import com.tencent.qqlive.services.carrier.internal.EmptySubscription;
import com.tencent.qqlive.services.carrier.internal.UnicomSubscription;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The free-flow check asks the carrier provider (CarrierProvider, through CarrierManager) for the
 * SIM's subscription; the dual-SIM stand-in reads the SIM from the system and can reach no
 * carrier server, so no free-flow order is found.
 */
@RunWith(RobolectricTestRunner.class)
public class CarrierCheckTest {

    @Before
    public void freshProcess() {
        // The free-flow check keeps the SIM's IMSI and subscription for the process; each test is a
        // new process, so it starts from the reset the app makes when the SIM changes.
        FreeFlowManager.getInstance().resetFreeFlowState();
    }

    private static void insertSim(String imsi) {
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setSubscriberId(imsi);
    }

    @Test
    public void unicomSimGetsItsSubscriptionFromTheProviderWithoutAFreeFlowOrder() throws Exception {
        insertSim("460011234567890");
        AppRunner.start(AppRunner.intentFor(""));

        // The provider's workflow looks the SIM up on its own threads; the check asks until it has.
        AppRunner.waitFor("provider answered", () -> CarrierManager.getInstance().getRemoteActiveSubscription2() instanceof UnicomSubscription);
        CarrierSubscription sub = CarrierManager.getInstance().getRemoteActiveSubscription2();
        assertTrue("provider answered " + sub, sub instanceof UnicomSubscription);
        assertEquals("460011234567890", sub.getImsi());
        assertEquals(1, sub.getType());
        // The stand-in reaches no carrier server: no free-flow order.
        assertFalse(sub.isAvailable());
    }

    @Test
    public void withoutASimTheProviderHasNoSubscription() throws Exception {
        AppRunner.start(AppRunner.intentFor(""));

        CarrierSubscription sub = CarrierManager.getInstance().getRemoteActiveSubscription2();
        assertTrue("provider answered " + sub, sub instanceof EmptySubscription);
        assertEquals(-2, FreeFlowManager.getInstance().getCarrierType());
    }
}
