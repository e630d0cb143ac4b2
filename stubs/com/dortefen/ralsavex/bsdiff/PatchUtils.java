// Stand-in for the in-house native bsdiff library (libbsdiff, PatchUtils.patch), which is not in
// the first commit. The patch is applied in Java by io.sigpipe:jbsdiff (BSDIFF40 format).
package com.dortefen.ralsavex.bsdiff;

import android.util.Log;

import io.sigpipe.jbsdiff.Patch;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * Applies a bsdiff patch to a file.
 */
public class PatchUtils {

    /**
     * @param oldPath   the base file
     * @param newPath   where the patched file is written
     * @param patchPath the bsdiff patch
     * @param debug     log failures
     * @return 0 on success, -1 on failure
     */
    public static int patch(String oldPath, String newPath, String patchPath, boolean debug) {
        try (OutputStream out = new FileOutputStream(newPath)) {
            Patch.patch(Files.readAllBytes(new File(oldPath).toPath()), Files.readAllBytes(new File(patchPath).toPath()), out);
            return 0;
        } catch (Exception e) {
            if (debug) {
                Log.e("PatchUtils", "patch failed", e);
            }
            new File(newPath).delete();
            return -1;
        }
    }
}
