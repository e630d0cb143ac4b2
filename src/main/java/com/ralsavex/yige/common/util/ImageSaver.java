/*
 * Saves an image given as a network URL or a data:image Base64 string into the public DCIM
 * directory under a generated PNG name, then asks the media scanner to index it.
 * saveImageToGallery picks the decoder by input form and reports an integer code plus the
 * directory path in a map, deleting the file after the scan broadcast when the code is not a
 * success.
 */
package com.ralsavex.yige.common.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.ralsavex.im.sdk.utils.StringUtils;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.common.network2.HttpClientProvider;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.OkUrlFactory;

public class ImageSaver {

    public static String RESULT_CODE = "resultCode";
    public static String IMAGE_PATH = "imagePath";

    /**
     * Result codes: 0 success, -1 empty or unrecognised input, a missing file or a failed PNG
     * compress, -2 I/O error on download, -3 any other download error, -4 Base64 failure.
     * IMAGE_PATH holds the DCIM directory, not the file, and is null for empty input.
     */
    public static Map<String, Object> saveImageToGallery(String imgUrl) {
        Map<String, Object> resultMap = new HashMap<>();
        if (TextUtils.isEmpty(imgUrl)) {
            resultMap.put(RESULT_CODE, -1);
            resultMap.put(IMAGE_PATH, null);
            return resultMap;
        }
        // For example, a URL hashing to -12345 at time t gives demoapp_12345_t.png; the timestamp
        // keeps repeated saves of one URL distinct.
        String fileName = "demoapp_" + Math.abs(imgUrl.hashCode()) + "_" + System.currentTimeMillis() + ".png";
        String picPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
        if (StringUtils.isNullOrEmpty(fileName) || StringUtils.isNullOrEmpty(picPath)) {
            resultMap.put(RESULT_CODE, -1);
            resultMap.put(IMAGE_PATH, picPath);
            return resultMap;
        }

        int resultCode = -1;
        File tempFile = new File(picPath, fileName);
        FileUtils.createFileAndParentDir(tempFile);
        // Network URLs are checked first, so such a URL is downloaded even if it contains
        // data:image; input matching neither leaves the code at -1.
        if (AppUtils.getUrlProvider().isNetworkUrl(imgUrl)) {
            resultCode = downloadImageToFile(imgUrl, tempFile);
        } else if (isBase64Image(imgUrl)) {
            resultCode = decodeBase64ToFile(imgUrl, tempFile);
        }
        // The scan broadcast goes out before any deletion, so it is sent for failed files too.
        ContextHolder.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(tempFile)));
        if (resultCode == 1 || resultCode == 0) {
            // 不删除
        } else {
            try {
                tempFile.delete();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        resultMap.put(RESULT_CODE, resultCode);
        resultMap.put(IMAGE_PATH, picPath);
        return resultMap;
    }

    private static boolean isBase64Image(String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            return false;
        }
        return imgUrl.contains("data:image");
    }

    /**
     * @return 0-成功，-4-失败
     */
    private static int decodeBase64ToFile(String imgUrl, File imageFileObj) {
        int ret = 0;
        ByteArrayInputStream is = null;
        FileOutputStream fos = null;
        try {
            // Only the text after the first comma is decoded, e.g. data:image/png;base64,iVBOR
            // gives iVBOR; no comma throws, which is caught and returns -4. The bytes are written
            // as-is, whatever the .png name says.
            String base64Image = imgUrl.split(",")[1];
            byte[] imageBytes = Base64.decode(base64Image, Base64.DEFAULT);
            // Open input stream using ByteArrayInputStream.
            is = new ByteArrayInputStream(imageBytes);
            fos = new FileOutputStream(imageFileObj);
            int bits = 0;
            byte[] buffer = new byte[1024];
            while ((bits = is.read(buffer)) != -1) {
                fos.write(buffer, 0, bits);
            }
            fos.flush();
        } catch (Throwable e) {
            ret = -4;
            e.printStackTrace();
        } finally {
            FileUtils.closeQuietly(is);
            FileUtils.closeQuietly(fos);
        }
        return ret;
    }

    private static int downloadImageToFile(String imgUrl, File imageFile) {
        // Starts at -1, which a FileNotFoundException leaves unchanged because it is caught before
        // the IOException case.
        int resultCode = -1;
        Bitmap bitmap;
        FileOutputStream fileOutputStream = null;
        try {
            URL url = new URL(imgUrl);
            // The connection goes through the shared OkHttpClient via OkUrlFactory, so that
            // client's settings apply to this download.
            OkHttpClient client = HttpClientProvider.getOkHttpClient();
            OkUrlFactory factory = new OkUrlFactory(client);
            HttpURLConnection connection = factory.open(url);
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(input);
            input.close();
            fileOutputStream = new FileOutputStream(imageFile);
            // The image is decoded and re-encoded as PNG; a null bitmap from an undecodable stream
            // makes compress throw, giving -3, and a false compress leaves -1.
            boolean compressResult = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            resultCode = compressResult ? 0 : resultCode;
        } catch (FileNotFoundException e) {
            // ignore
        } catch (IOException e) {
            resultCode = -2;
            e.printStackTrace();
        } catch (Throwable t) {
            resultCode = -3;
            t.printStackTrace();
        } finally {
            FileUtils.closeQuietly(fileOutputStream);
        }
        return resultCode;
    }
}
