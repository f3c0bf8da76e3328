/*
 * Checks how masked requests fail. A connection error or a channel account error shows a retry
 * alert whose button resends the request, and a version below the server's minimum shows an exit
 * alert. A running request covers the screen with a loading mask and holds a lock that drops a
 * second request. Each test points fysdk.domain at the server or at an address that fails, and
 * alerts are found through Robolectric's dialog shadow.
 */
package com.cyravel.kiwi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.ViewGroup;

import com.cyravel.fysdk_api.custom_controller.JAlert;
import com.ssy185.sdk.SuperSYSDK;

import gameserver.GameServer;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** How a masked request fails: retry and exit alerts, the loading mask and the request lock. */
@RunWith(RobolectricTestRunner.class)
public class NetworkErrorsTest {
    private GameServer server;
    private UnityPlayerActivity game;

    @Before
    public void start() throws Exception {
        server = AppHost.startServer();
        game = AppHost.launch().get();
    }

    @After
    public void stop() throws Exception {
        AppHost.stopServer(server);
        // An alert left open keeps JAlert from showing the next one, in this process-wide sandbox.
        Field shown = JAlert.class.getDeclaredField("IS_SHOW_ALERT");
        shown.setAccessible(true);
        // null is the target because the field is static.
        shown.setBoolean(null, false);
    }

    private static AlertDialog awaitAlert() {
        // The alert appears only after the request fails off the main thread, so await idles the
        // main looper until one exists.
        AppHost.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("提示", shadowOf(alert).getTitle().toString());
        return alert;
    }

    @Test
    public void failedConnectionShowsTheRetryAlertWhoseButtonResendsTheRequest() throws Exception {
        // Nothing listens on port 1, so the request fails; Unity gets no message while the alert
        // waits for the user.
        System.setProperty("fysdk.domain", "http://127.0.0.1:1");
        UnityBridge.getServerConfig();

        AlertDialog alert = awaitAlert();
        assertEquals("网络异常，请检查网络后重试", shadowOf(alert).getMessage().toString());
        assertEquals("重试", alert.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertTrue(AppHost.unityMessages().isEmpty());

        // The address is set back before the click, so the resent request reaches the server and
        // its result arrives as Unity's first message.
        System.setProperty("fysdk.domain", server.url());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("EVENT_NAME_GET_SERVER_CONFIG", AppHost.awaitUnity(1).getString("event_name"));
    }

    @Test
    public void channelAccountErrorShowsTheRetryAlert() throws Exception {
        // Switching to uin sy9 with an empty token makes the recorded login fail, and the same
        // retry alert follows.
        SuperSYSDK.getInstance().getListener().onSwitchAccount("sy9", "");
        UnityBridge.login();

        AlertDialog alert = awaitAlert();
        assertEquals("网络异常，请检查网络后重试", shadowOf(alert).getMessage().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Retry resends the switched account, so the second recorded login still carries sy9. The
        // only Unity message is the logout from the switch.
        AppHost.await(() -> server.requests("/channel/third/v1/login/").size() == 2);
        assertEquals("sy9", server.requests("/channel/third/v1/login/").get(1).get("game_uin"));
        assertEquals(1, AppHost.unityMessages().size());
    }

    @Test
    public void versionBelowTheServersMinimumShowsTheExitAlertWithTheServersMessage() throws Exception {
        // With a minimum version above the app's 1.0.0, the exit alert shows the server's text and
        // nothing is sent to Unity.
        server.minVersion = "2.0.0";
        UnityBridge.checkUpdate();

        AlertDialog alert = awaitAlert();
        assertEquals("Version 1.0.0 is no longer supported, please update and restart", shadowOf(alert).getMessage().toString());
        assertEquals("退出游戏", alert.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertTrue(AppHost.unityMessages().isEmpty());
    }

    @Test
    public void maskCoversTheScreenAndASecondMaskedRequestIsDroppedWhileOneRuns() throws Exception {
        // A server that takes the connection but never answers keeps the first request running.
        ServerSocket silent = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        System.setProperty("fysdk.domain", "http://127.0.0.1:" + silent.getLocalPort());
        ViewGroup content = game.findViewById(android.R.id.content);
        UnityBridge.getServerConfig();
        // While the request runs, the loading mask is added as a second child of the content view.
        assertEquals(2, content.getChildCount());
        UnityBridge.getServerList();

        // Only one request logged its address. The second was dropped under the lock, and the log
        // names the dropped path.
        assertEquals(1, AppHost.log("FySDK").stream().filter(m -> m.startsWith("当前请求的域名为")).count());
        assertTrue(AppHost.logged("FySDK", "/config/v2/list/ 处理中，当前请求为锁定状态"));
        // Closing the silent socket ends the first request. The mask is then removed, and Unity
        // has still received nothing.
        silent.close();
        AppHost.await(() -> content.getChildCount() == 1);
        assertTrue(AppHost.unityMessages().isEmpty());
    }
}
