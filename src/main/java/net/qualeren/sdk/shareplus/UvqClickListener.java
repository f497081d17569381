package net.qualeren.sdk.shareplus;

/**
 * Sets the recorder's video quality to UVQ.
 */
class UvqClickListener extends SvqClickListener {

	/**
	 * Only the quality differs; clicks behave as in SvqClickListener.
	 */
	UvqClickListener(SharePlusPopup panel) {
		super(panel, "UVQ");
	}
}
