/*
 * Answers content queries for shared files in the app's external cache with a one-row cursor
 * holding the file's name, size, absolute path and an image MIME type. Opening the file is left to
 * the FileProvider parent, so only the query result differs from it. A URI is handled only when it
 * has exactly three path segments and the first is external_cache. The second and third segments
 * become the folder and file name under the cache path. Any other URI gets a null cursor.
 */
package com.ralsavex.yige.common.provider;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import androidx.core.content.FileProvider;

import com.ralsavex.util.impl.AppUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

public class ZZWebShareFileProvider extends FileProvider {
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if(uri!=null){
            List<String> pathSegments = uri.getPathSegments();
            // For example, the path /external_cache/share/a.jpg splits into three segments; a path
            // with two or four segments falls through to the null return.
            if(pathSegments != null && 3 == pathSegments.size()){
                String baseName = pathSegments.get(0);
                String folder = pathSegments.get(1);
                String fileName = pathSegments.get(2);
                String  path = null;
                if("external_cache".equals(baseName)){
                    path = AppUtils.getApplicationProvider().getExternalCachePath();
                }
                if(path!=null){
                    // The file need not exist, because File.length() returns 0 for a missing file,
                    // so SIZE is then reported as 0.
                    File baseFile = new File(path + File.separator+folder+File.separator + fileName);
                    String[] columns = {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE,
                            "_data",MediaStore.Images.Media.MIME_TYPE};
                    Object[] values = new Object[columns.length];
                    values[0] = baseFile.getName();
                    values[1] = baseFile.length();
                    values[2] = baseFile.getAbsolutePath();
                    // The MIME type is a fixed wildcard and is not read from the file.
                    values[3] = "image/*";
                    MatrixCursor cursor = new MatrixCursor(columns, 1);
                    cursor.addRow(values);
                    return cursor;
                }
            }
        }

        return null;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return super.openFile(uri, mode);
    }
}
