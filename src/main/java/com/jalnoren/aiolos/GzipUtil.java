/*
 * Gzips a string's default-charset bytes and returns the compressed result as Base64 text, or null
 * on empty input or failure.
 */
package com.jalnoren.aiolos;

import android.text.TextUtils;
import android.util.Base64;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPOutputStream;

/**
 * 压缩字符串
 *
 */
public class GzipUtil {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * 压缩字符串，返回Base64编码结果
   */
  public static String compress(String str) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, "太初有道道与神同在道就是神(String)", new Class[]{String.class}, String.class);if(proxyResult.isSupported){return (String) proxyResult.result;}
      // Both null and "" return null, as does any IOException below.
      if (TextUtils.isEmpty(str)) {
        return null;
      }
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      GZIPOutputStream gzip;
      try {
        gzip = new GZIPOutputStream(out);
        gzip.write(str.getBytes());
        // close writes the gzip trailer, so it must come before toByteArray or the final bytes
        // would be missing.
        gzip.close();
        byte[] bytes = out.toByteArray();
        out.flush();
        out.close();
        // The gzip header and trailer add 18 bytes, so short input such as "a" grows;
        // Base64.DEFAULT also wraps lines and ends with a newline.
        return Base64.encodeToString(bytes, Base64.DEFAULT);
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      }
      return null;
  }
}
