/*
 * Robolectric tests of SharePlusPopup over a freshly initialized SDK whose recorder add-on logs
 * under RecorderAddon. The popup's buttons flip their labels and send recorder actions, and a
 * newer panel takes over the label updates. RecorderEventDispatcher passes some result codes on to
 * the SharePlus listeners.
 */
package net.qualeren.sdk.shareplus;

import static com.pelderio.unityplugin.AppRun.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import com.pelderio.unityplugin.AppRun;

import net.qualeren.sdk.Invoker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharePlusPopupTest {

    private Activity activity;
    private SharePlusPopup panel;

    @Before
    public void openPanel() throws Exception {
        // Resetting and then initializing gives each test a fresh SDK, so that the buttons'
        // recorder actions reach the add-on.
        AppRun.uninitializeSdk();
        Invoker.initializeWithApplication(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        panel = new SharePlusPopup(activity);
    }

    @Test
    public void buttonsDriveTheRecorderAndLabelsFollowIt() {
        panel.show();
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());

        // Start turns into Stop and sets recording; Pause toggles to Resume and back; a second
        // Start click ends at Start again.
        panel.startButton.performClick();
        assertEquals("Stop", panel.startButton.getText().toString());
        assertTrue(panel.recording);
        panel.pauseButton.performClick();
        assertEquals("Resume", panel.pauseButton.getText().toString());
        panel.pauseButton.performClick();
        assertEquals("Pause", panel.pauseButton.getText().toString());
        panel.startButton.performClick();
        assertEquals("Start", panel.startButton.getText().toString());

        // The first child of the content is the quality row; clicking its first three children
        // must log SVQ, HVQ and UVQ in that order, and nothing else under RecorderAddon.
        ViewGroup qualities = (ViewGroup) ((ViewGroup) window.getContentView()).getChildAt(0);
        for (int i = 0; i < 3; i++) {
            qualities.getChildAt(i).performClick();
        }
        assertEquals(List.of("video quality SVQ", "video quality HVQ", "video quality UVQ"), logs("RecorderAddon"));

        panel.hide();
        assertFalse(window.isShowing());
    }

    @Test
    public void aSecondPanelTakesTheListenersOver() {
        SharePlusPopup second = new SharePlusPopup(activity);
        // A click on the first panel updates the second panel's label and leaves its own at Start,
        // so only the newest panel hears the recorder.
        panel.startButton.performClick();
        assertEquals("Stop", second.startButton.getText().toString());
        assertEquals("Start", panel.startButton.getText().toString());
    }

    @Test
    public void dispatcherRoutesErrorAndScreenshotAndDropsTheRest() {
        List<Object> heard = new ArrayList<>();
        SharePlus.getInstance().setOnErrorListener(heard::add);
        SharePlus.getInstance().setOnScreenshotListener(heard::add);
        RecorderEventDispatcher dispatcher = new RecorderEventDispatcher();
        // Of the four results, only what 101 and 113 reach the listeners, giving arg1 5 and then
        // the path; 114 and 7 are dropped.
        dispatcher.onResult(result(101, 5, null));
        dispatcher.onResult(result(113, 0, "/sdcard/shot.png"));
        dispatcher.onResult(result(114, 6, null));
        dispatcher.onResult(result(7, 8, "/sdcard/other.png"));
        assertEquals(List.of(5, "/sdcard/shot.png"), heard);
    }

    private static Bundle result(int what, int arg1, String ext) {
        Bundle result = new Bundle();
        result.putInt("what", what);
        result.putInt("arg1", arg1);
        result.putString("ext", ext);
        return result;
    }
}
