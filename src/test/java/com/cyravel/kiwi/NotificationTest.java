/*
 * Checks that UnityBridge.addJPushNotification turns a map of type, date, title, content and
 * identifier into an alarm, and then into a shown notification once that alarm's broadcast is
 * delivered; it also checks the FySDK push alias and tag calls. Each test reads the schedule
 * through Robolectric's ShadowAlarmManager and fires the PendingIntent by hand with send(). It
 * then runs AppHost.idle() so the broadcast is handled before the NotificationManager shadow is
 * read. Type "0" reads date as seconds from now, type "1" as an HH:mm:ss time of day, and type "2"
 * schedules nothing.
 */
package com.cyravel.kiwi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.cyravel.fysdk_api.FySDK;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** Local notifications from addJPushNotification to a shown notification, and the push calls. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private ShadowAlarmManager alarms;

    @Before
    public void start() {
        AppHost.launch();
        // Shadow of the application's AlarmManager, taken after launch; tests read what
        // addJPushNotification scheduled from it instead of waiting for real time to pass.
        alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Content is derived from the title ("Energy" gives "Energy content"), so a test can check
     * both texts while passing only one.
     */
    private static void add(String type, String date, String title, String id) {
        HashMap<String, String> info = new HashMap<>();
        info.put("type", type);
        info.put("date", date);
        info.put("title", title);
        info.put("content", title + " content");
        info.put("identifier", id);
        UnityBridge.addJPushNotification(info);
    }

    /**
     * Every notification posted on the application's NotificationManager; tests read index 0
     * because each fires a single alarm.
     */
    private static List<Notification> shown() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void delayedNotificationFiresAfterItsSecondsAndShowsTitleAndContent() throws Exception {
        // Taken before add so the 30 s delay is measured from no later than scheduling; the 1000
        // ms tolerance below covers the time add itself takes.
        long before = System.currentTimeMillis();
        add("0", "30", "Energy", "7");

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(before + 30000, alarm.triggerAtTime, 1000);
        // Delivers the alarm's broadcast as the system would at trigger time; idle() then lets the
        // queued broadcast be handled before shown() is read.
        alarm.operation.send();
        AppHost.idle();

        Notification notification = shown().get(0);
        assertEquals("Energy", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Energy content", notification.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void dailyNotificationShowsAtItsTimeAndIsScheduledAgainForTheNextDay() throws Exception {
        // Rounds now down to a whole second and adds 2 s, so the HH:mm:ss string, which has no
        // milliseconds, maps back to exactly this instant: 12:00:05.700 gives 12:00:07.000.
        long at = (System.currentTimeMillis() / 1000 + 2) * 1000;
        add("1", new SimpleDateFormat("HH:mm:ss").format(at), "Daily", "8");
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(at, alarm.triggerAtTime);

        // Lets the daily time pass before firing, so the rescheduling done on firing treats it as
        // past and picks tomorrow, as the last test shows for a past time.
        while (System.currentTimeMillis() <= at) {
            Thread.sleep(50);
        }
        alarm.operation.send();
        AppHost.idle();

        assertEquals("Daily", shown().get(0).extras.getString(Notification.EXTRA_TITLE));
        // Still one alarm: the fired one is replaced by the next day's, 86,400,000 ms (24 h)
        // later.
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(at + 86400000, alarms.getNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void dailyTimeAheadIsTodayAndATimePastIsTomorrow() {
        long hour = 3600000;
        // On a whole second so formatted times map back exactly; an hour ahead stays today, an
        // hour behind becomes now - 3,600,000 + 86,400,000.
        long now = System.currentTimeMillis() / 1000 * 1000;
        add("1", new SimpleDateFormat("HH:mm:ss").format(now + hour), "Ahead", "8");
        add("1", new SimpleDateFormat("HH:mm:ss").format(now - hour), "Past", "9");

        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(2, scheduled.size());
        long[] triggers = {scheduled.get(0).triggerAtTime, scheduled.get(1).triggerAtTime};
        // Sorted because the order of getScheduledAlarms need not follow the order of the add
        // calls; ahead (+1 h) then sorts before past (+23 h).
        Arrays.sort(triggers);
        assertEquals(now + hour, triggers[0]);
        assertEquals(now - hour + 86400000, triggers[1]);
    }

    @Test
    public void otherTypesScheduleNothing() {
        add("2", "30", "Other", "10");

        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void pushAliasAndTagResultsAreLogged() {
        // The expected log lines show an alias-only call logging tags as [], a tags-only call
        // logging alias null, and each tag followed by ", ".
        FySDK.initPushSDK(true);
        FySDK.setPushAlias("p1");
        FySDK.setPushTags(new HashSet<>(Arrays.asList("vip")));
        FySDK.setPushAliasAndTags("p2", new HashSet<>(Arrays.asList("a", "b")));

        List<String> lines = AppHost.log("FySDK");
        assertTrue(lines.contains("设置标签和签名接口返回的信息为：状态码：0， 别名：p1， 标签：[]"));
        assertTrue(lines.contains("设置标签和签名接口返回的信息为：状态码：0， 别名：null， 标签：[vip, ]"));
        assertTrue(lines.contains("设置标签和签名接口返回的信息为：状态码：0， 别名：p2， 标签：[a, b, ]"));
    }
}
