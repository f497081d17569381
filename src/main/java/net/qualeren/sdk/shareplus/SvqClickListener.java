package net.qualeren.sdk.shareplus;

import android.view.View;

import net.qualeren.protocols.Addon;

/**
 * Sets the recorder's video quality to SVQ; HvqClickListener and UvqClickListener pass their own.
 */
class SvqClickListener implements View.OnClickListener {
	final SharePlusPopup panel;
	private final String quality;

	SvqClickListener(SharePlusPopup panel) {
		this(panel, "SVQ");
	}

	/**
	 * The quality is fixed here, so every click resends the same value.
	 */
	SvqClickListener(SharePlusPopup panel, String quality) {
		this.panel = panel;
		this.quality = quality;
	}

	@Override
	public void onClick(View v) {
		SharePlus.getInstance().notifyRecorder(Addon.MediaPlusActions.ACTION_RECORDER_SET_VIDEO_QUALITY, quality);
	}
}
