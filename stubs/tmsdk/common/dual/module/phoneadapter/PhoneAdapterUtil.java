// Stand-in for the dual-SIM SDK's phone-model adapter fetch: a single-SIM device needs no adapter, so there is nothing to fetch.
package tmsdk.common.dual.module.phoneadapter;

public class PhoneAdapterUtil {
    public static void fetchSoluAndSave() {
    }
}
