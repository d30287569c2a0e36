// Stand-in for the QQ sign-in SDK's helpers: which result codes mean the saved sign-in is void.
package oicq.wlogin_sdk.tools;

public class util {
    /** Codes for an expired or revoked sign-in, after which the saved login data is cleared. */
    public static boolean shouldKick(int ret) {
        return ret == 15 || ret == 16 || ret == 40 || ret == 160;
    }
}
