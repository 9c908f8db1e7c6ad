/*
 * Looks up resource ids of the host app. getResourceId searches by name and type and returns 0
 * when nothing matches. getResourceArray reads an int[] field from a nested class of the app's
 * generated R class by reflection.
 */
package com.selmera.jushaadsdk.helper;

import android.content.Context;

/**
 * View等资源获取相关工具类
 * 
 *
 */
public class ResourceUtil {

    /**
     * 按类型和名称获取应用资源id
     * 
     * @param context
     *            appContext
     * @param type
     *            id类型
     * @param name
     *            资源名称
     * @return id
     */
    public static int getResourceId(Context context, String type, String name) {
        Context appContext = context.getApplicationContext();
        String packageName = appContext.getPackageName();
        // getIdentifier returns 0 when no resource matches, so callers must treat 0 as not found.
        return appContext.getResources().getIdentifier(name, type, packageName);
    }

    public static int[] getResourceArray(String packageName, String className, String filedName) {
        // Any caught failure returns this one-element array holding 0, not null.
        int[] programs = new int[1];
        try {
            Class[] classes = Class.forName(packageName + ".R").getClasses();
            Class desireClass = null;

            for (int i = 0; i < classes.length; ++i) {
                // Nested class names take the form "pkg.R$styleable", so index 1 is the short name
                // "styleable".
                if (classes[i].getName().split("\\$")[1].equals(className)) {
                    desireClass = classes[i];
                    break;
                }
            }

            // If no class matches, the default array is returned; a field that is not int[] throws
            // ClassCastException, which is not caught.
            if (desireClass != null)
                programs = (int[]) desireClass.getField(filedName).get(desireClass);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return programs;
    }
}
