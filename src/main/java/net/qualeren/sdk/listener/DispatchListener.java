package net.qualeren.sdk.listener;

import android.os.Bundle;

/**
 * Receives the add-on's answers to Invoker.invoke and Invoker.startActivity.
 */
public interface DispatchListener {
    /**
     * notifyRecorder passes null here; its results come through the registered
     * RecorderEventDispatcher.
     */
    void onResult(Bundle result);
}
