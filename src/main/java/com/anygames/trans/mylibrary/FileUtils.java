/*
 * Copies a bundled asset, or any stream, into a file; ZipUtils reuses the package-visible copy for
 * each unpacked entry, and both streams are closed even when copying throws.
 */
package com.anygames.trans.mylibrary;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtils {

    /**
     * Copies the asset assetName into dest, replacing what the file held.
     */
    public static void copyAssets(Context context, String assetName, File dest) throws IOException {
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream out = new FileOutputStream(dest)) {
            copy(in, out);
        }
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int count;
        // Loops until read returns -1 at end of stream, and each pass writes only the count of
        // bytes actually read.
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
    }
}
