/*
 * Robolectric tests of Invoker's static entry points: initializing from the application or from an
 * activity, the metadata it fills and logs, the stats report, MetadataHelper.isValid, and invoke
 * before and after initializing. uninitializeSdk runs before each test, so every test starts with
 * no SDK instance.
 */
package net.qualeren.sdk;

import static com.pelderio.unityplugin.AppRun.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import com.pelderio.unityplugin.AppRun;

import net.qualeren.protocols.Addon;
import net.qualeren.sdk.shareplus.util.MetadataHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InvokerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void uninitialize() throws Exception {
        AppRun.uninitializeSdk();
    }

    @Test
    public void initializeWithApplicationLoadsTheAddon() {
        SdkCore core = Invoker.initializeWithApplication(app);
        assertSame(core, Invoker.getInstance());
        assertTrue(Invoker.isAvailable());
        // Takes the first log under Invoker's class name that starts with bundle=; get() throws if
        // initializing logged none. No bundle is passed in, yet the logged one must hold the game
        // id, SDK version and Platform as game activity.
        String bundle = logs(Invoker.class.getName()).stream().filter(m -> m.startsWith("bundle=")).findFirst().get();
        assertTrue(bundle, bundle.contains("gameid=1001") && bundle.contains("sdkversion=4")
                && bundle.contains("game-activity=com.pelderio.unityplugin.Platform"));
        // Exactly one stats report is expected, for game 1001 on channel 7; the next line shows
        // that a second initialize hands back the same core.
        assertEquals(List.of("gameid=1001 channel=7"), logs("StatsReporter"));
        assertSame(core, Invoker.initializeWithApplication(app));
    }

    @Test
    public void initializeFillsChannelAndGameActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle metadata = new Bundle();
        metadata.putInt("gameid", 1001);
        // initialize writes into the bundle it is given, so channel 7 and the activity's class
        // name are read back from that same bundle.
        assertNotNull(Invoker.initialize(activity, metadata));
        assertEquals(7, metadata.getInt("apk-channel"));
        assertEquals(Activity.class.getName(), metadata.getString("game-activity"));
    }

    @Test
    public void debugSkipsTheStatsReport() {
        Bundle metadata = new Bundle();
        metadata.putBoolean("debug-enable", true);
        // With debug-enable set, initializing sends no stats report.
        Invoker.initialize(app, metadata);
        assertTrue(logs("StatsReporter").isEmpty());
    }

    @Test
    public void isValidWantsAGameIdThenAGameActivity() {
        Bundle metadata = new Bundle();
        metadata.putString("game-activity", "a.Game");
        // The game id is checked first: a bundle with only a game activity fails with the gameid
        // message, then one with only a gameid fails with the activity message; these two logs
        // must come first and in that order.
        assertFalse(MetadataHelper.isValid(metadata));
        metadata.putInt("gameid", 1001);
        metadata.remove("game-activity");
        assertFalse(MetadataHelper.isValid(metadata));
        assertEquals(List.of("error gameid, please contact acme official staff",
                "error game activity, please reference acme-sdk document"), logs(MetadataHelper.class.getName()).subList(0, 2));
    }

    @Test
    public void invokeReachesTheAddonOnlyOnceInitialized() {
        List<Bundle> answers = new ArrayList<>();
        Intent start = new Intent().putExtra("action", Addon.ACTION_MEDIAPLUS_NOTIFY)
                .putExtra("what", Addon.MediaPlusActions.ACTION_RECORDER_START);
        // Before initializing, invoke and startActivity neither answer nor create an instance.
        // Afterwards, a recorder start reaches the add-on, which answers RESULT_RECORDER_START
        // with a path ending in .mp4.
        Invoker.invoke(start, answers::add);
        Invoker.startActivity(start, answers::add);
        assertTrue(answers.isEmpty());
        assertNull(Invoker.getInstance());

        Invoker.initializeWithApplication(app);
        Invoker.invoke(start, answers::add);
        assertEquals(Addon.MediaPlusResults.RESULT_RECORDER_START, answers.get(0).getInt("what"));
        assertTrue(answers.get(0).getString("ext").endsWith(".mp4"));
    }
}
