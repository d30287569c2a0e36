// Stand-in for the dual-SIM SDK's carrier-plan check result.
package dualsim.common;

public class OrderCheckResult {
    public int errCode;
    public int subErrCode;
    public boolean isKingCard;
    public int requestParamType;
    public String requestParamValue;
}
