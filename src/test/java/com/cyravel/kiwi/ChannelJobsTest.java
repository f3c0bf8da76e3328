/*
 * Drives the 185sy channel jobs through UnityBridge and checks three records: the requests the
 * GameServer recorded, the lines logged under the SuperSYSDK tag, and the JSON messages Unity
 * received. Each test launches against a new server. Pay tests log in first because an order needs
 * a logged-in user, and the one test without a login shows the server refusing the order. sdkLog
 * keeps only lines with a given prefix, so each assertion looks at one kind of channel call.
 */
package com.cyravel.kiwi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ssy185.sdk.SuperSYInitListener;
import com.ssy185.sdk.SuperSYSDK;

import gameserver.GameServer;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The jobs that go through the 185sy channel SDK: pay, role report and switch account. */
@RunWith(RobolectricTestRunner.class)
public class ChannelJobsTest {
    private GameServer server;

    @Before
    public void start() throws Exception {
        server = AppHost.startServer();
        AppHost.launch();
    }

    @After
    public void stop() {
        AppHost.stopServer(server);
    }

    private static List<String> sdkLog(String prefix) {
        return AppHost.log("SuperSYSDK").stream().filter(m -> m.startsWith(prefix)).collect(Collectors.toList());
    }

    @Test
    public void payCreatesAServerOrderHandsItToTheSdkAndUnpaidReachesUnityAsFail() throws Exception {
        AppHost.login();
        UnityBridge.pay(AppHost.payment("6.499", "abc"));

        // Message 1 is the login; message 2 is the pay result, which is fail here because nothing
        // completes the payment.
        JSONObject msg = AppHost.awaitUnity(2);
        assertEquals("EVENT_NAME_PAY", msg.getString("event_name"));
        assertEquals("fail", msg.getString("event_status"));
        Map<String, String> order = server.requests("/channel/third/v1/create/order/").get(0);
        assertEquals("100001", order.get("pid"));
        assertEquals("gem60", order.get("product_id"));
        String params = sdkLog("pay: ").get(0);
        // The price 6.499 reaches the SDK as 6.5. role_balance becomes coinNum and role_grade
        // becomes roleLevel.
        assertTrue(params, params.contains("price=6.5,"));
        assertTrue(params, params.contains("coinNum=120, "));
        assertTrue(params, params.contains("roleLevel=17, "));
        // The extension joins Unity's extra_data and the server's order id with a comma, so abc
        // and KW000001 give abc,KW000001.
        assertTrue(params, params.endsWith("extension=abc,KW000001"));
    }

    @Test
    public void anOrderTheServerRefusesReachesUnityAsPayFail() throws Exception {
        // Without a login the server refuses the order. The channel pay is then never called, and
        // Unity gets a pay fail as its only message.
        UnityBridge.pay(AppHost.payment("6", "abc"));

        JSONObject msg = AppHost.awaitUnity(1);
        assertEquals("EVENT_NAME_PAY", msg.getString("event_name"));
        assertEquals("fail", msg.getString("event_status"));
        assertTrue(sdkLog("pay: ").isEmpty());
    }

    @Test
    public void emptyExtraDataBecomesOneBeforeTheOrderId() throws Exception {
        AppHost.login();
        UnityBridge.pay(AppHost.payment("6", ""));

        AppHost.awaitUnity(2);
        // Empty extra_data is replaced by 1 before the comma, giving 1,KW000001.
        assertTrue(sdkLog("pay: ").get(0).endsWith("extension=1,KW000001"));
    }

    @Test
    public void sdkPayResultsReachUnity() throws Exception {
        SuperSYInitListener sdk = SuperSYSDK.getInstance().getListener();
        // Only codes 10 and 33 produce messages, success and fail in that order, and 34 sends
        // nothing. The messages are read without waiting, so both have arrived by then.
        sdk.onPayResult(10, "paid");
        sdk.onPayResult(33, "cancelled");
        sdk.onPayResult(34, "unknown");

        List<JSONObject> messages = AppHost.unityMessages();
        assertEquals(2, messages.size());
        assertEquals("success", messages.get(0).getString("event_status"));
        assertEquals("fail", messages.get(1).getString("event_status"));
    }

    @Test
    public void roleReportsMapTheStateToTheSdksDataType() {
        // enterServer, createRole, levelUp and exitServer map to data types 3, 2, 4 and 5. An
        // unknown state such as chat sends nothing, which is why five calls give four lines.
        UnityBridge.submitLoginGameRole(AppHost.role("enterServer", "1600"));
        UnityBridge.submitLoginGameRole(AppHost.role("createRole", "1600"));
        UnityBridge.submitLoginGameRole(AppHost.role("levelUp", "1600"));
        UnityBridge.submitLoginGameRole(AppHost.role("exitServer", "1600"));
        UnityBridge.submitLoginGameRole(AppHost.role("chat", "1600"));

        List<String> sent = sdkLog("submitExtraData: ");
        assertEquals(4, sent.size());
        assertTrue(sent.get(0).contains("dataType=3, moneyNum=88, roleCreateTime=1500, roleID=r42, roleName=Ada, roleLevel=17, roleLevelUpTime=1600, serverName=Kiwi 2, vip=3, serverID=2"));
        assertTrue(sent.get(1).contains("dataType=2,"));
        assertTrue(sent.get(2).contains("dataType=4,"));
        assertTrue(sent.get(3).contains("dataType=5,"));
    }

    @Test
    public void negativeLevelChangeTimeBecomesTheCreationTime() {
        // A negative level-change time is replaced by the role's creation time, 1500 in
        // AppHost.role.
        UnityBridge.submitLoginGameRole(AppHost.role("levelUp", "-1"));

        assertTrue(sdkLog("submitExtraData: ").get(0).contains("roleLevelUpTime=1500,"));
    }

    @Test
    public void switchAccountLogsOutThenTheNextLoginVerifiesTheSwitchedAccountAtOnce() throws Exception {
        // The switch stores the new uin and token and sends Unity a logout success.
        SuperSYSDK.getInstance().getListener().onSwitchAccount("sy77", "t77");
        JSONObject logout = AppHost.awaitUnity(1);
        assertEquals("EVENT_NAME_LOGOUT", logout.getString("event_name"));
        assertEquals("success", logout.getString("event_status"));

        // The next login skips the channel SDK's own login and verifies the switched account with
        // the server at once, sending sy77 and t77.
        JSONObject login = AppHost.login();
        assertEquals("success", login.getString("event_status"));
        assertEquals("sy77", server.requests("/channel/third/v1/login/").get(0).get("game_uin"));
        assertEquals("t77", server.requests("/channel/third/v1/login/").get(0).get("token"));
        assertTrue(sdkLog("login: ").isEmpty());

        // The switched account is used only once: a second login goes through the channel SDK
        // login again and sends a different uin.
        AppHost.login();
        assertFalse(sdkLog("login: ").isEmpty());
        assertFalse(server.requests("/channel/third/v1/login/").get(1).get("game_uin").equals("sy77"));
    }
}
