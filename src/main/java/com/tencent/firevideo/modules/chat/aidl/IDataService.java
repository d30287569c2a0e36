/*
 * Defines a Binder IPC contract for exchanging Bundles, keyed by an integer type, with another
 * process, and for registering callbacks that receive change notices. Stub is the receiving side:
 * onTransact checks the interface token, unpacks each call's arguments in the order Proxy wrote
 * them and dispatches to the abstract methods. Proxy is the calling side and packs the arguments
 * into a Parcel before calling transact. asInterface chooses between the two, so callers in the
 * same process skip marshalling. Only requestData waits for a reply; the other three calls are
 * sent one-way.
 */
package com.tencent.firevideo.modules.chat.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IDataService extends IInterface {
    /**
     * Synchronous: the caller blocks until the remote side returns a Bundle, which may be null.
     */
    Bundle requestData(int type, Bundle extras) throws android.os.RemoteException;

    /**
     * One-way: the call returns once it is sent, and remote failures are not reported back.
     */
    void pushData(int type, Bundle data) throws android.os.RemoteException;

    void registerCallback(com.tencent.firevideo.modules.chat.aidl.IDataServiceCallback cb) throws android.os.RemoteException;

    void unregisterCallback(com.tencent.firevideo.modules.chat.aidl.IDataServiceCallback cb) throws android.os.RemoteException;

    abstract class Stub extends Binder implements com.tencent.firevideo.modules.chat.aidl.IDataService {
        /**
         * This token is written first in every call and checked by enforceInterface on receipt, so
         * both sides must use the same string or the transaction is rejected.
         */
        private static final java.lang.String DESCRIPTOR = "com.tencent.firevideo.modules.chat.aidl.IDataService";

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION and must match between caller and
         * receiver, which share these constants.
         */
        static final int TRANSACTION_requestData = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_pushData = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_registerCallback = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_unregisterCallback = (IBinder.FIRST_CALL_TRANSACTION + 3);

        public Stub() {
            // Registers this object under the descriptor so that queryLocalInterface finds it when
            // the binder is used in its own process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IDataService interface,
         * generating a proxy if needed.
         */
        public static com.tencent.firevideo.modules.chat.aidl.IDataService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // This is non-null only when obj is a Stub living in this process; its methods are
            // then invoked directly, with no Parcel copy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof com.tencent.firevideo.modules.chat.aidl.IDataService) {
                return (com.tencent.firevideo.modules.chat.aidl.IDataService) iin;
            }
            // For a remote binder, each call is wrapped in a Proxy and marshalled through
            // transact.
            return new com.tencent.firevideo.modules.chat.aidl.IDataService.Stub.Proxy(obj);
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
                case TRANSACTION_requestData: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    Bundle _arg1 = null;
                    // A leading int flag says whether a Bundle follows: 0 means null, otherwise
                    // the Bundle is read from the same Parcel.
                    if ((0 != data.readInt())) {
                        _arg1 = Bundle.CREATOR.createFromParcel(data);
                    }
                    Bundle _result = this.requestData(_arg0, _arg1);
                    // Marks the reply as successful before the result is written; Proxy reads this
                    // header with readException before it reads the flag and the Bundle.
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        // The result uses the same flag-then-Bundle layout as the arguments.
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_pushData: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    Bundle _arg1 = null;
                    if ((0 != data.readInt())) {
                        _arg1 = Bundle.CREATOR.createFromParcel(data);
                    }
                    // No reply is written because the caller sent this call one-way and passed no
                    // reply Parcel.
                    this.pushData(_arg0, _arg1);
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    com.tencent.firevideo.modules.chat.aidl.IDataServiceCallback _arg0;
                    // Turns the received binder into a callback handle: a Proxy when the callback
                    // lives in another process, or null when none was sent.
                    _arg0 = com.tencent.firevideo.modules.chat.aidl.IDataServiceCallback.Stub.asInterface(data.readStrongBinder());
                    this.registerCallback(_arg0);
                    return true;
                }
                case TRANSACTION_unregisterCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    com.tencent.firevideo.modules.chat.aidl.IDataServiceCallback _arg0;
                    _arg0 = com.tencent.firevideo.modules.chat.aidl.IDataServiceCallback.Stub.asInterface(data.readStrongBinder());
                    this.unregisterCallback(_arg0);
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Client-side implementation that holds the remote binder and turns each method into one
         * transact call.
         */
        private static class Proxy implements com.tencent.firevideo.modules.chat.aidl.IDataService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public Bundle requestData(int type, Bundle extras) throws RemoteException {
                // Parcels come from a shared pool and are returned by recycle in finally, even
                // when transact throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Bundle _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    if ((extras != null)) {
                        _data.writeInt(1);
                        extras.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_requestData, _data, _reply, 0);
                    // Rethrows any exception the remote side wrote in place of writeNoException;
                    // the result is read only after this succeeds.
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        _result = Bundle.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void pushData(int type, Bundle data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    if ((data != null)) {
                        _data.writeInt(1);
                        data.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // With FLAG_ONEWAY and a null reply, transact returns without waiting for
                    // pushData to run.
                    mRemote.transact(Stub.TRANSACTION_pushData, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void registerCallback(com.tencent.firevideo.modules.chat.aidl.IDataServiceCallback cb) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder, which the receiving Stub turns
                    // back into null.
                    _data.writeStrongBinder((((cb != null)) ? (cb.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_registerCallback, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void unregisterCallback(com.tencent.firevideo.modules.chat.aidl.IDataServiceCallback cb) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((((cb != null)) ? (cb.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_unregisterCallback, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
