/*
 * Drives each UnityBridge call that reaches the game server, and checks both the request the
 * server recorded and the JSON message Unity received. start() runs AppHost.startServer before
 * AppHost.launch, and stop() shuts the server after each test. server.requests(path) gives the
 * parameter maps posted to that path, in order. Replies reach Unity off the test thread, so tests
 * wait with AppHost.await(condition) or with AppHost.awaitUnity(n), where n counts Unity's
 * messages, login being the first.
 */
package com.cyravel.kiwi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyravel.fysdk_api.FySDK;
import com.cyravel.fysdk_api.user.UserHelper;
import com.ssy185.sdk.SuperSYSDK;

import gameserver.GameServer;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The jobs that talk to the game server, from UnityBridge to the stand-in server and back to Unity. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
    /**
     * stop() shuts whatever this field holds, so a test that swaps in another server gets that one
     * shut.
     */
    private GameServer server;
    /**
     * Kept so the heartbeat test can drive the activity's pause, resume and stop.
     */
    private ActivityController<UnityPlayerActivity> game;

    @Before
    public void start() throws Exception {
        server = AppHost.startServer();
        game = AppHost.launch();
    }

    @After
    public void stop() {
        AppHost.stopServer(server);
    }

    @Test
    public void loginVerifiesTheChannelAccountStoresTheUserAndTellsUnity() throws Exception {
        JSONObject msg = AppHost.login();

        // game_uin is the channel account sent for verification; FySDK's account is that value
        // prefixed with a185sy_, so sy123 would give a185sy_sy123.
        Map<String, String> sent = server.requests("/channel/third/v1/login/").get(0);
        assertTrue(sent.get("game_uin").startsWith("sy"));
        assertFalse(sent.get("token").isEmpty());
        assertEquals("EVENT_NAME_LOGIN", msg.getString("event_name"));
        assertEquals("success", msg.getString("event_status"));
        assertEquals("100001", msg.getString("pid"));
        assertEquals(UserHelper.getToken(), msg.getString("token"));
        assertEquals("100001", FySDK.getPid());
        assertEquals("a185sy_" + sent.get("game_uin"), FySDK.getAccount());
        // Login also sets the push alias to the pid, which the FySDK log shows.
        assertTrue(AppHost.logged("FySDK", "别名：100001"));
    }

    @Test
    public void refusedLoginReachesUnityAsFail() throws Exception {
        // A server built with "ANOTHER_KEY" is expected to refuse; fysdk.domain is pointed at its
        // url so the SDK no longer sends to the stopped one.
        server.stop();
        server = new GameServer("ANOTHER_KEY");
        System.setProperty("fysdk.domain", server.url());

        JSONObject msg = AppHost.login();

        assertEquals("EVENT_NAME_LOGIN", msg.getString("event_name"));
        assertEquals("fail", msg.getString("event_status"));
        // A failed login carries no pid at all, not an empty one.
        assertFalse(msg.has("pid"));
    }

    @Test
    public void logoutClearsTheUserTellsUnityAndSignsOutOfTheSdkOnlyWhenTheGameStartedIt() throws Exception {
        AppHost.login();
        UnityBridge.logout();

        // The pid is cleared to "" before the logout message reaches Unity.
        assertEquals("", FySDK.getPid());
        JSONObject msg = AppHost.awaitUnity(2);
        assertEquals("EVENT_NAME_LOGOUT", msg.getString("event_name"));
        assertEquals("success", msg.getString("event_status"));
        assertTrue(AppHost.logged("SuperSYSDK", "logout: "));

        // Drops earlier log lines so the next check sees only what is logged after this point.
        ShadowLog.clear();
        // The channel SDK signs out on its own; the UnityBridge.logout that follows must not pass
        // the sign-out back to the SDK, so no "logout: " line may appear.
        SuperSYSDK.getInstance().getListener().onLogout();
        UnityBridge.logout();
        assertFalse(AppHost.logged("SuperSYSDK", "logout: "));
        assertEquals(2, AppHost.unityMessages().size());
    }

    @Test
    public void serverListReachesUnityWithStringIds() throws Exception {
        // The list request carries the pid, so login comes first and the list is Unity's second
        // message.
        AppHost.login();
        UnityBridge.getServerList();
        JSONObject msg = AppHost.awaitUnity(2);

        assertEquals("100001", server.requests("/server/v1/all/").get(0).get("pid"));
        assertEquals("EVENT_NAME_GET_SERVER_LIST", msg.getString("event_name"));
        assertEquals("2", msg.getString("suggestServerId"));
        JSONArray servers = msg.getJSONArray("servers");
        assertEquals(2, servers.length());
        // get() returns the stored object, so comparing with "1" passes only if the id reached
        // Unity as a JSON string, not a number.
        assertEquals("1", servers.getJSONObject(0).get("serverId"));
        assertEquals("2", servers.getJSONObject(1).get("status"));
    }

    @Test
    public void serverConfigReachesUnityAsP1ToP6() throws Exception {
        // Needs no login, so the config is Unity's first message.
        UnityBridge.getServerConfig();
        JSONObject msg = AppHost.awaitUnity(1);

        assertEquals("EVENT_NAME_GET_SERVER_CONFIG", msg.getString("event_name"));
        assertEquals(server.url() + "/bundles/", msg.getString("p1"));
        assertEquals("1", msg.getString("p2"));
        assertEquals("1", msg.getString("p3"));
        assertEquals("0", msg.getString("p4"));
        assertEquals(server.url() + "/chart/", msg.getString("p5"));
        assertEquals("1.0.0", msg.getString("p6"));
    }

    @Test
    public void noticesReachUnity() throws Exception {
        UnityBridge.getNoticeMsg();
        JSONObject msg = AppHost.awaitUnity(1);

        assertEquals("EVENT_NAME_NOTICE_MSG", msg.getString("event_name"));
        JSONArray notices = msg.getJSONArray("msgs");
        assertEquals(2, notices.length());
        assertEquals("Welcome", notices.getJSONObject(0).getString("title"));
    }

    @Test
    public void updateCheckSendsTheAppVersionAndGivesStatusAndUrl() throws Exception {
        // Set above the app's 1.0.0, which gives status 1 and a url naming the 1.2.0 apk.
        server.latestVersion = "1.2.0";
        UnityBridge.checkUpdate();
        JSONObject msg = AppHost.awaitUnity(1);

        assertEquals("1.0.0", server.requests("/version/v1/check/").get(0).get("version"));
        assertEquals("EVENT_NAME_CHECK_UPDATE", msg.getString("event_name"));
        // Compared with the Integer 1, so status must be a JSON number, unlike the ids in the
        // server list.
        assertEquals(1, msg.get("status"));
        assertEquals(server.url() + "/download/kiwi-1.2.0.apk", msg.getString("url"));
    }

    @Test
    public void playedServersAreRecordedAndReachUnityJoinedByCommas() throws Exception {
        AppHost.login();
        UnityBridge.getLoginedServerList();
        // With no server added, the list is the empty string, not an empty array.
        assertEquals("", AppHost.awaitUnity(2).getString("loginedServers"));
        UnityBridge.addLoginedServerId("3");
        // Each add is awaited before the next, so the stored order is 3 then 7, which the "3,7"
        // result depends on.
        AppHost.await(() -> FySDK.getLoginedServerList().contains("3"));
        UnityBridge.addLoginedServerId("7");
        AppHost.await(() -> FySDK.getLoginedServerList().contains("7"));
        // An empty id is refused with a logged line and never sent, so only two add requests reach
        // the server.
        UnityBridge.addLoginedServerId("");

        UnityBridge.getLoginedServerList();
        JSONObject msg = AppHost.awaitUnity(3);
        assertEquals("EVENT_NAME_GET_LOGINED_SERVER_LIST", msg.getString("event_name"));
        assertEquals("3,7", msg.getString("loginedServers"));
        List<Map<String, String>> adds = server.requests("/server/v1/add/");
        assertEquals(2, adds.size());
        assertEquals("100001", adds.get(1).get("pid"));
        assertTrue(AppHost.logged("FySDK", "传入的服务器ID非法"));
    }

    @Test
    public void playedServersOfAnEarlierSessionComeWithTheLogin() throws Exception {
        AppHost.login();
        UnityBridge.addLoginedServerId("5");
        AppHost.await(() -> server.requests("/server/v1/add/").size() == 1);
        // Switching to the same game_uin ends the first session. awaitUnity(4) counts on the
        // switch sending Unity a message of its own, between the two logins, since the adds send
        // none.
        SuperSYSDK.getInstance().getListener().onSwitchAccount(server.requests("/channel/third/v1/login/").get(0).get("game_uin"), "t");
        AppHost.login();

        UnityBridge.getLoginedServerList();
        assertEquals("5", AppHost.awaitUnity(4).getString("loginedServers"));
    }

    @Test
    public void resumeStartsTheHeartbeatWhileLoggedInAndStopEndsIt() throws Exception {
        AppHost.login();
        // pause then resume runs onResume while a user is logged in, which is what starts the
        // heartbeat.
        game.pause().resume();

        AppHost.await(() -> server.requests("/user/v1/beat/").size() == 1);
        Map<String, String> beat = server.requests("/user/v1/beat/").get(0);
        assertEquals("100001", beat.get("pid"));
        assertEquals(UserHelper.getToken(), beat.get("token"));

        // The heartbeat ticks on a java.util.Timer thread, which ends once the timer is cancelled.
        Set<Thread> timers = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getName().startsWith("Timer-")).collect(Collectors.toSet());
        assertFalse(timers.isEmpty());
        // stop cancels the timer; the test then waits for every Timer- thread seen before to end.
        game.pause().stop();
        AppHost.await(() -> timers.stream().noneMatch(Thread::isAlive));
    }
}
