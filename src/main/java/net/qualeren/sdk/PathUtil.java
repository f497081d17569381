package net.qualeren.sdk;

/**
 * Names of the recorder add-on's files: the asset, the local copy under the files folder, the
 * private cache copy and the optimized-dex folder.
 */
public class PathUtil {

	private static final String ADDON = "qualeren_recorder";

	/**
	 * ext carries its own dot, e.g. ".json".
	 */
	public static String getAssetName(String ext) {
		return ADDON + ext;
	}

	public static String getLocalName(String ext) {
		// getLocalName(".json") gives "addon/qualeren_recorder.json", which verifyFile resolves
		// under the files folder.
		return "addon/" + ADDON + ext;
	}

	public static String getCacheName(String ext) {
		return ADDON + "_cache" + ext;
	}

	public static String getDexDir() {
		return "dex";
	}
}
