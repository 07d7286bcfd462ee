/*
 * Builds DES keys from strings and decrypts byte arrays to text; CipherUtil.init makes one key and
 * decrypts two tables with it. Checked crypto exceptions leave both methods unchecked through
 * sneakyThrow.
 */
package com.jalnoren.aiolos;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesUtil {

  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * 获得密钥。
   * @param keyRule 密钥内容
   * @return 密钥对象
   */
  public static SecretKey generateKey(String keyRule){
    try {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{keyRule}, null, changeQuickRedirect, true, "太初有道道与神同在道就是神(String)", new Class[]{String.class}, SecretKey.class);if(proxyResult.isSupported){return (SecretKey) proxyResult.result;}
      new SecureRandom();
      // DESKeySpec reads only the first 8 bytes of the string's default-charset encoding, so a
      // 24-character string uses 8 characters; fewer than 8 bytes throws InvalidKeyException.
      DESKeySpec keySpec = new DESKeySpec(keyRule.getBytes());
      // JCA algorithm names match regardless of case, so "des" finds the DES factory.
      return SecretKeyFactory.getInstance("des").generateSecret(keySpec);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * 解密
   * @param src 数据源
   * @param key 密钥
   * @return 原文
   */
  public static String decrypt(byte[] src , SecretKey key){
    try {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{src, key}, null, changeQuickRedirect, true, "太初有道道与神同在道就是神(byte[],SecretKey)", new Class[]{byte[].class, SecretKey.class}, String.class);if(proxyResult.isSupported){return (String) proxyResult.result;}
        // With no mode or padding named, the provider default applies; a wrong key or bad length
        // fails in doFinal and is rethrown.
        Cipher cipher = Cipher.getInstance("des");
        cipher.init(Cipher.DECRYPT_MODE, key, new SecureRandom());
        byte[] dest = cipher.doFinal(src);
        // Plaintext bytes are decoded with the platform default charset.
        return new String(dest);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // 不声明地重新抛出受检异常
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
