/*
 * Builds one shared SdkCore from a metadata Bundle and forwards intents to it once it is ready.
 * Both initialization paths set up ACRA crash reporting first. initializeWithApplication reads and
 * validates the manifest metadata through MetadataHelper, while the deprecated initialize fills in
 * default apk-channel and game-activity values in the caller's bundle. _initialize creates the
 * instance only on the first successful call, reports stats unless debug mode is on, and then
 * calls SharePlus.setup. startActivity and invoke do nothing until isAvailable holds.
 */
package net.qualeren.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import qualeren.sharep.crash.CrashReportConfig;
import qualeren.sharep.stats.StatsReporter;

import com.aipai.recnow.RecNow;

import java.util.Set;

import net.qualeren.sdk.listener.DispatchListener;
import net.qualeren.sdk.shareplus.SharePlus;
import net.qualeren.sdk.shareplus.util.MetadataHelper;

import qualeren.sharep.org.acra.ACRA;

public class Invoker extends SdkCore {

	private final static String TAG = Invoker.class.getName();
	/**
	 * The shared singleton, assigned only in _initialize; _initACRA also reads it so crash
	 * reporting is set up only before the first successful init.
	 */
	private static SdkCore instance = null;

	protected Invoker(Context context, Bundle bundle) {
		super(context, bundle);
	}

	public static SdkCore getInstance() {
		return instance;
	}

	public static SdkCore initializeWithApplication(Application application) {
		Log.d(TAG, "initialize width Application instance");
		return initializeWithApplication(application, null);
	}

    /**
     * Returns null when the application is null, when the metadata is missing or when isValid
     * rejects it. ACRA is still initialized in all these cases except a null application.
     */
    public static SdkCore initializeWithApplication(Application application, RecNow.Callback recnowCallback) {
        SdkCore invoker = null;
        if (application != null) {
            _initACRA(application);
            Bundle metadata = MetadataHelper.getMetadata(application);
            if (metadata == null) {
                Log.e(TAG, "not specify aipai-sdk meta-data, please reference aipai-sdk document");
            } else {
                if (MetadataHelper.isValid(metadata)) {
                    invoker = _initialize(application, metadata, recnowCallback);
                }
            }
        }
        return invoker;
    }

	/**
	 * 初始化SDK核心
	 *
	 * @param metadata 未包含 apk-channel 时从应用 meta-data 读取，未包含 game-activity 时使用 context 的类名
	 */
    @Deprecated
	public static SdkCore initialize(Context context, Bundle metadata) {
		Log.d(TAG, "initialize width Context instance");
		return initialize(context, metadata, null);
	}

    /**
     * 初始化SDK核心
     *
     * @param metadata 未包含 apk-channel 时从应用 meta-data 读取，未包含 game-activity 时使用 context 的类名
     * @param recnowCallback 游戏录屏集锦监听器
     */
    @Deprecated
	public static SdkCore initialize(Context context, Bundle metadata, RecNow.Callback recnowCallback) {
		// Crash reporting is set up before the bundle is read, so a failure while reading the
		// bundle is already covered.
		_initACRA(context);
		Set<String> keys = metadata.keySet();
		if (!keys.contains("apk-channel")) {
			// The channel stays 0 when the manifest lookup throws or has no metaData, and
			// Bundle.getInt also gives 0 for an absent key.
			int channel = 0;
			try {
				PackageManager pm = context.getPackageManager();
				ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				if (appInfo.metaData != null) {
					channel = appInfo.metaData.getInt("AIPAISDK_CHANNEL");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Writes into the caller's bundle, so the caller sees the added apk-channel key.
			metadata.putInt("apk-channel", channel);
		}
		if (!keys.contains("game-activity")) {
			// Only an Activity context supplies a default; with an Application context
			// game-activity stays absent.
			if (context instanceof Activity) {
				metadata.putString("game-activity", context.getClass().getName());
			}
		}
		return _initialize(context, metadata, recnowCallback);
	}
	
	/**
	 * When the context is neither an Activity nor an Application, application stays null and is
	 * passed to ACRA.init as is.
	 */
	private static void _initACRA(Context context) {
		if (Invoker.instance == null) {
			CrashReportConfig config = new CrashReportConfig();
			
			Application application = null;
			if (context instanceof Activity) {
				application = ((Activity) context).getApplication();
			} else if (context instanceof Application) {
				application = (Application) context;
			}
			ACRA.init(application, config);
		}
	}
	
	private static SdkCore _initialize(Context context, Bundle metadata, RecNow.Callback recNowCallback) {
		SdkCore invoker = null;
		Log.d(TAG, "initialize");
		// Below Gingerbread nothing is initialized and null is returned.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
			Log.e(TAG, "android version: " + Build.VERSION.SDK_INT + " not supported");
		} else {
			// Only the first call builds the core. Later calls ignore their metadata and callback
			// and return the existing instance.
			if (Invoker.instance == null) {
				Application application = null;
				if (context instanceof Activity) {
					application = ((Activity) context).getApplication();
				} else if (context instanceof Application) {
					application = (Application) context;
				}
				
				// Keys are normalized before the gameid, apk-channel and debug-enable lookups
				// below, so those reads see the normalized names.
				MetadataHelper.normalizeKeys(metadata);
                MetadataHelper.putSdkVersion(metadata);

				Log.d(TAG, "bundle=" + metadata.toString());
				
				// getBoolean gives false for a missing key, so stats are reported unless
				// debug-enable is explicitly true. For example, gameid 1234 is sent as "1234".
				if (!metadata.getBoolean("debug-enable")) {
					String gameId = String.valueOf(metadata.getInt("gameid"));
					String channel = String.valueOf(metadata.getInt("apk-channel"));					
					new StatsReporter().report(context, gameId, channel);
				}
								
				// The core gets the resolved Application, not the context that was passed in.
				Invoker.instance = new SdkCore(application, metadata);
				
				SharePlus.setup(application, metadata, recNowCallback);
			}
			
			invoker = Invoker.instance;
		}
		return invoker;
	}

	/**
	 * These deprecated entry points are empty bodies kept for existing callers.
	 */
	@Deprecated
	public static void terminate() {
	}

	@Deprecated
	public static void attachActivity(Activity activity) {
	}

	@Deprecated
	public static void detachActivity() {
	}

	public static boolean isAvailable() {
		// All three must be non-null. Otherwise the calls below are dropped and the listener is
		// never called.
		return instance != null && instance.getDispatcher() != null && instance.getPackageContext() != null;
	}

	public static void startActivity(Intent intent, DispatchListener dispatchListener) {
		if (isAvailable()) {
			instance.startActivityImpl(intent, dispatchListener);
		}
	}

	public static void invoke(Intent intent, DispatchListener dispatchListener) {
		if (isAvailable()) {
			instance.invokeImpl(intent, dispatchListener);
		}
	}
	
	/**
	 * The activity must be non-null; only its Application is used.
	 */
	public static SdkCore testInitialize(Activity activity) {
		return initializeWithApplication(activity.getApplication());
	}
}
