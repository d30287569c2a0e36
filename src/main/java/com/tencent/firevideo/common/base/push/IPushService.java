package com.tencent.firevideo.common.base.push;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * PushService 对外的调用接口（与 IPushCallback 同样的 Binder 编组方式）
 */
public interface IPushService extends IInterface {
    void setPriority(int level) throws RemoteException;

    void setMode(int mode) throws RemoteException;

    void start() throws RemoteException;

    void stop() throws RemoteException;

    void setExtras(Map extras) throws RemoteException;

    void registerCallback(IPushCallback callback) throws RemoteException;

    void unregisterCallback(IPushCallback callback) throws RemoteException;

    long queryLong(int id) throws RemoteException;

    void setToken(String token) throws RemoteException;

    abstract class Stub extends android.os.Binder implements IPushService {
        private static final String DESCRIPTOR = "com.tencent.firevideo.common.base.push.IPushService";
        static final int TRANSACTION_setPriority = FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_setMode = FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_start = FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_stop = FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_setExtras = FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_registerCallback = FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_unregisterCallback = FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_queryLong = FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_setToken = FIRST_CALL_TRANSACTION + 8;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IPushService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IPushService) {
                return (IPushService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code < TRANSACTION_setPriority || code > TRANSACTION_setToken) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_setPriority:
                    setPriority(data.readInt());
                    break;
                case TRANSACTION_setMode:
                    setMode(data.readInt());
                    break;
                case TRANSACTION_start:
                    start();
                    break;
                case TRANSACTION_stop:
                    stop();
                    break;
                case TRANSACTION_setExtras:
                    setExtras(data.readHashMap(getClass().getClassLoader()));
                    break;
                case TRANSACTION_registerCallback:
                    registerCallback(IPushCallback.Stub.asInterface(data.readStrongBinder()));
                    break;
                case TRANSACTION_unregisterCallback:
                    unregisterCallback(IPushCallback.Stub.asInterface(data.readStrongBinder()));
                    break;
                case TRANSACTION_queryLong:
                    long result = queryLong(data.readInt());
                    reply.writeNoException();
                    reply.writeLong(result);
                    return true;
                default:
                    setToken(data.readString());
                    break;
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IPushService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private interface Writer {
                void write(Parcel data);
            }

            private Parcel call(int code, Writer writer) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    writer.write(data);
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            private void callVoid(int code, Writer writer) throws RemoteException {
                call(code, writer).recycle();
            }

            @Override
            public void setPriority(int level) throws RemoteException {
                callVoid(TRANSACTION_setPriority, d -> d.writeInt(level));
            }

            @Override
            public void setMode(int mode) throws RemoteException {
                callVoid(TRANSACTION_setMode, d -> d.writeInt(mode));
            }

            @Override
            public void start() throws RemoteException {
                callVoid(TRANSACTION_start, d -> { });
            }

            @Override
            public void stop() throws RemoteException {
                callVoid(TRANSACTION_stop, d -> { });
            }

            @Override
            public void setExtras(Map extras) throws RemoteException {
                callVoid(TRANSACTION_setExtras, d -> d.writeMap(extras));
            }

            @Override
            public void registerCallback(IPushCallback callback) throws RemoteException {
                callVoid(TRANSACTION_registerCallback, d -> d.writeStrongBinder(callback != null ? callback.asBinder() : null));
            }

            @Override
            public void unregisterCallback(IPushCallback callback) throws RemoteException {
                callVoid(TRANSACTION_unregisterCallback, d -> d.writeStrongBinder(callback != null ? callback.asBinder() : null));
            }

            @Override
            public long queryLong(int id) throws RemoteException {
                Parcel reply = call(TRANSACTION_queryLong, d -> d.writeInt(id));
                try {
                    return reply.readLong();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void setToken(String token) throws RemoteException {
                callVoid(TRANSACTION_setToken, d -> d.writeString(token));
            }
        }
    }
}
