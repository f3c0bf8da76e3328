/*
 * Schedules and shows local notifications, and forwards alias and tag registration to JPush. Timed
 * notifications are AlarmManager broadcasts to NotificationReceiver: type "0" fires once after a
 * delay in seconds, and type "1" fires at a daily clock time. Type "1" also stores its details in
 * GlobalVarHelper so the receiver can schedule it again. The receiver then calls
 * sendLocalNotification, which hands the title and content to JPush for display. Every method
 * reaches the app context through GlobalVarHelper.getMainActivityObject(), so that object must be
 * set before any call.
 */
package com.cyravel.fysdk_api.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.jpush.android.data.JPushLocalNotification;

import com.cyravel.fysdk_api.receiver.NotificationReceiver;
import com.cyravel.fysdk_api.utils.GlobalVarHelper;
import com.cyravel.fysdk_api.utils.LogHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

/**
 * 本地推送相关的方法类。
 */
public class PushHelper {
    /**
     * 别名和标签设置成功或失败后的回调监听器。
     */
    private static TagAliasCallback tagAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int resultCode, String alias, Set<String> tag) {
            // The callback only logs the result; nothing here reacts to a non-zero result code.
            String logText = "设置标签和签名接口返回的信息为：";
            logText += "状态码：" + resultCode + "， ";
            logText += "别名：" + alias + "， ";
            String tagString = "[";
            // Tags a and b log as "[a, b, ]", and a null or empty set logs as "[]".
            if (tag != null && tag.size() > 0) {
                for (String temp_tag : tag) {
                    tagString += temp_tag + ", ";
                }
                tagString += "]";
            }
            else {
                tagString += "]";
            }

            logText += "标签：" + tagString;
            LogHelper.showLog(logText);
        }
    };

    /**
     * 设置本地推送。
     * @param iType 设置本地推送的类型。
     *              0：指定延时秒数推送
     *              1：根据设备时间设置每日定时推送。
     * @param sTime 设置本地推送的具体时间。
     *              延时秒数：延时多少秒进行本地推送。
     *              设备时间：设置当前设备时钟时间进行本地推送。格式"22:38:00"。
     * @param sTitle 本地推送的标题。
     * @param sContent 本地推送的内容。
     * @param sId 本地推送的消息ID。
     */
    public static void addLocalNotification(String iType, String sTime, String sTitle, String sContent, String sId) {
        // iType is compared as a string, so any value other than "0" or "1" schedules nothing.
        if ("0".equals(iType)) {
            /**
             * 按指定延时时间推送。
             */

            Intent intent = new Intent(GlobalVarHelper.getMainActivityObject().getApplicationContext(), NotificationReceiver.class);
            intent.setAction("android.intent.action.NOTIFICATION_ACTION_TYPE_ZERO");
            intent.putExtra("title", sTitle);
            intent.putExtra("content", sContent);
            // The request code is Integer.parseInt(sId), so sId must be an integer string or this
            // throws NumberFormatException. Distinct ids keep separate alarms. Reusing an id with
            // the same action matches the earlier PendingIntent, so the new alarm replaces the old
            // one.
            PendingIntent sender = PendingIntent.getBroadcast(GlobalVarHelper.getMainActivityObject().getApplicationContext(), Integer.parseInt(sId), intent, 0);
            AlarmManager am = (AlarmManager) GlobalVarHelper.getMainActivityObject().getApplicationContext().getSystemService(Context.ALARM_SERVICE);
            // The trigger time is sTime seconds times 1000 added to wall-clock time, so "30" fires
            // 30,000 ms from now. From API 23, setExactAndAllowWhileIdle also fires in Doze. API
            // 19 to 22 need setExact because plain set is inexact there. Below 19, set is already
            // exact.
            if(Build.VERSION.SDK_INT >= 23){
                am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + Long.parseLong(sTime)*1000, sender);
            }else if(Build.VERSION.SDK_INT>=19&&Build.VERSION.SDK_INT<23){
                am.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + Long.parseLong(sTime)*1000, sender);
            }else if(Build.VERSION.SDK_INT<19){
                am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + Long.parseLong(sTime)*1000, sender);
            }
        }
        else if ("1".equals(iType)) {
            /**
             * 按设备时间定时推送。
             */
            // 将这部分信息存入全局变量。
            HashMap temp = new HashMap();
            // The entry is keyed by sId and holds the clock time, title and content that
            // NotificationReceiver reads back to schedule the next day; each call passes a new
            // one-entry map.
            temp.put("date", sTime);
            temp.put("title", sTitle);
            temp.put("content", sContent);
            HashMap tempUserInfo = new HashMap();
            tempUserInfo.put(sId, temp);
            GlobalVarHelper.setLocalNotificationInfo(tempUserInfo);

            long systemTime = System.currentTimeMillis();
            // The time of day is appended to today's date, so sTime must be "HH:mm:ss" and is read
            // in the device's time zone; any other text is printed and schedules nothing.
            String curDateOnly = new SimpleDateFormat("yyyy:MM:dd").format(new Date(systemTime)); // 当前的日期
            curDateOnly += ":" + sTime; // 拼接上设置的时间
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd:HH:mm:ss"); //设置日期格式
            long setTime = 0;
            try{
                setTime = sdf.parse(curDateOnly).getTime();
            }catch(ParseException e){
                e.printStackTrace();
                return;
            }
            long delayTime = 0;
            // At 23:00 with sTime "22:38:00", setTime is 1,320,000 ms in the past, so the delay is
            // 86,400,000 − 1,320,000 = 85,080,000 ms, which is 22:38 the next day. A time still
            // ahead today is used as is.
            if (setTime >= systemTime) {
                delayTime = setTime - systemTime;
            }
            else {
                delayTime = 86400000 - (systemTime - setTime); // 24小时 - 时间差
            }

            Intent intent = new Intent(GlobalVarHelper.getMainActivityObject().getApplicationContext(), NotificationReceiver.class);
            intent.setAction("android.intent.action.NOTIFICATION_ACTION_TYPE_ONE");
            intent.putExtra("title", sTitle);
            intent.putExtra("content", sContent);
            PendingIntent sender = PendingIntent.getBroadcast(GlobalVarHelper.getMainActivityObject().getApplicationContext(), Integer.parseInt(sId), intent, 0);
            AlarmManager am = (AlarmManager) GlobalVarHelper.getMainActivityObject().getApplicationContext().getSystemService(Context.ALARM_SERVICE);
            // From API 19 these exact alarms fire once, so the daily cycle depends on
            // NotificationReceiver scheduling again; below 19, setRepeating repeats every
            // 86,400,000 ms by itself.
            if(Build.VERSION.SDK_INT >= 23){
                am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, systemTime + delayTime, sender);
            }else if(Build.VERSION.SDK_INT>=19&&Build.VERSION.SDK_INT<23){
                am.setExact(AlarmManager.RTC_WAKEUP, systemTime + delayTime, sender);
            }else if(Build.VERSION.SDK_INT<19){
                am.setRepeating(AlarmManager.RTC_WAKEUP, systemTime + delayTime, 86400000, sender);
            }
        }
    }

    /**
     * 清除本地所有推送通知。
     */
    public static void clearLocalNotifications() {
        /**
         * 清除所有的推送通知。
         */
        JPushInterface.clearLocalNotifications(GlobalVarHelper.getMainActivityObject().getApplicationContext());
    }

    /**
     * 初始化本地推送SDK。
     * @param isDebug 是否开启调试模式。
     */
    public static void initPushSDK(boolean isDebug) {
        JPushInterface.setDebugMode(isDebug);
        JPushInterface.init(GlobalVarHelper.getMainActivityObject().getApplicationContext());
    }

    /**
     * 移除单个推送通知。
     */
    public static void removeLocalNotification(long notificationId) {
        // This removes only a notification JPush holds under this id; alarms set by
        // addLocalNotification are AlarmManager entries and stay scheduled.
        JPushInterface.removeLocalNotification(GlobalVarHelper.getMainActivityObject().getApplicationContext(), notificationId);
    }

    /**
     * 发出一个推送通知。
     * @param id 本地推送的ID。
     * @param title 本地推送的标题。
     * @param content 本地推送的内容。
     */
    public static void sendLocalNotification(long id, String title, String content) {
        JPushLocalNotification ln = new JPushLocalNotification();
        ln.setNotificationId(id); // 设置该通知的唯一id
        ln.setTitle(title); // 本地推送的标题
        ln.setContent(content); // 本地推送的内容
        // The broadcast time is now, so JPush shows it at once; any delay comes from the
        // AlarmManager path that leads here.
        ln.setBroadcastTime(System.currentTimeMillis()); // 推送的时间
        JPushInterface.addLocalNotification(GlobalVarHelper.getMainActivityObject().getApplicationContext(), ln);
    }

    /**
     * 设置本地推送的别名。（同一别名下可设置多个设备）
     * @param alias 本地推送的别名。
     */
    public static void setAlias(String alias) {
        // The result arrives later in tagAliasCallback, which only logs it.
        JPushInterface.setAlias(GlobalVarHelper.getMainActivityObject().getApplicationContext(), alias, tagAliasCallback);
    }

    /**
     * 同时设置别名和标签。
     * @param alias 设置的别名。
     * @param tags 设置的标签。
     */
    public static void setAliasAndTags(String alias, Set<String> tags) {
        // Alias and tags are sent in one call, and the same logging callback reports both.
        JPushInterface.setAliasAndTags(GlobalVarHelper.getMainActivityObject().getApplicationContext(), alias, tags, tagAliasCallback);
    }

    /**
     * 设置本地推送的标签。（同一标签下可设置多个设备）
     * @param tags 本地推送的标签。
     */
    public static void setTags(Set<String> tags) {
        JPushInterface.setTags(GlobalVarHelper.getMainActivityObject().getApplicationContext(), tags, tagAliasCallback);
    }
}
