/*
 * Declares an activity that adds nothing to UnityPlayerNativeActivity's inherited behavior.
 */
package com.vellenor.huoying.gump;

public class UnityPlayerActivity extends UnityPlayerNativeActivity {
}
