/*
 * Reads the baby age stored in the keychain, and opens the group-join page of an installed chat
 * app for a given group key. The default key comes from the QQ_GROUP_KEY manifest metadata.
 */
package com.jalnoren.utils;

import android.content.Intent;
import android.net.Uri;

import com.jalnoren.app.App;

/**
 * 用户信息
 */
public class UserUtil {

    /** 家长设置的宝宝年龄（钥匙串 PC_BabyAge），未设置时为空 */
    public static String getAge4SelfAd() {
        return KeyChainUtil.get().getKeyChain("PC_BabyAge", "");
    }

    /** 加入家长 QQ 群（群的 key），没有 QQ 时提示 */
    public static void joinQQGroup(String key) {
        // The key is appended to the end of a fixed deep link.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Checking for a handler first avoids startActivity failing when the app is missing, and a
        // toast is shown instead.
        if (App.get().getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            ToastUtil.toastShort("请先安装 QQ");
            return;
        }
        App.get().startActivity(intent);
    }

    /** 加入默认的家长群（manifest 的 QQ_GROUP_KEY） */
    public static void joinQQGroup() {
        joinQQGroup(App.get().METADATA.getString("QQ_GROUP_KEY", ""));
    }
}
