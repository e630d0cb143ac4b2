/*
 * Converts raw camera parameter lists into this library's types: int arrays into FpsRange objects,
 * and Camera.Size entries into CameraSize objects ordered largest area first. Null lists and null
 * entries are dropped instead of causing exceptions.
 */
package com.webank.mbank.wecamera.config.size;

import android.hardware.Camera;

import com.webank.mbank.wecamera.config.feature.CameraSize;
import com.webank.mbank.wecamera.config.feature.FpsRange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraSizes {


    /**
     * Each array with at least two values becomes an FpsRange of its first two values; null or
     * shorter arrays are skipped. A null list returns the immutable Collections.emptyList(), while
     * any other input gets a new mutable ArrayList.
     */
    public static List<FpsRange> parseSizes(List<int[]> data) {
        if (data == null) {
            return Collections.emptyList();
        }

        List<FpsRange> cameraSizes = new ArrayList<>();

        for (int[] sizes : data) {
            if (sizes != null && sizes.length >= 2) {
                FpsRange cameraSize = new FpsRange(sizes[0], sizes[1]);
                cameraSizes.add(cameraSize);
            }
        }
        return cameraSizes;
    }


    public static List<CameraSize> sortSizes(List<Camera.Size> data) {
        List<CameraSize> cameraSizes = new ArrayList<>();

        if (data != null && data.size() > 0) {
            for (Camera.Size size : data) {
                if (size != null) {
                    cameraSizes.add(fromCameraSize(size));
                }
            }
        }

        // Sorts by descending area(): if lhs has area 200 and rhs has area 100, compare returns
        // -100, so lhs comes first. An empty or null input still reaches here and yields an empty
        // list.
        Collections.sort(cameraSizes, new Comparator() {
            @Override
            public int compare(Object o, Object o2) {
                return compareSizes((CameraSize) o, (CameraSize) o2);
            }

            public int compareSizes(CameraSize lhs, CameraSize rhs) {
                return rhs.area() - lhs.area();
            }
        });

        return cameraSizes;
    }


    /**
     * Returns null for a null size; sortSizes skips nulls before calling this, so its list never
     * holds null.
     */
    public static CameraSize fromCameraSize(Camera.Size size) {
        if (size == null) {
            return null;
        }

        return new CameraSize(size.width, size.height);
    }
}
