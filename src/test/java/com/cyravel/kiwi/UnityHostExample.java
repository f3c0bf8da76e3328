/*
 * The start: plays Android's part (launching the app under Robolectric) and Unity's part (calling
 * UnityBridge as the game's scripts would). What each call returns is printed here; every message
 * Unity receives is printed by the UnityPlayer stand-in's log line ("I/Unity: ...").
 * Run with: mvn -q test -Dtest=UnityHostExample
 */
package com.cyravel.kiwi;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() {
        LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        System.out.println("launcher opened " + next.getComponent().getClassName());
        UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class, next).setup().get();

        UnityBridge.initSDK("SDKManager", "OnSdkMessage");
        System.out.println("getChannelName() = " + UnityBridge.getChannelName());
        System.out.println("getVersionName() = " + UnityBridge.getVersionName());

        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        System.out.println("back key: game activity finishing = " + game.isFinishing());
    }
}
