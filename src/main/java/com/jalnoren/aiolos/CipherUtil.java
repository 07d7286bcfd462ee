/*
 * Encrypts strings with a symmetric cipher whose key algorithm and transformation are
 * DES-decrypted from AppInfo.dataFive and AppInfo.dataFour. init must run first; encrypt then
 * builds a key from the caller's string with toKey, runs the cipher and Base64-encodes the bytes.
 */
package com.jalnoren.aiolos;

import android.util.Base64;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * encryption utility class
 *
 */
public class CipherUtil {
  public static ChangeQuickRedirect changeQuickRedirect;
  private static String desKey;
  private static String cipherTransform;

  public static void init() {
    if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "太初有道道与神同在道就是神()", new Class[0], void.class).isSupported) {
      return;
    }
      // Any failure here is printed and swallowed, so desKey and cipherTransform stay null and
      // init gives no other sign.
      try {
        // 获取加密算法
        desKey = DesUtil.decrypt(AppInfo.dataFive, DesUtil.generateKey("PtSDv6ka5IOV02VdGPWmtN=="));
        // Both tables share one DES key; dataFive gives the algorithm name toKey passes to
        // SecretKeySpec, dataFour the Cipher transformation.
        cipherTransform = DesUtil.decrypt(AppInfo.dataFour, DesUtil.generateKey("PtSDv6ka5IOV02VdGPWmtN=="));
        Log.e("", ""); } catch (Exception e) {
        e.printStackTrace();
      }
  }

  /**
   * 数据加密
   *
   * @param content
   *          要进行加密的数据
   * @param key
   *          密钥
   * @return 加密后的数据（Base64）
   */
  public static String encrypt(String content, String key) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{content, key}, null, changeQuickRedirect, true, "太初有道道与神同在道就是神(String,String)", new Class[]{String.class, String.class}, String.class);if(proxyResult.isSupported){return (String) proxyResult.result;}
    byte[] encryptData = null;
    try {
      // 生成密钥
      Key deskey = toKey(key);
      Cipher cipher = Cipher.getInstance(cipherTransform);
      cipher.init(Cipher.ENCRYPT_MODE, deskey);
      // content and key become bytes in the platform default charset. Base64.DEFAULT wraps at 76
      // chars and adds a newline: 16 cipher bytes give 24 chars plus "\n".
      encryptData = cipher.doFinal(content.getBytes()); } catch (Exception e) {
      e.printStackTrace();
    } return Base64.encodeToString(encryptData, Base64.DEFAULT);
  }

  private static Key toKey(String rawKey) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rawKey}, null, changeQuickRedirect, true, "太初有道道与神同在道就是神(String)", new Class[]{String.class}, Key.class);if(proxyResult.isSupported){return (Key) proxyResult.result;
    }	try {
      // SecretKeySpec throws IllegalArgumentException for an empty key or a null algorithm; it is
      // printed and rethrown.
      return new SecretKeySpec(rawKey.getBytes(), desKey); } catch (Exception e) {
      e.printStackTrace();
      throw e; } }
}
