/*
 * Handles the alarm broadcasts scheduled by PushHelper.addLocalNotification. When a daily alarm
 * fires, it schedules every stored daily notification again. For both actions it then displays the
 * intent's title and content through PushHelper.sendLocalNotification.
 */
package com.cyravel.fysdk_api.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyravel.fysdk_api.push.PushHelper;
import com.cyravel.fysdk_api.utils.GlobalVarHelper;
import com.cyravel.fysdk_api.utils.LogHelper;

import java.util.HashMap;

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("android.intent.action.NOTIFICATION_ACTION_TYPE_ZERO".equals(action)) {
            LogHelper.showLog("接收到延时推送广播！");
        }
        else if ("android.intent.action.NOTIFICATION_ACTION_TYPE_ONE".equals(action)) {
            LogHelper.showLog("接收到定时推送广播！");
            /**
             * 每次有定时推送触发广播后，重新设定定时推送。
             */
            // Every stored entry is scheduled again with type "1", which recomputes the next
            // occurrence from the current time; the exact alarms used from API 19 fire only once.
            HashMap post_datas = GlobalVarHelper.getLocalNotificationInfo();
            for (Object key : post_datas.keySet()) {
                HashMap temp = (HashMap) post_datas.get(key);
                PushHelper.addLocalNotification("1", (String) temp.get("date"), (String) temp.get("title"), (String) temp.get("content"), (String) key);
            }
        }

        // getStringExtra returns null for an absent extra, so a broadcast without title or content
        // is still shown with null values.
        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        LogHelper.showLog("推送标题为：" + title);
        LogHelper.showLog("推送内容为：" + content);

        // Each notification is shown under JPush id 0, whatever sId it was scheduled with.
        PushHelper.sendLocalNotification(0, title, content);
    }
}
