package net.qualeren.sdk.shareplus;

/**
 * Sets the recorder's video quality to HVQ.
 */
class HvqClickListener extends SvqClickListener {

	/**
	 * Only the quality differs; clicks behave as in SvqClickListener.
	 */
	HvqClickListener(SharePlusPopup panel) {
		super(panel, "HVQ");
	}
}
