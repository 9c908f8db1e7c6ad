/*
 * Binder interface of CategoryUpdateService: a client sets which category to follow, registers an
 * IDataCallback and asks for a refresh. Written by hand in the shape of an AIDL interface, for a
 * service in the app's own process (the Maven build has no AIDL tool); the nested binder class is
 * named CategoryUpdateStub, as its callers name it.
 */
package com.cydefen.zhibodi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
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

        public CategoryUpdateStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The service and its clients share one process, so the binder is the object itself.
         */
        public static ICategoryUpdate asInterface(IBinder obj) {
            return obj == null ? null : (ICategoryUpdate) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
