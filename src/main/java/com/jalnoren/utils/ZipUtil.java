/*
 * Extracts a zip file into a directory, streaming each entry from the archive to its own file.
 */
package com.jalnoren.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压
 */
public class ZipUtil {

    public static void unzip(String zipPath, String destDir) throws IOException {
        File dest = new File(destDir);
        dest.mkdirs();
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
            // Entries are read in archive order; an IOException stops extraction and leaves files
            // already written in place.
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                File file = new File(dest, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Creating the parents covers archives that list a file before, or without, its
                // directory entry.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    // copy stops at the end of the current entry because the zip stream reports
                    // end of stream there; an existing file is overwritten.
                    IOUtil.copy(zip, out);
                }
            }
        }
    }
}
