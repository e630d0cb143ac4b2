/*
 * Shows the outcome of an image save on the looper the handler is built with. After a new save, it
 * also asks the system media index to pick up the file. Senders put the case in what and the saved
 * file path, as a String, in obj. scanImageFile can also be called on its own with any context and
 * path.
 */
package com.ralsavex.uilib.image2;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralsavex.uilib.UiResources;
import com.ralsavex.util.impl.AppUtils;

import java.net.URLConnection;

public class ImageSaveHandler extends Handler {

    public ImageSaveHandler(Looper looper) {
        super(looper);
        // The application context is kept for the toasts, not a caller's activity.
        mContext = AppUtils.getApplicationProvider().getApplicationContext();
    }
    
    Context mContext;
    
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // obj must be a String or null; any other type makes this cast throw.
        String result = (String) msg.obj;
        switch (msg.what) {
        // 0 shows the save-complete text with the path and scans the file. 1 shows the
        // already-saved text without scanning. Any other what shows the failure text.
        case 0:
            Toast.makeText(mContext, mContext.getResources().getString(UiResources.string.image_save_complete, result), Toast.LENGTH_LONG).show();
            // 向媒体库登记新文件，更新Media列表
            scanImageFile(mContext, result);
            break;
        case 1:
            Toast.makeText(mContext, mContext.getResources().getString(UiResources.string.image_has_save, result), Toast.LENGTH_SHORT).show();
            break;
        default:
            Toast.makeText(mContext, UiResources.string.image_save_fail, Toast.LENGTH_SHORT).show();
            break;
        }
    }

    public static void scanImageFile(Context ctx, String filePath) {
        if (null == ctx || AppUtils.getCommonHelper().isEmpty(filePath, false)) {
            return;
        }
        try {
            // Before KitKat, a media-mounted broadcast for the file URI triggers a rescan. From
            // KitKat on, MediaScannerConnection scans just this path.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                ctx.sendBroadcast(new Intent(
                        Intent.ACTION_MEDIA_MOUNTED,
                        Uri.parse("file://" + filePath)));
            } else {
                String[] filePaths = new String[]{filePath};
                String mimeType = null;
                String[] strTypes = null;
                // Only lower-case .jpg, .png and .jpeg endings get a mime type; any other path
                // passes null types to scanFile.
                if (!TextUtils.isEmpty(filePath)) {
                    if (filePath.endsWith(".jpg")) {
                        mimeType = URLConnection.guessContentTypeFromName("jpg");
                    } else if (filePath.endsWith(".png")) {
                        mimeType = URLConnection.guessContentTypeFromName("png");
                    } else if (filePath.endsWith(".jpeg")) {
                        mimeType = URLConnection.guessContentTypeFromName("jpeg");
                    }
                    if (!TextUtils.isEmpty(mimeType)) {
                        strTypes = new String[]{mimeType};
                    }
                }
                MediaScannerConnection.scanFile(ctx, filePaths, strTypes, null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
