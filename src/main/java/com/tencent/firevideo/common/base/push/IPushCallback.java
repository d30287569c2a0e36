/*
 * Defines a one-method binder interface for delivering PushData across processes, in the standard
 * AIDL shape. Stub is the receiving side: implementers subclass it, and onTransact unpacks
 * incoming calls into onPushReceived. asInterface gives callers either the local Stub itself or a
 * Proxy2, which packs each call into a Parcel and sends it through the remote IBinder. Proxy2 and
 * onTransact must agree on the token, the transaction code and the argument layout.
 */
package com.tencent.firevideo.common.base.push;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * 对外推送服务回调接口
 */

public interface IPushCallback extends android.os.IInterface {
    void onPushReceived(PushData pushData) throws RemoteException;

    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends android.os.Binder implements IPushCallback {
        private static final java.lang.String DESCRIPTOR = "com.tencent.firevideo.common.base.push.IPushCallback";
        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering the descriptor lets queryLocalInterface return this object when the
            // caller and the stub share a process, so asInterface avoids parcelling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.tencent.firevideo.common.base.push.IPushCallback interface,
         * generating a proxy if needed.
         */
        public static IPushCallback asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IPushCallback))) {
                return ((IPushCallback) iin);
            }
            return new IPushCallback.Stub.Proxy2(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                // enforceInterface first rejects calls whose token does not match DESCRIPTOR. The
                // argument then starts with an int flag: non-zero means PushData fields follow,
                // and zero means the argument is null.
                case TRANSACTION_onPushReceived: {
                    data.enforceInterface(DESCRIPTOR);
                    PushData _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = PushData.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onPushReceived(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy2 implements IPushCallback {
            private android.os.IBinder remote;

            Proxy2(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return remote;
            }

            @Override
            public void onPushReceived(PushData pushData) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    // Writes the same layout that onTransact reads: the token, then 1 followed by
                    // the PushData fields, or 0 for null.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((pushData != null)) {
                        _data.writeInt(1);
                        pushData.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 makes this a blocking call that waits for the reply; readException
                    // rethrows an exception reported by the remote side.
                    remote.transact(Stub.TRANSACTION_onPushReceived, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * The only call code; any other code falls through to Binder's default handling in
         * onTransact.
         */
        static final int TRANSACTION_onPushReceived = (FIRST_CALL_TRANSACTION + 0);
    }
}
