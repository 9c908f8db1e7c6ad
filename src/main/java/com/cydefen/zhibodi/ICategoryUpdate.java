/*
 * Binder interface of CategoryUpdateService: a client sets which category to follow, registers an
 * IDataCallback and asks for a refresh. Written by hand in the shape of an AIDL interface (the
 * Maven build has no AIDL tool); the nested binder class is named CategoryUpdateStub, as its
 * callers name it.
 */
package com.cydefen.zhibodi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.cydefen.zhibodi.datasource.myentity.CategoryServiceNeed;

public interface ICategoryUpdate extends IInterface {

    void setServiceNeed(CategoryServiceNeed need) throws RemoteException;

    void refreshCategories() throws RemoteException;

    void registerCallback(IDataCallback callback) throws RemoteException;

    void clearCallbacks() throws RemoteException;

    void unregisterCallback(IDataCallback callback) throws RemoteException;

    abstract class CategoryUpdateStub extends Binder implements ICategoryUpdate {
        private static final String DESCRIPTOR = "com.cydefen.zhibodi.ICategoryUpdate";
        static final int TRANSACTION_setServiceNeed = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_refreshCategories = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_clearCallbacks = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 4;

        public CategoryUpdateStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the service object itself when bound within one process, else a proxy that sends
         * each call through the binder.
         */
        public static ICategoryUpdate asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ICategoryUpdate) {
                return (ICategoryUpdate) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_setServiceNeed:
                    data.enforceInterface(DESCRIPTOR);
                    setServiceNeed(data.readInt() != 0 ? CategoryServiceNeed.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_refreshCategories:
                    data.enforceInterface(DESCRIPTOR);
                    refreshCategories();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_registerCallback:
                    data.enforceInterface(DESCRIPTOR);
                    registerCallback(IDataCallback.DataCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_clearCallbacks:
                    data.enforceInterface(DESCRIPTOR);
                    clearCallbacks();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_unregisterCallback:
                    data.enforceInterface(DESCRIPTOR);
                    unregisterCallback(IDataCallback.DataCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ICategoryUpdate {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void setServiceNeed(CategoryServiceNeed need) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (need != null) {
                        data.writeInt(1);
                        need.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_setServiceNeed, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void refreshCategories() throws RemoteException {
                call(TRANSACTION_refreshCategories, null);
            }

            @Override
            public void registerCallback(IDataCallback callback) throws RemoteException {
                call(TRANSACTION_registerCallback, callback);
            }

            @Override
            public void clearCallbacks() throws RemoteException {
                call(TRANSACTION_clearCallbacks, null);
            }

            @Override
            public void unregisterCallback(IDataCallback callback) throws RemoteException {
                call(TRANSACTION_unregisterCallback, callback);
            }

            /** Sends a call whose only argument, if any, is a callback binder. */
            private void call(int code, IDataCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (code == TRANSACTION_registerCallback || code == TRANSACTION_unregisterCallback) {
                        data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    }
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
