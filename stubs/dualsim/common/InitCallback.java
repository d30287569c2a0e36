// Stand-in for the dual-SIM SDK's init callback.
package dualsim.common;

public interface InitCallback {
    void onInitFinished();

    void onAdapterFetchFinished(boolean isAdapter);
}
