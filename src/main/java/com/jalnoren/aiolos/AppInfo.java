/*
 * Holds process-wide settings in mutable static fields. init fills packageName and versionName
 * from the PackageManager and reads two optional manifest strings, while CipherUtil.init reads the
 * fixed byte tables. No field is synchronized, so init should finish before other code reads these
 * values.
 */
package com.jalnoren.aiolos;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AppInfo {
  /**
   * Hot-patch hook passed to PatchProxy.proxy in init; when a patch reports the call as supported,
   * init returns at once and no field below changes.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  public static String deviceType = "2";
  public static String codeTwo = "";
  public static String deviceId = "";
  public static String codeFour = "";
  public static String packageName = "";
  public static String versionName = "";
  public static boolean sendDeviceIds = true;
  public static boolean flagTwo = false;
  public static String sessionId = "0";
  /**
   * Settings (manifest meta-data AIOLOS_LOG_SERVER, AIOLOS_AREA_SERVER) that point the log server
   * and the area lookup at another host; read by init, null when absent.
   */
  public static String logServer;
  public static String areaServer;
  /**
   * Constant tables of 32, 24, 32, 24 and 8 bytes, each a multiple of the 8-byte DES block;
   * CipherUtil.init decrypts dataFour and dataFive.
   */
  public static final byte[] dataOne = new byte[]{108, 85, 28, -88, 59, -98, 107, -117, -94, -81, 44, 70, -112, -82, -113, 116, -102, -120, -80, -57, 25, -115, -23, 89, 32, 74, 55, -43, -35, 105, -63, -112};
  public static final byte[] dataTwo = new byte[]{-2, -26, -121, -71, -87, 106, -58, 80, 97, 0, -36, -124, 48, 21, -26, 38, -98, 95, -59, -65, 127, 84, 119, 32};
  public static final byte[] dataThree = new byte[]{121, -59, -117, -66, 62, -90, 78, 56, -49, 66, 89, 91, -73, -9, -92, 45, -102, -120, -80, -57, 25, -115, -23, 89, 76, -23, -4, -90, -28, 39, 99, -33};
  public static final byte[] dataFour = new byte[]{11, 67, -44, 103, -82, -117, -125, -10, 91, -120, 46, -3, 8, 106, -113, -44, 7, -127, -62, -116, 116, 49, 98, -92};
  public static final byte[] dataFive = new byte[]{-68, -95, -64, -13, -1, -22, -4, -6};

  public static void init(Context ctx) {
    try {
    if (PatchProxy.proxy(new Object[]{ctx}, null, changeQuickRedirect, true, "太初有道道与神同在道就是神(Context)", new Class[]{Context.class}, void.class).isSupported) {
      return;
    } packageName = ctx.getPackageName();
      // getPackageInfo throws NameNotFoundException for an unknown package; it reaches the caller
      // unchecked, with packageName already set and versionName and both server fields left as
      // before.
      versionName = ctx.getPackageManager().getPackageInfo(packageName, 0).versionName;
      // metaData is null when the manifest declares no meta-data, hence the check below; a key
      // that is absent makes getString return null.
      Bundle settings = ctx.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;
      if (settings != null) {
        logServer = settings.getString("AIOLOS_LOG_SERVER");
        areaServer = settings.getString("AIOLOS_AREA_SERVER");
      } } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // 不声明地重新抛出受检异常
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
