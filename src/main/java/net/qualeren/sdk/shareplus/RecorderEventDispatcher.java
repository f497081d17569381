/*
 * Turns recorder result bundles into typed callbacks. onResult reads an event code and up to three
 * payload values from the bundle, switches on the code, and hands the values to one private
 * dispatch method. That method looks up the matching listener on the SharePlus singleton at that
 * moment and calls it if one is set. Because the lookup happens per event, a listener registered
 * after this dispatcher was created, such as those SharePlusPopup registers, still receives later
 * events.
 */
package net.qualeren.sdk.shareplus;

import android.os.Bundle;
import android.util.Log;

import com.aipai.recnow.RecNow;

import net.qualeren.protocols.Addon.MediaPlusResults;
import net.qualeren.sdk.listener.ResultListener;

/**
 * 录制器事件分发器
 */
public class RecorderEventDispatcher extends ResultListener {
    private static final String logTag = RecorderEventDispatcher.class.getName();

    @Override
    public void onResult(Bundle result) {
        // For start and stop, arg1 and arg2 carry width and height and ext the output path; a
        // missing int key reads as 0 and a missing ext as null.
        int event = result.getInt("what");
        int arg1 = result.getInt("arg1");
        int arg2 = result.getInt("arg2");
        String extra = result.getString("ext");//output path

        switch (event) {
            case MediaPlusResults.RESULT_RECORDER_START:
                dispatchStart(arg1, arg2, extra);
                break;
            case MediaPlusResults.RESULT_RECORDER_STOP:
                dispatchStop(arg1, arg2, extra);
                break;
            case MediaPlusResults.RESULT_RECORDER_PAUSE:
                dispatchPause();
                break;
            case MediaPlusResults.RESULT_RECORDER_RESUME:
                dispatchResume();
                break;
            case MediaPlusResults.RESULT_RECORDER_ERROR:
                dispatchError(arg1);
                break;
            case MediaPlusResults.RESULT_SCREENSHOT_OVER:
                dispatchScreenshot(extra);
                break;
            case MediaPlusResults.RESULT_GUESS_VIDEO_QUALITY:
                ignoreError(arg1);
                break;
            // Any other event code is dropped without logging or a callback.
            default:
                //Do nothing
        }
    }

    private void dispatchStart(int width, int height, String outPath) {
        Log.d(logTag, "recorder start: " + width + "x" + height + " " + outPath);
        // Fetched on every event rather than cached; with no listener registered the event is only
        // logged.
        RecNow.OnStartListener theOnStartListener = SharePlus.getInstance().getOnStartListener();
        if (theOnStartListener != null)
            theOnStartListener.onStart(width, height, outPath);
    }

    private void dispatchStop(int width, int height, String outPath) {
        Log.d(logTag, "recorder stop: " + width + "x" + height + " " + outPath);
        RecNow.OnStopListener theOnStopListener = SharePlus.getInstance().getOnStopListener();
        if (theOnStopListener != null)
            theOnStopListener.onStop(width, height, outPath);
    }

    private void dispatchPause() {
        Log.d(logTag, "recorder pause");
        RecNow.OnPauseListener theOnPauseListener = SharePlus.getInstance().getOnPauseListener();
        if (theOnPauseListener != null)
            theOnPauseListener.onPause();
    }

    private void dispatchResume() {
        Log.d(logTag, "recorder resume");
        RecNow.OnResumeListener theOnResumeListener = SharePlus.getInstance().getOnResumeListener();
        if (theOnResumeListener != null)
            theOnResumeListener.onResume();
    }

    private void dispatchError(int errorcode) {
        // The error code reaches the listener but is not part of this log line.
        Log.d(logTag, "recorder error");
        RecNow.OnErrorListener theOnErrorListener = SharePlus.getInstance().getOnErrorListener();
        if (theOnErrorListener != null)
            theOnErrorListener.onError(errorcode);
    }

    private void dispatchScreenshot(String outPath) {
        Log.d(logTag, "screenshot ok: " + outPath);
        // Screenshots forward only the output path; arg1 and arg2 are read in onResult but not
        // passed on.
        RecNow.OnScreenshotListener theOnScreenshotListener = SharePlus.getInstance().getOnScreenshotListener();
        if (theOnScreenshotListener != null)
            theOnScreenshotListener.onScreenshot(outPath);
    }

    // Deliberately left unhandled.
    private void ignoreError(int errorcode) {
    }
}
