/*
 * Writes capture metadata into an existing image file's EXIF block: GPS position, time, device
 * strings, size, aperture, exposure and a description. The ExifInterface is opened lazily on the
 * first write and kept for later writes. writeExif catches every exception and reports only a
 * boolean.
 */
package com.ralsavex.yige.common.media.takepicture.util;

import androidx.exifinterface.media.ExifInterface;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import java.io.IOException;

public class ExifWriter {

    protected ExifInterface exifInterface;

    protected String imagePath;

    public ExifWriter(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * Opens the file at most once per writer. If opening throws, the field stays null and the
     * error is only printed. The following writeAttributes call then throws, writeExif catches it
     * and returns false, and the next writeExif tries to open the file again.
     */
    protected void initExif() {
        if (exifInterface != null) {
            return;
        }
        // only create ExifInterface when writing requires it
        try {
            exifInterface = new ExifInterface(imagePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ExifWriter create(String imagePath) {
        return new ExifWriter(imagePath);
    }

    /**
     * Does blocking file work, hence the worker-thread annotation. Returns true only when
     * saveAttributes completes.
     */
    @WorkerThread
    public boolean writeExif(double lat, double lng, long time, String make, String model, String software, int width, int height, double aperture, double exposureTime, String description) {
        boolean result = false;
        try {
            initExif();
            result = writeAttributes(lat, lng, time, make, model, software, width, height, aperture, exposureTime, description);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Latitude and longitude are always written. Every other field is skipped when it is zero,
     * negative or empty, and width and height go in only as a pair, both positive. Numbers are
     * stored as text, so an aperture of 2.8 becomes "2.8". All values are set in memory first and
     * written to the file together by saveAttributes at the end.
     */
    private boolean writeAttributes(double lat, double lng, long time, String make, String model, String software, int width, int height, double aperture, double exposureTime, String description) throws IOException {
        exifInterface.setLatLong(lat, lng);
        if (time > 0) {
            exifInterface.setDateTime(time);
        }
        if (!TextUtils.isEmpty(make)) {
            exifInterface.setAttribute("Make", make);
        }
        if (!TextUtils.isEmpty(model)) {
            exifInterface.setAttribute("Model", model);
        }
        if (!TextUtils.isEmpty(software)) {
            exifInterface.setAttribute("Software", software);
        }
        if (width > 0 && height > 0) {
            exifInterface.setAttribute("ImageWidth", Integer.toString(width));
            exifInterface.setAttribute("ImageLength", Integer.toString(height));
        }
        if (aperture > 0) {
            exifInterface.setAttribute("FNumber", Double.toString(aperture));
        }
        if (exposureTime > 0) {
            exifInterface.setAttribute("ExposureTime", Double.toString(exposureTime));
        }
        if (!TextUtils.isEmpty(description)) {
            exifInterface.setAttribute("ImageDescription", description);
        }
        exifInterface.saveAttributes();
        return true;
    }

}
