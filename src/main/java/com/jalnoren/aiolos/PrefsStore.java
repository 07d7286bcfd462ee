/*
 * Static helpers that read and write string, long and boolean values in one private
 * SharedPreferences file named by prefsName. Each helper first asks PatchProxy whether a patch
 * replaces it. It then opens the file through getPrefs and either reads with the caller's default
 * or writes and commits a single key. AreaLogic uses the string pair to cache area values.
 */
package com.jalnoren.aiolos;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 存储管理类
 */
public class PrefsStore {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Public and non-final, so changing it makes later calls open a different file. Values already
     * written stay in the old file.
     */
    public static String prefsName = "jalnoren_aiolos";

    private static SharedPreferences getPrefs(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true,
                "\u592a\u521d\u6709\u9053\u9053\u4e0e\u795e\u540c\u5728\u9053\u5c31\u662f\u795e(Context)",
                new Class[]{Context.class}, SharedPreferences.class);
        if (result.isSupported) {
            return (SharedPreferences) result.result;
        }
        // Every helper opens the file through here, so a null context fails here with a
        // NullPointerException. MODE_PRIVATE keeps the file to this app.
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        if (PatchProxy.proxy(new Object[]{context, key, value}, null, changeQuickRedirect, true,
                "\u592a\u521d\u6709\u9053\u9053\u4e0e\u795e\u540c\u5728\u9053\u5c31\u662f\u795e(Context,String,String)",
                new Class[]{Context.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        SharedPreferences mPrefs = getPrefs(context);
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString(key, value);
        // commit writes synchronously on the calling thread and returns whether it succeeded. That
        // result is not passed back to callers; putLong and putBoolean do the same.
        editor.commit();
    }




    public static String getString(Context context, String key, String defValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, key, defValue}, null, changeQuickRedirect, true,
                "\u8fd9\u9053\u592a\u521d\u4e0e\u795e\u540c\u5728(Context,String,String)",
                new Class[]{Context.class, String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        SharedPreferences mPrefs = getPrefs(context);
        // Returns defValue when the key is absent. If a value of another type is stored under the
        // same key, SharedPreferences throws ClassCastException.
        return mPrefs.getString(key, defValue);
    }


    public static void putLong(Context context, String key, long value) {
        if (PatchProxy.proxy(new Object[]{context, key, new Long(value)}, null, changeQuickRedirect, true,
                "\u592a\u521d\u6709\u9053\u9053\u4e0e\u795e\u540c\u5728\u9053\u5c31\u662f\u795e(Context,String,long)",
                new Class[]{Context.class, String.class, long.class}, void.class).isSupported) {
            return;
        }
        SharedPreferences mPrefs = getPrefs(context);
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putLong(key, value);
        editor.commit();
    }






    public static long getLong(Context context, String key, long defValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, key, new Long(defValue)}, null, changeQuickRedirect,
                true, "\u8fd9\u9053\u592a\u521d\u4e0e\u795e\u540c\u5728(Context,String,long)",
                new Class[]{Context.class, String.class, long.class}, long.class);
        if (result.isSupported) {
            // The patched result arrives boxed and is unboxed here to the primitive long.
            return (Long) result.result;
        }
        SharedPreferences mPrefs = getPrefs(context);
        return mPrefs.getLong(key, defValue);
    }


    /**
     * Takes a boxed Boolean, so a null value fails on unboxing when handed to editor.putBoolean.
     */
    public static void putBoolean(Context context, String key, Boolean value) {
        if (PatchProxy.proxy(new Object[]{context, key, value}, null, changeQuickRedirect, true,
                "\u592a\u521d\u6709\u9053\u9053\u4e0e\u795e\u540c\u5728\u9053\u5c31\u662f\u795e(Context,String,Boolean)",
                new Class[]{Context.class, String.class, Boolean.class}, void.class).isSupported) {
            return;
        }
        SharedPreferences mPrefs = getPrefs(context);
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }





    public static boolean getBoolean(Context context, String key, boolean defValue) {
        // The default is handed to PatchProxy as a Byte, 1 for true and 0 for false, while the
        // parameter type is listed as boolean.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, key, new Byte(defValue ? (byte) 1 : (byte) 0)}, null,
                changeQuickRedirect, true,
                "\u592a\u521d\u6709\u9053\u9053\u4e0e\u795e\u540c\u5728\u9053\u5c31\u662f\u795e(Context,String,boolean)",
                new Class[]{Context.class, String.class, boolean.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        SharedPreferences mPrefs = getPrefs(context);
        return mPrefs.getBoolean(key, defValue);
    }
}
