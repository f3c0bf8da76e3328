/*
 * Static helpers shared by the SDK: they hash strings to hex MD5, convert between JSON text,
 * JSONObject and HashMap, read device, locale and package facts, persist the current auth type in
 * shared preferences, and validate login form input with toast feedback. Most methods take their
 * Context from GlobalVarHelper.getMainActivityObject(), so that activity must be registered before
 * they run; the rest take an Activity argument. serialize and deSerialize, and hashMapToJson and
 * jsonToHashMap, work as opposite pairs, though jsonToHashMap turns every value into a string.
 * Most failures are caught and printed, leaving a null or empty default as the result.
 */
package com.cyravel.fysdk_api.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.cyravel.fysdk_api.custom_controller.JToast;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MethodHelper {

    /**
     * Returns the 32-character lowercase hex MD5 of content's bytes in the platform default
     * charset, or null if anything in the try block throws, a null content included.
     */
    public static String MD5(String content) {
        String md5_content = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] inputdata = content.getBytes();
            md5.update(inputdata);
            byte[] byteDigest = md5.digest();
            int j = byteDigest.length;
            // Two hex characters per digest byte, so the 16-byte digest gives 32 characters.
            char str[] = new char[j * 2];
            char HexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = byteDigest[i];
                // The byte is sign-extended to int, so the mask with 0xF is what leaves just the
                // high nibble. For byte 0xAB (-85): 0xFFFFFFAB >>> 4 & 0xF = 0xA, giving 'a', and
                // the next line gives 'b' from the low nibble.
                str[(k++)] = HexDigits[(byte0 >>> 4 & 0xF)];
                str[(k++)] = HexDigits[(byte0 & 0xF)];
            }
            md5_content = new String(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5_content;
    }

    /**
     * Parses JSON text into an object and returns null for an empty string or malformed text; a
     * null argument throws, since isEmpty runs outside the try.
     */
    public static JSONObject deSerialize(String serialize_str) {
        JSONObject obj = null;
        if (!serialize_str.isEmpty()) {
            try {
                obj = new JSONObject(serialize_str);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return obj;
    }

    public static String getAndroidID() {
        return Settings.Secure.getString(GlobalVarHelper.getMainActivityObject().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public static String getBuildVersion() {
        // Prefers Build.DISPLAY when it already contains the incremental build string, as the
        // fuller label; otherwise returns the incremental value alone.
        return Build.DISPLAY.contains(Build.VERSION.INCREMENTAL)
                ? Build.DISPLAY
                : Build.VERSION.INCREMENTAL;
    }

    public static String getBundleId(Activity act) {
        return act.getPackageName();
    }

    /**
     * Derives a carrier label from the subscriber ID prefix, returning the default label when the
     * ID is null, empty or matches none of the listed prefixes.
     */
    public static String getCarrierInfo(Activity act) {
        String info = "未知";
        TelephonyManager telephonyManager = (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE);
        String mImsi = telephonyManager.getSubscriberId();
        if ((mImsi == null) || ("".equals(mImsi))) {
            return info;
        }
        if ((mImsi.startsWith("46000")) || (mImsi.startsWith("46002"))
                || (mImsi.startsWith("46007"))) {
            info = "中国移动";
        } else if (mImsi.startsWith("46001")) {
            info = "中国联通";
        } else if (mImsi.startsWith("46003")) {
            info = "中国电信";
        }
        return info;
    }

    /**
     * Reads the value saved by setCurrentAuthType from a private preferences file and key both
     * named CURRENT_AUTH_TYPE; it is an empty string until something is saved.
     */
    public static String getCurrentAuthType() {
        return GlobalVarHelper.getMainActivityObject().getBaseContext().getSharedPreferences("CURRENT_AUTH_TYPE", 0).getString("CURRENT_AUTH_TYPE", "");
    }

    /**
     * Reduces the default locale to its language code and maps it to the SDK's own codes: en stays
     * en, zh becomes cn, ja becomes jp. Region is ignored, so zh_TW also gives cn, and any other
     * language gives an empty string.
     */
    public static String getCurrentOSLanguage() {
        String currentLanguage = "";
        Locale smLang = Locale.getDefault();
        String LangName = smLang.getLanguage();
        if ("en".equals(LangName)) {
            currentLanguage = "en";
        } else if ("zh".equals(LangName)) {
            currentLanguage = "cn";
        } else if ("ja".equals(LangName)) {
            currentLanguage = "jp";
        }
        return currentLanguage;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * Fills DisplayMetrics from the default display and formats width then height, for example
     * (1080 * 1920) on a portrait 1080x1920 screen.
     */
    public static String getDeviceResolution(Activity act) {
        DisplayMetrics dm = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return "(" + dm.widthPixels + " * " + dm.heightPixels + ")";
    }

    @SuppressLint("MissingPermission")
    public static String getIEMI(Activity act) {
        TelephonyManager tm = (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    /**
     * An empty string comes back only when no WifiManager is available; otherwise the result is
     * whatever the connection info reports.
     */
    public static String getMacAddress(Activity act) {
        WifiManager mWifi = (WifiManager) act.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String mac = "";
        if (mWifi != null) {
            mac = mWifi.getConnectionInfo().getMacAddress();
        }
        return mac;
    }


    /**
     * Reads an application meta-data entry from the manifest, expecting GlobalVarHelper to hold
     * the main activity. A string value is returned as is; when getString yields null the key is
     * read again as an int, and Bundle.getInt gives 0 for a missing or non-int key, so a missing
     * key returns "0". An empty string comes back when the package has no meta-data bundle, or when
     * no main activity is set or the package lookup fails.
     */
    public static String getMetaDataValueByKey(String key) {
        ApplicationInfo appInfo = null;
        try {
            Activity mainActivityObject = GlobalVarHelper.getMainActivityObject();
            if (mainActivityObject != null) {
                appInfo = mainActivityObject.getPackageManager().getApplicationInfo(
                        mainActivityObject.getPackageName(), PackageManager.GET_META_DATA);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String val = "";
        if (appInfo != null && appInfo.metaData != null) {
            val = appInfo.metaData.getString(key);
            if (val == null) {
                val = appInfo.metaData.getInt(key) + "";
            }
        }
        return val;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPackageName() {
        return GlobalVarHelper.getMainActivityObject().getPackageName();
    }

    /**
     * Looks a resource up by name and type in the app's own package; getIdentifier returns 0 when
     * no such resource exists.
     */
    public static int getResId(String rId, String rtype) {
        return GlobalVarHelper.getMainActivityObject().getResources().getIdentifier(rId, rtype, getPackageName());
    }

    /**
     * Returns the integer versionCode as decimal text, or an empty string if the package lookup
     * fails.
     */
    public static String getVersionCode() {
        PackageManager pm = GlobalVarHelper.getMainActivityObject().getPackageManager();
        String version = "";
        try {
            PackageInfo pi = pm.getPackageInfo(GlobalVarHelper.getMainActivityObject().getPackageName(), 0);
            version = pi.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Returns versionName from the package info, or an empty string if the lookup fails.
     */
    public static String getVersionName() {
        PackageManager pm = GlobalVarHelper.getMainActivityObject().getPackageManager();
        String version = "";
        try {
            PackageInfo pi = pm.getPackageInfo(GlobalVarHelper.getMainActivityObject().getPackageName(), 0);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Copies each entry of a raw HashMap into a new JSONObject; a null map gives an empty object.
     * Keys are cast to String, so any other key type throws ClassCastException, while an entry
     * whose put throws JSONException is skipped and the rest still copy.
     */
    public static JSONObject hashMapToJson(HashMap hashmap) {
        JSONObject json = new JSONObject();
        if (hashmap != null) {
            Iterator it = hashmap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pairs = (Map.Entry) it.next();
                String key = (String) pairs.getKey();
                Object val = pairs.getValue();
                try {
                    json.put(key, val);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return json;
    }

    /**
     * Finds this app's process by matching process name to package name and reports background
     * only when its importance is exactly IMPORTANCE_BACKGROUND; any other importance, or no
     * matching process, gives false.
     */
    public static boolean isBackground() {
        ActivityManager activityManager = (ActivityManager) GlobalVarHelper.getMainActivityObject().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        boolean isbackground = false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(GlobalVarHelper.getMainActivityObject().getPackageName())) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    Log.i("后台", appProcess.processName);
                    isbackground = true;
                } else {
                    Log.i("前台", appProcess.processName);
                    isbackground = false;
                }
                // Stops at the first process named after the package, so no later process in the
                // list is examined.
                break;
            }
        }
        return isbackground;
    }

    /**
     * Scans from the last character toward the first and stops at the first non-digit. For "12a3":
     * index 3 is a digit, index 2 is not, so the loop exits with i = 2 and the result is false. An
     * empty string breaks out at once with i = -1 and counts as numeric; str must not be null, and
     * Character.isDigit also accepts non-ASCII Unicode digits.
     */
    public static boolean isNumeric(String str) {
        int i = str.length();
        do {
            i--;
            if (i < 0) {
                break;
            }
        }
        while (Character.isDigit(str.charAt(i)));
        // every character was checked only if the loop ran past the first index
        return i < 0;
    }

    /**
     * Builds a HashMap from a JSONObject, or returns null for a null argument. Keys are collected
     * into a list first, then each value is read with getString, which turns non-string values
     * into text: 5 becomes "5" and a nested object becomes its JSON text.
     */
    public static HashMap jsonToHashMap(JSONObject jobj) {
        HashMap map = null;
        if (jobj != null) {
            Iterator keys = jobj.keys();
            List<String> keyList = new ArrayList<>();
            while (keys.hasNext()) {
                keyList.add((String) keys.next());
            }
            map = new HashMap();
            for (int index = 0; index < keyList.size(); index++) {
                try {
                    map.put(keyList.get(index), jobj.getString(keyList.get(index)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }

    /**
     * Starts an implicit VIEW intent for the parsed URL; if no installed activity handles it,
     * startActivity throws ActivityNotFoundException to the caller.
     */
    public static void openURL(Activity act, String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        act.startActivity(intent);
    }

    /**
     * Returns false and shows the password_no_equal string resource as a toast when the two
     * differ; the comparison is case-sensitive and password must not be null.
     */
    public static boolean passwordIsEqualConfirmPassword(String password, String confirmPassword) {
        boolean flag = true;
        if (!password.equals(confirmPassword)) {
            JToast.showToast(GlobalVarHelper.getMainActivityObject().getString(MethodHelper.getResId("password_no_equal", "string")));
            flag = false;
        }
        return flag;
    }

    /**
     * Returns the object's JSON text, or an empty string for null, which deSerialize turns back
     * into null.
     */
    public static String serialize(JSONObject params) {
        String serialize = "";
        if (params != null) {
            serialize = params.toString();
        }
        return serialize;
    }

    /**
     * Stores value under the same file and key that getCurrentAuthType reads; commit writes
     * synchronously, so the value is saved before this method returns.
     */
    public static void setCurrentAuthType(String value) {
        SharedPreferences.Editor editor = GlobalVarHelper.getMainActivityObject().getBaseContext().getSharedPreferences("CURRENT_AUTH_TYPE", 0).edit();
        editor.putString("CURRENT_AUTH_TYPE", value);
        editor.commit();
    }

    /**
     * Checks only that the text is non-empty, showing the email_empty toast otherwise; the address
     * format is not examined.
     */
    public static boolean verifyEmailAddress(String username) {
        boolean flag = true;
        if (username.length() <= 0) {
            JToast.showToast(GlobalVarHelper.getMainActivityObject().getString(MethodHelper.getResId("email_empty", "string")));
            flag = false;
        }
        return flag;

    }

    /**
     * Checks only that the password is non-empty, showing the password_empty toast otherwise.
     */
    public static boolean verifyPassword(String password) {
        boolean flag = true;
        if (password.length() <= 0) {
            JToast.showToast(GlobalVarHelper.getMainActivityObject().getString(MethodHelper.getResId("password_empty", "string")));
            flag = false;
        }
        return flag;
    }

}
