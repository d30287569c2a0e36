/*
 * Holds the NACState enum, which pairs three route states with fixed integer codes.
 */
package com.tencent.videonative.route;

public class NACManager {
    public enum NACState {
        DOMAIN(1), FIX_IP(2), RC_SERVER(3);

        NACState(int code) {
            this.code = code;
        }

        int code;
    }
}
