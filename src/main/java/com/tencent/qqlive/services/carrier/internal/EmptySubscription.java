/*
 * Placeholder subscription for a SIM with no known order. It reports type 0, status -3, never
 * available, no flow run-out and an empty carrier parameter. Only the imsi is stored, and only the
 * imsi crosses a Parcel.
 */
package com.tencent.qqlive.services.carrier.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqlive.services.carrier.CarrierSubscription;

public class EmptySubscription extends CarrierSubscription {

    private String imsi;

    public EmptySubscription(String imsi) {
        this.imsi = imsi;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public int getStatus() {
        return -3;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public boolean isFlowRunOut() {
        return false;
    }

    @Override
    public String getImsi() {
        return imsi;
    }

    @Override
    public String getCarrierParam() {
        return "";
    }

    /**
     * Built once on the first toString call; since imsi is fixed after construction, the cached
     * text cannot go stale.
     */
    private volatile String cachedString;

    @Override
    public String toString() {
        if (cachedString == null) {
            synchronized (this) {
                if (cachedString == null) {
                    cachedString = String.format("[ EmptySubscription imsi = %s ]", imsi);
                }
            }
        }

        return cachedString;
    }

    @Override
    public String getDescription() {
        return toString();
    }

    @Override
    public void reset() {
        // 不要重置cachedString
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The Parcel holds just the imsi string, and the Parcel constructor must read in this same
        // order.
        parcel.writeString(imsi);
    }

    protected EmptySubscription(Parcel parcel) {
        imsi = parcel.readString();
    }

    /**
     * Used by Bundle.getParcelable in CarrierManager; it always builds an EmptySubscription.
     */
    public static final Parcelable.Creator<EmptySubscription> CREATOR = new Creator<EmptySubscription>() {
        @Override
        public EmptySubscription createFromParcel(Parcel parcel) {
            return new EmptySubscription(parcel);
        }

        @Override
        public EmptySubscription[] newArray(int i) {
            return new EmptySubscription[i];
        }
    };
}
