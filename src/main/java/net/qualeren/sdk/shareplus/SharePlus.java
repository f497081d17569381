/*
 * Lazily creates one shared SharePlus that keeps a listener for each recorder event, and turns
 * panel actions into Intents passed to Invoker.invoke. setup registers a RecorderEventDispatcher
 * with the add-on, so the recorder's results can come back to the listeners kept here.
 * notifyRecorder sends an action code and an optional video quality with no listener of its own.
 * The listener fields start null, and each setter replaces the previous value, so only the last
 * listener set for an event is kept.
 */
package net.qualeren.sdk.shareplus;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.aipai.recnow.RecNow;

import net.qualeren.protocols.Addon;
import net.qualeren.sdk.Invoker;

/**
 * Holds the game's recorder listeners and sends the panel's recorder actions to the add-on.
 */
public class SharePlus {
    /**
     * Created on the first getInstance call and then shared, among others, by the panel's click
     * listeners that call notifyRecorder.
     */
    private static SharePlus instance = null;

    private RecNow.OnStartListener onStartListener;
    private RecNow.OnStopListener onStopListener;
    private RecNow.OnPauseListener onPauseListener;
    private RecNow.OnResumeListener onResumeListener;
    private RecNow.OnErrorListener onErrorListener;
    private RecNow.OnScreenshotListener onScreenshotListener;

    public static SharePlus getInstance() {
        if (instance == null) {
            instance = new SharePlus();
        }
        return instance;
    }

    /**
     * Registers a RecorderEventDispatcher with the add-on, so that the recorder's results reach the
     * listeners set here.
     */
    public static void setup(Application application, Bundle metadata, RecNow.Callback recNowCallback) {
        Intent intent = new Intent();
        // The action extra marks this call as a listener registration rather than a recorder
        // action.
        intent.putExtra("action", Addon.ACTION_REGISTER_MEDIAPLUS_ACTION_LISTENER);
        Invoker.invoke(intent, new RecorderEventDispatcher());
    }

    /**
     * Sends an Addon.MediaPlusActions code to the recorder; its result comes back through the
     * registered RecorderEventDispatcher.
     */
    void notifyRecorder(int what, String videoQuality) {
        Intent intent = new Intent();
        intent.putExtra("action", Addon.ACTION_MEDIAPLUS_NOTIFY);
        intent.putExtra("what", what);
        // For start, stop, pause and resume the panel passes null, so this extra holds a null
        // String; only the quality buttons send SVQ, HVQ or UVQ.
        intent.putExtra(Addon.RecorderKeys.KEY_VIDEO_QUALITY, videoQuality);
        // A null listener is passed, so nothing here waits for the outcome of the action.
        Invoker.invoke(intent, null);
    }

    public RecNow.OnStartListener getOnStartListener() {
        return onStartListener;
    }

    public void setOnStartListener(RecNow.OnStartListener listener) {
        onStartListener = listener;
    }

    public RecNow.OnStopListener getOnStopListener() {
        return onStopListener;
    }

    public void setOnStopListener(RecNow.OnStopListener listener) {
        onStopListener = listener;
    }

    public RecNow.OnPauseListener getOnPauseListener() {
        return onPauseListener;
    }

    public void setOnPauseListener(RecNow.OnPauseListener listener) {
        onPauseListener = listener;
    }

    public RecNow.OnResumeListener getOnResumeListener() {
        return onResumeListener;
    }

    public void setOnResumeListener(RecNow.OnResumeListener listener) {
        onResumeListener = listener;
    }

    public RecNow.OnErrorListener getOnErrorListener() {
        return onErrorListener;
    }

    public void setOnErrorListener(RecNow.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public RecNow.OnScreenshotListener getOnScreenshotListener() {
        return onScreenshotListener;
    }

    public void setOnScreenshotListener(RecNow.OnScreenshotListener listener) {
        onScreenshotListener = listener;
    }
}
