/*
 * Binder contract for a single notification, onDataChanged, carrying a type and an optional Bundle
 * to a listener registered through IDataService. Stub receives and dispatches the call, Proxy
 * marshals it, and asInterface picks the in-process object or a Proxy, the same way IDataService
 * does.
 */
package com.tencent.firevideo.modules.chat.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDataServiceCallback extends IInterface {
    void onDataChanged(int type, Bundle extras) throws android.os.RemoteException;

    abstract class Stub extends Binder implements com.tencent.firevideo.modules.chat.aidl.IDataServiceCallback {
        private static final java.lang.String DESCRIPTOR = "com.tencent.firevideo.modules.chat.aidl.IDataServiceCallback";
        /**
         * This is the only transaction code, and it must match between Proxy and Stub.
         */
        static final int TRANSACTION_onDataChanged = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IDataServiceCallback interface,
         * generating a proxy if needed.
         */
        public static com.tencent.firevideo.modules.chat.aidl.IDataServiceCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A Stub in the same process is returned as is, so onDataChanged then runs directly on
            // the caller's thread.
            if (iin != null && iin instanceof com.tencent.firevideo.modules.chat.aidl.IDataServiceCallback) {
                return (com.tencent.firevideo.modules.chat.aidl.IDataServiceCallback) iin;
            }
            return new com.tencent.firevideo.modules.chat.aidl.IDataServiceCallback.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onDataChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    Bundle _arg1 = null;
                    // A flag of 0 means the Bundle argument was null.
                    if ((0 != data.readInt())) {
                        _arg1 = Bundle.CREATOR.createFromParcel(data);
                    }
                    this.onDataChanged(_arg0, _arg1);
                    // Written only after onDataChanged returns, so the blocked caller learns that
                    // the listener has finished.
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements com.tencent.firevideo.modules.chat.aidl.IDataServiceCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onDataChanged(int type, Bundle extras) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    if ((extras != null)) {
                        _data.writeInt(1);
                        extras.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onDataChanged, _data, _reply, 0);
                    // Surfaces a remote failure to the notifier as an exception.
                    _reply.readException();
                } finally {
                    // Both pooled Parcels are returned in finally, even if transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
