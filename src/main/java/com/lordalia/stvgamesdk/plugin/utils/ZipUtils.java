/*
 * Extracts a zip archive onto disk one entry at a time, sharing one 8 KB buffer across entries,
 * and checks where each entry's path resolves before anything is written for it.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks resource archives.
 */
public class ZipUtils {

    /**
     * Extracts every entry of zip under destDir, replacing files of the same name.
     */
    public static void unzipFile(File zip, File destDir) throws IOException {
        try (ZipFile zipFile = new ZipFile(zip)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            byte[] buffer = new byte[8192];
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(destDir, entry.getName());
                // Canonical paths resolve "..", "." and symbolic links, so an entry named "../x"
                // yields a path outside destRoot; such an entry throws IOException and stops the
                // extraction, and entries already written stay on disk.
                String destRoot = destDir.getCanonicalPath();
                String outPath = out.getCanonicalPath();
                if (!outPath.equals(destRoot) && !outPath.startsWith(destRoot + File.separator)) {
                    throw new IOException("Zip entry outside target directory: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent directories are created here because a file entry may come before its
                // directory entry, or the archive may have no directory entry for it at all.
                out.getParentFile().mkdirs();
                try (InputStream in = zipFile.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                }
            }
        }
    }
}
