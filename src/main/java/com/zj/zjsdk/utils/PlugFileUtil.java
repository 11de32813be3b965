package com.zj.zjsdk.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Where the plug-in lives: its folder in the app's private storage, filled from the app's assets.
 */
public class PlugFileUtil {

    public static String getPlugDir(Context context) {
        // getDir creates the folder when it is absent, and MODE_PRIVATE keeps it readable by this
        // app only.
        return context.getDir("zj_plug", Context.MODE_PRIVATE).getAbsolutePath();
    }

    /**
     * Copies the asset of that name over dest; an asset that is not there throws.
     */
    public static void copyPlug(Context context, String assetName, File dest) throws IOException {
        // Both streams close even when open or write throws; dest is overwritten, not appended to.
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
