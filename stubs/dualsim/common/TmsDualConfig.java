// Stand-in for the dual-SIM SDK's settings.
package dualsim.common;

public class TmsDualConfig {
}
