/*
 * Builds the device description used in uploads and keeps a persistent device id. init first sets
 * up NetworkState, then loads the id from PrefsStore or creates and stores a random UUID, and
 * publishes it to AppInfo.deviceId. It then fills a new TextRecord from Build, secure settings,
 * display metrics and the locale, and that record replaces textRecord only once it is complete.
 */
package com.jalnoren.aiolos;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.net.NetworkInterface;
import java.util.Locale;
import java.util.UUID;

/**
 * 设备信息：上报用的 TextRecord，并给 AppInfo 设备 id
 */
public class DeviceModule {
    private static final DeviceModule INSTANCE = new DeviceModule();
    private static final String DEVICE_ID_KEY = "aiolos_device_id";
    private static final String MAC_KEY = "mac";

    /**
     * Until init runs, getTextRecord returns this initial record.
     */
    private TextRecord textRecord = new TextRecord();

    public static DeviceModule getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appVersion) {
        NetworkState.getInstance().init(context);
        String deviceId = PrefsStore.getString(context, DEVICE_ID_KEY, "");
        if ("".equals(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            PrefsStore.putString(context, DEVICE_ID_KEY, deviceId);
        }
        AppInfo.deviceId = deviceId;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        TextRecord record = new TextRecord();
        record.setModel(Build.MODEL);
        record.setMacAddress(getMacAddress(context));
        record.setBuildTime(Build.TIME + "");
        record.setAndroidId(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        record.setOsVersion(Build.VERSION.RELEASE);
        record.setBuildId(Build.ID);
        record.setDeviceId(deviceId);
        // Width and height are taken in the current orientation, so 1080 by 1920 pixels gives
        // "1080*1920".
        record.setResolution(metrics.widthPixels + "*" + metrics.heightPixels);
        record.setDeviceType(AppInfo.deviceType);
        record.setLanguage(Locale.getDefault().getLanguage());
        record.setBrand(Build.BRAND);
        record.setImei("");
        textRecord = record;
    }

    public TextRecord getTextRecord() {
        return textRecord;
    }

    /** WLAN 的 MAC 地址，读到后保存 */
    private String getMacAddress(Context context) {
        // A saved address is returned without touching the network interface; nothing is saved
        // when no address was found, so the lookup is tried again on the next call.
        String mac = MacAddressPrefs.getString(context, MAC_KEY, "");
        if (!"".equals(mac)) {
            return mac;
        }
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] address = wlan == null ? null : wlan.getHardwareAddress();
            if (address != null) {
                StringBuilder builder = new StringBuilder();
                for (byte b : address) {
                    // %02x writes each byte as two lowercase hex digits and negative bytes as
                    // their unsigned value, so 0x0A and 0xAB give "0a:ab"; the colon goes before
                    // every byte but the first.
                    builder.append(builder.length() > 0 ? ":" : "").append(String.format("%02x", b));
                }
                mac = builder.toString();
                MacAddressPrefs.putString(context, MAC_KEY, mac);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mac;
    }
}
