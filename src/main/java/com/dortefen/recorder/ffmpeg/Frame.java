/*
 * Wraps a native frame buffer that carries decoded audio or video from FFmpegGrabber to
 * FFmpegRecorder, with timestamp accessors so callers can shift frames in time between the two.
 * The allocation is tracked by nativeId. releaseNativeAllocation frees it only while it is set, so
 * explicit calls and the later finalize() free it once. Library loading also lives here.
 * loadLibrary() loads "engine" and is called from the static block of Frame and of each wrapper
 * class. The Context overload copies a named library from the app's assets into its files
 * directory and loads it by absolute path.
 */
package com.dortefen.recorder.ffmpeg;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;

public class Frame {

    private  final static String TAG = "Frame";

    /**
     * -1 means no native buffer; only releaseNativeAllocation resets it from Java.
     */
    private int nativeId = -1;

    public Frame(){
        nativeAllocate();
    }

    /**
     * The copy is made natively from f, so f must still hold its native allocation.
     */
    public Frame(Frame f)
    {
        nativeCopyAllocate(f);
    }

    static{
        Frame.loadLibrary();
    }

    /**
     * The check makes repeated calls and the finalize() call free the buffer at most once.
     */
    public synchronized void releaseNativeAllocation() {
        if(hasNativeAllocation()){
            nativeDeallocate();
            nativeId = -1;
        }
    }

    // Even if this method return true, the native data might be deallocated because another thread calls release()
    public synchronized boolean hasNativeAllocation(){
        return nativeId != -1;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        releaseNativeAllocation();
    }

    /**
     * Repeat calls with the same library name are ignored by System.loadLibrary. A failure is only
     * logged, so a missing library surfaces later as UnsatisfiedLinkError on the first native
     * call.
     */
    public static void loadLibrary() {
        try {
            System.loadLibrary("engine");
        } catch (UnsatisfiedLinkError e) {
            Log.d(TAG, "load all library failed");
            Log.d("Frame", "" + e.getMessage());
        }
    }

    /**
     * copies the library from the assets and loads it
     */
    public static void loadLibrary(Context context,String libname) {
        // test for ABI: armeabi, armeabi-v7a
        if (Build.VERSION.SDK_INT < 21) {
            Log.d("ABI_LESS_21",Build.CPU_ABI);
        } else {
            Log.d("ABI_MORE_21",Build.SUPPORTED_ABIS[0]);
        }
        File f = new File(context.getFilesDir(), libname);
        // The library is loaded only when the copy reported success.
        if (copyFileFromAssets(context,libname, f.getAbsolutePath()))
            System.load(f.getAbsolutePath());
    }

    /**
     * Copies an asset to desDirFile in 1024-byte chunks, overwriting any existing file there. It
     * returns true only after every byte is written and both streams are closed; any IOException
     * is logged and gives false.
     */
    public static boolean copyFileFromAssets(Context context,String assetSrcFile, String desDirFile){
        boolean result =false;
        try {
            InputStream inStream = context.getAssets().open(assetSrcFile);
            File fileDes=new File(desDirFile);
            fileDes.createNewFile();
            FileOutputStream fos = new FileOutputStream(fileDes);
            int length;
            byte[] buffer = new byte[1024];
            // read returns -1 at end of stream, so the loop stops there.
            while((length = inStream.read(buffer))>0){
                fos.write(buffer, 0, length);
            }

            fos.close();
            inStream.close();
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "[copyFileFromAssets] IOException " + e.toString());
        }
        return result;
    }

    private native boolean nativeAllocate();

    private native boolean nativeCopyAllocate(Frame frame);

    private native boolean nativeDeallocate();


    public native long getTimeStamp();

    public native void setStartTimeStamp(long startTS);

    public native boolean hasAudioFrame();

    public native boolean hasVideoFrame();


    public native void setTimeStamp(long ts);

    public native void gatherFromGl(int width, int height, int rotate) throws FFmpegException;

    public native void fromTexture(int out_texture);

    public native int toTexture(int texture);

    public native void fromNioBufferSamples(Buffer[] buffer, int frameSize, int sampleRate);

    public native void copyYUVData(byte[] data, int width, int height, int rotate, int flip) throws FFmpegException;

    public native byte[] getYUVData();



    public native void setSampleToZero();

    public native void setMusicAtteFactor(float musicAtteFactor);


}
