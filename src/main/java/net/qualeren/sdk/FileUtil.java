/*
 * Gives file helpers for the recorder add-on: paths under the app's files folder or a private
 * plugin folder, stream copying, JSON reading and writing, and an MD5 check. copy is the shared
 * core. readJson, writeFile and verifyFile all pass their streams through it, so each stream they
 * hand to copy is closed when copying ends or fails. verifyFile joins the pieces: it reads the
 * add-on's local json through getFilePath and PathUtil and compares its md5 field with a digest of
 * the given file.
 */
package net.qualeren.sdk;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.DigestOutputStream;
import java.security.MessageDigest;

import org.json.JSONException;
import org.json.JSONObject;

public class FileUtil {

	private static final String TAG = FileUtil.class.getName();

	public static String getFilePath(Context context, String name) {
		return new File(context.getFilesDir(), name).getPath();
	}

	public static String getPrivatePath(Context context, String name, int mode) {
		// getDir creates the folder named plugin under the app's data directory when it is
		// missing, and mode is passed through as that folder's file mode.
		return new File(context.getDir("plugin", mode), name).getPath();
	}

	public static boolean exists(String path) {
		return new File(path).exists();
	}

	public static boolean assetExists(AssetManager assets, String name) {
		try {
			// Opening and closing the asset at once is the existence test; any IOException,
			// including an unknown name, counts as absent.
			assets.open(name).close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Copies everything and closes both streams.
	 */
	public static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			// Both streams are closed here whether copying succeeded or failed, so callers must
			// not use either stream afterwards.
			in.close();
			out.close();
		}
	}

	/**
	 * Returns null when the stream cannot be read or does not hold a JSON object.
	 */
	public static JSONObject readJson(InputStream in) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(in, out);
			// Text that is valid JSON but not an object, such as an array, also throws
			// JSONException and so gives null.
			return new JSONObject(out.toString("UTF-8"));
		} catch (IOException e) {
			return null;
		} catch (JSONException e) {
			return null;
		}
	}

	public static JSONObject readJsonFile(String path) {
		try {
			// A missing or unreadable file makes FileInputStream throw, which also gives null.
			return readJson(new FileInputStream(path));
		} catch (IOException e) {
			return null;
		}
	}

	public static void writeFile(String content, String path) {
		try {
			// FileOutputStream replaces any existing content; failures are only logged, so the
			// caller cannot tell whether the write happened.
			copy(new ByteArrayInputStream(content.getBytes("UTF-8")), new FileOutputStream(path));
		} catch (IOException e) {
			Log.e(TAG, "cannot write " + path, e);
		}
	}

	public static void deleteFile(Context context, String path) {
		new File(path).delete();
	}

	/**
	 * True when the file's md5 equals the "md5" of the add-on's local json.
	 */
	public static boolean verifyFile(Context context, String path) {
		// The expected digest comes from the add-on's local json, not from the checked file; with
		// no readable json the check fails.
		JSONObject config = readJsonFile(getFilePath(context, PathUtil.getLocalName(".json")));
		if (config == null) {
			return false;
		}
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			// The digest sees every byte on its way to a stream that keeps none.
			copy(new FileInputStream(path), new DigestOutputStream(new OutputStream() {
				@Override
				public void write(int b) {
				}
			}, md5));
			StringBuilder hex = new StringBuilder();
			for (byte b : md5.digest()) {
				// Each digest byte becomes two lowercase hex digits, negative bytes included, so a
				// byte of 10 gives 0a and the 16-byte MD5 gives 32 characters.
				hex.append(String.format("%02x", b));
			}
			// optString gives an empty string when md5 is absent, which cannot equal a 32-digit
			// digest; case is ignored.
			return hex.toString().equalsIgnoreCase(config.optString("md5"));
		} catch (Exception e) {
			// Any failure, such as a missing file or an unavailable MD5 algorithm, counts as not
			// verified.
			return false;
		}
	}
}
