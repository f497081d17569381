package net.qualeren.sdk.shareplus;

import android.app.Activity;
import android.widget.Button;

import net.qualeren.sdk.Invoker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The recording SDK as a game uses it: initialise it, open the panel over an activity and press
 * its buttons. Run: mvn -q test -Dtest=RecorderPanelExample
 */
@RunWith(RobolectricTestRunner.class)
public class RecorderPanelExample {

    @Test
    public void run() {
        // SharePlus sends through Invoker, so the SDK is initialised before the panel exists.
        Invoker.initializeWithApplication(RuntimeEnvironment.getApplication());
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        SharePlusPopup panel = new SharePlusPopup(game);
        panel.show();
        print("Shown", panel);
        // Each button is pressed twice, to show its label going one way and back.
        for (Button pressed : new Button[] {panel.startButton, panel.pauseButton, panel.pauseButton, panel.startButton}) {
            // Read before the click, since the click may change the label.
            String label = pressed.getText().toString();
            pressed.performClick();
            print(label + " pressed", panel);
        }
        panel.hide();
    }

    private static void print(String step, SharePlusPopup panel) {
        System.out.println(step + ": [" + panel.startButton.getText() + "] [" + panel.pauseButton.getText() + "]");
    }
}
