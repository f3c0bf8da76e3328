/*
 * The start: plays Android's part (launching the app under Robolectric) and Unity's part (calling
 * UnityBridge as the game's scripts would), against the game server stand-in on 127.0.0.1. What
 * each call returns is printed here; every message Unity receives is printed by the UnityPlayer
 * stand-in's log line ("I/Unity: SDKManager.OnSdkMessage <- {...}"), and what the channel SDK
 * stand-in is handed by its own log lines ("I/SuperSYSDK: ...").
 * Run with: mvn -q test -Dtest=UnityHostExample
 */
package com.cyravel.kiwi;

import android.view.KeyEvent;

import com.cyravel.fysdk_api.FySDK;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() throws Exception {
        GameServer server = new GameServer("YOUR_APP_KEY");
        System.setProperty("fysdk.domain", server.url());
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

        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        System.out.println("back key: game activity finishing = " + game.isFinishing());
        server.stop();
    }
}
