/*
 * The start: plays Android's part (launching the app under Robolectric) and Unity's part (calling
 * UnityBridge as the game's scripts would), against the game server stand-in on 127.0.0.1. What
 * each call returns is printed here; every message Unity receives is printed by the UnityPlayer
 * stand-in's log line ("I/Unity: SDKManager.OnSdkMessage <- {...}"), and what the channel SDK
 * stand-in is handed by its own log lines ("I/SuperSYSDK: ...").
 * Run with: mvn -q test -Dtest=UnityHostExample
 */
package com.cyravel.kiwi;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.KeyEvent;

import com.cyravel.fysdk_api.FySDK;

import gameserver.GameServer;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() throws Exception {
        GameServer server = AppHost.startServer();
        System.out.println("game server stand-in at " + server.url());

        UnityPlayerActivity game = AppHost.launch().get();
        System.out.println("launched " + game.getClass().getSimpleName() + ", content view "
                + game.mUnityPlayer.getClass().getName());

        UnityBridge.initSDK("SDKManager", "OnSdkMessage");
        System.out.println("getChannelName() = " + UnityBridge.getChannelName());
        System.out.println("getVersionName() = " + UnityBridge.getVersionName());

        int received = 0;
        UnityBridge.login();
        AppHost.awaitUnity(++received);

        UnityBridge.pay(AppHost.payment("6.00", "gift"));
        AppHost.awaitUnity(++received);

        UnityBridge.submitLoginGameRole(AppHost.role("enterServer", "-1"));

        UnityBridge.getServerConfig();
        AppHost.awaitUnity(++received);
        UnityBridge.getServerList();
        AppHost.awaitUnity(++received);
        UnityBridge.addLoginedServerId("2");
        AppHost.await(() -> FySDK.getLoginedServerList().contains("2"));
        UnityBridge.addLoginedServerId("1");
        AppHost.await(() -> FySDK.getLoginedServerList().contains("1"));
        UnityBridge.getLoginedServerList();
        AppHost.awaitUnity(++received);
        UnityBridge.getNoticeMsg();
        AppHost.awaitUnity(++received);
        UnityBridge.checkUpdate();
        AppHost.awaitUnity(++received);
        UnityBridge.logout();
        AppHost.awaitUnity(++received);

        HashMap<String, String> notice = new HashMap<>();
        notice.put("type", "0");
        notice.put("date", "5");
        notice.put("title", "Energy full");
        notice.put("content", "Your team is ready for the next stage.");
        notice.put("identifier", "1");
        UnityBridge.addJPushNotification(notice);
        // Android's part: the alarm goes off and the system delivers its broadcast.
        AlarmManager alarms = (AlarmManager) game.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        System.out.println("alarm set " + (alarm.triggerAtTime - System.currentTimeMillis() + 500) / 1000 + " s ahead");
        alarm.operation.send();
        AppHost.idle();
        NotificationManager notifications = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification shown : shadowOf(notifications).getAllNotifications()) {
            System.out.println("notification shown: " + shown.extras.getString(Notification.EXTRA_TITLE)
                    + " / " + shown.extras.getString(Notification.EXTRA_TEXT));
        }

        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        System.out.println("back key: game activity finishing = " + game.isFinishing());
        AppHost.stopServer(server);
    }
}
