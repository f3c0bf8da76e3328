/*
 * Exercises the static helpers in MethodHelper, DeviceHelper and BroadCastHelper, and JAlert's
 * confirm dialog, inside a launched app with no server. The launch in start sets the main activity
 * that toasts, dialogs, resource lookups and device reads go through, so each test depends on it.
 * Toasts and dialogs are read back through Robolectric's shadows. AppHost.idle runs what was
 * posted to the main looper, such as broadcast delivery and dialog dismissal.
 */
package com.cyravel.fysdk_api.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

import com.cyravel.fysdk_api.custom_controller.JAlert;
import com.cyravel.kiwi.AppHost;
import com.cyravel.kiwi.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The helpers the SDK's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    private UnityPlayerActivity game;

    @Before
    public void start() {
        game = AppHost.launch().get();
    }

    @Test
    public void formChecksShowTheirToastOnlyWhenTheyFail() {
        assertTrue(MethodHelper.verifyEmailAddress("ada@example.org"));
        assertTrue(MethodHelper.verifyPassword("secret"));
        assertTrue(MethodHelper.passwordIsEqualConfirmPassword("secret", "secret"));
        // No toast appears after three passing checks, because toasts are shown only on failure.
        // The toast is posted with runOnUiThread, which runs at once when called on the main
        // thread as here, so each failing check below can be followed directly by reading the
        // latest toast.
        assertEquals(0, ShadowToast.shownToastCount());

        assertFalse(MethodHelper.verifyEmailAddress(""));
        assertEquals("邮箱不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(MethodHelper.verifyPassword(""));
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        // The comparison is case-sensitive: secret and Secret count as different passwords.
        assertFalse(MethodHelper.passwordIsEqualConfirmPassword("secret", "Secret"));
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void md5GivesLowercaseHex() {
        // The output is lowercase hex, 32 characters long. Empty input still gives a digest rather
        // than an empty string.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MethodHelper.MD5("abc"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MethodHelper.MD5(""));
    }

    @Test
    public void isNumericChecksEveryCharacter() {
        assertTrue(MethodHelper.isNumeric("2026"));
        assertFalse(MethodHelper.isNumeric("12a3"));
        assertFalse(MethodHelper.isNumeric("a123"));
        // An empty string counts as numeric because no character is there to fail the check. A
        // non-digit fails the check whether it comes first or in the middle.
        assertTrue(MethodHelper.isNumeric(""));
    }

    @Test
    public void jsonAndMapConversions() throws Exception {
        HashMap<String, Object> map = new HashMap<>();
        map.put("price", 6);
        map.put("name", "gem");
        // hashMapToJson keeps the value's type, so 6 stays an Integer. jsonToHashMap hands values
        // back as strings, and a nested object becomes its JSON text.
        JSONObject json = MethodHelper.hashMapToJson(map);
        assertEquals(6, json.get("price"));

        json.put("nested", new JSONObject().put("a", 1));
        HashMap back = MethodHelper.jsonToHashMap(json);
        assertEquals("6", back.get("price"));
        assertEquals("gem", back.get("name"));
        assertEquals("{\"a\":1}", back.get("nested"));
        assertNull(MethodHelper.jsonToHashMap(null));

        // serialize and deSerialize round-trip a JSONObject through text. null serializes to an
        // empty string, and empty or non-JSON text deserializes to null instead of throwing.
        assertEquals(json.toString(), MethodHelper.deSerialize(MethodHelper.serialize(json)).toString());
        assertEquals("", MethodHelper.serialize(null));
        assertNull(MethodHelper.deSerialize(""));
        assertNull(MethodHelper.deSerialize("not json"));
    }

    @Test
    public void metaDataAndResourcesAreReadFromTheApp() {
        assertEquals("a185sy", MethodHelper.getMetaDataValueByKey("ChannelName"));
        // A missing meta-data key gives the string 0, not null. getResId gives 0 when no resource
        // matches, which is never a valid resource id.
        assertEquals("0", MethodHelper.getMetaDataValueByKey("NoSuchKey"));
        assertEquals("提示", game.getString(MethodHelper.getResId("tip", "string")));
        assertEquals(0, MethodHelper.getResId("no_such_string", "string"));
    }

    @Test
    public void deviceInfoIsModelOsAndAppVersion() {
        // Joins the model, the OS release and the app's version name with underscores.
        assertEquals(android.os.Build.MODEL + "_" + android.os.Build.VERSION.RELEASE + "_1.0.0", DeviceHelper.getDeviceInfo());
    }

    @Test
    public void deviceFactsComeFromTheMainActivitySetLast() {
        // The first call comes before the relaunch, so the IMEI read afterwards must come from the
        // newly set main activity's TelephonyManager rather than from the first launch.
        DeviceHelper.getDeviceInfo();
        UnityPlayerActivity relaunched = AppHost.launch().get();
        shadowOf((TelephonyManager) relaunched.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");

        assertEquals("356938035643809", DeviceHelper.getIMEI());
        // When a device id is available, the UUID is the IMEI with an imei_ prefix.
        assertEquals("imei_356938035643809", DeviceHelper.getUUID());
    }

    @Test
    public void withoutPhoneStateTheUuidSkipsTheAddressAndSerialEveryDeviceShares() {
        // Without the phone-state permission no IMEI can be read. Android reports the fixed MAC
        // 02:00:00:00:00:00, so getUUID falls back to the pesudo_ form built from
        // getPesudoUniqueID.
        shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);

        assertEquals("02:00:00:00:00:00", DeviceHelper.getWiFiMacAddress());
        assertEquals("pesudo_" + DeviceHelper.getPesudoUniqueID(), DeviceHelper.getUUID());
    }

    @Test
    public void broadcastsReachAReceiverRegisteredThroughTheHelper() {
        List<String> got = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                got.add(intent.getStringExtra("v"));
            }
        };
        BroadCastHelper helper = BroadCastHelper.sharedInstance();
        helper.registerReceiver(game, receiver, new IntentFilter("kiwi.TEST"));
        helper.sendBroadCast(game, new Intent("kiwi.TEST").putExtra("v", "1"));
        // Broadcasts are delivered through the main looper, so idle must run before the receiver
        // sees the intent. The send after unregistering must not reach it, which leaves only 1 in
        // the list.
        AppHost.idle();
        helper.unregisterReceiver(game, receiver);
        helper.sendBroadCast(game, new Intent("kiwi.TEST").putExtra("v", "2"));
        AppHost.idle();

        assertEquals(List.of("1"), got);
    }

    @Test
    public void confirmAlertShowsTheMessageAndClosesWithItsButton() {
        JAlert.showConfirmAlert("Saved");

        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The confirm alert has a title and a single negative button; idle lets the dismissal that
        // follows the click run.
        assertEquals("提示", shadowOf(alert).getTitle().toString());
        assertEquals("Saved", shadowOf(alert).getMessage().toString());
        assertEquals("确定", alert.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppHost.idle();
        assertFalse(alert.isShowing());

        // A second alert can show only because the first one was closed: JAlert's IS_SHOW_ALERT
        // flag blocks a new alert while one is open.
        JAlert.showConfirmAlert("Again");
        assertEquals("Again", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
