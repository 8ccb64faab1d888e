/*
 * Java of the AIDL interface IInstallerAidl.aidl, written as the aidl tool generates it (Stub/Proxy).
 */
package com.dalsaria.carpo.remote;

/**
 * The install queue offered to other apps by RemoteInstallerService.
 */
public interface IInstallerAidl extends android.os.IInterface {

    abstract class Stub extends android.os.Binder implements IInstallerAidl {
        private static final String DESCRIPTOR = "com.dalsaria.carpo.remote.IInstallerAidl";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IInstallerAidl asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IInstallerAidl) {
                return (IInstallerAidl) iin;
            }
            return new IInstallerAidl.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_registGlobalInstallerCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    IInstallerObserver _arg0 = IInstallerObserver.Stub.asInterface(data.readStrongBinder());
                    this.registGlobalInstallerCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregistGlobalInstallerCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    this.unregistGlobalInstallerCallback();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_install: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    boolean _arg3 = (0 != data.readInt());
                    IInstallObserver _arg4 = IInstallObserver.Stub.asInterface(data.readStrongBinder());
                    this.install(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_uninstall: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    boolean _arg2 = (0 != data.readInt());
                    IUninstallObserver _arg3 = IUninstallObserver.Stub.asInterface(data.readStrongBinder());
                    this.uninstall(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IInstallerAidl {
            private final android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void registGlobalInstallerCallback(IInstallerObserver globalCallback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(globalCallback != null ? globalCallback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_registGlobalInstallerCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregistGlobalInstallerCallback() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_unregistGlobalInstallerCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void install(String taskId, String filePath, String packageName, boolean isSilence, IInstallObserver callback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(taskId);
                    _data.writeString(filePath);
                    _data.writeString(packageName);
                    _data.writeInt(isSilence ? 1 : 0);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_install, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void uninstall(String taskId, String packageName, boolean isSilence, IUninstallObserver callback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(taskId);
                    _data.writeString(packageName);
                    _data.writeInt(isSilence ? 1 : 0);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_uninstall, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }

        static final int TRANSACTION_registGlobalInstallerCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_unregistGlobalInstallerCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_install = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_uninstall = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    }

    void registGlobalInstallerCallback(IInstallerObserver globalCallback) throws android.os.RemoteException;

    void unregistGlobalInstallerCallback() throws android.os.RemoteException;

    void install(String taskId, String filePath, String packageName, boolean isSilence, IInstallObserver callback) throws android.os.RemoteException;

    void uninstall(String taskId, String packageName, boolean isSilence, IUninstallObserver callback) throws android.os.RemoteException;

}
