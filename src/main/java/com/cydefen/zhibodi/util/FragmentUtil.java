/*
 * Helpers that add a fragment to a container, or replace what a container holds, each in a single
 * transaction. Both methods commit with commitAllowingStateLoss, so they can be called even after
 * the activity has saved its state.
 */
package com.cydefen.zhibodi.util;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class FragmentUtil {
    public static void addFragment(@NonNull FragmentManager fragmentManager,
                                   @NonNull Fragment fragment,
                                   int frameId,String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(frameId, fragment,tag);
        // Unlike commit, this does not throw after onSaveInstanceState, but the change can be lost
        // if the activity is later restored from saved state.
        transaction.commitAllowingStateLoss();
    }

    public static void replaceFragment(@NonNull FragmentManager fragmentManager,
                                       @NonNull Fragment fragment, int frameId) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Removes the fragments currently in frameId before adding this one. No tag is given, so
        // the new fragment cannot be found by tag later.
        transaction.replace(frameId, fragment);
        transaction.commitAllowingStateLoss();
    }


}
