/*
 * Returns the bytes of AppInfo.dataThree as a string, one char per byte via ISO-8859-1.
 */
package com.jalnoren.aiolos;

import java.nio.charset.StandardCharsets;

/**
 * 上报数据的加密密钥：AppInfo 中保存的密钥，按原样读出，这里不做任何解码
 */
public class CryptoKeyProvider {

    public static String getKey() {
        return new String(AppInfo.dataThree, StandardCharsets.ISO_8859_1);
    }
}
