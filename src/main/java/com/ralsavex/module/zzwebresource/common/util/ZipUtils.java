/*
 * Extracts a zip file into a directory, recreating its folder structure. It reports success as a
 * boolean instead of throwing.
 */
package com.ralsavex.module.zzwebresource.common.util;

import com.ralsavex.module.zzwebresource.common.b.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    /**
     * Returns false on any error, including an entry that resolves outside outputDir, and files
     * written before the error stay on disk. Only the last level of outputDir is created here, so
     * its parent must already exist.
     */
    public static boolean unzip(String zipFilePath, String outputDir) {
        FileInputStream in = null;
        FileOutputStream outfile = null;
        ZipInputStream zipInput = null;
        ZipEntry ze = null;
        int idx = 0;
        try {
            in = new FileInputStream(zipFilePath);
            zipInput = new ZipInputStream(in);
            File rsFile = new File(outputDir);
            if (!rsFile.exists()) {
                rsFile.mkdir();
            }
            // Entries are read in stream order. zipInput.read returns -1 at the end of the current
            // entry, which ends each copy loop below.
            while ((ze = zipInput.getNextEntry()) != null) {
                String fileName = ze.getName();
                Logger.debugLog("zip unfold:" + fileName);
                if (ze.isDirectory()) {
                    // Drops the trailing separator of a directory entry name, so "css/" becomes
                    // "css", then creates the whole path.
                    fileName = fileName.substring(0, fileName.length() - 1);
                    File file = new File(outputDir+File.separator+fileName);
                    file.mkdirs();
                } else {
                    File file = new File(outputDir+File.separator+fileName);
                    // Refuse entries that would be written outside the output directory
                    if (!file.getCanonicalPath().startsWith(rsFile.getCanonicalPath() + File.separator)) {
                        throw new IOException("zip entry outside output dir:" + fileName);
                    }
                    // Creates parent folders one level at a time; for "a/b/c.html" it makes
                    // outputDir/a, then outputDir/a/b.
                    String[] array = fileName.split(File.separator);
                    File fDir = new File(outputDir);
                    for (idx = 0; idx < array.length - 1; idx++) {
                        fDir = new File(fDir, array[idx]);
                        if (!fDir.exists()) {
                            fDir.mkdir();
                        }
                    }
                    file.createNewFile();
                    // Each entry gets its own stream, closed right after copying. The finally
                    // block only closes a stream left open when copying throws.
                    outfile = new FileOutputStream(file);
                    byte[] b = new byte[1024];
                    int readCount = -1;
                    while ((readCount = zipInput.read(b)) != -1) {
                        outfile.write(b, 0, readCount);
                    }
                    outfile.flush();
                    outfile.close();
                }
                Logger.debugLog("zip unfold:" + fileName + "done");
            }
        } catch (Throwable t) {
            t.printStackTrace();
            return false;
        } finally {
            FileUtils.closeQuietly(in);
            FileUtils.closeQuietly(outfile);
            FileUtils.closeQuietly(zipInput);
        }
        return true;
    }
}
