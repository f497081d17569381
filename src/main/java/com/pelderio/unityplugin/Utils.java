/*
 * Reads a whole asset into memory and returns it as UTF-8 text, for callers that need a file's
 * contents as a string.
 */
package com.pelderio.unityplugin;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Utils {

    /**
     * Returns the text of an asset, or "" when it cannot be read.
     */
    public static String readAssetFileData(Context context, String fileName) {
        try {
            InputStream in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Bytes are collected first and decoded once at the end, so a multi-byte UTF-8
            // character split across two 4096-byte reads still decodes correctly.
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            // Any read failure, including a missing asset, is logged under the tag Cookie instead
            // of being thrown to the caller.
            Log.e("Cookie", "cannot read asset " + fileName, e);
            return "";
        }
    }
}
