package net.qualeren.sdk.shareplus;

import android.view.View;

import net.qualeren.protocols.Addon;

/**
 * Sets the recorder's video quality to SVQ; HvqClickListener and UvqClickListener pass their own.
 */
class SvqClickListener implements View.OnClickListener {
	final SharePlusPopup panel;
	private final String quality;

	SvqClickListener(SharePlusPopup panel1) {
		this(panel1, "SVQ");
	}

	SvqClickListener(SharePlusPopup panel1, String quality1) {
		panel = panel1;
		quality = quality1;
	}

	@Override
	public void onClick(View paramView) {
		SharePlus.getInstance().notifyRecorder(Addon.MediaPlusActions.ACTION_RECORDER_SET_VIDEO_QUALITY, quality);
	}
}
