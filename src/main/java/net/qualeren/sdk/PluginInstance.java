/*
 * Loads the add-on apk for use by the host. The constructor makes a DexClassLoader over the apk,
 * which writes optimized classes to outputDir and delegates to the parent loader. It also makes a
 * Resources object over the apk's own assets. Both are made once and only read afterwards.
 */
package net.qualeren.sdk;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.Log;

import dalvik.system.DexClassLoader;

/**
 * The add-on apk's class loader and resources.
 */
public class PluginInstance {

	private static final String TAG = PluginInstance.class.getName();
	private final ClassLoader classLoader;
	private final Resources resources;

	public PluginInstance(Context context, String apk, String outputDir, ClassLoader parent) {
		classLoader = new DexClassLoader(apk, outputDir, null, parent);
		resources = loadResources(context, apk);
	}

	public ClassLoader getClassLoader() {
		return classLoader;
	}

	public Resources getResources() {
		return resources;
	}

	private static Resources loadResources(Context context, String apk) {
		Resources host = context.getResources();
		try {
			// AssetManager offers no public way to add an apk path, so the instance is created and
			// addAssetPath is called by reflection; the new Resources reuse the host's display
			// metrics and configuration.
			AssetManager assets = AssetManager.class.newInstance();
			AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk);
			return new Resources(assets, host.getDisplayMetrics(), host.getConfiguration());
		} catch (Exception e) {
			Log.e(TAG, "cannot read the resources of " + apk, e);
			// On failure the host's resources are returned, so lookups meant for the add-on then
			// run against the host's resource tables.
			return host;
		}
	}
}
