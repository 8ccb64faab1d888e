/*
 * Java of the AIDL interface PhrikeDownloadManager.aidl, written as the aidl tool generates it (Stub/Proxy).
 */
package com.dalsaria.phrike.aidl;

import com.dalsaria.phrike.aidl.entity.PhrikeDownloadApkEntity;
import com.dalsaria.phrike.aidl.entity.PhrikeDownloadFileEntity;

import java.util.List;

/**
 * The downloads of PhrikeDownloadBindService, for other apps: APK and plain-file entities.
 */
public interface PhrikeDownloadManager extends android.os.IInterface {

    abstract class Stub extends android.os.Binder implements PhrikeDownloadManager {
        private static final String DESCRIPTOR = "com.dalsaria.phrike.aidl.PhrikeDownloadManager";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static PhrikeDownloadManager asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof PhrikeDownloadManager) {
                return (PhrikeDownloadManager) iin;
            }
            return new PhrikeDownloadManager.Stub.Proxy(obj);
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
                case TRANSACTION_add: {
                    data.enforceInterface(DESCRIPTOR);
                    PhrikeDownloadApkEntity _arg0;
                    if (0 != data.readInt()) {
                        _arg0 = PhrikeDownloadApkEntity.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.add(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addFile: {
                    data.enforceInterface(DESCRIPTOR);
                    PhrikeDownloadFileEntity _arg0;
                    if (0 != data.readInt()) {
                        _arg0 = PhrikeDownloadFileEntity.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.addFile(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addAll: {
                    data.enforceInterface(DESCRIPTOR);
                    java.util.List<PhrikeDownloadApkEntity> _arg0 = data.createTypedArrayList(PhrikeDownloadApkEntity.CREATOR);
                    this.addAll(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_cancel: {
                    data.enforceInterface(DESCRIPTOR);
                    PhrikeDownloadApkEntity _arg0;
                    if (0 != data.readInt()) {
                        _arg0 = PhrikeDownloadApkEntity.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.cancel(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_cancelFile: {
                    data.enforceInterface(DESCRIPTOR);
                    PhrikeDownloadFileEntity _arg0;
                    if (0 != data.readInt()) {
                        _arg0 = PhrikeDownloadFileEntity.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.cancelFile(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_cancelAll: {
                    data.enforceInterface(DESCRIPTOR);
                    java.util.List<PhrikeDownloadApkEntity> _arg0 = data.createTypedArrayList(PhrikeDownloadApkEntity.CREATOR);
                    this.cancelAll(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_cancelAllFile: {
                    data.enforceInterface(DESCRIPTOR);
                    java.util.List<PhrikeDownloadFileEntity> _arg0 = data.createTypedArrayList(PhrikeDownloadFileEntity.CREATOR);
                    this.cancelAllFile(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_pause: {
                    data.enforceInterface(DESCRIPTOR);
                    PhrikeDownloadApkEntity _arg0;
                    if (0 != data.readInt()) {
                        _arg0 = PhrikeDownloadApkEntity.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.pause(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_pauseFile: {
                    data.enforceInterface(DESCRIPTOR);
                    PhrikeDownloadFileEntity _arg0;
                    if (0 != data.readInt()) {
                        _arg0 = PhrikeDownloadFileEntity.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.pauseFile(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_pauseAll: {
                    data.enforceInterface(DESCRIPTOR);
                    java.util.List<PhrikeDownloadApkEntity> _arg0 = data.createTypedArrayList(PhrikeDownloadApkEntity.CREATOR);
                    this.pauseAll(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_pauseAllFile: {
                    data.enforceInterface(DESCRIPTOR);
                    java.util.List<PhrikeDownloadFileEntity> _arg0 = data.createTypedArrayList(PhrikeDownloadFileEntity.CREATOR);
                    this.pauseAllFile(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_resume: {
                    data.enforceInterface(DESCRIPTOR);
                    PhrikeDownloadApkEntity _arg0;
                    if (0 != data.readInt()) {
                        _arg0 = PhrikeDownloadApkEntity.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.resume(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_resumeFile: {
                    data.enforceInterface(DESCRIPTOR);
                    PhrikeDownloadFileEntity _arg0;
                    if (0 != data.readInt()) {
                        _arg0 = PhrikeDownloadFileEntity.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.resumeFile(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_queryDownloadApkEntity: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    PhrikeDownloadApkEntity _result = this.queryDownloadApkEntity(_arg0);
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_queryDownloadFileEntity: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    PhrikeDownloadFileEntity _result = this.queryDownloadFileEntity(_arg0);
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements PhrikeDownloadManager {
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
            public void add(PhrikeDownloadApkEntity downloadEntity) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (downloadEntity != null) {
                        _data.writeInt(1);
                        downloadEntity.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_add, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void addFile(PhrikeDownloadFileEntity downloadEntity) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (downloadEntity != null) {
                        _data.writeInt(1);
                        downloadEntity.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_addFile, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void addAll(List<PhrikeDownloadApkEntity> downloadEntity) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedList(downloadEntity);
                    mRemote.transact(Stub.TRANSACTION_addAll, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void cancel(PhrikeDownloadApkEntity downloadEntity) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (downloadEntity != null) {
                        _data.writeInt(1);
                        downloadEntity.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_cancel, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void cancelFile(PhrikeDownloadFileEntity downloadEntity) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (downloadEntity != null) {
                        _data.writeInt(1);
                        downloadEntity.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_cancelFile, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void cancelAll(List<PhrikeDownloadApkEntity> downloadEntitys) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedList(downloadEntitys);
                    mRemote.transact(Stub.TRANSACTION_cancelAll, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void cancelAllFile(List<PhrikeDownloadFileEntity> downloadEntitys) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedList(downloadEntitys);
                    mRemote.transact(Stub.TRANSACTION_cancelAllFile, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void pause(PhrikeDownloadApkEntity downloadEntity) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (downloadEntity != null) {
                        _data.writeInt(1);
                        downloadEntity.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_pause, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void pauseFile(PhrikeDownloadFileEntity downloadEntity) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (downloadEntity != null) {
                        _data.writeInt(1);
                        downloadEntity.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_pauseFile, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void pauseAll(List<PhrikeDownloadApkEntity> downloadEntitys) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedList(downloadEntitys);
                    mRemote.transact(Stub.TRANSACTION_pauseAll, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void pauseAllFile(List<PhrikeDownloadFileEntity> downloadEntitys) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedList(downloadEntitys);
                    mRemote.transact(Stub.TRANSACTION_pauseAllFile, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void resume(PhrikeDownloadApkEntity downloadEntity) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (downloadEntity != null) {
                        _data.writeInt(1);
                        downloadEntity.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_resume, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void resumeFile(PhrikeDownloadFileEntity downloadEntity) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (downloadEntity != null) {
                        _data.writeInt(1);
                        downloadEntity.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_resumeFile, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public PhrikeDownloadApkEntity queryDownloadApkEntity(String id) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                PhrikeDownloadApkEntity _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    mRemote.transact(Stub.TRANSACTION_queryDownloadApkEntity, _data, _reply, 0);
                    _reply.readException();
                    if (0 != _reply.readInt()) {
                        _result = PhrikeDownloadApkEntity.CREATOR.createFromParcel(_reply);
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
            public PhrikeDownloadFileEntity queryDownloadFileEntity(String id) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                PhrikeDownloadFileEntity _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    mRemote.transact(Stub.TRANSACTION_queryDownloadFileEntity, _data, _reply, 0);
                    _reply.readException();
                    if (0 != _reply.readInt()) {
                        _result = PhrikeDownloadFileEntity.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

        }

        static final int TRANSACTION_add = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_addFile = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_addAll = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_cancel = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_cancelFile = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_cancelAll = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_cancelAllFile = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_pause = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_pauseFile = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_pauseAll = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_pauseAllFile = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_resume = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_resumeFile = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_queryDownloadApkEntity = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
        static final int TRANSACTION_queryDownloadFileEntity = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);
    }

    void add(PhrikeDownloadApkEntity downloadEntity) throws android.os.RemoteException;

    void addFile(PhrikeDownloadFileEntity downloadEntity) throws android.os.RemoteException;

    void addAll(List<PhrikeDownloadApkEntity> downloadEntity) throws android.os.RemoteException;

    void cancel(PhrikeDownloadApkEntity downloadEntity) throws android.os.RemoteException;

    void cancelFile(PhrikeDownloadFileEntity downloadEntity) throws android.os.RemoteException;

    void cancelAll(List<PhrikeDownloadApkEntity> downloadEntitys) throws android.os.RemoteException;

    void cancelAllFile(List<PhrikeDownloadFileEntity> downloadEntitys) throws android.os.RemoteException;

    void pause(PhrikeDownloadApkEntity downloadEntity) throws android.os.RemoteException;

    void pauseFile(PhrikeDownloadFileEntity downloadEntity) throws android.os.RemoteException;

    void pauseAll(List<PhrikeDownloadApkEntity> downloadEntitys) throws android.os.RemoteException;

    void pauseAllFile(List<PhrikeDownloadFileEntity> downloadEntitys) throws android.os.RemoteException;

    void resume(PhrikeDownloadApkEntity downloadEntity) throws android.os.RemoteException;

    void resumeFile(PhrikeDownloadFileEntity downloadEntity) throws android.os.RemoteException;

    PhrikeDownloadApkEntity queryDownloadApkEntity(String id) throws android.os.RemoteException;

    PhrikeDownloadFileEntity queryDownloadFileEntity(String id) throws android.os.RemoteException;

}
