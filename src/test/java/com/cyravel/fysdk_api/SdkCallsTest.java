/*
 * Checks FySDK's calls made after a launch against a GameServer that records each request's form
 * fields, and against the lines logged under the ReYun tag. Each test starts a new server and
 * launch in start, and stop waits for running requests before stopping the server. The report and
 * user-fact tests call AppHost.login first, so that a pid and an account exist. The saved-user
 * tests read the USER_INFO shared preferences directly.
 */
package com.cyravel.fysdk_api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.cyravel.fysdk_api.listener.OnNoticeListener;
import com.cyravel.fysdk_api.model.User;
import com.cyravel.kiwi.AppHost;

import gameserver.GameServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** FySDK's own calls after the app has launched: ReYun analytics, report and the app and user facts. */
@RunWith(RobolectricTestRunner.class)
public class SdkCallsTest {
    private GameServer server;

    @Before
    public void start() throws Exception {
        // startServer must come before launch, because it sets the fysdk.domain property that
        // requests sent while launching are addressed to.
        server = AppHost.startServer();
        AppHost.launch();
    }

    @After
    public void stop() {
        AppHost.stopServer(server);
    }

    private static List<String> reyun() {
        return AppHost.log("ReYun");
    }

    @Test
    public void reYunCallsReachReYunWithTheirArguments() {
        FySDK.initReYunSDK("rykey", "a185sy");
        FySDK.setReYunRegisterWithAccountID("acc1", "a185sy", "f", "20", "2", "ref9");
        FySDK.setReYunLoginWithAccountID("acc1", 1700, "a185sy", "o", "20", "2");
        FySDK.setReYunPayment("KW1", "alipay", "CNY", 6f, 60f, "gem60", 1, 1);
        FySDK.setReYunEconomy("gem", 5, 50f);
        FySDK.setReYunQuest("q1", "a", "main");
        FySDK.setReYunCustomEvent("boss", Collections.singletonMap("id", "7"));
        FySDK.exitReYunSDK();

        // The whole log list is compared in order, ending with exit. It shows the SDK upper-casing
        // the gender code (f becomes F, o becomes O) and float amounts printed with a decimal, so
        // 6f appears as 6.0.
        assertEquals(List.of(
                "init: appKey=rykey, channelId=a185sy",
                "register: acc1, a185sy, F, 20, 2, ref9",
                "login: acc1, 1700, a185sy, O, 20, 2",
                "payment: KW1, alipay, CNY, 6.0, 60.0, gem60, 1, 1",
                "economy: gem, 5, 50.0",
                "quest: q1, a, main",
                "event: boss, {id=7}",
                "exit"), reyun());
    }

    @Test
    public void genderAndQuestCodesMapToReYunsValues() {
        FySDK.setReYunRegisterWithAccountID("u", "t", "m", "1", "1", "r");
        FySDK.setReYunRegisterWithAccountID("u", "t", "M", "1", "1", "r");
        FySDK.setReYunLoginWithAccountID("u", 0, "t", "f", "1", "1");
        FySDK.setReYunLoginWithAccountID("u", 0, "t", null, "1", "1");
        FySDK.setReYunQuest("q", "c", "x");
        FySDK.setReYunQuest("q", "f", "x");
        FySDK.setReYunQuest("q", "done", "x");

        // Only lowercase gender codes are recognised: m gives M, but M gives UNKNOWN, and null
        // also gives UNKNOWN. Quest status c and f pass through, while any other value, here done,
        // reaches ReYun as null.
        assertEquals(List.of(
                "register: u, t, M, 1, 1, r",
                "register: u, t, UNKNOWN, 1, 1, r",
                "login: u, 0, t, F, 1, 1",
                "login: u, 0, t, UNKNOWN, 1, 1",
                "quest: q, c, x",
                "quest: q, f, x",
                "quest: q, null, x"), reyun());
    }

    @Test
    public void reportPostsTheEventWithThePid() throws Exception {
        AppHost.login();
        FySDK.report("levelUp", "17");

        // The report is sent off the main thread, so await idles the main looper until the server
        // has recorded exactly one request to the report path.
        AppHost.await(() -> server.requests("/report/v1/send/").size() == 1);
        Map<String, String> report = server.requests("/report/v1/send/").get(0);
        // The caller passes only the event name and content; report adds the pid itself from the
        // logged-in user, here 100001 from this server's login.
        assertEquals("100001", report.get("pid"));
        assertEquals("levelUp", report.get("eventName"));
        assertEquals("17", report.get("eventContent"));
    }

    @Test
    public void appAndUserFacts() throws Exception {
        AppHost.login();
        // The account joins the channel id and the game_uin sent at login, so the test reads that
        // uin back from the recorded login request: uin u gives a185sy_u.
        String uin = server.requests("/channel/third/v1/login/").get(0).get("game_uin");

        assertEquals("com.dtgl.sysdk", FySDK.getPackageName());
        assertEquals("1.0.0", FySDK.getVersionName());
        assertEquals("8", FySDK.getVersionCode());
        assertEquals("100001", FySDK.getPid());
        assertEquals("a185sy_" + uin, FySDK.getAccount());
        assertEquals("http://callback.example", FySDK.getPayCallbackUrl());
        // A user who has just logged in has no played servers, so the list is empty rather than
        // null.
        assertTrue(FySDK.getLoginedServerList().isEmpty());
    }

    private static SharedPreferences savedUser() {
        // Mode 0 is Context.MODE_PRIVATE; the file and the key inside it are both named USER_INFO.
        return RuntimeEnvironment.getApplication().getSharedPreferences("USER_INFO", 0);
    }

    @Test
    public void theSavedUserLeavesOutThePassword() throws Exception {
        // updateUserInfo both stores and saves the user, so the saved text can be read straight
        // after with no other call.
        User.sharedInstance().updateUserInfo(new JSONObject().put("pid", "100009").put("password", "s3cret"));

        String saved = savedUser().getString("USER_INFO", "");
        assertTrue(saved, saved.contains("100009"));
        assertFalse(saved, saved.contains("s3cret"));
    }

    @Test
    public void playedServersSavedAsTextThatIsNoArrayGiveAnEmptyList() {
        // loginedSevers, spelled as the SDK saves it, holds a string here instead of a JSON array.
        // commit writes synchronously, so the next read sees it.
        savedUser().edit().putString("USER_INFO", "{\"loginedSevers\":\"\"}").commit();

        assertTrue(FySDK.getLoginedServerList().isEmpty());
    }

    @Test
    public void aRequestThatCannotConnectCallsItsFailListener() {
        // Nothing listens on port 1 of localhost, so the connection fails. stop clears the
        // property afterwards, so later tests are unaffected.
        System.setProperty("fysdk.domain", "http://127.0.0.1:1");
        List<String> results = new ArrayList<>();
        FySDK.getNoticeMsg(new OnNoticeListener() {
            public void fySdkGetNoticeSuccess(HashMap<String, Object> data) {
                results.add("success");
            }

            public void fySdkGetNoticeFail(HashMap<String, Object> data) {
                results.add("fail " + data.get("code"));
            }
        });

        // await idles the main looper between checks, so a callback posted there is run. The
        // failure reaches the fail callback with code 500 instead of an exception.
        AppHost.await(() -> !results.isEmpty());
        assertEquals("[fail 500]", results.toString());
    }
}
