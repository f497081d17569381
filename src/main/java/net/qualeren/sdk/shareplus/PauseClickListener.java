package net.qualeren.sdk.shareplus;

import android.view.View;

import net.qualeren.protocols.Addon;

/**
 * Asks the recorder to pause, or to resume while the panel is paused; the label follows when the
 * recorder reports back.
 */
class PauseClickListener implements View.OnClickListener {
	final SharePlusPopup panel;

	PauseClickListener(SharePlusPopup panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		// Reads paused at click time and leaves it unchanged; no video quality is sent.
		SharePlus.getInstance().notifyRecorder(panel.paused ? Addon.MediaPlusActions.ACTION_RECORDER_RESUME
				: Addon.MediaPlusActions.ACTION_RECORDER_PAUSE, null);
	}
}
