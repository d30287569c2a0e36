/*
 * Defines a Binder interface through which a client registers or unregisters an
 * ILoginServiceCallback with the login service. The stub runs in the service process and unpacks
 * each call in onTransact, while the proxy runs in the client and packs the same arguments into a
 * Parcel. Both sides must agree on the descriptor string, the transaction codes and the argument
 * order.
 */
package com.tencent.qqlive.modules.login.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ILoginService extends IInterface {

    abstract class ILoginServiceStub extends Binder implements ILoginService {
        // transaction codes
        static final int ID_REGISTER_CALLBACK = IBinder.FIRST_CALL_TRANSACTION;
        static final int ID_UNREGISTER_CALLBACK = IBinder.FIRST_CALL_TRANSACTION + 1;

        public ILoginServiceStub() {
            this.attachInterface(this, "com.tencent.qqlive.modules.login.service.ILoginServiceAidl");
        }

        /**
         * Returns the stub itself when the binder lives in this process, so calls skip
         * marshalling; otherwise it wraps the binder in a proxy. A null binder gives null.
         */
        public static ILoginService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.tencent.qqlive.modules.login.service.ILoginServiceAidl");
                return iin != null && iin instanceof ILoginService ? (ILoginService) iin : new ILoginService.ILoginServiceStub.ILoginServiceProxy(obj);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Literal 1 equals ID_REGISTER_CALLBACK, because IBinder.FIRST_CALL_TRANSACTION is
                // 1.
                case 1:
                    // Rejects a parcel whose leading interface token does not match this
                    // descriptor before the callback binder is read.
                    data.enforceInterface("com.tencent.qqlive.modules.login.service.ILoginServiceAidl");
                    this.registerCallback(ILoginServiceCallback.ILoginServiceCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case ID_UNREGISTER_CALLBACK:
                    data.enforceInterface("com.tencent.qqlive.modules.login.service.ILoginServiceAidl");
                    this.unregisterCallback(ILoginServiceCallback.ILoginServiceCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // Writes the descriptor into the reply without reading any arguments.
                case 1598968902:
                    reply.writeString("com.tencent.qqlive.modules.login.service.ILoginServiceAidl");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class ILoginServiceProxy implements ILoginService {
            private IBinder remote;

            ILoginServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void registerCallback(ILoginServiceCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.tencent.qqlive.modules.login.service.ILoginServiceAidl");
                    // A null callback is sent as a null binder, which the stub's asInterface turns
                    // back into null.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Synchronous call: readException rethrows an exception the service reported,
                    // and finally recycles both parcels on every path.
                    this.remote.transact(ID_REGISTER_CALLBACK, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void unregisterCallback(ILoginServiceCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.tencent.qqlive.modules.login.service.ILoginServiceAidl");
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(ID_UNREGISTER_CALLBACK, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    void registerCallback(ILoginServiceCallback callback) throws RemoteException;

    void unregisterCallback(ILoginServiceCallback callback) throws RemoteException;
}
