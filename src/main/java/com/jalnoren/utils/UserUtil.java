package com.jalnoren.utils;

/**
 * 用户信息
 */
public class UserUtil {

    /** 家长设置的宝宝年龄（钥匙串 PC_BabyAge），未设置时为空 */
    public static String getAge4SelfAd() {
        return KeyChainUtil.get().getKeyChain("PC_BabyAge", "");
    }
}
