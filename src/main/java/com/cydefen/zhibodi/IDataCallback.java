/*
 * Callback through which CategoryUpdateService hands a category's update list back to its client.
 * Written by hand in the shape of an AIDL interface (the Maven build has no AIDL tool); the nested
 * binder class is named DataCallbackStub, as its callers name it.
 */
package com.cydefen.zhibodi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.cydefen.zhibodi.datasource.entity.CategoryUpdateList;

public interface IDataCallback extends IInterface {

    void onDataReceived(CategoryUpdateList updateList) throws RemoteException;

    void onError(String message) throws RemoteException;

    abstract class DataCallbackStub extends Binder implements IDataCallback {
        private static final String DESCRIPTOR = "com.cydefen.zhibodi.IDataCallback";
        static final int TRANSACTION_onDataReceived = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 1;

        public DataCallbackStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the local object within one process, else a proxy that sends each call through
         * the binder.
         */
        public static IDataCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IDataCallback) {
                return (IDataCallback) local;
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
                case TRANSACTION_onDataReceived:
                    data.enforceInterface(DESCRIPTOR);
                    onDataReceived(data.readInt() != 0 ? CategoryUpdateList.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onError:
                    data.enforceInterface(DESCRIPTOR);
                    onError(data.readString());
                    reply.writeNoException();
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IDataCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onDataReceived(CategoryUpdateList updateList) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (updateList != null) {
                        data.writeInt(1);
                        updateList.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_onDataReceived, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onError(String message) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(message);
                    remote.transact(TRANSACTION_onError, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
