/*
 * Copies video files into a folder on external storage, either an app folder or the public DCIM
 * Camera folder, and saves bitmaps as JPEG files in an app pictures folder. The DCIM copy runs on
 * a background AsyncTask and, when a path comes back, broadcasts a media scan so the gallery lists
 * the file. Both video copy entry points go through the private copyVideoFile(File, boolean). It
 * checks the source and storage state, picks the target folder, keeps the source file name, and
 * hands off to the byte-stream copy.
 */
package com.dortefen.recorder.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MediaSaveUtil {

    /** 视频文件保存的目录 */
    private static final String SAVE_VIDEO_PATH = "wuba/videos";

    /**
     * 拷贝文件
     * @param path
     * @return
     */
    public static String copyVideoFile(final String path){
        // Runs on the caller's thread, targets the app folder, and returns the copied path or
        // null.
        return copyVideoFile(new File(path), false);
    }

    /**
     * 拷贝视频文件到相册目录
     * @param context 发送媒体扫描广播用
     * @param path
     */
    public static void copyDICMFile(final Context context, final String path){
        new AsyncTask<Integer, Integer, String>(){

            @Override
            protected String doInBackground(Integer... params) {
                // Runs off the main thread because the copy reads and writes the whole file.
                return copyVideoFile(new File(path), true);
            }

            @Override
            protected void onPostExecute(String result) {
                // onPostExecute runs on the main thread, so the broadcast is sent from there.
                onResult(result);
            }

            protected void onResult(String result){
                Log.e("Chris", "-----------result = " + result);
                // A failed copy returns null, and only a result that passes the blank check is
                // scanned.
                if(!StringUtils.isBlank(result)){
                    // 构造媒体扫描的Intent并发送，让相册收录拷贝的视频
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.fromFile(new File(result)));
                    context.sendBroadcast(intent);
                }
            }

        }.execute();
    }

    /**
     * 拷贝视频文件
     * @param file
     * @param dcim
     * @return
     */
    private static String copyVideoFile(File file, boolean dcim){

        // A missing, non-regular or unreadable source yields null before external storage is
        // touched.
        if(!file.exists() || !file.isFile() || !file.canRead()) return null;

        //检查外部存储的状态，确保外部存储可以读写
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            return null;
        }

        File dir ;

        // With dcim false the target is wuba/videos under external storage; with true it is Camera
        // under the public DCIM directory.
        if(!dcim) {
            dir = new File(Environment.getExternalStorageDirectory(), SAVE_VIDEO_PATH);
        }else{
            dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        }

        if(!dir.exists()){
            // If the folder cannot be created, opening the output stream fails, so the copy
            // reports false and this returns null.
            dir.mkdirs();
        }

        // Reusing the source name means copying a.mp4 twice replaces the earlier copy in that
        // folder.
        File newFile = new File(dir, file.getName());
        if(copyVideoFile(file, newFile)){
            return newFile.getAbsolutePath();
        }else {
            return null;
        }
    }

    public static boolean copyVideoFile(File from, File to){
        // check exist
        if(!from.exists() || !from.isFile() || !from.canRead()
          || to == null) {
            Log.e("MediaSaveUtil", "copyVideoFile error: " + from + "," + to);
            return false;
        }

        // An existing target is deleted first, so the new copy replaces it instead of adding to
        // it.
        if(to.exists()){
            Log.d("MediaSaveUtil", "copyVideoFile Delete: " + to.getPath());
            to.delete();
        }

        FileInputStream fosfrom = null;
        FileOutputStream fosto = null;

        try {
            fosfrom = new FileInputStream(from);
            fosto = new FileOutputStream(to);
            // 读到内存，再从内存写入
            byte bt[] = new byte[1024];
            int c;
            // read returns -1 at end of file. A 2500-byte file is written in chunks of 1024, 1024
            // and 452 bytes.
            while ((c = fosfrom.read(bt)) > 0) {
                fosto.write(bt, 0, c);
            }
            // 关闭输入、输出流
            fosfrom.close();
            fosto.close();
        } catch (Exception ex) {
            Log.e("MediaSaveUtil", ex + "copyVideoFile error: " + from + "," + to);
            return false;
        }
        return true;
    }

    private static String createName(long dateTaken, Context context) {
        Date date = new Date(dateTaken);
        // A time of 14:05:09 gives VID_, then the eight-digit date, then _140509. Two calls within
        // the same second give equal names.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'VID'_yyyyMMdd_HHmmss");
        return dateFormat.format(date);
    }

    /**
     * 获取图片保存目录
     * @return
     */
    private static String getPicturePath(Context context) {
        File dir = new File(VideoFileUtil.getExternalFilesDir(context), "pictures");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** 生成图片的名字和保存的路径，不生成文件 */
    private static String generatePictureFilename(Context context) {
        long dateTaken = System.currentTimeMillis();
        String filename = createName(dateTaken, context) + ".jpg";
        File storageDirectory = new File(getPicturePath(context));
        storageDirectory.mkdirs();  // 创建目录
        // Only builds the path. The file itself is created later by savePicture.
        return new File(storageDirectory, filename).getPath();
    }

    public static String savePicture(Context context, Bitmap bmp) {

        if(bmp == null){
            Log.e("MediaSaveUtil", "savePicture failed bmp=null");
            // Failure here is an empty string, not null as in the copy methods.
            return "";
        }

        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        String path = generatePictureFilename(context);
        OutputStream opstream = null;
        try {
            opstream = new FileOutputStream(path);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        }
        // Quality 100 is the highest JPEG setting. The path is returned after the stream is
        // closed.
        bmp.compress(format, 100, opstream);
        try {
            opstream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return path;
    }
}
