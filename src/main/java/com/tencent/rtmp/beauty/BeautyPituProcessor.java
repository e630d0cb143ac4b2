/*
 * Wraps a face-detection and filter pipeline behind PituFilter, turning each input GL texture into
 * a beautified or stickered texture that this object owns. The constructor creates the AI
 * attribute, parameter and control holders. init creates the output texture, the filters, the
 * chain and the detector. onOutputSizeChanged supplies the frame size and detection scale.
 * processFrame runs detection, rebuilds the chain from the stored levels and loaded sticker, and
 * renders into the owned texture. Setters scale user levels into fields that processFrame reads to
 * pick filters. changeMotionTmpl and processFrame dereference objects that only init creates.
 */
package com.tencent.rtmp.beauty;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.text.TextUtils;

import com.tencent.aekit.api.standard.ai.AEDetector;
import com.tencent.aekit.api.standard.filter.AEFaceBeauty;
import com.tencent.aekit.api.standard.filter.AESmooth;
import com.tencent.aekit.api.standard.filter.AESticker;
import com.tencent.aekit.api.supplement.filter.AEFaceTransformForWesee;
import com.tencent.aekit.openrender.AEFilterChain;
import com.tencent.aekit.plugin.core.AIAttr;
import com.tencent.aekit.plugin.core.AIParam;
import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.liteav.beauty.pitu.PituFilter;
import com.tencent.ttpic.audio.AudioDataManager;
import com.tencent.ttpic.openapi.PTFaceAttr;
import com.tencent.ttpic.openapi.PTSegAttr;
import com.tencent.ttpic.openapi.config.BeautyRealConfig;
import com.tencent.ttpic.openapi.model.VideoMaterial;
import com.tencent.ttpic.openapi.plugin.AICtrl;
import com.tencent.ttpic.openapi.ttpicmodule.AEDependencyManager;
import com.tencent.ttpic.openapi.ttpicmodule.AEMaterialExtender;
import com.tencent.ttpic.openapi.ttpicmodule.PTHandDetector;
import com.tencent.ttpic.openapi.ttpicmodule.PTSegmenter;
import com.tencent.ttpic.openapi.util.VideoFilterUtil;
import com.tencent.ttpic.openapi.util.VideoMaterialUtil;
import com.tencent.ttpic.openapi.util.VideoPrefsUtil;
import com.tencent.ttpic.openapi.util.VideoSDKMaterialParser;
import com.tencent.ttpic.openapi.watermark.LogicDataManager;

import java.io.File;
import java.util.List;

public class BeautyPituProcessor implements PituFilter {
  /**
   * Fraction of the frame size at which detection runs: 1/6 by default, 0.5 for frames no larger
   * than 320x480 in either orientation. getFacePoints divides by the scaled size to normalise
   * landmarks.
   */
  private float detectScale = 1.0f / 6.0f;
  /**
   * Reused output buffer for getFacePoints, allocated once with room for 89 x/y pairs and
   * overwritten on every call.
   */
  private float[] landmarkPoints = null;
  /**
   * Landmarks of the first detected face from the latest processFrame, or null when no face was
   * found.
   */
  private List<PointF> facePoints = null;
  private boolean mirrorTexture = false;
  /**
   * Selects the branch in getRotationCorrection; values outside 0 to 3 give a correction of 0.
   */
  private int homeOrientation = 1;
  private int processWidth = 0;
  private int processHeight = 0;

  private AESmooth smoothFilter;
  private AESticker stickerFilter;
  private AEFaceTransformForWesee faceTransformFilter;
  private AEFaceBeauty faceBeautyFilter;
  private AEFilterChain filterChain;
  private AEDetector faceDetector;

  private AIAttr aiAttr;
  private AIParam aiParam;
  private AICtrl aiCtrl;
  private PTFaceAttr faceAttr = null;

  /**
   * Output texture that processFrame renders into and returns; -1 until init, 0 after destroy.
   */
  private int textureId = -1;
  /**
   * Assigned only after a material has fully loaded; a non-empty value lets processFrame add the
   * sticker stages.
   */
  private String materialPath;

  /**
   * Multiplier for the face-shape setters; for example level 3 becomes 45, while basicLevelStep
   * turns the same level into 30.
   */
  private int levelStep = 15;
  private int basicLevelStep = 10;
  private int smoothLevel = 0;
  private int faceVLevel = 0;
  private int faceThinLevel = 0;
  private int faceShortenLevel = 0;
  private int chinLevel = 0;
  private int eyeLevel = 0;
  private int noseLevel = 0;
  private int smoothBeautyLevel = 0;
  private int eyeLightenLevel = 0;
  private int toothWhitenLevel = 0;
  private int wrinkleRemoveLevel = 0;
  private int pounchRemoveLevel = 0;
  private int smileLinesRemoveLevel = 0;
  private int foreheadLevel = 0;
  private int eyeDistanceLevel = 0;
  private int eyeAngleLevel = 0;
  private int mouthShapeLevel = 0;
  private int noseWingLevel = 0;
  private int nosePositionLevel = 0;
  private int lipsThicknessLevel = 0;
  private int browLevel = 0;
  private int reservedLevel = 0;
  private int spareLevel = 0;
  private int unusedLevel = 0;
  private int jawLevel = 0;
  private int eyeSizeLevel = 0;
  private int extraTransformLevel = 0;
  private int basic3Level = 0;

  // Rotation offset of the camera frame for the current home orientation and mirroring.
  private int getRotationCorrection(int ret) {
    // Only homeOrientation 0 and 1 consult mirroring and the device angle; for example orientation
    // 0, mirrored, device angle 0 gives 270.
    int rotation = 0;
    switch (homeOrientation) {
      case 0:
        if (mirrorTexture) {
          if (ret == 90 || ret == 270) {
            rotation = 90;
          } else {
            rotation = 270;
          }
        } else {
          rotation = 90;
        }
        break;

      case 1:
        if (mirrorTexture) {
          if (ret == 90 || ret == 270) {
            rotation = 180;
          } else {
            rotation = 0;
          }
        } else {
          rotation = 0;
        }
        break;

      case 2:
        rotation = 270;
        break;

      case 3:
        rotation = 180;
        break;
    }
    return rotation;
  }

  /**
   * The AI holders are built here, not in init, so onOutputSizeChanged can set detector parameters
   * before init runs.
   */
  public BeautyPituProcessor () {
    aiAttr = new AIAttr();
    aiParam = new AIParam();
    aiCtrl = new AICtrl();
  }
  @Override
  public boolean init() {
    TXCLog.i("GPUPitu", "Init thread id " + android.os.Process.myTid());

    int[] textures = new int[1];
    GLES20.glGenTextures(1, textures, 0);
    textureId = textures[0];

    smoothFilter = new AESmooth();
    smoothFilter.apply();
    faceTransformFilter = new AEFaceTransformForWesee();
    faceTransformFilter.apply();
    faceBeautyFilter = new AEFaceBeauty();
    faceBeautyFilter.apply();
    filterChain = new AEFilterChain();
    filterChain.init();
    // The detector must exist before changeMotionTmpl, which hands its inner face detector to each
    // new sticker.
    faceDetector = new AEDetector();
    faceDetector.init();

    return false;
  }

  @Override
  public void destroy() {
    TXCLog.i("GPUPitu", "destroy thread id " + android.os.Process.myTid());
    // Clears the material mute preference before the GL objects are released.
    setMaterialMute(false);
    try {
      // The > 0 test skips deletion when init never ran (-1), and the reset to 0 stops a second
      // destroy from deleting the texture again.
      if (textureId > 0) {
        int[] textures = new int[1];
        textures[0] = textureId;
        GLES20.glDeleteTextures(1, textures, 0);
        textureId = 0;
      }
      if (null != smoothFilter) {
        smoothFilter.clear();
        smoothFilter = null;
      }
      if (null != faceBeautyFilter) {
        faceBeautyFilter.clear();
        faceBeautyFilter = null;
      }
      if (null != faceTransformFilter) {
        faceTransformFilter.clear();
        faceTransformFilter = null;
      }

      if (null != stickerFilter) {
        stickerFilter.clear();
        stickerFilter = null;
      }
      if (null != filterChain) {
        filterChain.destroy();
        filterChain = null;
      }
      if (null != faceDetector) {
        faceDetector.clear();
        faceDetector = null;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public float[] getFacePoints() {
    final int landmarkPointCount = 89;
    int nWidth = (int)(processWidth * detectScale);
    int nHeight = (int)(processHeight * detectScale);
    if (facePoints != null) {
      if (landmarkPoints == null) {
        landmarkPoints = new float[landmarkPointCount * 2];
      }

      for (int i = 0; i < landmarkPointCount; i++) {
        landmarkPoints[2 * i] = (float) facePoints.get(i).x / nWidth;
        landmarkPoints[2 * i + 1] = (float) facePoints.get(i).y / nHeight;
      }
      return landmarkPoints;
    } else {
      return null;
    }
  }

  @Override
  public void onOutputSizeChanged(int width, int height) {
    // Repeating the same size returns here, so the detector parameters are only updated when the
    // size changes.
    if (processWidth == width && processHeight == height) {
      return;
    }
    processWidth = width;
    processHeight = height;

    // For example, 480x320 passes the second test and detects at half size, while 720x1280 detects
    // at 1/6.
    if ((processWidth <= 320 && processHeight <= 480) ||
        (processWidth <= 480 && processHeight <= 320)) {
      detectScale = 0.5f;
    }
    else {
      detectScale = 1.0f / 6.0f;
    }

    TXCLog.e("GPUPitu", "onOutputSizeChanged processWidth = " + processWidth + " processHeight = " + processHeight + " mAIDetectScale = " + detectScale);

    // Roll is fixed at 90; the same scale goes to both the face detector and the hand detector.
    aiParam.setModuleParam("videoFaceDetect", "phoneRoll", 90.0f);
    aiParam.setModuleParam("videoFaceDetect", "scale", detectScale);
    aiParam.setModuleParam(PTHandDetector.TAG, "scale", detectScale);
  }

  @Override
  public void updateHomeOrientation(int horientation) {
    homeOrientation = horientation;
    TXCLog.e("GPUPitu", "updateHomeOrientation mHomeOrientation = " + homeOrientation);
  }

  @Override
  public void setMirrorTexture(boolean mirror) {
    mirrorTexture = mirror;
    TXCLog.e("GPUPitu", "setMirrorTexture mMirrorTexture = " + mirrorTexture);
  }


  @Override
  public void setFaceVLevel(int level) {
    faceVLevel = level * levelStep;
    applyFaceTransform(BeautyRealConfig.TYPE.FACE_V, faceVLevel);
  }

  @Override
  public void setFaceThinLevel(int level) {
    faceThinLevel = level * levelStep;
    applyFaceTransform(BeautyRealConfig.TYPE.FACE_THIN, faceThinLevel);
  }

  @Override
  public void setFaceShortenLevel(int level) {
    faceShortenLevel = level * levelStep;
    applyFaceTransform(BeautyRealConfig.TYPE.FACE_SHORTEN, faceShortenLevel);
  }

  @Override
  public void setChinLevel(int level) {
    chinLevel = level * levelStep;
    applyFaceTransform(BeautyRealConfig.TYPE.CHIN, chinLevel);
  }

  @Override
  public void setEyeLevel(int level) {
    eyeLevel = level * levelStep;
    applyFaceTransform(BeautyRealConfig.TYPE.EYE, eyeLevel);
  }

  @Override
  public void setNoseLevel(int level) {
    noseLevel = level * levelStep;
    applyFaceTransform(BeautyRealConfig.TYPE.NOSE, noseLevel);
  }

  @Override
  public void setBeautyLevel(int level) {
    smoothBeautyLevel = level * basicLevelStep;
    if (smoothFilter != null) {
      smoothFilter.setBeautyLevel(smoothBeautyLevel);
    }
  }

  @Override
  public void setBasic3Level(int level) {
    basic3Level = level * basicLevelStep;
    applyFaceTransform(BeautyRealConfig.TYPE.BASIC3, basic3Level);
  }

  @Override
  public void setEyeLightenLevel(int level) {
    eyeLightenLevel = level * basicLevelStep;
    TXCLog.d("GPUPitu", "setEyeLightenLevel :" + eyeLightenLevel);
    if (faceBeautyFilter != null) {
      faceBeautyFilter.setFaceBeautyLevel(BeautyRealConfig.TYPE.EYE_LIGHTEN, eyeLightenLevel);
    }
  }

  @Override
  public void setToothWhitenLevel(int level) {
    toothWhitenLevel = level * basicLevelStep;
    TXCLog.d("GPUPitu", "setToothWhitenLevel :" + toothWhitenLevel);
    if (faceBeautyFilter != null) {
      faceBeautyFilter.setFaceBeautyLevel(BeautyRealConfig.TYPE.TOOTH_WHITEN, toothWhitenLevel);
    }
  }

  @Override
  public void setWrinkleRemoveLevel(int level) {
    wrinkleRemoveLevel = level * basicLevelStep;
    TXCLog.d("GPUPitu", "setWrinkleRemoveLevel :" + wrinkleRemoveLevel);
    if (faceBeautyFilter != null) {
      faceBeautyFilter.setFaceBeautyLevel(BeautyRealConfig.TYPE.REMOVE_WRINKLES, wrinkleRemoveLevel);
    }
  }

  @Override
  public void setPounchRemoveLevel(int level) {
    pounchRemoveLevel = level * basicLevelStep;
    TXCLog.d("GPUPitu", "setPounchRemoveLevel :" + pounchRemoveLevel);
    if (faceBeautyFilter != null) {
      faceBeautyFilter.setFaceBeautyLevel(BeautyRealConfig.TYPE.REMOVE_POUNCH, pounchRemoveLevel);
    }
  }

  @Override
  public void setSmileLinesRemoveLevel(int level) {
    smileLinesRemoveLevel = level * basicLevelStep;
    TXCLog.d("GPUPitu", "setSmileLinesRemoveLevel :" + smileLinesRemoveLevel);
    if (faceBeautyFilter != null) {
      faceBeautyFilter.setFaceBeautyLevel(BeautyRealConfig.TYPE.REMOVE_WRINKLES2, smileLinesRemoveLevel);
    }
  }

  @Override
  public void setForeheadLevel(int level) {
    foreheadLevel = level * basicLevelStep;
    TXCLog.d("GPUPitu", "setForeheadLevel :" + foreheadLevel);
    applyFaceTransform(BeautyRealConfig.TYPE.FOREHEAD, foreheadLevel);
  }

  @Override
  public void setEyeDistanceLevel(int level) {
    eyeDistanceLevel = level * basicLevelStep;
    TXCLog.d("GPUPitu", "setEyeDistanceLevel :" + eyeDistanceLevel);
    applyFaceTransform(BeautyRealConfig.TYPE.EYE_DISTANCE, eyeDistanceLevel);
  }

  @Override
  public void setEyeAngleLevel(int level) {
    eyeAngleLevel = level * basicLevelStep;
    TXCLog.d("GPUPitu", "setEyeAngleLevel :" + eyeAngleLevel);
    applyFaceTransform(BeautyRealConfig.TYPE.EYE_ANGLE, eyeAngleLevel);
  }

  @Override
  public void setMouthShapeLevel(int level) {
    mouthShapeLevel = level * basicLevelStep;
    TXCLog.d("GPUPitu", "setMouthShapeLevel :" + mouthShapeLevel);
    applyFaceTransform(BeautyRealConfig.TYPE.MOUTH_SHAPE, mouthShapeLevel);
  }

  @Override
  public void setNoseWingLevel(int level) {
    noseWingLevel = level * basicLevelStep;
    TXCLog.d("GPUPitu", "setNoseWingLevel :" + noseWingLevel);
    applyFaceTransform(BeautyRealConfig.TYPE.NOSE_WING, noseWingLevel);
  }

  @Override
  public void setNosePositionLevel(int level) {
    nosePositionLevel = level * basicLevelStep;
    TXCLog.d("GPUPitu", "setNosePositionLevel :" + nosePositionLevel);
    applyFaceTransform(BeautyRealConfig.TYPE.NOSE_POSITION, nosePositionLevel);
  }

  @Override
  public void setLipsThicknessLevel(int level) {
    lipsThicknessLevel = level * basicLevelStep;
    TXCLog.d("GPUPitu", "setLipsThicknessLevel :" + lipsThicknessLevel);
    applyFaceTransform(BeautyRealConfig.TYPE.LIPS_THICKNESS, lipsThicknessLevel);
  }

  @Override
  public void changeMotionTmpl(String path) {
    VideoMaterial videoMaterial = VideoSDKMaterialParser.parseVideoMaterial(path, "params",
            AEMaterialExtender.getRenderExtension());
    if (videoMaterial == null) {
      TXCLog.e("GPUPitu", "changeMotionTmpl: parse material failed, path = " + path);
      return;
    }
    if (VideoMaterialUtil.isWatermarkMaterial(videoMaterial)) {
      LogicDataManager.getInstance().init(videoMaterial);
    }
    AEDependencyManager.getInstance().setMaterialDependencies(videoMaterial.getDependencies());
    if (AEDependencyManager.getInstance().getUnloadedDependenciesCount() > 0) {
      TXCLog.e("GPUPitu", "changeMotionTmpl: 未加载模块：" + AEDependencyManager.getInstance().getNotLoadedDependencies().toString());
      return;
    }
    // The old sticker's resources are released before the replacement is built, so only one
    // sticker holds GL resources at a time.
    if (stickerFilter != null) {
      stickerFilter.clear();
      stickerFilter = null;
    }
    stickerFilter = new AESticker(videoMaterial, faceDetector.getFaceDetector().getFaceDetector());
    stickerFilter.apply();

    // A non-empty lips table path gives it full alpha and also keeps the face-beauty filter in the
    // chain even when all beauty levels are 0. An empty path sets alpha to 0.
    lipsLutPath = videoMaterial.getLipsLutPath();
    if (!TextUtils.isEmpty(lipsLutPath)) {
      faceBeautyFilter.setLipsLut(videoMaterial.getDataPath() + File.separator + videoMaterial.getLipsLutPath());
      faceBeautyFilter.setLipsLutAlpha(100);
    } else {
      faceBeautyFilter.setLipsLutAlpha(0);
    }

    // Assigned last, so processFrame only uses the sticker once it and the lips settings are in
    // place.
    materialPath = path;
  }

  @Override
  public void setMotionMute(boolean mute) {
    setMaterialMute(mute);
  }


  @Override
  public int processFrame(int texture)
  {
    long processStartTime = System.currentTimeMillis();
    int ret        = faceDetector.getRotation();
    int deviceRotation = VideoFilterUtil.get4DirectionAngle(ret);
    // Adding 360 keeps the result non-negative. For example, orientation 2 with device angle 0
    // gives (0 - 270 + 360) % 360 = 90, while orientation 1 unmirrored leaves the device angle
    // unchanged.
    ret = (deviceRotation - getRotationCorrection(deviceRotation) + 360) % 360;

    int          width     = processWidth;
    int          height    = processHeight;

    aiParam.update(width, height, ret);

    boolean useHandTrack = (stickerFilter != null && stickerFilter.checkStickerType(AESticker.STICKER_TYPE.GESTURE_STICKER));
    boolean useSegStick = (stickerFilter != null && stickerFilter.checkStickerType(AESticker.STICKER_TYPE.SEGMENT_STICKER));
    if (materialPath != null && !materialPath.isEmpty()) {
      if (stickerFilter != null) {
        useHandTrack = stickerFilter.checkStickerType(AESticker.STICKER_TYPE.GESTURE_STICKER);
        useSegStick = stickerFilter.checkStickerType(AESticker.STICKER_TYPE.SEGMENT_STICKER);
      }
    }
    // Face detection always runs; hand tracking and segmentation run only when the loaded sticker
    // is of that type.
    aiCtrl.switchModule("videoFaceDetect", true);
    aiCtrl.switchModule(PTHandDetector.TAG, useHandTrack);
    aiCtrl.switchModule(PTSegmenter.TAG, useSegStick);

    long faceDetectStartTime = System.currentTimeMillis();
    // The chain is fed the texture that detection returns, not the input texture.
    int detectedTexture = faceDetector.detectFrame(texture, aiAttr, aiParam, aiCtrl);
    long faceDetectTimeCost = System.currentTimeMillis() - faceDetectStartTime;
    faceAttr = (PTFaceAttr) aiAttr.getFaceAttr();
    // Only the first face is kept for getFacePoints; the beauty and transform filters still
    // receive every face.
    List<List<PointF>> allFacePoints =faceAttr.getAllFacePoints();
    if (allFacePoints.size() > 0) {
      facePoints = allFacePoints.get(0);
    }
    else {
      facePoints = null;
    }

    // The list is cleared every frame, so a level set to 0 drops its filter on the next frame.
    filterChain.clearFilterList();


    if (materialPath != null && !materialPath.isEmpty()) {
      if (stickerFilter != null) {
        stickerFilter.setAIAttr(aiAttr);
        stickerFilter.updateVideoSize(width, height, faceAttr.getFaceDetectScale());
        stickerFilter.setFaceAttr(faceAttr);
        // Segmentation data is passed only when the segmenter module was switched on for this
        // frame.
        if (aiCtrl.isModuleOn(PTSegmenter.TAG)) {
          stickerFilter.setSegAttr((PTSegAttr) aiAttr.getRealtimeData(PTSegmenter.TAG));
        }
        AudioDataManager.getInstance().resetPermission();
        filterChain.add(stickerFilter.getBeforeTransFilter());
      }
    }
    if (smoothBeautyLevel > 0) {
      filterChain.add(smoothFilter);
    }


    if( eyeLightenLevel > 0 || toothWhitenLevel > 0 || wrinkleRemoveLevel > 0 || smileLinesRemoveLevel > 0 || pounchRemoveLevel > 0 || !TextUtils.isEmpty(lipsLutPath)) {
      faceBeautyFilter.setVideoSize(width, height, faceAttr.getFaceDetectScale());
      faceBeautyFilter.setFaceStatus(faceAttr.getAllFacePoints(), faceAttr.getAllFaceAngles(), detectScale, ret);
      filterChain.add(faceBeautyFilter);
    }

    // smoothLevel, jawLevel, eyeSizeLevel and extraTransformLevel are not assigned by any setter
    // shown; the other conditions come from the transform setters.
    if (smoothLevel > 0 || faceVLevel > 0 || faceThinLevel > 0 || faceShortenLevel > 0 || chinLevel > 0 || eyeLevel > 0 || noseLevel > 0 ||
        jawLevel > 0 || eyeSizeLevel > 0 || extraTransformLevel > 0 || basic3Level > 0 || foreheadLevel >0 ||eyeDistanceLevel > 0 ||
        eyeAngleLevel >0  || mouthShapeLevel >0 || noseWingLevel >0 || nosePositionLevel >0 ||lipsThicknessLevel >0) {

      faceTransformFilter.setVideoSize(width, height, faceAttr.getFaceDetectScale());
      faceTransformFilter.setFaceStatus(faceAttr.getAllFacePoints(), faceAttr.getAllFaceAngles(), detectScale, ret);
      filterChain.add(faceTransformFilter);
    }

    if (materialPath != null && !materialPath.isEmpty()) {

      if (stickerFilter != null) {
        filterChain.add(stickerFilter.getAfterTransFilter());
      }
    }

    filterChain.process(detectedTexture, textureId, width, height);
    // Binds the default framebuffer again after rendering, so the caller's next draw does not go
    // into the chain's framebuffer.
    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    long processTimeCost = System.currentTimeMillis() - processStartTime;
    // Detection over 50 ms or a whole frame over 60 ms is only logged; the frame is still
    // returned.
    if (faceDetectTimeCost > 50 || processTimeCost > 60) {
       TXCLog.d("GPUPitu", "GPUPitu:  time-cost exceed limit, faceDetectTimeCost = " + faceDetectTimeCost + " wholeProcessTimeCost = " + processTimeCost);
    }
    return textureId;
  }

  /** ============================== 内部函数 ============================ */
  private void applyFaceTransform(BeautyRealConfig.TYPE type, int level) {
    if (faceTransformFilter != null) {
      faceTransformFilter.setFaceTransformLevel(type, level);
    }
  }

  /**
   * Lips lookup-table path from the last material that fully loaded; null until then, and it stays
   * set until another material replaces it.
   */
  private String lipsLutPath;
  public static final int[] smoothLevels = {2, 4, 5, 6, 8};
  public static final int[] faceLevels = {16, 14, 13, 12, 10};

  private void setMaterialMute(boolean mute) {
    VideoPrefsUtil.setMaterialMute(mute);
  }
}
