/*
 * Eager singleton that reports, as a "1"/"0" string, whether any other package from a resource
 * array of product package names is installed on the device.
 */
package com.jalnoren.managers;

import com.jalnoren.app.App;
import com.jalnoren.utils.ApkUtil;

/**
 * 设备上的本系列应用
 */
public class DeviceInfoManager {
    private static final DeviceInfoManager INSTANCE = new DeviceInfoManager();

    public static DeviceInfoManager get() {
        return INSTANCE;
    }

    /** 设备上只有本应用时为 "1"，还装了同系列的其他应用时为 "0" */
    public String isOnlyOneJalnorenAppStr() {
        for (String packageName : App.get().getResources().getStringArray(com.jalnoren.plugin.uninstallfeedback.R.array.jalnoren_product_packagename_array)) {
            // The app's own package is skipped, so it may appear in the array without ever
            // producing "0". The first other installed package returns at once.
            if (!packageName.equals(App.get().packName) && ApkUtil.isInstalled(packageName)) {
                return "0";
            }
        }
        return "1";
    }
}
