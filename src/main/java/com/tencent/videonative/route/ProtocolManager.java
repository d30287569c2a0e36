/*
 * Hands out positive, wrapping request ids and listens for network events. Only network-change
 * events are passed on, to NetworkChangeHandler.
 */
package com.tencent.videonative.route;

import com.tencent.videonative.utils.NetworkChangeDispatcher;
import com.tencent.videonative.utils.NetworkStateUtil;

import java.util.concurrent.atomic.AtomicInteger;

public class ProtocolManager implements NetworkChangeDispatcher.Listener {

    public enum AutoFlag {
        Unknown(0), Manual(1), Auto(2);
        public final int value;

        private static final AutoFlag[] ALL = values();

        AutoFlag(int value) {
            this.value = value;
        }
    }

    /**
     * Shared counter behind nextId; it starts at 0, so the first id returned is 1.
     */
    private static final AtomicInteger sequence = new AtomicInteger();

    /**
     * Returns ids from 1, 2, ... up to Integer.MAX_VALUE, then starts again at 1.
     */
    public static int nextId() {
        while (true) {
            int current = sequence.incrementAndGet();
            if (current > 0) {
                return current;
            }
            // The increment overflowed to a negative value (MAX_VALUE + 1 gives MIN_VALUE). Only a
            // thread whose compareAndSet still sees that value resets the counter to 1 and returns
            // it. A thread that loses the race loops and increments from the reset value, for
            // example getting 2.
            if (sequence.compareAndSet(current, 1)) {
                return 1;
            }
        }
    }

    @Override
    public void onNetworkConnected(NetworkStateUtil.NetworkInfo networkInfo) {

    }

    @Override
    public void onNetworkDisconnected(NetworkStateUtil.NetworkInfo networkInfo) {

    }

    @Override
    public void onNetworkChanged(NetworkStateUtil.NetworkInfo oldNetworkInfo, NetworkStateUtil.NetworkInfo networkInfo) {
        NetworkChangeHandler.onNetworkChanged();
    }
}
