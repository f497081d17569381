/*
 * Constructing an SdkCore loads the add-on, takes its package context, and creates the add-on's
 * entry object through the add-on's class loader, passing that context and the caller's bundle.
 * Later calls reach the entry by reflection. invokeImpl and startActivityImpl each look up a
 * public method of their own name that takes an Intent and a DispatchListener, then pass their
 * arguments on.
 */
package net.qualeren.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import net.qualeren.sdk.listener.DispatchListener;

/**
 * Loads the recorder add-on through PluginLoader and hands calls to its entry, the dispatcher.
 */
public class SdkCore {

	private static final String TAG = SdkCore.class.getName();
	// The add-on's entry class, created through the add-on's class loader.
	private static final String ADDON_ENTRY = "net.qualeren.addon.RecorderAddon";
	private Context packageContext;
	private Object dispatcher;

	public SdkCore(Context context, Bundle bundle) {
		PluginPackage pluginPackage = new PluginLoader(context, SdkCore.class.getClassLoader()).createPluginPackage();
		packageContext = pluginPackage.getPackageContext();
		try {
			dispatcher = pluginPackage.getClassLoader().loadClass(ADDON_ENTRY)
					.getConstructor(Context.class, Bundle.class).newInstance(packageContext, bundle);
		} catch (Exception e) {
			// If the entry cannot be created, dispatcher stays null; later calls then fail inside
			// callDispatcher, where the exception is only logged.
			Log.e(TAG, "cannot create the add-on entry " + ADDON_ENTRY, e);
		}
	}

	public Object getDispatcher() {
		return dispatcher;
	}

	public Context getPackageContext() {
		return packageContext;
	}

	protected void invokeImpl(Intent intent, DispatchListener dispatchListener) {
		callDispatcher("invoke", intent, dispatchListener);
	}

	protected void startActivityImpl(Intent intent, DispatchListener dispatchListener) {
		callDispatcher("startActivity", intent, dispatchListener);
	}

	private void callDispatcher(String method, Intent intent, DispatchListener dispatchListener) {
		try {
			// getMethod finds public methods only; a missing method or an exception thrown by the
			// add-on is logged, and nothing here calls the listener.
			dispatcher.getClass().getMethod(method, Intent.class, DispatchListener.class)
					.invoke(dispatcher, intent, dispatchListener);
		} catch (Exception e) {
			Log.e(TAG, "add-on " + method + " failed", e);
		}
	}
}
