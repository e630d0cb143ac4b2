/*
 * Shows the outcome of a face verification and turns the user's choice into a final result for the
 * SDK's result listener. onCreate copies the outcome from the fragment arguments into fields.
 * setupLayout then picks one of three views: local error, success or server failure. The complete,
 * retry and exit buttons and the back key all check and set the shared resultHandled flag, so only
 * the first of them acts. Each path except retry marks the SDK as finished, may build a
 * WbFaceVerifyResult for the listener, and then finishes the activity.
 */
package com.webank.facelight.ui.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.webank.facelight.R;
import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.ui.FaceVerifyActivity;
import com.webank.facelight.ui.FaceVerifyStatus;
import com.webank.normal.tools.WLogger;

public class FaceResultFragment extends FaceBaseFragment {
    private static final String TAG = "FaceResultFragment";
    private ImageView successIcon;
    private ImageView failIcon;
    private LinearLayout reasonLayout;
    private TextView completeButton;
    private TextView retryButton;
    private TextView exitButton;
    private TextView tipTypeView;
    /**
     * Set by the first button press or back key that acts on the result; later presses return
     * early, so the listener is not called twice.
     */
    private boolean resultHandled;
    private TextView reasonView;
    private TextView reasonView2;
    private TextView reasonView3;
    private boolean isUploadVerifySuccess;
    /**
     * When true, the local error view is shown and the success flag is ignored.
     */
    private boolean isLocalError;
    private String showMsg;
    private int errorCode;
    private String faceCode;
    private String faceMsg;
    private String sign;
    private String liveRate;
    private String similarity;
    /**
     * The string "0" hides the retry button and restyles exit as the main button; any other value
     * lets the retry count decide.
     */
    private String isRetry;
    private WbCloudFaceVerifySdk verifySdk;
    private String userImageString;

    private void bindViews() {
        successIcon = (ImageView) findView(R.id.verify_result_sucess);
        failIcon = (ImageView) findView(R.id.verify_result_fail);
        tipTypeView = (TextView) findView(R.id.tip_type);
        reasonLayout = (LinearLayout) findView(R.id.reasonLl);
        reasonView = (TextView) findView(R.id.reason);
        reasonView2 = (TextView) findView(R.id.reason2);
        reasonView3 = (TextView) findView(R.id.reason3);
        completeButton = (TextView) findClickableView(R.id.complete_button);
        retryButton = (TextView) findClickableView(R.id.retry_button);
        exitButton = (TextView) findClickableView(R.id.exit_button);
        // The local error check runs first, so a local error wins even if the success flag is also
        // set.
        if (isLocalError) {
            showLocalErrorView();
            return;
        }

        if (isUploadVerifySuccess) {
            showSuccessView();
        } else {
            showFailView();
        }
    }

    // 通过Id获取string的值
    private String getStringById(int id) {
        // When the fragment is detached this returns an empty string, so error descriptions built
        // from it can be empty.
        if (isAdded()) {
            return getResources().getString(id);
        } else {
            WLogger.e(TAG, "the faceRecordFragment is not attached to Activity");
            return "";
        }

    }

    private void showSuccessView() {
        tipTypeView.setText(R.string.wbcf_verify_success);
        successIcon.setVisibility(View.VISIBLE);
        reasonLayout.setVisibility(View.GONE);
        completeButton.setVisibility(View.VISIBLE);
    }

    /**
     * The reason line shows the caller-supplied showMsg, not faceMsg, and the second and third
     * reason lines are hidden.
     */
    private void showLocalErrorView() {
        tipTypeView.setText(R.string.wbcf_verify_failed);
        failIcon.setVisibility(View.VISIBLE);

        // 隐藏重试按钮
        if (isRetry.equals("0")) {
            retryButton.setVisibility(View.GONE);
            exitButton.setText(R.string.wbcf_quit_verify);
            exitButton.setTextColor(getResources().getColor(R.color.wbcf_white));
            exitButton.setBackgroundResource(R.drawable.wbcf_button_bg);
        } else {
            // The retry button appears only while fewer than 3 retries have been made. Each retry
            // click adds one in onClick, so after the third retry the count is 3 and the button is
            // hidden.
            if (verifySdk.getRetryCount() < 3) {
                retryButton.setVisibility(View.VISIBLE);
            } else {
                retryButton.setVisibility(View.GONE);
            }
        }
        exitButton.setVisibility(View.VISIBLE);
        WLogger.d(TAG, "本地错误！errorCode=" + faceCode + "; errorMsg=" + faceMsg + "; showMsg=" + showMsg);
        reasonView.setText(showMsg);
        reasonView2.setVisibility(View.GONE);
        reasonView3.setVisibility(View.GONE);
    }

    /**
     * Splits faceMsg on ';' into up to three reason lines. The codes 51100 and 51200 instead show
     * the generic request-failure text.
     */
    private void showFailView() {
        tipTypeView.setText(R.string.wbcf_verify_failed);
        failIcon.setVisibility(View.VISIBLE);

        // 隐藏重试按钮
        if (isRetry.equals("0")) {
            retryButton.setVisibility(View.GONE);
            exitButton.setText(R.string.wbcf_quit_verify);
            exitButton.setTextColor(getResources().getColor(R.color.wbcf_white));
            exitButton.setBackgroundResource(R.drawable.wbcf_button_bg);
        } else {
            if (verifySdk.getRetryCount() < 3) {
                retryButton.setVisibility(View.VISIBLE);
            } else {
                retryButton.setVisibility(View.GONE);
            }
        }
        exitButton.setVisibility(View.VISIBLE);
        if (faceCode != null) {
            // These two codes are the ones treated as request failures here, matching the network
            // error domain used when the result is reported.
            if (faceCode.equals("51100") || faceCode.equals("51200")) {
                WLogger.d(TAG, "faceCode=" + faceCode + ";faceMsg=" + faceMsg);
                reasonView.setText(getStringById(R.string.wbcf_request_fail));
                reasonView2.setVisibility(View.GONE);
            } else {
                if (faceMsg != null) {
                    WLogger.d(TAG, "faceMsg=" + faceMsg);
                    // Example: "A;B;C;D" gives reason1 "A" and temp "B;C;D". Then reason2 is "B"
                    // and temp is "C;D", and reason3 becomes "CD" because every remaining ';' is
                    // removed.
                    if (faceMsg.contains(";")) {
                        int i = faceMsg.indexOf(";");
                        String reason1 = faceMsg.substring(0, i);
                        String temp = faceMsg.substring(i + 1);
                        WLogger.d(TAG, "i=" + i + " ;reason1=" + reason1 + " ;temp=" + temp);
                        if (temp.contains(";")) {
                            i = temp.indexOf(";");
                            String reason2 = temp.substring(0, i);
                            temp = temp.substring(i + 1);
                            WLogger.d(TAG, "i=" + i + " ;reason2=" + reason2 + " ;temp=" + temp);
                            String reason3 = temp.replaceAll(";", "");
                            WLogger.d(TAG, "i=" + i + " ;reason3=" + reason3);
                            reasonView.setText(reason1);
                            reasonView2.setText(reason2);
                            reasonView3.setText(reason3);
                            // Returning here skips the final line that hides reasonView3, so the
                            // third line stays visible only in the three-part case.
                            return;
                        } else {
                            // Two parts, e.g. "A;B", show "A" and "B", and the third line is
                            // hidden at the end of the method.
                            WLogger.d(TAG, "no more msg! reason2=" + temp);
                            reasonView.setText(reason1);
                            reasonView2.setText(temp);
                        }
                    } else {
                        // With no ';' the whole message goes on the first line.
                        reasonView.setText(faceMsg);
                        reasonView2.setVisibility(View.GONE);
                    }
                } else {
                    WLogger.e(TAG, "faseMsg is null！");
                    reasonView.setText(getStringById(R.string.wbcf_error_msg));
                    reasonView2.setVisibility(View.GONE);
                }
            }
        } else {
            WLogger.e(TAG, "FaceResultView showFailView,faceCode is null！");
            reasonView.setText(getStringById(R.string.wbcf_error_msg));
            reasonView2.setVisibility(View.GONE);
        }
        // Hides the third line for every path that does not return early.
        reasonView3.setVisibility(View.GONE);
    }

    private void setupKeyListener() {
        // The root view must be focusable in touch mode and hold focus, or its key listener
        // receives no key events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of the back key is handled. Its result logic mirrors the
                // complete and exit buttons, guarded by the same resultHandled flag.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (!resultHandled) {
                            resultHandled = true;
                            // On success, the SDK is marked finished and the listener is told
                            // before the activity check. If the fragment is detached the event is
                            // consumed without finishing.
                            if (isUploadVerifySuccess) {
                                //刷脸成功
                                verifySdk.setIsFinishedVerify(true);
                                if (verifySdk.getWbFaceVerifyResultListener() != null) {
                                    WbFaceVerifyResult verifyResult = new WbFaceVerifyResult();
                                    verifyResult.setIsSuccess(true);
                                    verifyResult.setOrderNo(verifySdk.getOrderNo());
                                    verifyResult.setSign(sign);
                                    verifyResult.setLiveRate(liveRate);
                                    verifyResult.setSimilarity(similarity);
                                    verifyResult.setError(null);
                                    verifySdk.getWbFaceVerifyResultListener().onFinish(verifyResult);
                                }
                                if (getActivity() == null) return true;
                            } else {
                                //刷脸失败
                                if (getActivity() == null) return true;
                                verifySdk.setIsFinishedVerify(true);
                                if (verifySdk.getWbFaceVerifyResultListener() != null) {
                                    WbFaceVerifyResult verifyResult = new WbFaceVerifyResult();
                                    verifyResult.setIsSuccess(false);
                                    verifyResult.setOrderNo(verifySdk.getOrderNo());
                                    verifyResult.setSign(sign);
                                    verifyResult.setLiveRate(liveRate);
                                    verifyResult.setSimilarity(similarity);
                                    WbFaceError error = new WbFaceError();
                                    // The error domain and description depend on the code. The two
                                    // request-failure codes get a network domain and localized
                                    // text, and any other code gets a server domain with faceMsg
                                    // as the description.
                                    if ("51100".equals(faceCode) || "51200".equals(faceCode)) {//请求失败
                                        error.setDomain("WBFaceErrorDomainCompareNetwork");
                                        error.setCode(faceCode);
                                        error.setDesc(getStringById(R.string.wbcf_request_fail));
                                    } else {//返回业务错误码
                                        error.setDomain("WBFaceErrorDomainCompareServer");
                                        error.setCode(faceCode);
                                        error.setDesc(faceMsg);
                                    }
                                    // The raw faceMsg is always kept as the reason, whatever the
                                    // domain.
                                    error.setReason(faceMsg);
                                    verifyResult.setError(error);
                                    verifySdk.getWbFaceVerifyResultListener().onFinish(verifyResult);
                                }
                            }
                            // Reached on both outcomes once the result is reported or the listener
                            // is absent; returning true consumes the back key.
                            getActivity().finish();
                            return true;
                        }
                    }
                }
                // Other keys, key-down events and presses after the result was handled pass
                // through unconsumed.
                return false;
            }
        });
    }

    @Override
    public void setupLayout() {
        setContentLayout(R.layout.wbcf_verify_result_layout);
        initLayout();
        bindViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        setupKeyListener();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        verifySdk = WbCloudFaceVerifySdk.getInstance();
        if (getArguments() != null) {
            Bundle bundle = getArguments();

            isUploadVerifySuccess = bundle.getBoolean("FACE_UPLOAD_VERIFY_SUCCESS");
            isLocalError = bundle.getBoolean("faceLocalError");
            showMsg = bundle.getString("faceShowMsg");
            errorCode = bundle.getInt("errorCode");
            faceCode = bundle.getString("faceCode");
            faceMsg = bundle.getString("faceMsg");
            sign = bundle.getString("sign");
            liveRate = bundle.getString("liveRate");
            // The key is read exactly as spelled, so it must match the key the sender uses.
            similarity = bundle.getString("similiraty");
            isRetry = bundle.getString("isRetry");
            userImageString = bundle.getString("userImageString");

        }
    }

    @Override
    public void onClick(View v) {

        Bundle bundle = new Bundle();

        if (v.getId() == R.id.complete_button) {

            // Complete reports success and is the only path that passes userImageString to the
            // listener.
            if (!resultHandled) {
                resultHandled = true;

                verifySdk.setIsFinishedVerify(true);
                if (verifySdk.getWbFaceVerifyResultListener() != null) {
                    WbFaceVerifyResult verifyResult = new WbFaceVerifyResult();
                    verifyResult.setIsSuccess(true);
                    verifyResult.setOrderNo(verifySdk.getOrderNo());
                    verifyResult.setSign(sign);
                    verifyResult.setLiveRate(liveRate);
                    verifyResult.setSimilarity(similarity);
                    verifyResult.setUserImageString(userImageString);
                    verifyResult.setError(null);
                    verifySdk.getWbFaceVerifyResultListener().onFinish(verifyResult);
                }
                // If the fragment is detached, the method returns before finishing the activity.
                if (getActivity() == null) return;
            } else {
                return;
            }
        } else if (v.getId() == R.id.retry_button) {

            // Retry bumps the SDK's shared retry count, which showFailView and showLocalErrorView
            // compare with 3 to decide whether to offer the button again.
            if (!resultHandled) {
                resultHandled = true;
                int retryCount = verifySdk.getRetryCount();
                WLogger.d(TAG, "origin retryCount=" + retryCount);
                retryCount = retryCount + 1;
                WLogger.d(TAG, "after click retryCount=" + retryCount);
                verifySdk.setRetryCount(retryCount);
                // Tells the next fragment that this is a repeat attempt.
                bundle.putBoolean("isTryAgain", true);

                // The compare mode picks which capture fragment to switch to. With any other mode
                // nothing is switched, yet resultHandled stays true, so later clicks are ignored.
                if (verifySdk.getCompareMode().equals(FaceVerifyStatus.Mode.REFLECTION)) {
                    ((FaceVerifyActivity) getActivity()).switchFragment(FaceVerifyActivity.FragmentType.FaceLiveFragment, bundle);
                } else if (verifySdk.getCompareMode().equals(FaceVerifyStatus.Mode.ACT)){
                    ((FaceVerifyActivity) getActivity()).switchFragment(FaceVerifyActivity.FragmentType.FaceRecordFragment, bundle);
                } else if (verifySdk.getCompareMode().equals(FaceVerifyStatus.Mode.NUM)){
                    ((FaceVerifyActivity) getActivity()).switchFragment(FaceVerifyActivity.FragmentType.FaceReadFragment, bundle);
                } else {
                    return;
                }
                // Retry never finishes the activity and never calls the listener; it only swaps
                // fragments.
                return;
            } else {
                return;
            }

        } else {
            if (v.getId() == R.id.exit_button) {

                if (!resultHandled) {
                    resultHandled = true;

                    // The activity check comes before the finished flag, so a detached fragment
                    // leaves the SDK state untouched.
                    if (getActivity() == null) return;
                    verifySdk.setIsFinishedVerify(true);
                    // Local errors report a native-process domain, with showMsg as the description
                    // and faceMsg as the reason.
                    if (isLocalError) {
                        //刷脸失败
                        if (verifySdk.getWbFaceVerifyResultListener() != null) {
                            WbFaceVerifyResult verifyResult = new WbFaceVerifyResult();
                            verifyResult.setIsSuccess(false);
                            verifyResult.setOrderNo(verifySdk.getOrderNo());
                            verifyResult.setSign(sign);
                            verifyResult.setLiveRate(liveRate);
                            verifyResult.setSimilarity(similarity);
                            WbFaceError error = new WbFaceError();
                            error.setDomain("WBFaceErrorDomainNativeProcess");
                            error.setCode(faceCode);
                            error.setDesc(showMsg);
                            error.setReason(faceMsg);
                            verifyResult.setError(error);
                            verifySdk.getWbFaceVerifyResultListener().onFinish(verifyResult);
                        } else {
                            // With no listener there is nothing to report, so the activity is
                            // closed at once.
                            getActivity().finish();
                            return;
                        }
                    } else {
                        //刷脸失败
                        if (verifySdk.getWbFaceVerifyResultListener() != null) {
                            WbFaceVerifyResult verifyResult = new WbFaceVerifyResult();
                            verifyResult.setIsSuccess(false);
                            verifyResult.setOrderNo(verifySdk.getOrderNo());
                            verifyResult.setSign(sign);
                            verifyResult.setLiveRate(liveRate);
                            verifyResult.setSimilarity(similarity);
                            WbFaceError error = new WbFaceError();
                            // Same code-to-domain mapping as the back-key failure path, so exiting
                            // and pressing back report the same error.
                            if ("51100".equals(faceCode) || "51200".equals(faceCode)) {//请求失败
                                error.setDomain("WBFaceErrorDomainCompareNetwork");
                                error.setCode(faceCode);
                                error.setDesc(getStringById(R.string.wbcf_request_fail));
                            } else {//返回业务错误码
                                error.setDomain("WBFaceErrorDomainCompareServer");
                                error.setCode(faceCode);
                                error.setDesc(faceMsg);
                            }
                            error.setReason(faceMsg);
                            verifyResult.setError(error);
                            verifySdk.getWbFaceVerifyResultListener().onFinish(verifyResult);
                        } else {
                            getActivity().finish();
                            return;
                        }
                    }
                } else {
                    return;
                }
            } else {
                return;
            }
        }

        // Reached by complete when the activity is present, and by exit after the listener was
        // notified.
        getActivity().finish();
    }
}
