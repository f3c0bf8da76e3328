/*
 * Checks the start-up path without a server. LaunchActivity sets up the 185sy channel and starts
 * UnityPlayerActivity, which puts the UnityPlayer view on screen and becomes the main activity.
 * UnityBridge then answers Unity's calls. The first test builds both activities by hand to inspect
 * each step, and the others use AppHost.launch.
 */
package com.cyravel.kiwi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.cyravel.fysdk_api.utils.GlobalVarHelper;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherOpensTheUnityPlayerWithFySdkAndThe185syChannelInitialised() {
        LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // The channel is chosen while the launcher is set up, before the game activity exists.
        assertTrue(ChannelUtil.currentChannel instanceof com.cyravel.kiwi.a185sy.A185sySDK);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, launcher.getRequestedOrientation());
        // The launcher finishes itself after starting the next activity, so only the game activity
        // remains.
        assertTrue(launcher.isFinishing());
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), next.getComponent().getClassName());

        UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class, next).setup().get();
        ViewGroup content = game.findViewById(android.R.id.content);
        assertSame(game.mUnityPlayer, content.getChildAt(0));
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        // The game activity becomes the main activity that toasts, alerts and device reads use.
        assertSame(game, GlobalVarHelper.getMainActivityObject());
        assertEquals("a185sy", GlobalVarHelper.getChannelId());
        assertTrue(AppHost.log("SuperSYSDK").contains("初始化成功"));
    }

    @Test
    public void bridgeNamesUnitysReceiverAndGivesChannelNameAndVersionName() {
        AppHost.launch();
        assertEquals("a185sy", UnityBridge.getChannelName());
        assertEquals("1.0.0", UnityBridge.getVersionName());

        // initSDK sets the object and method names that later messages go to. logout's result then
        // arrives as GameRoot.OnMessage with a JSON body.
        UnityBridge.initSDK("GameRoot", "OnMessage");
        UnityBridge.logout();
        assertTrue(AppHost.log(UnityPlayer.TAG).get(0).startsWith("GameRoot.OnMessage <- {"));
    }

    @Test
    public void backKeyFinishesTheActivityThroughTheSdkExit() {
        UnityPlayerActivity game = AppHost.launch().get();
        // The back key goes through the channel SDK's exit, which here ends by finishing the
        // activity.
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(game.isFinishing());
    }

    @Test
    public void callsWithoutAnEffectSimplyReturn() throws Exception {
        UnityPlayerActivity game = AppHost.launch().get();
        // None of these calls sends Unity a message or finishes the activity. The ReYun calls
        // accept null, and getGatewayUrl gives null.
        UnityBridge.enterPlatform();
        UnityBridge.showFloatWindow();
        UnityBridge.hiddenFloatWindow();
        UnityBridge.pauseGame();
        UnityBridge.exitGame();
        UnityBridge.antiAddictionQuery();
        UnityBridge.realNameRegister();
        UnityBridge.accountSwitch();
        UnityBridge.initReYunSDK(null);
        UnityBridge.registerReYun(null);
        UnityBridge.loginReYun(null);
        UnityBridge.payReYun(null);
        UnityBridge.questReYun(null);
        UnityBridge.economyReYun(null);
        UnityBridge.customEventReYun(null);
        assertNull(UnityBridge.getGatewayUrl());
        assertTrue(AppHost.unityMessages().isEmpty());
        assertTrue(!game.isFinishing());
    }
}
