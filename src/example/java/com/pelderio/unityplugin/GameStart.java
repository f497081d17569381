/*
 * Drives the launched Platform activity through the calls a game makes, in order: Init, Login, Pay
 * and ReadFile, then a web page that is opened and closed, then a notification whose alarm is
 * fired by hand. After each step, print settles the main looper and the reply threads. It then
 * prints the Unity messages logged since the previous step, so each message appears once, under
 * the first step after which it was seen.
 */
package com.pelderio.unityplugin;

import static com.pelderio.unityplugin.AppRun.settle;
import static com.pelderio.unityplugin.AppRun.unity;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;

import com.pelderio.unityactivity.BrowViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start. Android launches the app through the manifest's launcher intent; Unity can't run
 * here, so this run plays Unity's part: it calls Platform as the game does and prints every
 * message that reaches Unity. Run: mvn -q test -Dtest=GameStart
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    /**
     * Index of the first Unity message not yet printed; it only grows, so print never shows a
     * message twice.
     */
    private int shown = 0;

    @Test
    public void run() throws Exception {
        Platform platform = AppRun.launch().get();

        platform.Init("gump", "1001", "key", "secret", "GameRoot", "OnInit");
        print("Init");
        platform.Login("OnLogin");
        print("Login");
        platform.Pay("{\"orderId\":\"A1\",\"amount\":6}", "OnPay");
        print("Pay");
        platform.ReadFile("config.cfg", "Loader", "OnFile");
        print("ReadFile");

        platform.openWebview("http://127.0.0.1:8080/cash.html");
        settle();
        // Robolectric records started activities instead of launching them, so the intent that
        // openWebview started is replayed here to build the page with its URL.
        BrowViewActivity page = Robolectric.buildActivity(BrowViewActivity.class,
                shadowOf(platform).getNextStartedActivity()).setup().get();
        // The close button is looked up by its resource name in the page's package; the click is
        // what the following print reports on.
        page.findViewById(page.getResources().getIdentifier("ifree_brow_close_btn", "id", page.getPackageName()))
                .performClick();
        print("openWebview, then Close");

        platform.SetNotification(3, 60000, "Your energy is full");
        AlarmManager alarms = (AlarmManager) platform.getSystemService(Context.ALARM_SERVICE);
        // Robolectric only records alarms, so sending the first recorded PendingIntent delivers
        // what the alarm would when it went off.
        shadowOf(alarms).getScheduledAlarms().get(0).operation.send();
        print("SetNotification, then its alarm");
        NotificationManager notifications = (NotificationManager) platform.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads back the notification posted under id 3, the slot passed to SetNotification above.
        System.out.println("  notification 3: " + shadowOf(shadowOf(notifications).getNotification(3)).getContentText());
    }

    private void print(String call) throws InterruptedException {
        // Settling first lets messages sent from the looper or the reply threads reach the log
        // before they are counted and printed.
        settle();
        System.out.println(call + ":");
        for (; shown < unity().size(); shown++) {
            System.out.println("  UnitySendMessage " + unity().get(shown));
        }
    }
}
