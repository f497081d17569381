package com.pelderio.unityplugin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.qualeren.sdk.Invoker;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Runs the app as Android and Unity do: launches it through the manifest's launcher intent, lets
 * the main looper and the reply threads finish, and reads the log.
 */
public class AppRun {

    public static ActivityController<Platform> launch() {
        // The activity gets the intent a home-screen launch would carry.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(Platform.class, launcher).setup();
    }

    /** Runs the main looper until what the app sent to itself, and its reply threads, are done. */
    public static void settle() throws InterruptedException {
        // Six rounds of idle and a 40 ms sleep, about 240 ms, give reply threads time to post
        // back; the next idle runs what they posted.
        for (int i = 0; i < 6; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(40);
        }
    }

    /** Drops the recording SDK's instance, so that the next initialisation starts it anew. */
    public static void uninitializeSdk() throws Exception {
        // A private static field, so it is reached by reflection.
        Field instance = Invoker.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    public static List<String> logs(String tag) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            out.add(item.msg);
        }
        return out;
    }

    /** The messages that reached Unity, as "object method message". */
    public static List<String> unity() {
        // Each message for Unity is logged under the "Unity" tag.
        return logs("Unity");
    }
}
