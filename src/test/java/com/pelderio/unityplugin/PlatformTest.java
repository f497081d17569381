/*
 * Robolectric tests launch Platform through AppRun and call its Unity-facing methods, then check
 * what the Gump plugin logs under GumpPlugin and which messages reach Unity. The plugin answers
 * channel calls by posting to Platform.handler, so tests call settle() before reading unity().
 * answer() pulls out the JSON that follows the game object and callback name.
 */
package com.pelderio.unityplugin;

import static com.pelderio.unityplugin.AppRun.logs;
import static com.pelderio.unityplugin.AppRun.settle;
import static com.pelderio.unityplugin.AppRun.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.vellenor.huoying.gump.UnityPlayerActivity;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PlatformTest {

    private ActivityController<Platform> controller;
    private Platform platform;

    @Before
    public void launch() {
        // Each test gets a freshly launched activity; launching alone already starts MTA stats and
        // reaches the plugin's onCreate, which the first test checks.
        controller = AppRun.launch();
        platform = controller.get();
    }

    @Test
    public void channelCallsAnswerUnity() throws Exception {
        assertEquals("2045436852", Constance.APP_KEY);
        assertTrue(logs("MTA").contains("start YOUR_MTA_APP_KEY 1.6.0 for com.vellenor.huoying.gump"));
        assertTrue(logs("GumpPlugin").contains("onCreate"));

        // Init is settled before the other calls, and every later answer is expected to be
        // addressed to the game object GameRoot given here.
        platform.Init("gump", "1001", "key", "secret", "GameRoot", "OnInit");
        settle();
        platform.Login("OnLogin");
        platform.Pay("{\"orderId\":\"A1\",\"amount\":6}", "OnPay");
        platform.Logout("OnLogout");
        platform.Quit("OnQuit");
        settle();

        assertEquals(0, answer("OnInit").getInt("status"));
        assertEquals(0, answer("OnLogin").getInt("status"));
        // Pay answers -1 because the plugin's static paid flag stays false unless setPaid(true) is
        // called, which this test never does.
        assertEquals(-1, answer("OnPay").getInt("status"));
        assertEquals(0, answer("OnLogout").getInt("status"));
        assertEquals(0, answer("OnQuit").getInt("status"));
    }

    @Test
    public void otherCallsAndLifecycleReachThePlugin() throws Exception {
        platform.OpenGameUserCenter("c");
        platform.showFloatBtn("c");
        platform.hideFloatBtn("c");
        platform.openPausePage("c");
        platform.openExitPage("c");
        platform.openForum("c");
        platform.requestAntiAddition("{}", "c");
        platform.realNameRegist("{}", "c");
        platform.SendServerId("s7");
        // Pausing and stopping the activity, and delivering a new intent, must reach the plugin's
        // lifecycle hooks; the intent is logged in its toString form.
        controller.pause().stop();
        controller.newIntent(new Intent("again"));
        Intent pick = new Intent("pick");
        // A result for request 5 with code -1 and no data must reach pluginOnActivityResult as "5
        // -1".
        platform.startActivityForResult(pick, 5);
        shadowOf(platform).receiveResult(pick, -1, null);
        settle();
        assertTrue(logs("GumpPlugin").containsAll(Arrays.asList("user center", "show float button",
                "hide float button", "pause page", "exit page", "forum", "anti-addiction {}",
                "real name registration {}", "server id s7", "onResume", "onPause", "onStop",
                "onNewIntent Intent { act=again }")));
        assertTrue(logs("GumpPlugin").contains("onActivityResult 5 -1"));
    }

    @Test
    public void withoutAPluginCallsAreDropped() throws Exception {
        // Clearing the static plugin instance makes Login log a warning under Cookie and send
        // nothing to Unity.
        UnityPlugin.unityPluginInstance = null;
        platform.Login("OnLogin");
        settle();
        assertTrue(logs("Cookie").contains("Plugin not inited"));
        assertTrue(unity().isEmpty());
    }

    @Test
    public void readFileSendsTheAssetText() throws Exception {
        platform.ReadFile("config.cfg", "Loader", "OnFile");
        settle();
        // The expected text is read from the same asset, so this holds whatever config.cfg
        // contains; the next line pins one of its fields.
        assertEquals("Loader OnFile " + Utils.readAssetFileData(platform, "config.cfg"), unity().get(0));
        assertTrue(unity().get(0).contains("\"Channel\": \"Gump\""));
    }

    @Test
    public void updateApkViewsTheUrlAndLogLogs() {
        platform.UpdateApk("http://127.0.0.1:8080/game.apk");
        Intent view = shadowOf(platform).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1:8080/game.apk", view.getDataString());
        platform.Log("x");
        // The list must hold exactly one entry, so nothing else in this test logs under DebugLog.
        assertEquals(Arrays.asList("x"), logs("DebugLog"));
    }

    @Test
    public void unityPlayerActivityStarts() {
        assertTrue(Robolectric.buildActivity(UnityPlayerActivity.class).setup().get().getWindow() != null);
    }

    /**
     * Returns the first Unity message that starts with GameRoot, the callback and a space, parsed
     * as JSON; the trailing space keeps OnPay from matching a name such as OnPayDone. Fails with
     * every message listed when none matches.
     */
    private JSONObject answer(String callback) throws Exception {
        for (String message : unity()) {
            if (message.startsWith("GameRoot " + callback + " ")) {
                return new JSONObject(message.substring(("GameRoot " + callback + " ").length()));
            }
        }
        throw new AssertionError("no " + callback + " in " + unity());
    }
}
