/*
 * Static file helpers for the cache cleaner: folderSize adds up file lengths recursively,
 * formatFileSize turns a byte count into text with two decimals in the largest binary unit above
 * one, and deleteFiles empties a folder through Commons IO.
 */
package com.teldarix.spotifycleaner;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

import org.apache.commons.io.FileUtils;

public class FileManager {


    public static long folderSize(File dir) {
        long length = 0;
        File[] files = dir.listFiles();
        // listFiles returns null for a non-directory or on an I/O error, so such a path counts as
        // zero bytes.
        if (files == null)
            return length;
        for (File file : files) {
            if (file.isFile())
                length += file.length();
            else
                length += folderSize(file);
        }
        return length;
    }

    public static String formatFileSize(long size) {
        double b = size;
        double k = (size) / 1024.0;
        double m = ((size / 1024.0) / 1024.0);
        double g = (((size / 1024.0) / 1024.0) / 1024.0);
        double t = ((((size / 1024.0) / 1024.0) / 1024.0) / 1024.0);

        DecimalFormat dec = new DecimalFormat("0.00");

        // The checks are strict, so 1536 bytes gives k = 1.5 and "1.50 KB", while 1024 bytes gives
        // k = 1.0 and "1024.00 Bytes"; the decimal separator follows the default locale.
        if (t > 1) {
            return dec.format(t).concat(" TB");
        } else if (g > 1) {
            return dec.format(g).concat(" GB");
        } else if (m > 1) {
            return dec.format(m).concat(" MB");
        } else if (k > 1) {
            return dec.format(k).concat(" KB");
        } else {
            return dec.format(b).concat(" Bytes");
        }
    }

    public static void deleteFiles(File folder) throws IOException {
        // Removes everything inside the folder but keeps the folder itself; a failure surfaces as
        // an exception.
        FileUtils.cleanDirectory(folder);
    }
}
