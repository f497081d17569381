/*
 * Checks the notification slots that Platform.SetNotification schedules, with Robolectric's
 * AlarmManager and NotificationManager shadows recording alarms and posted notifications instead
 * of acting on them. Each test launches the app afresh in start. It then drives SetNotification,
 * CancelNotification, MyReceiver.onReceive or a boot broadcast. It checks three places: the armed
 * alarms, the posted notifications, and the entries in the default shared preferences. Trigger
 * times are compared within a 5 second margin because the expected times are read from the clock
 * just before the call.
 */
package com.pelderio.unity.pushreceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.pelderio.unityplugin.AppRun;
import com.pelderio.unityplugin.Platform;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

    /**
     * One day in milliseconds, 86,400,000, kept as a long to match getIntervalMs.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private Application app;
    private Platform platform;
    private AlarmManager alarms;
    private NotificationManager notifications;
    private SharedPreferences prefs;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        platform = AppRun.launch().get();
        alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    @Test
    public void anArmedAlarmShowsItsNotification() throws Exception {
        long now = System.currentTimeMillis();
        platform.SetNotification(3, 60000, "Your energy is full");
        // The text is expected under info followed by the slot number, so slot 3 stores it as
        // info3.
        assertEquals("Your energy is full", prefs.getString("info3", null));
        List<ScheduledAlarm> armed = shadowOf(alarms).getScheduledAlarms();
        assertEquals(1, armed.size());
        // Slot 3 is expected to fire after its given delay, about now plus 60000 ms.
        assertNear(now + 60000, armed.get(0).getTriggerAtMs());

        armed.get(0).operation.send();
        // Sending the PendingIntent queues the broadcast; idling the main looper runs the
        // receiver, so the notification is posted before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Notification shown = shadowOf(notifications).getNotification(3);
        assertEquals("Your energy is full", shadowOf(shown).getContentText());
        assertEquals("天天忍者", shadowOf(shown).getContentTitle());
        // Tapping the notification is expected to reopen the Platform activity.
        assertEquals(Platform.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void slotsRepeatDailyOrAtTheirOwnDelay() {
        platform.SetNotification(1, 1000, "daily");
        platform.SetNotification(4, 600000, "ten minutes");
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
        // Slot 1 repeats daily whatever delay it was given, while slot 4 repeats at its own delay
        // of 600000 ms.
        assertEquals(DAY, alarm(1).getIntervalMs());
        assertEquals(600000, alarm(4).getIntervalMs());
    }

    @Test
    public void showingSlots4And5UpdatesTheirEntriesAndNoCodeShowsNothing() {
        // Preference entries are seeded by hand, as the receiver would find them, without arming
        // any alarm.
        prefs.edit().putInt("requestCode4", 4).putString("info4", "once").putString("info5", "daily")
                .putLong("time4", 600000).commit();
        MyReceiver receiver = new MyReceiver();
        receiver.onReceive(app, new Intent("com.pelderio.MyReceiver").putExtra("code", 4));
        receiver.onReceive(app, new Intent("com.pelderio.MyReceiver").putExtra("code", 5));
        receiver.onReceive(app, new Intent("com.pelderio.MyReceiver"));
        // After the three broadcasts, slot 4's entries must be gone and slot 5 must have a
        // Systime5 time above zero; the intent with no code adds no notification, so two remain.
        assertFalse(prefs.contains("info4") || prefs.contains("requestCode4") || prefs.contains("time4"));
        assertTrue(prefs.getLong("Systime5", 0) > 0);
        assertEquals(2, shadowOf(notifications).size());
    }

    @Test
    public void cancelClearsCodes1To4() {
        for (int code = 1; code <= 4; code++) {
            platform.SetNotification(code, 60000, "slot " + code);
        }
        platform.CancelNotification();
        // Cancelling must remove every alarm and the stored entries of slots 1 to 4, checked here
        // through info1 and requestCode4.
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        assertFalse(prefs.contains("info1") || prefs.contains("requestCode4"));
    }

    @Test
    public void bootReArmsTheStoredSlots() {
        long now = System.currentTimeMillis();
        platform.SetNotification(1, 5000, "Lunch energy");
        platform.SetNotification(3, 120000, "Chest ready");
        platform.SetNotification(4, 600000, "Ten minutes");
        platform.SetNotification(5, 3600000, "Daily gift");
        // A reboot drops every alarm.
        for (ScheduledAlarm armed : new ArrayList<>(shadowOf(alarms).getScheduledAlarms())) {
            // The list is copied first because cancelling changes the shadow's alarm list while it
            // is being walked.
            alarms.cancel(armed.operation);
        }
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The boot broadcast is delivered on the main looper, so idling it runs the re-arming
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(4, shadowOf(alarms).getScheduledAlarms().size());
        // Slots 1 and 3 are expected at 12:00 and 15:00 local time, repeating daily whatever delay
        // they were set with; slot 4 comes at its delay from now, and slot 5 one day from now,
        // repeating daily.
        assertEquals(12, hourOf(alarm(1)));
        assertEquals(15, hourOf(alarm(3)));
        assertNear(now + 600000, alarm(4).getTriggerAtMs());
        assertNear(now + DAY, alarm(5).getTriggerAtMs());
        assertEquals(DAY, alarm(5).getIntervalMs());
    }

    /**
     * Finds an alarm by the code extra saved in its PendingIntent; getIntExtra gives 0 when the
     * extra is absent, and no match fails the test.
     */
    private ScheduledAlarm alarm(int code) {
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getIntExtra("code", 0) == code) {
                return alarm;
            }
        }
        throw new AssertionError("no alarm for slot " + code);
    }

    /**
     * Turns the trigger time into the hour of the local clock, and also checks that it falls on
     * the hour and repeats daily; a trigger at 15:00 local gives 15.
     */
    private static int hourOf(ScheduledAlarm alarm) {
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(0, at.get(Calendar.MINUTE));
        assertEquals(DAY, alarm.getIntervalMs());
        return at.get(Calendar.HOUR_OF_DAY);
    }

    private static void assertNear(long expected, long actual) {
        // Passes when the times differ by less than 5000 ms, so expected 1,000,000 and actual
        // 1,004,999 pass while 1,005,000 fails; the message shows both values.
        assertTrue(expected + " ~ " + actual, Math.abs(expected - actual) < 5000);
    }
}
