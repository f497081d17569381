package com.vellenor.huoying.gump;

import android.app.Activity;

/**
 * Stand-in for the Unity engine's native player activity under the game's package: a plain
 * activity with no engine behind it.
 */
public class UnityPlayerNativeActivity extends Activity {
}
