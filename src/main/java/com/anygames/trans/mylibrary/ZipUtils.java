/*
 * Unpacks a zip archive into a folder entry by entry, recreating directories and streaming each
 * file through FileUtils.copy. The archive is closed before the optional deletion. An IOException
 * from any entry stops the unpacking and skips the deletion, and files already unpacked stay in
 * place.
 */
package com.anygames.trans.mylibrary;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ZipUtils {

    /**
     * Unpacks every entry of zip, folders included, under folderPath. When deleteZip is true the
     * archive is removed once everything is unpacked.
     */
    public static void upZipFile(File zip, String folderPath, boolean deleteZip) throws IOException {
        try (ZipFile zipFile = new ZipFile(zip)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(folderPath, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // A zip may list a file without a separate entry for its folder, so the parent
                // folders are created for each file.
                target.getParentFile().mkdirs();
                try (InputStream in = zipFile.getInputStream(entry);
                     OutputStream out = new FileOutputStream(target)) {
                    FileUtils.copy(in, out);
                }
            }
        }
        if (deleteZip) {
            zip.delete();
        }
    }
}
