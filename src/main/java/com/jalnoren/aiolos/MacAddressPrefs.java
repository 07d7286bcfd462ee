/*
 * Wraps one private SharedPreferences file for string reads and writes. Each method first asks the
 * static hot-patch redirect whether it supplies a replacement body, and returns that result
 * instead of running its own code when it reports isSupported.
 */
package com.jalnoren.aiolos;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class MacAddressPrefs {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Name of the preferences file. It is a public non-final static, so reassigning it makes every
     * later call open a different file.
     */
    public static String prefsName = "jalnoren_macaddress";

    private static SharedPreferences getPrefs(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "太初有道道与神同在道就是神(Context)", new Class[]{Context.class}, SharedPreferences.class);
        if (proxyResult.isSupported) {
            return (SharedPreferences) proxyResult.result;
        }
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        if (PatchProxy.proxy(new Object[]{context, key, value}, null, changeQuickRedirect, true, "太初有道道与神同在道就是神(Context,String,String)", new Class[]{Context.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        // commit() writes synchronously before returning, so a getString right after sees the new
        // value.
        getPrefs(context).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key, String defValue) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, key, defValue}, null, changeQuickRedirect, true, "这道太初与神同在(Context,String,String)", new Class[]{Context.class, String.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return getPrefs(context).getString(key, defValue);
    }

}
