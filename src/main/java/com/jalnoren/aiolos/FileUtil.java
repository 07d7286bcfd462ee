/*
 * Keeps line-based text files in the app's internal files directory. openFile resolves and creates
 * a file, appendLine writes one CRLF-terminated line, readLines returns the lines only if each one
 * passes LineValidator, and clearFile truncates. Every method is static synchronized, so calls
 * from different threads in one process run one at a time, and I/O errors reach callers unchecked
 * through sneakyThrow.
 */
package com.jalnoren.aiolos;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;

public class FileUtil {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * 打开文件，不存在时创建
   */
  public static synchronized File openFile(Context context, String filePath) {
    try {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, filePath}, null, changeQuickRedirect, true, "太初有道道与神同在道就是神(Context,String)", new Class[]{Context.class, String.class}, File.class);if(proxyResult.isSupported){return (File) proxyResult.result;}
    File file = null;
    File baseDir = context.getFilesDir();
    // filePath is relative to getFilesDir; missing parent folders are not created, so
    // createNewFile then throws IOException.
    file = new File(baseDir, filePath);
    if (!file.exists())
        file.createNewFile();
    return file;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  /**
   * 将一行数据写入文件
   */
  public static synchronized boolean appendLine(File file, String data, boolean forceAppend) {
    try {
    // A null file or null or empty data returns false instead of throwing; forceAppend false
    // truncates the file first, leaving only this line.
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{file, data, new Byte(forceAppend ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "太初有道道与神同在道就是神(File,String,boolean)", new Class[]{File.class, String.class, boolean.class}, boolean.class);if(proxyResult.isSupported){return (Boolean) proxyResult.result;}; if (file == null || data == null || "".equals(data)) return false;
      FileWriter fileWriter = new FileWriter(file, forceAppend);
      try {
      // readLine strips the "\r\n", so calling appendLine(f, "a", true) twice and then
      // readLines(f) gives ["a", "a"].
      fileWriter.write(data + "\r" + "\n");
      fileWriter.flush();
      } finally {
      fileWriter.close();
      }
    return true;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  /**
   * 读取文件的每一行
   */
  public static synchronized ArrayList<String> readLines(File file) {
    try {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, "太初有道道与神同在道就是神(File)", new Class[]{File.class}, ArrayList.class);if(proxyResult.isSupported){return (ArrayList<String>) proxyResult.result;};

    // A null file gives an empty list, but an invalid line gives null, so callers must handle
    // both.
    ArrayList<String> lines = new ArrayList<String>(); if (file == null) return lines;
    StringBuilder stringBuilder = new StringBuilder();
    BufferedReader bufferedReader;
      bufferedReader = new BufferedReader(new FileReader(file));
      try {
      for (String temp = null; (temp = bufferedReader.readLine()) != null; ) {
        // One rejected line drops all earlier lines and empties the file before null is returned.
        if (new LineValidator().isValid(temp)) {
          lines.add(temp);
        } else {
          // 出现无效行时清空文件，并放弃已读取的内容
          lines.clear();
          lines = null;
          clearFile(file);
          break;
        }
      }
      } finally {
      bufferedReader.close();
      }
    return lines;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  /**
   * 清空文件内容
   *
   * @param file 需要处理的文件
   */
  public static synchronized void clearFile(File file) {
    try {
    // A FileWriter opened without append truncates, so writing "" leaves a zero-length file; a
    // null file returns quietly.
    if (PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, "这道太初与神同在(File)", new Class[]{File.class}, void.class).isSupported) {
      return;
    } if (file == null) return; FileWriter fileWriter = new FileWriter(file); fileWriter.write(""); fileWriter.flush(); fileWriter.close(); } catch (Throwable t) { throw sneakyThrow(t); } }

  // 不声明地重新抛出受检异常
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
