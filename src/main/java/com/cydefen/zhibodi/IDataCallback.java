/*
 * Callback through which CategoryUpdateService hands a category's update list back to its client.
 * Written by hand in the shape of an AIDL interface, for a service in the app's own process (the
 * Maven build has no AIDL tool); the nested binder class is named DataCallbackStub, as its callers
 * name it.
 */
package com.cydefen.zhibodi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.cydefen.zhibodi.datasource.entity.CategoryUpdateList;

public interface IDataCallback extends IInterface {

    void onDataReceived(CategoryUpdateList updateList) throws RemoteException;

    void onError(String message) throws RemoteException;

    abstract class DataCallbackStub extends Binder implements IDataCallback {
        private static final String DESCRIPTOR = "com.cydefen.zhibodi.IDataCallback";

        public DataCallbackStub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
