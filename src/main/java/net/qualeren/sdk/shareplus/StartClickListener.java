package net.qualeren.sdk.shareplus;

import android.view.View;

import net.qualeren.protocols.Addon;

/**
 * Asks the recorder to start, or to stop while the panel is recording; the label follows when the
 * recorder reports back.
 */
class StartClickListener implements View.OnClickListener {
	final SharePlusPopup panel;

	StartClickListener(SharePlusPopup panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		// Reads recording at click time and leaves it unchanged; no video quality is sent.
		SharePlus.getInstance().notifyRecorder(panel.recording ? Addon.MediaPlusActions.ACTION_RECORDER_STOP
				: Addon.MediaPlusActions.ACTION_RECORDER_START, null);
	}
}
