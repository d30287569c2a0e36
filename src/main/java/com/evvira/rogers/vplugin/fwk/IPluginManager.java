/*
 * Defines a Binder IPC contract for managing plugins: installing, uninstalling, loading and
 * updating them, and tracking which processes are installing, loading or running which plugin. The
 * interface methods are implemented once, in a subclass of Stub that lives in the serving process.
 * Callers wrap an IBinder with Stub.asInterface. In the same process they get that object back
 * directly; in another process they get a Proxy. Proxy writes the interface token and then the
 * arguments into a Parcel and makes a blocking transact call. Stub.onTransact reads them back in
 * exactly the same order, calls the matching method and writes the result, so the two sides must
 * always agree on codes, field order and the 1/0 presence flags.
 */
package com.evvira.rogers.vplugin.fwk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

/**
 * Description: manager interfaces
 */
public interface IPluginManager extends IInterface {

    /**
     * Returns the resulting PluginInfo, or null. Across processes a null result travels as a 0
     * flag with no object after it.
     */
    PluginInfo install(String path) throws RemoteException;

    boolean uninstall(PluginInfo info) throws RemoteException;

    List<PluginInfo> load() throws RemoteException;

    List<PluginInfo> updateAll() throws RemoteException;

    /**
     * The boolean crosses the wire as an int, 1 or 0, and is read back as true for any non-zero
     * value.
     */
    void updateUsed(String pluginName, boolean used) throws RemoteException;

    PluginRunningList getRunningPlugins() throws RemoteException;

    boolean isPluginRunning(String pluginName, String processName) throws RemoteException;

    void syncRunningPlugins(PluginRunningList list) throws RemoteException;

    void addToRunningPlugins(String processName, int pid, String pluginName) throws RemoteException;

    String[] getRunningProcessesByPlugin(String pluginName) throws RemoteException;

    /**
     * The single String argument is sent unchanged. A null InstallResult comes back as null
     * through the 1/0 presence flag.
     */
    InstallResult getInstallResult(String uuid) throws RemoteException;

    void notifyPluginDexLoading(String processName, int pid, String pluginName)
            throws RemoteException;

    boolean isPluginLoading(String pluginName, String processName)
            throws RemoteException;

    void removeBeginLoadRecord(String processName, String pluginName)
            throws RemoteException;

    boolean isPluginInstalling(String pluginName, String processName)
            throws RemoteException;


    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements IPluginManager {
        /**
         * Written as the interface token by every Proxy call and checked by every onTransact case.
         * It is also the key that attachInterface and queryLocalInterface use, so both ends must
         * hold the identical string.
         */
        private static final String DESCRIPTOR = "com.evvira.rogers.vplugin.fwk.IPluginManager";
        /**
         * Each transaction code is FIRST_CALL_TRANSACTION plus a fixed offset, here 0 through 14,
         * one per remote method. Proxy and Stub dispatch on these same constants, so an offset
         * change only works if both processes see it.
         */
        static final int TRANSACTION_install = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_uninstall = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_load = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_updateAll = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_updateUsed = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getRunningPlugins = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_isPluginRunning = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_syncRunningPlugins = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_addToRunningPlugins = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_getRunningProcessesByPlugin = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_getInstallResult = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_notifyPluginDexLoading = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_isPluginLoading = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_removeBeginLoadRecord = IBinder.FIRST_CALL_TRANSACTION
                + 13;
        static final int TRANSACTION_isPluginInstalling = IBinder.FIRST_CALL_TRANSACTION + 14;

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registers this object under DESCRIPTOR. This lets queryLocalInterface in asInterface
            // return it directly for callers in the same process, with no marshalling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IPluginManager interface,
         * generating a proxy if needed.
         */
        public static IPluginManager asInterface(IBinder obj) {
            // A null binder, such as a service that is not connected, yields a null interface
            // rather than a Proxy around null.
            if (obj == null) {
                return null;
            }
            // Non-null only when the binder was created in this process by a Stub. In that case
            // calls go straight to the implementation as plain Java calls.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IPluginManager) {
                return (IPluginManager) iin;
            }
            // A binder from another process gets a new Proxy for each asInterface call. The Proxy
            // keeps no state beyond the binder.
            return new IPluginManager.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query with the same string used for the
                // interface token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_install: {
                    // Consumes the token written by writeInterfaceToken and rejects a caller whose
                    // descriptor differs, so the arguments after it are only read for a matching
                    // client.
                    data.enforceInterface(DESCRIPTOR);

                    String path = data.readString();
                    PluginInfo info = install(path);

                    // Written before any result because every Proxy method calls readException
                    // before reading its return value. Omitting it would shift every following
                    // read.
                    reply.writeNoException();
                    // Presence flag: 1 followed by the object, or 0 alone. Proxy.install reads
                    // this int to decide whether to build a PluginInfo, so a null result
                    // round-trips as null.
                    if (info != null) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE tells the Parcelable it is being written
                        // as a method result rather than as an argument.
                        info.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_uninstall: {
                    data.enforceInterface(DESCRIPTOR);

                    PluginInfo info = null;
                    // Mirrors Proxy.uninstall: a 0 flag means the caller passed null, and
                    // uninstall then receives null.
                    if (data.readInt() != 0) {
                        info = PluginInfo.CREATOR.createFromParcel(data);
                    }
                    boolean uninstalled = uninstall(info);

                    reply.writeNoException();
                    reply.writeInt(((uninstalled) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_load: {
                    data.enforceInterface(DESCRIPTOR);

                    List<PluginInfo> loaded = load();

                    reply.writeNoException();
                    // A null list is written as a length of -1. The proxy's createTypedArrayList
                    // turns that back into null, and an empty list stays empty.
                    reply.writeTypedList(loaded);

                    return true;
                }
                case TRANSACTION_updateAll: {
                    data.enforceInterface(DESCRIPTOR);

                    List<PluginInfo> updated = updateAll();

                    reply.writeNoException();
                    reply.writeTypedList(updated);

                    return true;
                }
                case TRANSACTION_updateUsed: {
                    data.enforceInterface(DESCRIPTOR);

                    String pluginName = data.readString();
                    // Any non-zero int reads as true, matching the 1/0 written by
                    // Proxy.updateUsed.
                    boolean used = data.readInt() != 0;
                    updateUsed(pluginName, used);

                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getRunningPlugins: {
                    data.enforceInterface(DESCRIPTOR);

                    // Same presence-flag scheme as install, so a null list reaches the caller as
                    // null.
                    PluginRunningList list = getRunningPlugins();

                    reply.writeNoException();
                    if (list != null) {
                        reply.writeInt(1);
                        list.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                }
                case TRANSACTION_isPluginRunning: {
                    data.enforceInterface(DESCRIPTOR);

                    // Read order is pluginName then processName, matching Proxy.isPluginRunning.
                    // Swapping the two would silently exchange the arguments.
                    String pluginName = data.readString();
                    String processName = data.readString();
                    boolean running = isPluginRunning(pluginName, processName);

                    reply.writeNoException();
                    reply.writeInt(((running) ? (1) : (0)));

                    return true;
                }
                case TRANSACTION_syncRunningPlugins: {
                    data.enforceInterface(DESCRIPTOR);

                    // Null unless the flag is non-zero. A caller's null list is passed on to
                    // syncRunningPlugins as null.
                    PluginRunningList list = null;
                    if (data.readInt() != 0) {
                        list = PluginRunningList.CREATOR.createFromParcel(data);
                    }
                    syncRunningPlugins(list);

                    reply.writeNoException();

                    return true;
                }
                case TRANSACTION_addToRunningPlugins: {
                    data.enforceInterface(DESCRIPTOR);

                    // Order is processName, pid, pluginName, the same as Proxy.addToRunningPlugins
                    // writes them. The int sits between the two strings.
                    String processName = data.readString();
                    int pid = data.readInt();
                    String pluginName = data.readString();
                    addToRunningPlugins(processName, pid, pluginName);

                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getRunningProcessesByPlugin: {
                    data.enforceInterface(DESCRIPTOR);

                    String pluginName = data.readString();
                    String[] runningProcesses = getRunningProcessesByPlugin(pluginName);

                    reply.writeNoException();
                    // A null array is written as length -1 and comes back from createStringArray
                    // as null, not as an empty array.
                    reply.writeStringArray(runningProcesses);
                    return true;
                }
                case TRANSACTION_getInstallResult: {
                    data.enforceInterface(DESCRIPTOR);

                    // The string is read inline and handed on as the only argument. The result
                    // uses the 1/0 presence flag like install.
                    InstallResult installResult = getInstallResult(data.readString());

                    reply.writeNoException();
                    if (installResult != null) {
                        reply.writeInt(1);
                        installResult.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                }
                case TRANSACTION_notifyPluginDexLoading: {
                    data.enforceInterface(DESCRIPTOR);

                    // Same three-field layout as addToRunningPlugins: processName, pid,
                    // pluginName.
                    String processName = data.readString();
                    int pid = data.readInt();
                    String pluginName = data.readString();
                    notifyPluginDexLoading(processName, pid, pluginName);
                    reply.writeNoException();

                    return true;
                }
                case TRANSACTION_isPluginLoading: {
                    data.enforceInterface(DESCRIPTOR);
                    // These query methods take pluginName first and processName second, while
                    // removeBeginLoadRecord takes them the other way round. Each case must match
                    // its own proxy method.
                    String pluginName = data.readString();
                    String processName = data.readString();
                    boolean loading = isPluginLoading(pluginName, processName);
                    reply.writeNoException();
                    reply.writeInt(loading ? (1) : 0);

                    return true;
                }
                case TRANSACTION_removeBeginLoadRecord: {
                    data.enforceInterface(DESCRIPTOR);
                    // Here processName is read before pluginName, matching
                    // Proxy.removeBeginLoadRecord.
                    String processName = data.readString();
                    String pluginName = data.readString();
                    removeBeginLoadRecord(processName, pluginName);
                    reply.writeNoException();

                    return true;
                }
                case TRANSACTION_isPluginInstalling: {
                    data.enforceInterface(DESCRIPTOR);
                    String pluginName = data.readString();
                    String processName = data.readString();
                    boolean installing = isPluginInstalling(pluginName, processName);
                    reply.writeNoException();
                    reply.writeInt(installing ? 1 : 0);

                    return true;
                }
            }
            // Codes not handled above go to Binder's default handling, which returns false for
            // codes it does not recognise.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side marshaller used only when the binder lives in another process. Each method
         * encodes its arguments in the order onTransact decodes them.
         */
        private static class Proxy implements IPluginManager {
            /**
             * The remote binder every call is sent through. It is also returned by asBinder, so
             * wrapping it again with asInterface gives another Proxy.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Returns the same descriptor that every call writes as its interface token.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public PluginInfo install(String path) throws RemoteException {
                // Both Parcels come from the platform pool. They are recycled in the finally block
                // even when transact or readException throws, so they go back to the pool on every
                // path.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                PluginInfo info = null;
                try {
                    // Must come first: onTransact starts each case with enforceInterface, which
                    // reads this token before any argument.
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(path);

                    // Flags 0 makes this a synchronous call that blocks until the remote
                    // onTransact has filled reply.
                    mRemote.transact(TRANSACTION_install, data, reply, 0);

                    // Rethrows an exception the remote side recorded in the reply. When it throws,
                    // the result below is never read and the method returns nothing.
                    reply.readException();
                    // Reads the presence flag written by the stub. For example, a reply of 0
                    // leaves info as null, while 1 is followed by a full PluginInfo.
                    if ((reply.readInt() != 0)) {
                        info = PluginInfo.CREATOR.createFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return info;
            }

            public boolean uninstall(PluginInfo info) throws RemoteException {
                boolean uninstalled = false;

                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null argument is sent as a bare 0 flag. A non-null one is sent as 1
                    // followed by its fields.
                    if (info != null) {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    mRemote.transact(TRANSACTION_uninstall, data, reply, 0);

                    reply.readException();
                    // Any non-zero int counts as true, matching the 1/0 the stub writes.
                    uninstalled = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return uninstalled;
            }

            public List<PluginInfo> load() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                List<PluginInfo> list;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    mRemote.transact(TRANSACTION_load, data, reply, 0);

                    reply.readException();

                    // Rebuilds the list written by writeTypedList. A -1 length produces null, so
                    // callers may receive null as well as an empty list.
                    list = reply.createTypedArrayList(PluginInfo.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return list;
            }

            public List<PluginInfo> updateAll() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                List<PluginInfo> list;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    mRemote.transact(TRANSACTION_updateAll, data, reply, 0);

                    reply.readException();

                    // Same decoding as load, applied to the list returned by updateAll.
                    list = reply.createTypedArrayList(PluginInfo.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return list;
            }

            public void updateUsed(String pluginName, boolean used) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(pluginName);
                    // Encodes the boolean as 1 or 0 after the name, the order in which the stub
                    // reads them.
                    data.writeInt(used ? 1 : 0);

                    mRemote.transact(TRANSACTION_updateUsed, data, reply, 0);

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public PluginRunningList getRunningPlugins() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                PluginRunningList list = null;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    mRemote.transact(TRANSACTION_getRunningPlugins, data, reply, 0);

                    reply.readException();

                    // A 0 flag leaves list null. Otherwise a PluginRunningList is rebuilt from the
                    // rest of the reply.
                    if (reply.readInt() != 0) {
                        list = PluginRunningList.CREATOR.createFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return list;
            }

            public boolean isPluginRunning(String pluginName, String processName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(pluginName);
                    data.writeString(processName);

                    mRemote.transact(TRANSACTION_isPluginRunning, data, reply, 0);

                    reply.readException();

                    // The value is read inside try, so finally recycles both Parcels only after
                    // the reply has been consumed.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void syncRunningPlugins(PluginRunningList list) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (list != null) {
                        data.writeInt(1);
                        // Flags 0 because this list is an argument, not a return value.
                        list.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    mRemote.transact(TRANSACTION_syncRunningPlugins, data, reply, 0);

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            public void addToRunningPlugins(String processName, int pid, String pluginName)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(processName);
                    // The pid sits between the two strings. Changing this order requires the same
                    // change in the stub's case.
                    data.writeInt(pid);
                    data.writeString(pluginName);

                    mRemote.transact(TRANSACTION_addToRunningPlugins, data, reply, 0);

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String[] getRunningProcessesByPlugin(String pluginName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String[] runningProcesses;

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(pluginName);

                    mRemote.transact(TRANSACTION_getRunningProcessesByPlugin, data, reply, 0);

                    reply.readException();
                    // Returns null when the stub wrote a null array, and an empty array when it
                    // wrote an empty one.
                    runningProcesses = reply.createStringArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return runningProcesses;
            }

            public InstallResult getInstallResult(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                InstallResult result = null;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The one string argument is sent unchanged. The stub reads it and passes it
                    // straight to getInstallResult.
                    data.writeString(packageName);
                    mRemote.transact(TRANSACTION_getInstallResult, data, reply, 0);

                    reply.readException();
                    // Same presence-flag handling as install: 0 leaves result null.
                    if ((reply.readInt() != 0)) {
                        result = InstallResult.CREATOR.createFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public void notifyPluginDexLoading(String processName, int pid, String pluginName)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(processName);
                    data.writeInt(pid);
                    data.writeString(pluginName);

                    // Synchronous like the others, so this call waits until the remote side has
                    // recorded the loading notice or thrown.
                    mRemote.transact(TRANSACTION_notifyPluginDexLoading, data, reply, 0);

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isPluginLoading(String pluginName, String processName)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // pluginName first, processName second, matching the stub's isPluginLoading
                    // case.
                    data.writeString(pluginName);
                    data.writeString(processName);

                    mRemote.transact(TRANSACTION_isPluginLoading, data, reply, 0);

                    reply.readException();

                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void removeBeginLoadRecord(String processName, String pluginName)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // processName is written before pluginName here, the reverse of the query
                    // methods, matching the stub's removeBeginLoadRecord case.
                    data.writeString(processName);
                    data.writeString(pluginName);

                    mRemote.transact(TRANSACTION_removeBeginLoadRecord, data, reply, 0);

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isPluginInstalling(String pluginName, String processName)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(pluginName);
                    data.writeString(processName);

                    mRemote.transact(TRANSACTION_isPluginInstalling, data, reply, 0);

                    reply.readException();

                    // Non-zero means true. A remote exception is rethrown by readException above
                    // before this read is reached.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

    }

}
