/*
 * Picks a CamcorderProfile for a camera from the profile qualities the device supports. Qualities
 * given to the constructor are tried in their given order; with none, it tries 480P, then 720P,
 * then HIGH. Either way, the HIGH profile fetched without a support check is the last resort.
 */
package com.webank.mbank.wecamera.record.config;

import android.media.CamcorderProfile;

import com.webank.mbank.wecamera.config.Selector;
import com.webank.mbank.wecamera.camera.CameraSettings;

import java.util.List;

/**
 * if you want to select {@link CamcorderProfile},you can use this util.
 *
 */
public class CamcorderProfileSelector implements Selector {
    /**
     * Set by each selectProfile call; selectByQualities reads it, so selectProfile must run before
     * it.
     */
    private CameraSettings cameraInfo;
    private int[] candidateQualities;

    @Override
    public Object select(List list, CameraSettings info) {
        return selectProfile(list, info);
    }

    public CamcorderProfileSelector(int... qualities) {
        this.candidateQualities = qualities;
    }

    public CamcorderProfile selectProfile(List<CamcorderProfile> candidates,CameraSettings info) {
        this.cameraInfo = info;

        if (candidateQualities != null && candidateQualities.length > 0) {
            return selectByQualities(candidateQualities);
        }

        // All four arguments are evaluated before firstNonNull picks one; a camera without 480P
        // but with 720P gets 720P.
        return firstNonNull(
                getProfileOrNull(info, CamcorderProfile.QUALITY_480P),
                getProfileOrNull(info, CamcorderProfile.QUALITY_720P),
                getProfileOrNull(info, CamcorderProfile.QUALITY_HIGH),
                CamcorderProfile.get(info.getCameraId(), CamcorderProfile.QUALITY_HIGH));
    }
    private CamcorderProfile getProfileOrNull(CameraSettings info, int quality) {
        // Checking hasProfile first means an unsupported quality gives null, so the caller moves
        // on to the next choice.
        if (CamcorderProfile.hasProfile(info.getCameraId(), quality)) {
            return CamcorderProfile.get(info.getCameraId(), quality);
        }
        return null;
    }

    /**
     * select profile by define order.
     */
    public CamcorderProfile selectByQualities(int... qualities) {
        if (qualities == null || qualities.length == 0) {
            return null;
        }

        // Array order is the priority: for (1080P, 720P), a camera without 1080P gets 720P.
        for (int i = 0; i < qualities.length; i++) {
            CamcorderProfile profile = getProfileOrNull(cameraInfo,qualities[i]);
            if (profile != null) {
                return profile;
            }
        }

        //fall back to the high quality profile.
        return CamcorderProfile.get(cameraInfo.getCameraId(), CamcorderProfile.QUALITY_HIGH);
    }

    public CamcorderProfile firstNonNull(CamcorderProfile... list) {
        // A null or empty array, or one holding only nulls, returns null.
        if (list == null || list.length == 0) {
            return null;
        }

        for (int i = 0; i < list.length; i++) {
            if (list[i] != null) {
                return list[i];
            }
        }

        return null;
    }
}
