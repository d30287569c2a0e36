/*
 * Keeps this process's cached view of the active carrier subscription, read from a content
 * provider at CarrierNotifier.getCarrierUri through ContentResolver.call with the methods getSub,
 * refreshSub and appStart. The first call that needs the resolver also registers a ContentObserver
 * on that Uri and its descendants. Change Uris of the form type/enabled/param clear the matching
 * cache and fan out to the registered Listener objects. getRemoteActiveSubscription2 refetches
 * and, when the carrier feature is enabled, broadcasts a change through CarrierNotifier if the
 * type, availability or parameter differ. Both getters fall back to a shared EmptySubscription
 * instead of returning null.
 */
package com.tencent.qqlive.services.carrier;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.qqlive.services.carrier.internal.EmptySubscription;
import com.tencent.qqlive.utils.ListenerMgr;
import com.tencent.qqlive.vworkflow.WorkFlowLog;

import java.util.List;

public class CarrierManager {

    /**
     * active is true for notices about the active subscription and false for the minor one;
     * enabled and param come from the change Uri, and param is empty unless enabled is true.
     */
    public interface Listener {
        void onSubscriptionChanged(boolean active, boolean enabled, String param);
    }

    private volatile static CarrierManager instance;

    /**
     * Double-checked lazy singleton; the volatile field makes the fully built instance visible to
     * other threads.
     */
    public static CarrierManager getInstance() {
        if (instance == null) {
            synchronized (CarrierManager.class) {
                if (instance == null) {
                    instance = new CarrierManager();
                }
            }
        }

        return instance;
    }

    /**
     * Null means not yet loaded or cleared by the observer; the next getActiveSubscription2 then
     * fetches again.
     */
    private volatile CarrierSubscription activeSubscription;

    private volatile CarrierSubscription minorSubscription;

    private volatile Context context;

    private volatile Uri uri;

    private volatile ContentResolver resolver;

    private ListenerMgr<Listener> listeners = new ListenerMgr<Listener>();

    /**
     * Shared fallback returned instead of null: type 0, never available, empty imsi.
     */
    private final static CarrierSubscription emptySubscription = new EmptySubscription("");

    /**
     * Created with a null Handler, so onChange runs on the thread the system dispatches it on
     * rather than being posted to a looper.
     */
    private ContentObserver observer = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            WorkFlowLog.info("CarrierManager", "ContentObserver.onChange(self=%b, uri=%s)", selfChange, uri);

            // Example: a change on the provider Uri plus active/true/x gives the segments [active,
            // true, x], so the active cache is cleared and listeners get (true, true, x). Uris
            // with fewer than two segments are ignored.
            List<String> list = uri.getPathSegments();
            if (list != null && list.size() >= 2) {
                String type = list.get(0);
                // Boolean.parseBoolean yields false for anything except a case-insensitive "true".
                final boolean hasActive = Boolean.parseBoolean(list.get(1));

                String param = "";
                if (list.size() > 2 && hasActive) {
                    param = list.get(2);
                }

                // Clearing the cache before notifying means a listener that calls
                // getActiveSubscription2 causes a fresh provider fetch.
                if ("active".equals(type)) {
                    activeSubscription = null;
                    final String text = param;
                    listeners.startNotify(new ListenerMgr.INotifyCallback() {
                        @Override
                        public void onNotify(Object listener) {
                            notifyListener((Listener) listener);
                        }

                        public void notifyListener(Listener listener) {
                            listener.onSubscriptionChanged(true, hasActive, text);
                        }
                    });
                } else if ("minor".equals(type)) {
                    minorSubscription = null;
                    final String text = param;
                    listeners.startNotify(new ListenerMgr.INotifyCallback() {
                        @Override
                        public void onNotify(Object listener) {
                            notifyListener((Listener) listener);
                        }

                        public void notifyListener(Listener listener) {
                            listener.onSubscriptionChanged(false, hasActive, text);
                        }
                    });
                } else if ("create".equals(type)) {
                    // A create notice drops both caches without notifying listeners.
                    activeSubscription = null;
                    minorSubscription = null;
                }
            }
        }
    };

    private CarrierManager() {
    }

    /**
     * Copies the facade's context on first use; if the facade has none, the field stays null and
     * the next call tries again.
     */
    private Context getContext() {
        if (context == null) {
            context = CarrierFacade.getContext();
        }
        return context;
    }

    private Uri getCarrierUri() {
        if (uri == null) {
            synchronized (this) {
                if (uri == null) {
                    uri = CarrierNotifier.getCarrierUri(getContext());
                }
            }
        }

        return uri;
    }

    public void addListener(Listener listener) {
        listeners.register(listener);
    }

    /**
     * Calls the provider's getSub method with key as its argument (null for the active
     * subscription); the Bundle carries the parcelled subscription under value, plus imsi and
     * non_dual. Exceptions from the call propagate to the caller.
     */
    private CarrierSubscription fetchRemoteSubscription(String key) {
        ContentResolver resolver = getResolver();
        Uri uri = getCarrierUri();
        Bundle bundle = resolver.call(uri, "getSub", key, null);
        boolean nonDual = false;
        String imsi = null;
        CarrierSubscription sub = null;
        if (bundle != null) {
            // Without the app's class loader the Bundle could not unparcel the concrete
            // CarrierSubscription subclass stored under value.
            bundle.setClassLoader(CarrierSubscription.class.getClassLoader());
            imsi = bundle.getString("imsi");
            nonDual = bundle.getBoolean("non_dual");
            sub = bundle.getParcelable("value");
            // With no parcelled value, a non-empty imsi yields an EmptySubscription for that imsi;
            // otherwise non_dual yields one with an empty imsi; otherwise the result stays null,
            // as it does for a null Bundle.
            if (sub == null) {
                if (!TextUtils.isEmpty(imsi)) {
                    sub = new EmptySubscription(imsi);
                } else if (nonDual) {
                    sub = new EmptySubscription("");
                }
            }
        }

        WorkFlowLog.info("CarrierManager", "getRemoteSubscription(arg=%s) imsi=%s nondual=%b sub=%s remote=%s", key, imsi, nonDual, sub, bundle);
        return sub;
    }

    /**
     * A null subscription counts as type 0, unavailable and an empty parameter, so null and an
     * EmptySubscription compare equal and send no notice. Example: an available subscription with
     * parameter p replaced by null differs in validity and parameter, so notifyCarrierChange2 is
     * called with enabled false and an empty param.
     */
    private void notifyIfChanged2(boolean activeSub, CarrierSubscription orignal, CarrierSubscription sub) {
        int oldType = 0;
        boolean oldValid = false;
        String oldParam = "";

        if (orignal != null) {
            oldType = orignal.getType();
            oldValid = orignal.isAvailable();
            oldParam = orignal.getCarrierParam();
        }

        int newType = 0;
        boolean newValid = false;
        String newParam = "";
        if (sub != null) {
            newType = sub.getType();
            newValid = sub.isAvailable();
            newParam = sub.getCarrierParam();
        }

        if (oldType != newType || oldValid != newValid || !TextUtils.equals(oldParam, newParam)) {
            WorkFlowLog.info("CarrierManager", "notifyIfChanged(active=%b) oldType=%d newType=%d oldValid=%b newValid=%b oldParam=%s newParam=%s",
                    activeSub, oldType, newType, oldValid, newValid, oldParam, newParam);
            String type = activeSub ? "active" : "minor";
            CarrierNotifier.notifyCarrierChange2(getContext(), type, newValid, newParam);
        }
    }

    /**
     * Always refetches and replaces the cache, even with null; if the fetch throws, the cache
     * keeps its old value and no notice is sent. A notice also reaches this process's own
     * observer, which can clear the value just stored.
     */
    public CarrierSubscription getRemoteActiveSubscription2() {
        try {
            CarrierSubscription orignal = activeSubscription;
            activeSubscription = fetchRemoteSubscription(null);
            if (CarrierFacade.isCarrierEnabled()) {
                notifyIfChanged2(true, orignal, activeSubscription);
            }
        } catch (Exception e) {
            WorkFlowLog.error("CarrierManager", e);
        }

        CarrierSubscription sub = activeSubscription;
        if (sub == null) {
            sub = emptySubscription;
        }
        WorkFlowLog.info("CarrierManager", "getRemoteActiveSubscription()=%s hash=%s@%d", sub, sub.getClass().getSimpleName(), System.identityHashCode(sub));
        return sub;
    }

    /**
     * Fetches only while the cache is empty, and the lock limits concurrent first callers to one
     * provider call. A null result leaves the cache empty so the next call retries; no change
     * notice is sent from here.
     */
    public CarrierSubscription getActiveSubscription2() {
        try {
            if (activeSubscription == null) {
                synchronized (this) {
                    if (activeSubscription == null) {
                        activeSubscription = fetchRemoteSubscription(null);
                    }
                }
            }
        } catch (Exception e) {
            WorkFlowLog.error("CarrierManager", e);
        }

        CarrierSubscription sub = activeSubscription;
        if (sub == null) {
            sub = emptySubscription;
        }
        WorkFlowLog.info("CarrierManager", "getActiveSubscription()=%s hash=%s@%d", sub, sub.getClass().getSimpleName(), System.identityHashCode(sub));
        return sub;
    }

    /**
     * The observer is registered exactly once, together with obtaining the resolver.
     * notifyForDescendants is true so that child paths such as active/true/x reach it.
     */
    private ContentResolver getResolver() {
        if (resolver == null) {
            synchronized (this) {
                if (resolver == null) {
                    resolver = getContext().getContentResolver();
                    resolver.registerContentObserver(getCarrierUri(), true, observer);
                }
            }
        }

        return resolver;
    }

    /**
     * Only triggers the provider's refreshSub method; the result is ignored, failures are only
     * logged, and the local cache is not touched here.
     */
    public void refreshActiveSubscription2() {
        WorkFlowLog.info("CarrierManager", "refreshActiveSubscription()");

        try {
            ContentResolver resolver = getResolver();
            resolver.call(getCarrierUri(), "refreshSub", null, null);
        } catch (Exception e) {
            WorkFlowLog.error("CarrierManager", e);
        }
    }

    /**
     * Same pattern with the appStart method; calling it also ensures the observer is registered.
     */
    public void appStartup2() {
        WorkFlowLog.info("CarrierManager", "appStartup()");

        try {
            ContentResolver resolver = getResolver();
            resolver.call(getCarrierUri(), "appStart", null, null);
        } catch (Exception e) {
            WorkFlowLog.error("CarrierManager", e);
        }
    }
}
