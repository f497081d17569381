package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for the Unity engine's player, which can't run here: UnitySendMessage logs, under the
 * tag "Unity", the game object, the method and the message that would reach the game.
 */
public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + " " + method + " " + message);
    }
}
