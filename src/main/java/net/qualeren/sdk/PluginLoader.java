/*
 * Keeps a plugin APK and its JSON version config in app storage and loads the plugin from a
 * private cached copy. The constructor runs prepare: it creates the optimized-dex directory,
 * extractFiles seeds the local APK and config from assets and deletes unusable ones, and
 * checkVersion decides whether copyApkToCache refreshes the cached APK. createPluginPackage then
 * builds a PluginPackage from that cached APK, using the dex directory and the parent class
 * loader. Version choices compare versionCode, either from JSON configs or from the APK package
 * info.
 */
package net.qualeren.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginLoader {

	private static final String TAG = PluginLoader.class.getName();
	private Context context;
	private ClassLoader parentLoader;
	/**
	 * Set true by a successful copyAssetApk or copyApkToCache and never reset.
	 */
	private boolean copied = false;

	/**
	 * The constructor does file I/O through prepare, so context must be usable at construction
	 * time.
	 */
	public PluginLoader(Context context, ClassLoader classLoader) {
		this.context = context;
		this.parentLoader = classLoader;
		
		prepare();
	}

	/**
	 * A subclass can override this to supply a different PluginInstance, because createPlugin
	 * obtains its instance through this method.
	 */
	protected PluginInstance createPluginInstance(Context context, String apkFileName, String outputDir, ClassLoader loader) {
		return new PluginInstance(context, apkFileName, outputDir, loader);
	}

	public void prepare() {
		String dexDir = FileUtil.getPrivatePath(context, PathUtil.getDexDir(), Context.MODE_PRIVATE);
		if (!FileUtil.exists(dexDir)) {
			Log.d(TAG, "mkdirs: " + dexDir);
			new File(dexDir).mkdirs();
		}
		// Extraction must come before checkVersion, which reads the local config that this step
		// seeds or deletes.
		extractFiles();
		if (checkVersion()) {
			copyApkToCache();
		}
	}

	private void extractFiles() {
		String configPath = FileUtil.getFilePath(context, PathUtil.getLocalName(".json"));
		String updateConfigPath = FileUtil.getFilePath(context, PathUtil.getLocalName(".update.json"));

		String apkDexPath = FileUtil.getFilePath(context, PathUtil.getLocalName(".apk"));
		File dexFile = new File(apkDexPath);
		File dexFileDir = dexFile.getParentFile();

		if (!dexFileDir.exists()) {
			Log.d(TAG, "mkdirs: " + dexFileDir.toString());
			dexFileDir.mkdirs();
		}

		// The asset APK is copied only when no local APK exists, so a local APK already present is
		// left in place. Copy errors are only printed.
		if (!FileUtil.exists(apkDexPath)
				&& FileUtil.assetExists(context.getAssets(), PathUtil.getAssetName(".apk"))) {
			AssetManager am = context.getAssets();
			try {
				InputStream in = am.open(PathUtil.getAssetName(".apk"));
				FileUtil.copy(in, new FileOutputStream(new File(apkDexPath)));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// An existing local config is kept even when the asset holds a newer one; checkVersion
		// handles that case.
		if (!FileUtil.exists(configPath)) {
			try {
				Log.d(TAG, "extract file: " + configPath);
				AssetManager am = context.getAssets();
				InputStream in = am.open(PathUtil.getAssetName(".json"));
				FileUtil.copy(in, new FileOutputStream(new File(configPath)));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// A null result from readJsonFile means the file is missing or unreadable, and such a file
		// is removed so later steps treat it as absent.
		if (FileUtil.readJsonFile(configPath) == null) {
			Log.d(TAG, "delete invalide file: " + configPath);
			FileUtil.deleteFile(context, configPath);
		}
		if (FileUtil.readJsonFile(updateConfigPath) == null) {
			Log.d(TAG, "delete invalide file: " + updateConfigPath);
			FileUtil.deleteFile(context, updateConfigPath);
		}

		// The verifyFile check applies only when no asset APK is bundled; if verification fails,
		// the local APK is deleted.
		if (!FileUtil.assetExists(context.getAssets(), PathUtil.getAssetName(".apk"))
				&& dexFile.exists()
				&& !FileUtil.verifyFile(context, apkDexPath)) {
			dexFile.delete();
		}
	}

	public void onStart() {
	}

	/**
	 * Scans the zip entries for classes.dex and returns its stored time. It returns 0 when the
	 * file is missing, the entry is absent or reading fails.
	 */
	public long getDexTime(String dexFile) {
		long time = 0;
		if (FileUtil.exists(dexFile)) {
			ZipInputStream zin = null;
			try {
				zin = new ZipInputStream(new FileInputStream(new File(dexFile)));
				// 获取文件内部项的信息，得到的是第一项的
				ZipEntry entry = zin.getNextEntry();
				while (entry != null) {
					String name = entry.getName();
					if (name.equals("classes.dex")) {
						time = entry.getTime();
						break;
					}
					zin.closeEntry();// 关闭当前项
					// 在获取下一项
					entry = zin.getNextEntry();
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (zin != null) {
					try {
						zin.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return time;
	}

	/**
	 * Returns true when the cache should be refreshed. No cached APK gives true, and so does a
	 * missing local config. If the asset versionCode is 5 and the local one is 3, the local config
	 * and APK are deleted and true is returned, so copyApkToCache falls back to the asset.
	 * Otherwise the local and update configs are compared: a missing update config gives false,
	 * local 3 against update 4 merges and gives true, and any other result gives false.
	 */
	public boolean checkVersion() {
		boolean isCopy = true;

		String apkfilename = FileUtil.getPrivatePath(context, PathUtil.getCacheName(".apk"), Context.MODE_PRIVATE);
		if (!FileUtil.exists(apkfilename)) {
			Log.d(TAG, apkfilename + " not exists");
		} else {
			try {
				AssetManager am = context.getAssets();

				JSONObject assetsConfig = FileUtil.readJson(am.open(PathUtil.getAssetName(".json")));

				String fileConfigPath = FileUtil.getFilePath(context, PathUtil.getLocalName(".json"));
				JSONObject fileConfig = FileUtil.readJsonFile(fileConfigPath);
				if (fileConfig == null) {
					return isCopy;
				}

				if (assetsConfig != null) {
					int newVersion = assetsConfig.getInt("versionCode");
					int oldVersion = fileConfig.getInt("versionCode");
					if (newVersion > oldVersion) {
						Log.d(TAG, "coverage install from version:" + newVersion
								+ " to version:" + oldVersion);
						new File(fileConfigPath).delete();

						String localApkFilePath = FileUtil.getFilePath(context, PathUtil.getLocalName(".apk"));
						new File(localApkFilePath).delete();
						return isCopy;
					}
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			} catch (IOException e) {
			}

			try {
				String configPath1 = FileUtil.getFilePath(context, PathUtil.getLocalName(".json"));
				String configPath2 = FileUtil.getFilePath(context, PathUtil.getLocalName(".update.json"));

				JSONObject config1json = FileUtil.readJsonFile(configPath1);
				JSONObject config2json = FileUtil.readJsonFile(configPath2);

				if (config1json == null) {
					return isCopy;
				} else if (config2json == null) {
					return false;
				}

				int version1 = config1json.getInt("versionCode");
				int version2 = config2json.getInt("versionCode");

				Log.d(TAG, "version1: " + version1 + ", version2:" + version2);

				// After the merge the local config holds the update's version, so the next check
				// returns false unless a newer update arrives.
				if (version1 < version2) {
					config1json.put("versionCode", version2);
					config1json.put("md5", config2json.getString("md5"));
					config1json.put("versionName",
							config2json.getString("versionName"));
					FileUtil.writeFile(config1json.toString(), configPath1);
				} else {
					isCopy = false;
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
				isCopy = false;
			}
		}
		return isCopy;
	}
	
	/**
	 * Copies the asset APK to a ".in" temp file and replaces the local APK only when the temp is
	 * newer or the local APK cannot be parsed. It then returns whether the local APK is newer than
	 * the cached one. The temp file is deleted only when it was used.
	 */
	public boolean copyAndCompareApk() {
		PackageManager pm = context.getPackageManager();

		String dexPath1 = FileUtil.getFilePath(context, PathUtil.getLocalName(".apk"));
		Log.d(TAG, "dexPath1:" + dexPath1);

		String assertName = PathUtil.getAssetName(".apk");
		try {
			Log.d(TAG, "mkdirs: " + dexPath1);
			new File(dexPath1).getParentFile().mkdirs();

			String tmp_file = dexPath1 + ".in";
			Log.d(TAG, "start copy assert " + assertName + " to " + tmp_file);
			FileUtil.copy(context.getAssets().open(assertName), new FileOutputStream(new File(tmp_file)));
			Log.d(TAG, "end   copy assert " + assertName + " to " + tmp_file);

			if (isNewerVersion(pm, 16576, tmp_file, dexPath1)) {
				Log.d(TAG, "start copy " + tmp_file + " to " + dexPath1);
				FileUtil.copy(new FileInputStream(new File(tmp_file)), new FileOutputStream(new File(dexPath1)));
				Log.d(TAG, "end   copy " + tmp_file + " to " + dexPath1);
				new File(tmp_file).delete();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		String dexPath2 = FileUtil.getPrivatePath(context, PathUtil.getCacheName(".apk"), Context.MODE_PRIVATE);
		return isNewerVersion(pm, 16576, dexPath1, dexPath2);
	}

	/**
	 * Returns false when the first archive cannot be parsed and true when only the second fails.
	 * Otherwise the result is a strict greater-than test, so versionCode 7 against 7 gives false.
	 */
	private boolean isNewerVersion(PackageManager pm, int flags, String dexPath1, String dexPath2) {
		boolean isNew = true;
		Log.d(TAG, "start cmp " + dexPath1 + " to " + dexPath2);
		PackageInfo info1 = pm
				.getPackageArchiveInfo(dexPath1, flags);
		PackageInfo info2 = pm
				.getPackageArchiveInfo(dexPath2, flags);
		Log.d(TAG, "end   cmp " + dexPath1 + " to " + dexPath2);
		if (info1 == null) {
			isNew = false;
		} else if (info2 != null) {
			int version1 = info1.versionCode;
			int version2 = info2.versionCode;
			if (version1 <= version2) {
				isNew = false;
			}
		}
		return isNew;
	}

	/**
	 * True only when the package manager can parse the cached APK.
	 */
	public boolean hasCachedApk() {
		PackageManager pm = context.getPackageManager();
		String dexPath2 = FileUtil.getPrivatePath(context, PathUtil.getCacheName(".apk"), Context.MODE_PRIVATE);
		PackageInfo info2 = pm.getPackageArchiveInfo(dexPath2, 16576);
		return info2 != null;
	}

	/**
	 * Copies straight from assets and skips any local APK. On failure the exception is swallowed
	 * and copied stays unchanged.
	 */
	public void copyAssetApk() {
		String path = FileUtil.getPrivatePath(context, PathUtil.getCacheName(".apk"), Context.MODE_PRIVATE);
		try {
			FileUtil.copy(context.getAssets().open(PathUtil.getAssetName(".apk")), new FileOutputStream(new File(path)));
			copied = true;
		} catch (IOException e) {
		}
	}

	public void copyApkToCache() {
		String apk1 = FileUtil.getFilePath(context, PathUtil.getLocalName(".apk"));
		String apk2 = FileUtil.getPrivatePath(context, PathUtil.getCacheName(".apk"), Context.MODE_PRIVATE);
		try {
			// The local APK is preferred because it may carry an update, and the asset copy is the
			// fallback.
			if (FileUtil.exists(apk1)) {
				FileUtil.copy(new FileInputStream(apk1), new FileOutputStream(new File(apk2)));
			} else {
				FileUtil.copy(context.getAssets().open(PathUtil.getAssetName(".apk")), new FileOutputStream(new File(apk2)));
			}
			copied = true;
		} catch (IOException e) {
		}
	}
	
	public PluginPackage createPluginPackage() {
		// Reads the cached copy, so one of the copy methods must already have filled it.
		String dexPath = FileUtil.getPrivatePath(context, PathUtil.getCacheName(".apk"), Context.MODE_PRIVATE);
		String odexDir = FileUtil.getPrivatePath(context, PathUtil.getDexDir(), Context.MODE_PRIVATE);
		return createPlugin(context, dexPath, odexDir, parentLoader);
	}

	public PluginPackage createPlugin(Context context, String apkFileName, String outputDir, ClassLoader loader) {
		// info is null when the archive cannot be parsed, and it is passed on to init as is.
		PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkFileName, 20831);
		PluginInstance instance = createPluginInstance(context, apkFileName, outputDir, loader);
		PluginPackage plugin = new PluginPackage();
		plugin.init(context, info,
				instance.getResources(),
				instance.getClassLoader());
		return plugin;
	}

	public boolean isCopied() {
		return copied;
	}
}
