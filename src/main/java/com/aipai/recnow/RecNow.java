/*
 * Declares the recorder callback interfaces: start and stop report the video width, height and
 * output path, pause and resume carry nothing, errors carry a code, and screenshots carry their
 * output path.
 */
package com.aipai.recnow;

/**
 * The SDK's recording callback types; SharePlus holds one listener of each kind.
 */
public class RecNow {

    public interface Callback {
    }

    public interface OnStartListener {
        void onStart(int width, int height, String outpath);
    }

    public interface OnStopListener {
        void onStop(int width, int height, String outpath);
    }

    public interface OnPauseListener {
        void onPause();
    }

    public interface OnResumeListener {
        void onResume();
    }

    public interface OnErrorListener {
        void onError(int errorcode);
    }

    public interface OnScreenshotListener {
        void onScreenshot(String outPath);
    }
}
