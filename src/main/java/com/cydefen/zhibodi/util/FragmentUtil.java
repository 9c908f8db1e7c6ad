package com.cydefen.zhibodi.util;

import android.support.a.ag;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class FragmentUtil {
    public static void addFragment(@ag FragmentManager fragmentManager,
                                   @ag Fragment fragment,
                                   int frameId,String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(frameId, fragment,tag);
        transaction.commitAllowingStateLoss();
    }

    public static void replaceFragment(@ag FragmentManager fragmentManager,
                                       @ag Fragment fragment, int frameId) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(frameId, fragment);
        transaction.commitAllowingStateLoss();
    }


}
