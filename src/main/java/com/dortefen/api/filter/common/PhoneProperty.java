/*
 * Holds one device's camera, preview, video and filter settings in a single shared object, created
 * lazily by instance() and logged once to the Android log at creation. Most setters store their
 * value unchanged, and most getters return it unchanged. A few getters combine the stored flag
 * with ApiHelper.HAS_CAMERAINFO or ApiHelper.HAS_SURFACE_TEXTURE, and a few setters mask or guard
 * what they store. getPhonePropertyMethod turns a setting name into the matching setter name, so
 * callers can map named values onto the setters. setDeviceType and setPartMatch both overwrite
 * closeFrontFilter, so the order of those calls and setCloseFrontFilter decides the final value.
 */
package com.dortefen.api.filter.common;

import android.os.Build;
import android.util.Log;

public class PhoneProperty {

    /**
     * The shared instance. instance() is the only code that assigns it, and it does so only while
     * it is null, so every caller of instance() reads and writes the same settings.
     */
    private static PhoneProperty phoneProperty;
    private static final String TAG = "PhoneProperty";
    /**
     * These three constants are computed once when the class loads. String.toLowerCase() without a
     * locale uses the default locale, so code comparing against them should use lowercase text.
     */
    public static final String MODEL = Build.MODEL.toLowerCase();
    public static final String DEVICE = Build.DEVICE.toLowerCase();
    public static final String MANUFACTURER = Build.MANUFACTURER.toLowerCase();
    private boolean showLog;
    /**
     * Stays null until setDeviceType is called. A null value marks the device as not adapted and
     * also forces closeFrontFilter on.
     */
    private String deviceType = null;
    /**
     * Only setDeviceType writes this field. Read it through isAdaptive(), which also returns true
     * when partMatch is set.
     */
    private boolean isAdaptive = false;// 是否在适配机型内
    /**
     * Only setPartMatch writes this field, and that setter also clears closeFrontFilter as a side
     * effect.
     */
    private boolean partMatch = false;

    /**
     * Defaults to true, but isSupportAutoFocus reports true only when ApiHelper.HAS_CAMERAINFO is
     * also true. Setting this field alone cannot turn auto focus on where that flag is false.
     */
    private boolean supportAutoFocus = true;
    private boolean restrictPreviewData = false;
    /**
     * This is the raw flag; readers should use isCloseFrontFilter, which adds two more conditions.
     * It has three writers: setCloseFrontFilter stores any value, setDeviceType(null) sets it to
     * true, and setPartMatch sets it to false whatever its argument is.
     */
    private boolean closeFrontFilter = false;
    private boolean delayDisplayGSLView = false;
    private boolean frontCameraReverseOritationWithFilter = false;
    private boolean zoomSupport = true;
    private boolean equalPicAndPreviewSize = false;
    private boolean useLargePreviewDiff = false;
    private boolean clearPreviewCallback = true;
    /**
     * The getter ANDs this with the negation of ApiHelper.HAS_SURFACE_TEXTURE, so a stored true is
     * reported only when that flag is false.
     */
    private boolean useOriginalCamera = false;
    private boolean frontCameraCloseFlash = false;

    private boolean moto22SupportFrontCamera = false;
    /**
     * Unlike most fields, the masking happens when the value is stored. The setter ANDs its
     * argument with !ApiHelper.HAS_CAMERAINFO, and the getter returns the field as it is.
     */
    private boolean frontCameraAdjust_me860_22 = false;
    /**
     * These four default to true, so a device never configured through the setters reports them
     * enabled.
     */
    private boolean useSystemControl = true;
    private boolean useMediaControl = true;
    private boolean useRingControl = true;
    private boolean useEpsilon = true;

    private boolean frontCameraPreviewRotate90 = false;
    private boolean gpuWorkaroundForTU880 = false;
    /**
     * Defaults to true. isBlueScreen also requires ApiHelper.HAS_SURFACE_TEXTURE, so with that
     * flag false the getter returns false even with this field still true.
     */
    private boolean blueScreen = true;
    private boolean useCPUDecodeYUV = false;

    private boolean frontCameraEnabled = true;

    /**
     * A size kept as text and returned unparsed. It is null until set, so readers must handle
     * null.
     */
    private String frontPreviewSize = null;

    private boolean smallPicture = false;
    private boolean enabledTouchPictureTips = true;

    /**
     * Back and front preview orientation values, both 0 until set, stored and returned without any
     * range check.
     */
    private int previewOrientation23 = 0;
    private int frontPreviewOrientation23 = 0;

    /**
     * These fields come in groups of four, one for each of the angles 0, 90, 180 and 270 in the
     * suffix. Each field has its own getter and setter, and unlike adjustOrientation there is no
     * method that picks one by angle. Values are stored unchanged, so nothing here keeps them to
     * multiples of 90.
     */
    private int backPhotoRotateDegree_40_0 = 0;
    private int backPhotoRotateDegree_40_90 = 0;
    private int backPhotoRotateDegree_40_180 = 0;
    private int backPhotoRotateDegree_40_270 = 0;

    private int frontPhotoRotateDegree_40_0 = 0;
    private int frontPhotoRotateDegree_40_90 = 0;
    private int frontPhotoRotateDegree_40_180 = 0;
    private int frontPhotoRotateDegree_40_270 = 0;

    private int backPhotoRotateDegree_23_0 = 0;
    private int backPhotoRotateDegree_23_90 = 0;
    private int backPhotoRotateDegree_23_180 = 0;
    private int backPhotoRotateDegree_23_270 = 0;

    private int frontPhotoRotateDegree_23_0 = 0;
    private int frontPhotoRotateDegree_23_90 = 0;
    private int frontPhotoRotateDegree_23_180 = 0;
    private int frontPhotoRotateDegree_23_270 = 0;

    /**
     * Two setters write this field: setNotUseSurfaceTexture always does, and
     * setNotUseSurfaceTexture_42 does only on API level 17. Whichever runs last decides the value.
     */
    private boolean notUseSurfaceTexture = false;
    private boolean closeAutoFocusBeforeRelease = false;
    /**
     * Defaults to true, unlike the neighbouring focus flag just above.
     */
    private boolean cancelAutoFocusAfterTaptoFocus = true;
    private boolean hasFaceDetection = false;

    /**
     * Defaults to true. Devices are treated as having a high-capability GPU unless a setter says
     * otherwise.
     */
    private boolean highCapabilityGPU = true; // 高性能GPU机型
    /**
     * Kept as text exactly as given. Nothing in this class parses or splits it.
     */
    private String ignorePicSize = null;

    private String backPreviewSize = null;

    /**
     * Defaults to true.
     */
    private boolean useCopySurfaceTexture = true;

    private boolean noFrontCamera = false; // 无前置摄像头标志

    private boolean forceAreaFocus = false;

    /**
     * There are no per-angle getters for these four fields. They are read only through
     * getAdjustOrientation(rotate), which picks one by exact angle.
     */
    private int adjustOrientation_0 = 0;
    private int adjustOrientation_90 = 0;
    private int adjustOrientation_180 = 0;
    private int adjustOrientation_270 = 0;

    /**
     * Defaults to true, so front-camera output is flipped unless a setter turns it off.
     */
    private boolean frontNeedFlip = true;// 前置是否需要翻转
    private boolean s3Focus = false;
    /**
     * Besides its own getter, this flag also makes isCloseFrontFilter return true.
     */
    private boolean unsupportGLES20 = false;
    private boolean useCpuAddFrame = false;
    private boolean needResetSound = false;
    private boolean startPreviewSync = false;
    private boolean disenableCancelAutoFocus = false;
    private boolean forceExpandPreview = false;
    // 以下用于测光
    private boolean useMetering = false;
    private boolean useMetering_Exposure = false; // 是否有曝光的能力
    private boolean useMetering_ScreenLight = false;
    private boolean useMetering_ISO = false;
    /**
     * The metering width defaults to 64 and is returned as stored. Nothing here checks that a new
     * value is positive.
     */
    private int useMetering_Width = 64;
    private boolean useSurfaceViewVideo = false;
    /**
     * Both exposure ratios, this one and the front-camera one below, default to 0 and are stored
     * as given.
     */
    private float useMetering_ExposureRatio = 0;

    private boolean useMetering_EXPOSURECOMPENSATIONSTEP = false;

    private boolean useFrontMetering = false;
    private float useFrontMetering_ExposureRatio = 0;
    private boolean useFrontMetering_NoFaceDetect = false;
    /**
     * Defaults to 5000 and is returned unchanged. This class neither converts nor limits it.
     */
    private int useFrontMetering_Interval = 5000;

    private boolean useMetering_SetParametersDelay = false;

    private boolean onlyRenderInonDrawFrame = false;

    private boolean useBitmapTexureInVideo = false;

    private boolean openFrontFacingCamera = true;

    /**
     * Defaults to 4000 and is stored without any check.
     */
    private int focusRecoverTime = 4000;
    /**
     * These camcorder profile strings, like the other String settings here, are null until set and
     * returned unparsed.
     */
    private String camcorderProfileHightValue = null;
    private String camcorderProfileHightValue15 = null;
    private String camcorderProfileHightValueGingerbread = null;

    private String camcorderProfileFrontValue15 = null;

    private String supportTypeSdkApi = null;
    private boolean needMoreCameraParameter = false;
    private boolean needStartPreviewWhenSurfaceChange = false;
    private boolean degradeTo23Focus = false;
    /**
     * Both zoom-at-video flags default to true. The recording variant just below is a String that
     * stays null until set.
     */
    private boolean supportZoomAtVideo = true;
    private boolean supportZoomAtVideoGingerbread = true;
    private String supportZoomAtVideoRecording = null;
    private boolean videoSwitchForBAdapter = false;
    private boolean videoSwitchForAAdapter = false;
    private boolean videoSwitchClose = false;
    private String videoUseOurPreviewSize = null;
    private String videoFrontUseOurPreviewSize = null;
    private String videoUseOurPreviewSizeAll = null;
    private String resizeForPreviewAspectRatioFront = null;

    private String setVideoSizeFront = null;

    private boolean needStartPreviewWhenStop = false;
    /**
     * Defaults to 0 and is stored as given. This class gives no meaning to particular values.
     */
    private int faceBeautyType = 0;
    private boolean resetFlashModeAfterTakePic = false;

    /**
     * A separate set of four rotation values for front video, keyed by the same 0/90/180/270
     * suffixes as the photo groups. They are stored and read independently of those groups.
     */
    private int frontVideoRotateDegree_40_0 = 0;
    private int frontVideoRotateDegree_40_90 = 0;
    private int frontVideoRotateDegree_40_180 = 0;
    private int frontVideoRotateDegree_40_270 = 0;

    private boolean resetFlashMode = false;

    /**
     * Defaults to true, as does closeCameraFlashTorchAndOn below.
     */
    private boolean closeCameraFlashTorch = true;
    private boolean closeSomeFilter = false;

    private boolean sceneModeNight = false;
    private boolean closeCameraFlashTorchAndOn = true;
    /**
     * Exposure, the GPU thread and the original filter default to enabled, while the fields around
     * them default to off.
     */
    private boolean enableExposure = true;
    private boolean enableGPUThread = true;
    /**
     * Defaults to 0 and is stored as given.
     */
    private int maxExposureCompensation = 0;
    private boolean enableOriginalFilter = true;
    /**
     * Its setter writes this field only when ApiHelper.HAS_CAMERAINFO is false. Where that flag is
     * true, the field keeps its default of false.
     */
    private boolean disPlayBeforeStartPreview = false;
    private boolean closeCPUFilter = false;
    private boolean closeFaceBeautyLightPouchAndRemoveMoles = false;
    private boolean releaseCameraDelay = false;
    private boolean cannotReuseFrameBuffer = false;
    private boolean keepScreenPicSize = false;
    private boolean alwaysWaitingPictrueSaved = false;
    private boolean useSystemCamera = false;

    /**
     * A frame count that defaults to 0 and is stored unchanged. Negative values are not rejected.
     */
    private int delayFrameCount = 0;

    /**
     * A list of filters kept as one String. This class does not split or check it, and it is null
     * until set.
     */
    private String closedFilters = null;

    private boolean useSmidDecodeJpeg = false;

    private boolean useLensFilterFirstInPhotoEditor = false;
    /**
     * Front exposure and front zoom default to true, matching the defaults of their back-camera
     * counterparts.
     */
    private boolean enableExposureFront = true;
    private boolean zoomSupportFront = true;

    /**
     * Kept as text and null until set.
     */
    private String addPicSize = null;

    /**
     * The constructor is private, so instances come only from instance(). It writes the raw Build
     * fields to the log under TAG when the shared instance is first created. Unlike MODEL, DEVICE
     * and MANUFACTURER, these logged values are not lowercased.
     */
    private PhoneProperty() {
        showLog = true;
        if (showLog) {
            Log.i(TAG, "******MODEL*****" + android.os.Build.MODEL);
            Log.i(TAG, "******BRAND*****" + android.os.Build.BRAND);
            Log.i(TAG, "*******DEVICE****" + android.os.Build.DEVICE);
            Log.i(TAG, "*****DISPLAY******" + android.os.Build.DISPLAY);
            Log.i(TAG, "*****HARDWARE******" + android.os.Build.HARDWARE);
            Log.i(TAG, "******MANUFACTURER*****" + android.os.Build.MANUFACTURER);
            Log.i(TAG, "*****PRODUCT******" + android.os.Build.PRODUCT);
            Log.i(TAG, "******TAGS*****" + android.os.Build.TAGS);
            Log.i(TAG, "*****USER******" + android.os.Build.USER);
            Log.i(TAG, "****TYPE*******" + android.os.Build.TYPE);
        }
    }

    /**
     * The first call creates the object and stores it in phoneProperty. Later calls return that
     * same object, so settings written through one caller are seen by all the others.
     */
    public static PhoneProperty instance() {
        if (phoneProperty == null) {
            phoneProperty = new PhoneProperty();
        }
        return phoneProperty;
    }

    /**
     * Builds a setter name by upper-casing the first character and adding "set". For example,
     * "zoomSupport" becomes "setZoomSupport". The rest of the name is copied as is, so
     * "frontpreviewsize" becomes "setFrontpreviewsize", the spelling used by the front preview
     * size setter. An empty name makes substring(0, 1) throw StringIndexOutOfBoundsException, and
     * a null name throws NullPointerException.
     */
    public String getPhonePropertyMethod(String paramName) {
        String methodName = "set" + paramName.substring(0, 1).toUpperCase() + paramName.substring(1);
        return methodName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    /**
     * A non-null type marks the device as adapted and leaves closeFrontFilter untouched. A null
     * type clears the adapted flag and forces closeFrontFilter to true. If setPartMatch runs
     * afterwards, it clears closeFrontFilter again, so the last of these calls decides that flag.
     */
    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
        if (deviceType == null) {
            isAdaptive = false;
            closeFrontFilter = true;
        } else {
            isAdaptive = true;
        }
    }

    /**
     * Returns true if either source matches. For example, after setDeviceType(null) followed by
     * setPartMatch(true), this still returns true because partMatch is set.
     */
    public boolean isAdaptive() {
        return isAdaptive || partMatch;
    }

    public boolean isRestrictPreviewData() {
        return restrictPreviewData;
    }

    public void setRestrictPreviewData(boolean restrictPreviewData) {
        this.restrictPreviewData = restrictPreviewData;
    }

    /**
     * Both conditions must hold. With supportAutoFocus at its default of true and
     * ApiHelper.HAS_CAMERAINFO false, this returns false.
     */
    public boolean isSupportAutoFocus() {
        return supportAutoFocus && ApiHelper.HAS_CAMERAINFO;
    }

    public void setSupportAutoFocus(boolean supportAutoFocus) {
        this.supportAutoFocus = supportAutoFocus;
    }

    /**
     * Any one of three conditions closes the front filter: the stored flag, a false
     * ApiHelper.HAS_CAMERAINFO, or unsupportGLES20. For example, with closeFrontFilter false,
     * HAS_CAMERAINFO true and unsupportGLES20 true, the result is true. Clearing the stored flag
     * alone therefore does not reopen the filter.
     */
    public boolean isCloseFrontFilter() {
        return closeFrontFilter || !ApiHelper.HAS_CAMERAINFO||unsupportGLES20;
    }

    public void setCloseFrontFilter(boolean closeFrontFilter) {
        this.closeFrontFilter = closeFrontFilter;
    }

    public boolean isUseCpuAddFrame() {
        return useCpuAddFrame;
    }

    public void setUseCpuAddFrame(boolean useCpuAddFrame) {
        this.useCpuAddFrame = useCpuAddFrame;
    }

    public boolean isDelayDisplayGSLView() {
        return delayDisplayGSLView;
    }

    public void setDelayDisplayGSLView(boolean delayDisplayGSLView) {
        this.delayDisplayGSLView = delayDisplayGSLView;
    }

    public boolean isFrontCameraReverseOritationWithFilter() {
        return frontCameraReverseOritationWithFilter;
    }

    public void setFrontCameraReverseOritationWithFilter(boolean frontCameraReverseOritationWithFilter) {
        this.frontCameraReverseOritationWithFilter = frontCameraReverseOritationWithFilter;
    }

    public boolean isZoomSupport() {
        return zoomSupport;
    }

    public void setZoomSupport(boolean zoomSupport) {
        this.zoomSupport = zoomSupport;
    }

    public boolean isEqualPicAndPreviewSize() {
        return equalPicAndPreviewSize;
    }

    public void setEqualPicAndPreviewSize(boolean equalPicAndPreviewSize) {
        this.equalPicAndPreviewSize = equalPicAndPreviewSize;
    }

    public boolean isUseLargePreviewDiff() {
        return useLargePreviewDiff;
    }

    public void setUseLargePreviewDiff(boolean useLargePreviewDiff) {
        this.useLargePreviewDiff = useLargePreviewDiff;
    }

    public boolean isClearPreviewCallback() {
        return clearPreviewCallback;
    }

    public void setClearPreviewCallback(boolean clearPreviewCallback) {
        this.clearPreviewCallback = clearPreviewCallback;
    }

    /**
     * Returns true only when the stored flag is true and ApiHelper.HAS_SURFACE_TEXTURE is false.
     */
    public boolean isUseOriginalCamera() {
        return useOriginalCamera && !ApiHelper.HAS_SURFACE_TEXTURE;
    }

    public void setUseOriginalCamera(boolean useOriginalCamera) {
        this.useOriginalCamera = useOriginalCamera;
    }

    public boolean isFrontCameraCloseFlash() {
        return frontCameraCloseFlash;
    }

    public void setFrontCameraCloseFlash(boolean frontCameraCloseFlash) {
        this.frontCameraCloseFlash = frontCameraCloseFlash;
    }

    public boolean isMoto22SupportFrontCamera() {
        return moto22SupportFrontCamera;
    }

    public void setMoto22SupportFrontCamera(boolean moto22SupportFrontCamera) {
        this.moto22SupportFrontCamera = moto22SupportFrontCamera;
    }

    public boolean isFrontCameraAdjust_me860_22() {
        return frontCameraAdjust_me860_22;
    }

    public void setFrontCameraAdjust_me860_22(boolean frontCameraAdjust_me860_22) {
        // The stored value is already masked here. For example, calling this with true when
        // ApiHelper.HAS_CAMERAINFO is true stores false.
        this.frontCameraAdjust_me860_22 = frontCameraAdjust_me860_22 && !ApiHelper.HAS_CAMERAINFO;
    }

    /**
     * Returns the same field as getPartMatch. This reads only the partial match, not the combined
     * result of isAdaptive().
     */
    public boolean isPartMatch() {
        return partMatch;
    }

    public void setUseSystemControl(boolean useSystemControl) {
        this.useSystemControl = useSystemControl;
    }

    public void setUseMediaControl(boolean useMediaControl) {
        this.useMediaControl = useMediaControl;
    }

    public void setUseRingControl(boolean useRingControl) {
        this.useRingControl = useRingControl;
    }

    public boolean isUseSystemControl() {
        return useSystemControl;
    }

    public boolean isUseMediaControl() {
        return useMediaControl;
    }

    public boolean isUseRingControl() {
        return useRingControl;
    }

    public boolean isUseEpsilon() {
        return useEpsilon;
    }

    public void setUseEpsilon(boolean useEpsilon) {
        this.useEpsilon = useEpsilon;
    }

    /**
     * Stored without normalising, so any int the caller passes comes back from the getter
     * unchanged.
     */
    public void setPreviewOrientation23(int previewOrientation23) {
        this.previewOrientation23 = previewOrientation23;
    }

    public int getPreviewOrientation23() {
        return previewOrientation23;
    }

    public void setFrontPreviewOrientation23(int frontPreviewOrientation23) {
        this.frontPreviewOrientation23 = frontPreviewOrientation23;
    }

    public int getFrontPreviewOrientation23() {
        return frontPreviewOrientation23;
    }

    public boolean isFrontCameraPreviewRotate90() {
        return frontCameraPreviewRotate90;
    }

    public void setFrontCameraPreviewRotate90(boolean frontCameraPreviewRotate90) {
        this.frontCameraPreviewRotate90 = frontCameraPreviewRotate90;
    }

    public boolean isGpuWorkaroundForTU880() {
        return gpuWorkaroundForTU880;
    }

    public void setGpuWorkaroundForTU880(boolean gpuWorkaroundForTU880) {
        this.gpuWorkaroundForTU880 = gpuWorkaroundForTU880;
    }

    /**
     * True only when the stored flag and ApiHelper.HAS_SURFACE_TEXTURE are both true.
     */
    public boolean isBlueScreen() {
        return blueScreen && ApiHelper.HAS_SURFACE_TEXTURE;
    }

    public void setBlueScreen(boolean blueScreen) {
        this.blueScreen = blueScreen;
    }

    public boolean isUseCPUDecodeYUV() {
        return useCPUDecodeYUV;
    }

    public void setUseCPUDecodeYUV(boolean useCPUDecodeYUV) {
        this.useCPUDecodeYUV = useCPUDecodeYUV;
    }

    public boolean isFrontCameraEnabled() {
        return frontCameraEnabled;
    }

    public void setFrontCameraEnabled(boolean frontCameraEnabled) {
        this.frontCameraEnabled = frontCameraEnabled;
    }

    public void setSmallPicture(boolean smallPicture) {
        this.smallPicture = smallPicture;
    }

    /**
     * Its name differs from both the setter (setSmallPicture) and the field (smallPicture).
     */
    public boolean isUseSmallPicture() {
        return smallPicture;
    }

    /**
     * Clears closeFrontFilter on every call, including setPartMatch(false). This undoes a true set
     * earlier by setDeviceType(null) or setCloseFrontFilter.
     */
    public void setPartMatch(boolean partMatch) {
        this.partMatch = partMatch;
        closeFrontFilter = false;
    }

    public boolean getPartMatch() {
        return partMatch;
    }

    /**
     * The lowercase spelling here differs from getFrontPreviewSize. A name built by
     * getPhonePropertyMethod must be "frontpreviewsize" to reach this method.
     */
    public void setFrontpreviewsize(String frontPreviewSize) {
        this.frontPreviewSize = frontPreviewSize;
    }

    public String getFrontPreviewSize() {
        return frontPreviewSize;
    }

    public boolean isEnabledTouchPictureTips() {
        return enabledTouchPictureTips;
    }

    public void setEnabledTouchPictureTips(boolean enabledTouchPictureTips) {
        this.enabledTouchPictureTips = enabledTouchPictureTips;
    }

    public boolean isNotUseSurfaceTexture() {
        return notUseSurfaceTexture;
    }

    public void setNotUseSurfaceTexture(boolean notUseSurfaceTexture) {
        this.notUseSurfaceTexture = notUseSurfaceTexture;
    }

    public void setHasFaceDetection(boolean hasFaceDetection) {
        this.hasFaceDetection = hasFaceDetection;
    }

    public boolean hasFaceDetection() {
        return false;
    }

    public void setBackPhotoRotateDegree_40_0(int backPhotoRotateDegree_40_0) {
        this.backPhotoRotateDegree_40_0 = backPhotoRotateDegree_40_0;
    }

    public int getBackPhotoRotateDegree_40_0() {
        return backPhotoRotateDegree_40_0;
    }

    public void setBackPhotoRotateDegree_40_90(int backPhotoRotateDegree_40_90) {
        this.backPhotoRotateDegree_40_90 = backPhotoRotateDegree_40_90;
    }

    public int getBackPhotoRotateDegree_40_90() {
        return backPhotoRotateDegree_40_90;
    }

    public void setBackPhotoRotateDegree_40_180(int backPhotoRotateDegree_40_180) {
        this.backPhotoRotateDegree_40_180 = backPhotoRotateDegree_40_180;
    }

    public int getBackPhotoRotateDegree_40_180() {
        return backPhotoRotateDegree_40_180;
    }

    public void setBackPhotoRotateDegree_40_270(int backPhotoRotateDegree_40_270) {
        this.backPhotoRotateDegree_40_270 = backPhotoRotateDegree_40_270;
    }

    public int getBackPhotoRotateDegree_40_270() {
        return backPhotoRotateDegree_40_270;
    }

    public void setFrontPhotoRotateDegree_40_0(int frontPhotoRotateDegree_40_0) {
        this.frontPhotoRotateDegree_40_0 = frontPhotoRotateDegree_40_0;
    }

    public int getFrontPhotoRotateDegree_40_0() {
        return frontPhotoRotateDegree_40_0;
    }

    public void setFrontPhotoRotateDegree_40_90(int frontPhotoRotateDegree_40_90) {
        this.frontPhotoRotateDegree_40_90 = frontPhotoRotateDegree_40_90;
    }

    public int getFrontPhotoRotateDegree_40_90() {
        return frontPhotoRotateDegree_40_90;
    }

    public void setFrontPhotoRotateDegree_40_180(int frontPhotoRotateDegree_40_180) {
        this.frontPhotoRotateDegree_40_180 = frontPhotoRotateDegree_40_180;
    }

    public int getFrontPhotoRotateDegree_40_180() {
        return frontPhotoRotateDegree_40_180;
    }

    public void setFrontPhotoRotateDegree_40_270(int frontPhotoRotateDegree_40_270) {
        this.frontPhotoRotateDegree_40_270 = frontPhotoRotateDegree_40_270;
    }

    public int getFrontPhotoRotateDegree_40_270() {
        return frontPhotoRotateDegree_40_270;
    }

    public void setBackPhotoRotateDegree_23_0(int backPhotoRotateDegree_23_0) {
        this.backPhotoRotateDegree_23_0 = backPhotoRotateDegree_23_0;
    }

    public int getBackPhotoRotateDegree_23_0() {
        return backPhotoRotateDegree_23_0;
    }

    public void setBackPhotoRotateDegree_23_90(int backPhotoRotateDegree_23_90) {
        this.backPhotoRotateDegree_23_90 = backPhotoRotateDegree_23_90;
    }

    public int getBackPhotoRotateDegree_23_90() {
        return backPhotoRotateDegree_23_90;
    }

    public void setBackPhotoRotateDegree_23_180(int backPhotoRotateDegree_23_180) {
        this.backPhotoRotateDegree_23_180 = backPhotoRotateDegree_23_180;
    }

    public int getBackPhotoRotateDegree_23_180() {
        return backPhotoRotateDegree_23_180;
    }

    public void setBackPhotoRotateDegree_23_270(int backPhotoRotateDegree_23_270) {
        this.backPhotoRotateDegree_23_270 = backPhotoRotateDegree_23_270;
    }

    public int getBackPhotoRotateDegree_23_270() {
        return backPhotoRotateDegree_23_270;
    }

    public void setFrontPhotoRotateDegree_23_0(int frontPhotoRotateDegree_23_0) {
        this.frontPhotoRotateDegree_23_0 = frontPhotoRotateDegree_23_0;
    }

    public int getFrontPhotoRotateDegree_23_0() {
        return frontPhotoRotateDegree_23_0;
    }

    public void setFrontPhotoRotateDegree_23_90(int frontPhotoRotateDegree_23_90) {
        this.frontPhotoRotateDegree_23_90 = frontPhotoRotateDegree_23_90;
    }

    public int getFrontPhotoRotateDegree_23_90() {
        return frontPhotoRotateDegree_23_90;
    }

    public void setFrontPhotoRotateDegree_23_180(int frontPhotoRotateDegree_23_180) {
        this.frontPhotoRotateDegree_23_180 = frontPhotoRotateDegree_23_180;
    }

    public int getFrontPhotoRotateDegree_23_180() {
        return frontPhotoRotateDegree_23_180;
    }

    public void setFrontPhotoRotateDegree_23_270(int frontPhotoRotateDegree_23_270) {
        this.frontPhotoRotateDegree_23_270 = frontPhotoRotateDegree_23_270;
    }

    public int getFrontPhotoRotateDegree_23_270() {
        return frontPhotoRotateDegree_23_270;
    }

    public boolean isCloseAutoFocusBeforeRelease() {
        return closeAutoFocusBeforeRelease;
    }

    public void setCloseAutoFocusBeforeRelease(boolean closeAutoFocusBeforeRelease) {
        this.closeAutoFocusBeforeRelease = closeAutoFocusBeforeRelease;
    }

    public boolean isCancelAutoFocusAfterTaptoFocus() {
        return cancelAutoFocusAfterTaptoFocus;
    }

    public void setCancelAutoFocusAfterTaptoFocus(boolean cancelAutoFocusAfterTaptoFocus) {
        this.cancelAutoFocusAfterTaptoFocus = cancelAutoFocusAfterTaptoFocus;
    }

    public boolean isHighCapabilityGPU() {
        return highCapabilityGPU;
    }

    public void setHighCapabilityGPU(boolean highCapabilityGPU) {
        this.highCapabilityGPU = highCapabilityGPU;
    }

    public boolean isUseCopySurfaceTexture() {
        return useCopySurfaceTexture;
    }

    public void setUseCopySurfaceTexture(boolean useCopySurfaceTexture) {
        this.useCopySurfaceTexture = useCopySurfaceTexture;
    }

    /**
     * Stores the text as given, including null. Nothing here checks its format.
     */
    public void setIgnorePicSize(String ignorePicSize) {
        this.ignorePicSize = ignorePicSize;

    }

    public String getIgnorePicSize() {
        return ignorePicSize;
    }

    public void setBackPreviewSize(String backPreviewSize) {
        this.backPreviewSize = backPreviewSize;
    }

    public String getBackPreviewSize() {
        return backPreviewSize;
    }

    public boolean isNoFrontCamera() {
        return noFrontCamera;
    }

    public void setNoFrontCamera(boolean noFrontCamera) {
        this.noFrontCamera = noFrontCamera;
    }

    public boolean isForceAreaFocus() {
        return forceAreaFocus;
    }

    public void setForceAreaFocus(boolean forceAreaFocus) {
        this.forceAreaFocus = forceAreaFocus;
    }

    public void setNeedStartPreviewWhenStop(boolean needStartPreviewWhenStop) {
        this.needStartPreviewWhenStop = needStartPreviewWhenStop;
    }

    public boolean isNeedStartPreviewWhenStop() {
        return needStartPreviewWhenStop;
    }

    /**
     * Looks up the stored adjustment by exact angle. For example, getAdjustOrientation(90) returns
     * adjustOrientation_90. Any other input, such as 45, -90 or 360, falls through to 0, so
     * callers must pass an angle already reduced to 0, 90, 180 or 270.
     */
    public int getAdjustOrientation(int rotate) {

        switch (rotate) {
            case 0:
                return adjustOrientation_0;
            case 90:
                return adjustOrientation_90;
            case 180:
                return adjustOrientation_180;
            case 270:
                return adjustOrientation_270;
            default:
                break;
        }
        return 0;
    }

    public void setAdjustOrientation_0(int adjustOrientation_0) {
        this.adjustOrientation_0 = adjustOrientation_0;
    }

    public void setAdjustOrientation_90(int adjustOrientation_90) {
        this.adjustOrientation_90 = adjustOrientation_90;
    }

    public void setAdjustOrientation_180(int adjustOrientation_180) {
        this.adjustOrientation_180 = adjustOrientation_180;
    }

    public void setAdjustOrientation_270(int adjustOrientation_270) {
        this.adjustOrientation_270 = adjustOrientation_270;
    }

    public void setFrontNeedFlip(boolean need) {
        this.frontNeedFlip = need;
    }

    public boolean getFrontNeedFlip() {
        return frontNeedFlip;
    }

    public boolean isS3Focus() {
        return s3Focus;
    }

    public void setS3Focus(boolean focus) {
        s3Focus = focus;
    }

    /**
     * The getter spells GlES20 in mixed case, while the setter uses GLES20. Only the setter name
     * matches what getPhonePropertyMethod builds from "unsupportGLES20".
     */
    public boolean isUnsupportGlES20() {
        return unsupportGLES20;
    }

    public void setUnsupportGLES20(boolean unsupportGLES20) {
        this.unsupportGLES20 = unsupportGLES20;
    }

    public boolean isNeedResetSound() {
        return needResetSound;
    }

    public void setNeedResetSound(boolean needResetSound) {
        this.needResetSound = needResetSound;
    }

    public boolean isStartPreviewSync() {
        return startPreviewSync;
    }

    public void setStartPreviewSync(boolean startPreviewSync) {
        this.startPreviewSync = startPreviewSync;
    }

    public boolean isDisenableCancelAutoFocus() {
        return disenableCancelAutoFocus;
    }

    public void setDisenableCancelAutoFocus(boolean disenableCancelAutoFocus) {
        this.disenableCancelAutoFocus = disenableCancelAutoFocus;
    }

    public boolean isForceExpandPreview() {
        return forceExpandPreview;
    }

    /**
     * This and the next few methods are the metering switches. Each setter stores its flag
     * independently, and no getter here combines them.
     */
    public boolean isUseMetering() {
        return useMetering;
    }

    public void setUseMetering(boolean useMetering) {
        this.useMetering = useMetering;
    }

    public boolean isUseMetering_Exposure() {
        return useMetering_Exposure;
    }

    public void setUseMetering_Exposure(boolean enable) {
        this.useMetering_Exposure = enable;
    }

    public boolean isUseMetering_ScreenLight() {
        return useMetering_ScreenLight;
    }

    public void setUseMetering_ScreenLight(boolean useMetering_ScreenLight) {
        this.useMetering_ScreenLight = useMetering_ScreenLight;
    }

    public boolean isUseMetering_ISO() {
        return useMetering_ISO;
    }

    public void setUseMetering_ISO(boolean useMetering_ISO) {
        this.useMetering_ISO = useMetering_ISO;
    }

    public int getUseMetering_Width() {
        return useMetering_Width;
    }

    /**
     * Any int is accepted, including zero or negative values.
     */
    public void setUseMetering_Width(int useMetering_Width) {
        this.useMetering_Width = useMetering_Width;
    }

    public int getFaceBeautyType() {
        return faceBeautyType;
    }

    public void setFaceBeautyType(int beautyType) {
        faceBeautyType = beautyType;
    }

    public float getUseMetering_ExposureRatio() {
        return useMetering_ExposureRatio;
    }

    public void setUseMetering_ExposureRatio(float exposureRatio) {
        this.useMetering_ExposureRatio = exposureRatio;
    }

    public void setForceExpandPreview(boolean forceExpandPreview) {
        this.forceExpandPreview = forceExpandPreview;
    }

    public void setOnlyRenderInonDrawFrame(boolean onlyRenderInonDrawFrame) {
        this.onlyRenderInonDrawFrame = onlyRenderInonDrawFrame;
    }

    public boolean isOnlyRenderInonDrawFrame() {
        return onlyRenderInonDrawFrame;
    }

    public void setUseBitmapTexureInVideo(boolean useBitmapTexureInVideo) {
        this.useBitmapTexureInVideo = useBitmapTexureInVideo;
    }

    public boolean isUseBitmapTexureInVideo() {
        return useBitmapTexureInVideo;
    }

    public void setOpenFrontFacingCamera(boolean openFrontFacingCamera) {
        this.openFrontFacingCamera = openFrontFacingCamera;
    }

    public boolean isOpenFrontFacingCamera() {
        return openFrontFacingCamera;
    }

    public int getFocusRecoverTime() {
        return focusRecoverTime;
    }

    /**
     * Stored without bounds, so zero or negative values pass through to readers.
     */
    public void setFocusRecoverTime(int focusRecoverTime) {
        this.focusRecoverTime = focusRecoverTime;
    }

    public void setCamcorderProfileHightValue(String camcorderProfileHightValue) {
        this.camcorderProfileHightValue = camcorderProfileHightValue;
    }

    public String getCamcorderProfileHightValue() {
        return camcorderProfileHightValue;
    }

    public boolean isUseMetering_ExposureCompensationstep() {
        return useMetering_EXPOSURECOMPENSATIONSTEP;
    }

    public void setUseMetering_ExposureCompensationstep(boolean useMetering_EXPOSURECOMPENSATIONSTEP) {
        this.useMetering_EXPOSURECOMPENSATIONSTEP = useMetering_EXPOSURECOMPENSATIONSTEP;
    }

    public void setSupportTypeSdkApi(String supportTypeSdkApi) {
        this.supportTypeSdkApi = supportTypeSdkApi;
    }

    public String getSupportTypeSdkApi() {
        return supportTypeSdkApi;
    }

    public void setUseSurfaceViewVideo(boolean useSurfaceViewVideo) {
        this.useSurfaceViewVideo = useSurfaceViewVideo;
    }

    public boolean isUseSurfaceViewVideo() {
        return useSurfaceViewVideo;
    }

    public void setNeedMoreCameraParameter(boolean needMoreCameraParameter) {
        this.needMoreCameraParameter = needMoreCameraParameter;
    }

    public boolean isNeedMoreCameraParameter() {
        return needMoreCameraParameter;
    }

    public boolean isDegradeTo23Focus() {
        return degradeTo23Focus;
    }

    public void setDegradeTo23Focus(boolean degradeTo23Focus) {
        this.degradeTo23Focus = degradeTo23Focus;
    }

    public void setNeedStartPreviewWhenSurfaceChange(boolean needStartPreviewWhenSurfaceChange) {
        this.needStartPreviewWhenSurfaceChange = needStartPreviewWhenSurfaceChange;
    }

    public boolean isNeedStartPreviewWhenSurfaceChange() {
        return needStartPreviewWhenSurfaceChange;
    }

    public void setCamcorderProfileHightValue15(String camcorderProfileHightValue15) {
        this.camcorderProfileHightValue15 = camcorderProfileHightValue15;
    }

    public String getCamcorderProfileHightValue15() {
        return camcorderProfileHightValue15;
    }

    public void setSupportZoomAtVideo(boolean supportZoomAtVideo) {
        this.supportZoomAtVideo = supportZoomAtVideo;
    }

    public boolean isSupportZoomAtVideo() {
        return supportZoomAtVideo;
    }

    public void setSupportZoomAtVideoGingerbread(boolean supportZoomAtVideoGingerbread) {
        this.supportZoomAtVideoGingerbread = supportZoomAtVideoGingerbread;
    }

    public boolean isSupportZoomAtVideoGingerbread() {
        return supportZoomAtVideoGingerbread;
    }

    public void setVideoSwitchForBAdapter(boolean videoSwitchForBAdapter) {
        this.videoSwitchForBAdapter = videoSwitchForBAdapter;
    }

    public boolean isVideoSwitchForBAdapter() {
        return videoSwitchForBAdapter;
    }

    public boolean isUseMetering_SetParametersDelay() {
        return useMetering_SetParametersDelay;
    }

    public void setUseMetering_SetParametersDelay(boolean useMetering_SetParametersDelay) {
        this.useMetering_SetParametersDelay = useMetering_SetParametersDelay;
    }

    public void setCamcorderProfileHightValueGingerbread(String camcorderProfileHightValueGingerbread) {
        this.camcorderProfileHightValueGingerbread = camcorderProfileHightValueGingerbread;
    }

    public String getCamcorderProfileHightValueGingerbread() {
        return camcorderProfileHightValueGingerbread;
    }

    public void setVideoSwitchForAAdapter(boolean videoSwitchForAAdapter) {
        this.videoSwitchForAAdapter = videoSwitchForAAdapter;
    }

    public boolean isVideoSwitchForAAdapter() {
        return videoSwitchForAAdapter;
    }

    public void setVideoSwitchClose(boolean videoSwitchClose) {
        this.videoSwitchClose = videoSwitchClose;
    }

    public boolean isVideoSwitchClose() {
        return videoSwitchClose;
    }

    public void setVideoUseOurPreviewSize(String videoUseOurPreviewSize) {
        this.videoUseOurPreviewSize = videoUseOurPreviewSize;
    }

    public String getVideoUseOurPreviewSize() {
        return videoUseOurPreviewSize;
    }

    public void setResetFlashModeAfterTakePic(boolean resetFlashModeAfterTakePic) {
        this.resetFlashModeAfterTakePic = resetFlashModeAfterTakePic;
    }

    public boolean isResetFlashModeAfterTakePic() {
        return resetFlashModeAfterTakePic;
    }

    public void setFrontVideoRotateDegree_40_0(int frontVideoRotateDegree_40_0) {
        this.frontVideoRotateDegree_40_0 = frontVideoRotateDegree_40_0;
    }

    public int getFrontVideoRotateDegree_40_0() {
        return frontVideoRotateDegree_40_0;
    }

    /**
     * The 180 accessors are declared before the 90 ones, but each accessor writes and reads only
     * its own field.
     */
    public void setFrontVideoRotateDegree_40_180(int frontVideoRotateDegree_40_180) {
        this.frontVideoRotateDegree_40_180 = frontVideoRotateDegree_40_180;
    }

    public int getFrontVideoRotateDegree_40_180() {
        return frontVideoRotateDegree_40_180;
    }

    public void setFrontVideoRotateDegree_40_90(int frontVideoRotateDegree_40_90) {
        this.frontVideoRotateDegree_40_90 = frontVideoRotateDegree_40_90;
    }

    public int getFrontVideoRotateDegree_40_90() {
        return frontVideoRotateDegree_40_90;
    }

    public void setFrontVideoRotateDegree_40_270(int frontVideoRotateDegree_40_270) {
        this.frontVideoRotateDegree_40_270 = frontVideoRotateDegree_40_270;
    }

    public int getFrontVideoRotateDegree_40_270() {
        return frontVideoRotateDegree_40_270;
    }

    public boolean isUseFrontMetering() {
        return useFrontMetering;
    }

    public void setUseFrontMetering(boolean useFrontMetering) {
        this.useFrontMetering = useFrontMetering;
    }

    public float getUseFrontMetering_ExposureRatio() {
        return useFrontMetering_ExposureRatio;
    }

    public void setUseFrontMetering_ExposureRatio(float useFrontMetering_ExposureRatio) {
        this.useFrontMetering_ExposureRatio = useFrontMetering_ExposureRatio;
    }

    public void setResetFlashMode(boolean resetFlashMode) {
        this.resetFlashMode = resetFlashMode;
    }

    public boolean isResetFlashMode() {
        return resetFlashMode;
    }

    public boolean isUseFrontMetering_NoFaceDetect() {
        return useFrontMetering_NoFaceDetect;
    }

    public void setUseFrontMetering_NoFaceDetect(boolean useFrontMetering_NoFaceDetect) {
        this.useFrontMetering_NoFaceDetect = useFrontMetering_NoFaceDetect;
    }

    public int getUseFrontMetering_Interval() {
        return useFrontMetering_Interval;
    }

    /**
     * Stored as given. This class applies no minimum, so a zero value reaches callers unchanged.
     */
    public void setUseFrontMetering_Interval(int useFrontMetering_Interval) {
        this.useFrontMetering_Interval = useFrontMetering_Interval;
    }

    public void setCloseCameraFlashTorch(boolean closeCameraFlashTorch) {
        this.closeCameraFlashTorch = closeCameraFlashTorch;
    }

    public boolean isCloseCameraFlashTorch() {
        return closeCameraFlashTorch;
    }

    public void setCloseSomeFilter(boolean closeSomeFilter) {
        this.closeSomeFilter = closeSomeFilter;
    }

    public boolean isCloseSomeFilter() {
        return closeSomeFilter;
    }

    public void setVideoFrontUseOurPreviewSize(String videoFrontUseOurPreviewSize) {
        this.videoFrontUseOurPreviewSize = videoFrontUseOurPreviewSize;
    }

    public String getVideoFrontUseOurPreviewSize() {
        return videoFrontUseOurPreviewSize;
    }

    public void setSupportZoomAtVideoRecording(String supportZoomAtVideoRecording) {
        this.supportZoomAtVideoRecording = supportZoomAtVideoRecording;
    }

    public String getSupportZoomAtVideoRecording() {
        return supportZoomAtVideoRecording;
    }

    public void setVideoUseOurPreviewSizeAll(String videoUseOurPreviewSizeAll) {
        this.videoUseOurPreviewSizeAll = videoUseOurPreviewSizeAll;
    }

    public String getVideoUseOurPreviewSizeAll() {
        return videoUseOurPreviewSizeAll;
    }

    public void setSceneModeNight(boolean sceneModeNight) {
        this.sceneModeNight = sceneModeNight;
    }

    public boolean isSceneModeNight() {
        return sceneModeNight;
    }

    public void setCloseCameraFlashTorchAndOn(boolean closeCameraFlashTorchAndOn) {
        this.closeCameraFlashTorchAndOn = closeCameraFlashTorchAndOn;
    }

    public boolean isCloseCameraFlashTorchAndOn() {
        return closeCameraFlashTorchAndOn;
    }

    public boolean isEnableExposure() {
        return enableExposure;
    }

    public void setEnableExposure(boolean enableExposure) {
        this.enableExposure = enableExposure;
    }

    public boolean isEnableGPUThread() {
        return enableGPUThread;
    }

    public void setEnableGPUThread(boolean enableGPUThread) {
        this.enableGPUThread = enableGPUThread;
    }

    public boolean isEnableOriginalFilter() {
        return enableOriginalFilter;
    }

    public void setEnableOriginalFilter(boolean enableOriginalFilter) {
        this.enableOriginalFilter = enableOriginalFilter;
    }

    public void setResizeForPreviewAspectRatioFront(String resizeForPreviewAspectRatioFront) {
        this.resizeForPreviewAspectRatioFront = resizeForPreviewAspectRatioFront;
    }

    public String getResizeForPreviewAspectRatioFront() {
        return resizeForPreviewAspectRatioFront;
    }

    /**
     * Writes the same field as setNotUseSurfaceTexture, but only when Build.VERSION.SDK_INT equals
     * 17. On any other API level the call is ignored and the earlier value stays.
     */
    public void setNotUseSurfaceTexture_42(boolean notUseSurfaceTexture) {
        if (Build.VERSION.SDK_INT == 17) {
            this.notUseSurfaceTexture = notUseSurfaceTexture;
        }
    }

    public int getMaxExposureCompensation() {
        return maxExposureCompensation;
    }

    public void setMaxExposureCompensation(int maxExposureCompensation) {
        this.maxExposureCompensation = maxExposureCompensation;
    }

    public boolean isDisPlayBeforeStartPreview() {
        return disPlayBeforeStartPreview;
    }

    /**
     * The guard drops the value when ApiHelper.HAS_CAMERAINFO is true, so the getter keeps
     * returning false on those devices whatever is passed in.
     */
    public void setDisPlayBeforeStartPreview(boolean disPlayBeforeStartPreview) {
        if (!ApiHelper.HAS_CAMERAINFO) {
            this.disPlayBeforeStartPreview = disPlayBeforeStartPreview;
        }
    }

    public boolean isCloseCPUFilter() {
        return closeCPUFilter;
    }

    public void setCloseCPUFilter(boolean closeCPUFilter) {
        this.closeCPUFilter = closeCPUFilter;
    }

    public void setCamcorderProfileFrontValue15(String camcorderProfileFrontValue15) {
        this.camcorderProfileFrontValue15 = camcorderProfileFrontValue15;
    }

    public String getCamcorderProfileFrontValue15() {
        return camcorderProfileFrontValue15;
    }

    public boolean isCloseFaceBeautyLightPouchAndRemoveMoles() {
        return closeFaceBeautyLightPouchAndRemoveMoles;
    }

    public void setCloseFaceBeautyLightPouchAndRemoveMoles(boolean closeFaceBeautyLightPouchAndRemoveMoles) {
        this.closeFaceBeautyLightPouchAndRemoveMoles = closeFaceBeautyLightPouchAndRemoveMoles;
    }

    public boolean isReleaseCameraDelay() {
        return releaseCameraDelay;
    }

    public void setReleaseCameraDelay(boolean releaseCameraDelay) {
        this.releaseCameraDelay = releaseCameraDelay;
    }

    public boolean isCannotReuseFrameBuffer() {
        return cannotReuseFrameBuffer;
    }

    public void setCannotReuseFrameBuffer(boolean cannotReuseFrameBuffer) {
        this.cannotReuseFrameBuffer = cannotReuseFrameBuffer;
    }

    public void setKeepScreenPicSize(boolean keepScreenPicSize) {
        this.keepScreenPicSize = keepScreenPicSize;
    }

    public boolean isKeepScreenPicSize() {
        return keepScreenPicSize;
    }

    public void setAlwaysWaitingPictrueSaved(boolean alwaysWaitingPictrueSaved) {
        this.alwaysWaitingPictrueSaved = alwaysWaitingPictrueSaved;
    }

    public boolean isAlwaysWaitingPictrueSaved() {
        return alwaysWaitingPictrueSaved;
    }

    /**
     * The field name repeats "set", so the setter name built from "setVideoSizeFront" is
     * setSetVideoSizeFront.
     */
    public void setSetVideoSizeFront(String sizeFront) {
        this.setVideoSizeFront = sizeFront;
    }

    public String getSetVideoSizeFront() {
        return setVideoSizeFront;
    }

    public void setUseSystemCamera(boolean useSystemCamera) {
        this.useSystemCamera = useSystemCamera;
    }

    public boolean isUseSystemCamera() {
        return useSystemCamera;
    }

    /**
     * Any count is stored, including negative values.
     */
    public void setDelayFrameCount(int frameCount) {
        delayFrameCount = frameCount;
    }

    public int getDelayFrameCount() {
        return delayFrameCount;
    }

    /**
     * Stored as a single String. Readers must split it themselves and handle null when it was
     * never set.
     */
    public void setClosedFilters(String closedFilters) {
        this.closedFilters = closedFilters;
    }

    public String getClosedFilters() {
        return closedFilters;
    }

    /**
     * This boolean getter uses the get prefix instead of is.
     */
    public boolean getUseSmidDecodeJpeg() {
        return useSmidDecodeJpeg;
    }

    public void setUseSmidDecodeJpeg(boolean flag) {
        useSmidDecodeJpeg = flag;
    }

    public boolean isUseLensFilterFirstInPhotoEditor() {
        return useLensFilterFirstInPhotoEditor;
    }

    public void setUseLensFilterFirstInPhotoEditor(boolean useLensFilterFirstInPhotoEditor) {
        this.useLensFilterFirstInPhotoEditor = useLensFilterFirstInPhotoEditor;
    }

    public void setEnableExposureFront(boolean enableExposureFront) {
        this.enableExposureFront = enableExposureFront;
    }

    public boolean isEnableExposureFront() {
        return enableExposureFront;
    }

    public void setZoomSupportFront(boolean zoomSupportFront) {
        this.zoomSupportFront = zoomSupportFront;
    }

    public boolean isZoomSupportFront() {
        return zoomSupportFront;
    }

    /**
     * Kept as text and returned unchanged, or null if it was never set.
     */
    public void setAddPicSize(String addPicSize) {
        this.addPicSize = addPicSize;
    }

    public String getAddPicSize() {
        return addPicSize;
    }
}
