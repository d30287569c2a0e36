/*
 * Defines a Binder interface the login service uses to push login results and status changes to a
 * client, each as a login type, an int code and a message. The proxy sends calls without waiting
 * for a reply, and the stub unpacks them in onTransact. Both sides must write and read the two
 * ints and the string in the same order.
 */
package com.tencent.qqlive.modules.login.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ILoginServiceCallback extends IInterface {

    abstract class ILoginServiceCallbackStub extends Binder implements ILoginServiceCallback {
        // transaction codes
        static final int ID_NOTIFY_LOGIN_RESULT = IBinder.FIRST_CALL_TRANSACTION;
        static final int ID_NOTIFY_LOGIN_STATUS = IBinder.FIRST_CALL_TRANSACTION + 1;

        public ILoginServiceCallbackStub() {
            this.attachInterface(this, "com.tencent.qqlive.modules.login.service.ILoginServiceCallback");
        }

        /**
         * Returns the local stub when in-process and a proxy otherwise; a null binder gives null.
         */
        public static ILoginServiceCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.tencent.qqlive.modules.login.service.ILoginServiceCallback");
                return iin != null && iin instanceof ILoginServiceCallback ? (ILoginServiceCallback) iin : new ILoginServiceCallback.ILoginServiceCallbackStub.ILoginServiceCallbackProxy(obj);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case ID_NOTIFY_LOGIN_RESULT:
                    data.enforceInterface("com.tencent.qqlive.modules.login.service.ILoginServiceCallback");
                    // No reply is written, matching the proxy, which passes no reply parcel.
                    this.notifyLoginResult(data.readInt(), data.readInt(), data.readString());
                    return true;
                case ID_NOTIFY_LOGIN_STATUS:
                    data.enforceInterface("com.tencent.qqlive.modules.login.service.ILoginServiceCallback");
                    this.notifyLoginStatus(data.readInt(), data.readInt(), data.readString());
                    return true;
                // Writes the descriptor into the reply; this branch reads no data.
                case 1598968902:
                    reply.writeString("com.tencent.qqlive.modules.login.service.ILoginServiceCallback");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class ILoginServiceCallbackProxy implements ILoginServiceCallback {
            private IBinder remote;

            ILoginServiceCallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void notifyLoginResult(int loginType, int loginRet, String message) throws RemoteException {
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.tencent.qqlive.modules.login.service.ILoginServiceCallback");
                    data.writeInt(loginType);
                    data.writeInt(loginRet);
                    data.writeString(message);
                    // With no reply parcel nothing comes back, so a failure inside the client's
                    // handler is not seen here. A RemoteException from transact still reaches the
                    // caller, and the parcel is recycled either way.
                    this.remote.transact(ID_NOTIFY_LOGIN_RESULT, data, (Parcel) null, 1);
                } finally {
                    data.recycle();
                }

            }

            public void notifyLoginStatus(int loginType, int status, String message) throws RemoteException {
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.tencent.qqlive.modules.login.service.ILoginServiceCallback");
                    data.writeInt(loginType);
                    data.writeInt(status);
                    data.writeString(message);
                    this.remote.transact(ID_NOTIFY_LOGIN_STATUS, data, (Parcel) null, 1);
                } finally {
                    data.recycle();
                }
            }
        }
    }

    void notifyLoginResult(int loginType, int loginRet, String message) throws RemoteException;

    void notifyLoginStatus(int loginType, int status, String message) throws RemoteException;
}
