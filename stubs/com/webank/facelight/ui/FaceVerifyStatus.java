// Stand-in for the WeBank cloud face-verification SDK (com.webank.facelight), which is not served. Called members only.
package com.webank.facelight.ui;

/**
 * The step a verification screen is in. Setting a step tells the screen's {@link Callback} through
 * the matching method.
 */
public class FaceVerifyStatus {

    /** Liveness mode: light reflection, actions, or reading digits aloud. */
    public enum Mode {
        REFLECTION, ACT, NUM
    }

    /** Steps of one verification, each with its callback method. */
    public enum Step {
        PREVIEW, FINDFACE, LIVECHECK, ACTIONCHECK, LIGHTCHECK, REFLECTCHECK, READNUM, UPLOAD, OUTOFTIME, RISKLIMIT, FINISHED
    }

    /** Told when the status enters a step. */
    public interface Callback {
        boolean onPreview();

        boolean onFindFace();

        boolean onLiveCheck();

        boolean onActionCheck();

        boolean onLightCheck();

        boolean onReflectCheck();

        boolean onReadNum();

        boolean onUpload();

        boolean onOutOfTime();

        boolean onRiskLimit();

        boolean onFinished();
    }

    private final Callback callback;
    private Step currentStep;

    public FaceVerifyStatus(Callback callback) {
        this.callback = callback;
    }

    public Step getCurrentStep() {
        return currentStep;
    }

    public void setCurrentStep(Step step) {
        currentStep = step;
        if (callback == null || step == null) {
            return;
        }
        switch (step) {
            case PREVIEW: callback.onPreview(); break;
            case FINDFACE: callback.onFindFace(); break;
            case LIVECHECK: callback.onLiveCheck(); break;
            case ACTIONCHECK: callback.onActionCheck(); break;
            case LIGHTCHECK: callback.onLightCheck(); break;
            case REFLECTCHECK: callback.onReflectCheck(); break;
            case READNUM: callback.onReadNum(); break;
            case UPLOAD: callback.onUpload(); break;
            case OUTOFTIME: callback.onOutOfTime(); break;
            case RISKLIMIT: callback.onRiskLimit(); break;
            default: callback.onFinished(); break;
        }
    }
}
