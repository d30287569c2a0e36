// Stand-in for the dual-SIM SDK's phone-number result.
package dualsim.common;

public class PhoneGetResult {
    private final int errorCode;
    private final int source;
    private final String phoneNumber;

    public PhoneGetResult(int errorCode, int source, String phoneNumber) {
        this.errorCode = errorCode;
        this.source = source;
        this.phoneNumber = phoneNumber;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getSource() {
        return source;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
