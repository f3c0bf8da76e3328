/*
 * Reads device and app identity values from Build, the package manager and system services, and
 * logs each one. getUUID calls all the other getters and keeps the first non-empty value by
 * priority, prefixed with its source. The main activity is read from GlobalVarHelper on each
 * call, so an activity that is set again after being recreated is the one used.
 */
package com.cyravel.fysdk_api.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

public class DeviceHelper {
    private static final String INSTALLATION = "INSTALLATION";
    private static String sID = null;

    /***
     * 获取app包版本号
     *
     * @return 版本号
     */
    public static String getBundleVersion() {
        String bundleVersion = "";
        try {
            final Activity activity = GlobalVarHelper.getMainActivityObject();
            final PackageInfo info = activity.getPackageManager().getPackageInfo(
                    activity.getPackageName(), 0);
            // If the package is not found, the empty string set above is returned.
            bundleVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        LogHelper.showLog("包版本号：" + bundleVersion);
        return bundleVersion;
    }

    /***
     * 获取设备信息（机型_系统版本_app包版本号）
     *
     * @return 设备信息
     */
    public static String getDeviceInfo() {
        // Example: model "M1", OS "9" and version "1.2" give "M1_9_1.2". Each getter also logs its
        // own part, so one call writes four log lines.
        String deviceInfo = getDeviceModel() + "_" + getOSVersion() + "_" + getBundleVersion();
        LogHelper.showLog("设备信息：" + deviceInfo);
        return deviceInfo;
    }

    /**
     * 获取设备型号（即常说的：华为mate8，小米8se，魅蓝5等）
     *
     * @return 设备型号
     */
    public static String getDeviceModel() {
        String deviceModel = android.os.Build.MODEL;
        LogHelper.showLog("设备型号：" + deviceModel);
        return deviceModel;
    }

    /***
     * 获取设备IMEI
     *
     * @return 设备IMEI号
     */
    public static String getIMEI() {
        // getDeviceId needs the READ_PHONE_STATE permission, and recent systems refuse it to
        // ordinary apps; the SecurityException then gives null, so getUUID falls back.
        String deviceId = null;
        try {
            deviceId = ((TelephonyManager) GlobalVarHelper.getMainActivityObject().
                    getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        LogHelper.showLog("IMEI is : " + deviceId);

        return deviceId;
    }

    /***
     * 获取系统版本号
     *
     * @return 系统版本号
     */
    public static String getOSVersion() {
        String osVersion = android.os.Build.VERSION.RELEASE;
        LogHelper.showLog("系统版本：" + osVersion);
        return osVersion;
    }

    /***
     * 获取 pesudo unique id
     *
     * @return pesudo unique id
     */
    public static String getPesudoUniqueID() {
        // Concatenates the last decimal digit of each of 13 Build field lengths. For example, a
        // 5-character BRAND adds "5" and a 12-character MODEL adds "2". The result is always 13
        // digits long and never empty.
        String devIDShort = "" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 +
                Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 +
                Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 +
                Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 +
                Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 +
                Build.TAGS.length() % 10 + Build.TYPE.length() % 10 + Build.USER.length() % 10;

        LogHelper.showLog("Pesudo Unique ID is : " + devIDShort);

        return devIDShort;
    }

    /***
     * 获取序列号 serial number
     *
     * @return serial number
     */
    public static String getSerialNumber() {
        String serial = Build.SERIAL;

        LogHelper.showLog("Serial Number is : " + serial);

        return serial;
    }

    /***
     * 获取当前设备的 UUID（IMEI > WiFi MAC地址 > serial number > pesudo unique id）
     *
     * @return 设备标识id
     */
    public static String getUUID() {
        // All four sources are read and logged before the choice is made, even when the IMEI alone
        // decides it. Because the pseudo ID is never empty, the last branch always matches if
        // reached. Example: no IMEI and MAC "aa:bb" gives "mac_aa:bb". The address and serial that
        // recent systems give every app in their place ("02:00:00:00:00:00", "unknown") are
        // skipped, as they would give every such device the same id.
        String uuid = "unknown";

        String imei = getIMEI(); // 获取IMEI
        String wifiMacAddress = getWiFiMacAddress(); // 获取WIFI地址
        String serialNumber = getSerialNumber(); // 获取序列号
        String pesudoUniqueID = getPesudoUniqueID(); // 获取 pesudo unique id

        if (imei != null && imei.length() > 0) {
            uuid = "imei_" + imei;
        } else if (wifiMacAddress != null && wifiMacAddress.length() > 0 && !"02:00:00:00:00:00".equals(wifiMacAddress)) {
            uuid = "mac_" + wifiMacAddress;
        } else if (serialNumber != null && serialNumber.length() > 0 && !Build.UNKNOWN.equals(serialNumber)) {
            uuid = "serial_" + serialNumber;
        } else if (pesudoUniqueID != null && pesudoUniqueID.length() > 0) {
            uuid = "pesudo_" + pesudoUniqueID;
        }

        LogHelper.showLog("UUID is : " + uuid);

        return uuid;
    }

    /**
     * 获取Mac地址，需要 'ACCESS_WIFI_STATE'权限
     *
     * @return Wifi Address
     */
    public static String getWiFiMacAddress() {
        String macAddress = ((WifiManager)GlobalVarHelper.getMainActivityObject().
                getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();

        LogHelper.showLog("WiFi Mac Address is : " + macAddress);

        return macAddress;
    }
}
