/*
 * Wraps the host context so that code given packageContext sees the add-on's resources, assets and
 * class loader, while every other call reaches the host context. init must run before either
 * getter, which return null until then.
 */
package net.qualeren.sdk;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;

/**
 * The loaded add-on: its class loader, and a context whose resources are the add-on's.
 */
public class PluginPackage {

	private ClassLoader classLoader;
	private Context packageContext;

	public void init(Context context, PackageInfo info, final Resources resources, final ClassLoader loader) {
		classLoader = loader;
		packageContext = new ContextWrapper(context) {
			@Override
			public Resources getResources() {
				return resources;
			}

			@Override
			public AssetManager getAssets() {
				// Assets are taken from the given resources, so the wrapper's assets and resources
				// always come from the same Resources object.
				return resources.getAssets();
			}

			@Override
			public ClassLoader getClassLoader() {
				return loader;
			}
		};
	}

	public ClassLoader getClassLoader() {
		return classLoader;
	}

	public Context getPackageContext() {
		return packageContext;
	}
}
