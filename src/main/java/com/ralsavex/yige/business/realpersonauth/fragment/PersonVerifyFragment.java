/*
 * Runs the real-person check page. It loads the page text, and for a challenge or a repeat
 * agreement it first loads the stored name and card number. The user then fills in or reviews
 * those two fields, and submit passes them to RealPersonAuthManager. onCreateView calls initViews
 * before loadData, because the request callbacks write into fields that initViews assigns. A
 * placeholder covers the page while loading or after a failure, and its retry runs loadData again.
 * In the challenge case the fields show masked values and the real values are kept in each field's
 * tag.
 */
package com.ralsavex.yige.business.realpersonauth.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.ralsavex.base.page.BaseActivity;
import com.ralsavex.base.page.BaseFragment;
import com.ralsavex.im.sdk.utils.StringUtils;
import com.ralsavex.netcontroller.entity.RequestBuilder;
import com.ralsavex.netcontroller.entity.ResponseInfo;
import com.ralsavex.netcontroller.error.ReqError;
import com.ralsavex.netcontroller.interfaces.IReqWithEntityCaller;
import com.ralsavex.netcontroller.interfaces.ReqInfo;
import com.ralsavex.uilib.zzplaceholder.IPlaceHolderLayout;
import com.ralsavex.uilib.zzplaceholder.LottiePlaceHolderLayout;
import com.ralsavex.uilib.zzplaceholder.LottiePlaceHolderVo;
import com.ralsavex.uilib.zzplaceholder.RetryListener;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.R;
import com.ralsavex.yige.business.realpersonauth.RealPersonAuthManager;
import com.ralsavex.yige.business.realpersonauth.request.AuthCardInfoRequest;
import com.ralsavex.yige.business.realpersonauth.request.AuthTextRequest;
import com.ralsavex.yige.business.realpersonauth.vo.UserAuthCallbackVo;
import com.ralsavex.yige.business.realpersonauth.vo.UserAuthErrorToastVo;
import com.ralsavex.yige.business.realpersonauth.vo.UserAuthTextVo;
import com.ralsavex.yige.business.realpersonauth.vo.UserCardInfoVo;
import com.ralsavex.yige.common.lego.LegoUtil;
import com.ralsavex.zzrouter.core.RouteBusFactory;
import com.ralsavex.zzrouter.annotation.RouteParam;

/**
 * 真人验证承载页面
 */
@RouteParam
public class PersonVerifyFragment extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * 策略id
     */
    @RouteParam(name = "strategyid")
    private String strategyId;

    /**
     * 来源渠道
     */
    @RouteParam(name = "sourcecode")
    private String sourceCode;

    /**
     * 验证场景
     */
    @RouteParam(name = "authtype")
    private String authType;

    /**
     * 上一次协议号
     */
    @RouteParam(name = "lastagreementno")
    private String lastAgreementNo;


    /**
     * Covers the page until the text request succeeds, and again after any failure. initViews
     * shows it in LOADING state, and onTextLoaded sets SUCCESS and hides it.
     */
    LottiePlaceHolderLayout placeHolderLayout;
    /**
     * Holds the loading and error texts shown by placeHolderLayout. The failure callbacks
     * overwrite its error text before they switch the layout to ERROR.
     */
    LottiePlaceHolderVo placeHolderVo;

    /**
     * Filled with the UserAuthTextVo title and content by showAuthText.
     */
    TextView titleView;
    TextView contentView;

    /**
     * In challenge mode these fields show masked values and are disabled. Their tags carry the
     * unmasked values.
     */
    EditText userNameEdit;
    EditText cardNoEdit;

    /**
     * Starts disabled. updateSubmitState enables it only while both fields have text.
     */
    View submitButton;
    ScrollView scrollView;

    /**
     * Views must be bound before loadData, because its callbacks use placeHolderLayout,
     * placeHolderVo and both edit fields.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.e5, container, false);
        initViews(view);
        loadData();
        return view;
    }

    /**
     * Binds the views, starts the placeholder in LOADING state with a retry hook, and wires the
     * text watchers and the click and focus listeners. It then logs a page-show event with the
     * route parameters.
     */
    private void initViews(View view) {
        // Back control: onClick finishes the hosting activity for this id.
        view.findViewById(R.id.nw).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.a7q)).setText(R.string.kg);

        placeHolderLayout = view.findViewById(R.id.vi);
        placeHolderVo = new LottiePlaceHolderVo();
        placeHolderVo.setErrorText("服务端错误，请稍后重试").setLoadingText("加载中...");
        placeHolderLayout.setLottiePlaceHolderVo(placeHolderVo);
        // Clicks on the placeholder itself reach onClick's default branch, which does nothing.
        placeHolderLayout.setOnClickListener(this);
        placeHolderLayout.setVisibility(View.VISIBLE);
        placeHolderLayout.setState(IPlaceHolderLayout.State.LOADING);
        // Retry resets the layout to LOADING and runs loadData again. On the card-info path this
        // sends both requests again.
        placeHolderLayout.setPlaceHolderCallback(new RetryListener() {
            @Override
            public void onRetry(IPlaceHolderLayout.State state) {
                placeHolderLayout.setState(IPlaceHolderLayout.State.LOADING);
                placeHolderLayout.setVisibility(View.VISIBLE);
                loadData();
            }
        });

        titleView = view.findViewById(R.id.a9v);
        contentView = view.findViewById(R.id.a9u);

        userNameEdit = view.findViewById(R.id.od);
        cardNoEdit = view.findViewById(R.id.oc);

        submitButton = view.findViewById(R.id.a4f);

        scrollView = view.findViewById(R.id.a27);

        // Each edit recomputes the submit state. Only afterTextChanged does any work.
        userNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });

        cardNoEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });

        // A click on either field and a focus gain on it send the same tracking event.
        userNameEdit.setOnClickListener(this);
        cardNoEdit.setOnClickListener(this);
        userNameEdit.setOnFocusChangeListener(this);
        cardNoEdit.setOnFocusChangeListener(this);

        submitButton.setOnClickListener(this);
        // Disabled until both fields have text. After this, only text changes call
        // updateSubmitState.
        submitButton.setEnabled(false);

        LegoUtil.traceParams("USERAUTHVERIFY", "PAGE_SHOW", "from", sourceCode, "strategyid", strategyId, "authtype", authType);
    }

    /**
     * A non-empty lastAgreementNo or the "challenge" auth type takes the requestCardInfo path,
     * which prefills the fields and then calls requestAuthText. Otherwise only the text is
     * requested. For example, authType "challenge" with a null lastAgreementNo still takes the
     * card-info path.
     */
    private void loadData() {
        if (StringUtils.isNotEmpty(lastAgreementNo) || "challenge".equals(authType)) {
            requestCardInfo();
        } else {
            requestAuthText();
        }
    }

    /**
     * Fetches the page title and content using the source code, strategy id and auth type. Success
     * hides the placeholder and fills the text views. Failure leaves the placeholder showing an
     * error.
     */
    private void requestAuthText() {
        RequestBuilder.create()
                .createLoader(AuthTextRequest.class)
                .setSourceCode(sourceCode)
                .setStrategyId(strategyId)
                .setAuthType(authType)
                .send(getCancellable(), new IReqWithEntityCaller<UserAuthTextVo>() {
                    @Override
                    public void onSuccess(UserAuthTextVo entity, ReqInfo reqInfo) {
                        onTextLoaded(entity, reqInfo);
                    }

                    @Override
                    public void onFail(ResponseInfo responseInfo, ReqInfo reqInfo) {
                        // Returns without touching the UI when the placeholder objects are not
                        // set.
                        if (placeHolderVo == null || placeHolderLayout == null) {
                            return;
                        }
                        // Shows the server's message when a response exists. Otherwise it shows
                        // the generic server-error text.
                        if (responseInfo != null) {
                            placeHolderVo.setErrorText(responseInfo.getMessage());
                        } else {
                            placeHolderVo.setErrorText("服务端错误，请稍后重试");
                        }
                        placeHolderLayout.setState(IPlaceHolderLayout.State.ERROR);
                        placeHolderLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(ReqError error, ReqInfo reqInfo) {
                        if (placeHolderVo == null || placeHolderLayout == null) {
                            return;
                        }
                        placeHolderVo.setErrorText("网络错误，请稍后重试");
                        placeHolderLayout.setState(IPlaceHolderLayout.State.ERROR);
                        placeHolderLayout.setVisibility(View.VISIBLE);
                    }

                    private void onTextLoaded(UserAuthTextVo vo, ReqInfo reqInfo) {
                        if (placeHolderLayout == null) {
                            return;
                        }
                        // The placeholder is hidden before showAuthText runs. showAuthText ignores
                        // a null vo, so a null body leaves the title and content views as they
                        // were.
                        placeHolderLayout.setState(IPlaceHolderLayout.State.SUCCESS);
                        placeHolderLayout.setVisibility(View.GONE);

                        showAuthText(vo);
                    }
                });

    }

    /**
     * Fetches the stored name and card number for lastAgreementNo and authType, then chains into
     * requestAuthText. A failure here shows the placeholder error, and the text request is not
     * sent.
     */
    private void requestCardInfo() {
        RequestBuilder.create()
                .createLoader(AuthCardInfoRequest.class)
                .setAgreementNo(lastAgreementNo)
                .setAuthType(authType)
                .send(getCancellable(), new IReqWithEntityCaller<UserCardInfoVo>() {
                    @Override
                    public void onSuccess(UserCardInfoVo entity, ReqInfo reqInfo) {
                        onCardInfoLoaded(entity, reqInfo);
                    }

                    @Override
                    public void onFail(ResponseInfo responseInfo, ReqInfo reqInfo) {
                        if (placeHolderVo == null || placeHolderLayout == null) {
                            return;
                        }
                        if (responseInfo != null) {
                            placeHolderVo.setErrorText(responseInfo.getMessage());
                        } else {
                            placeHolderVo.setErrorText("服务端错误，请稍后重试");
                        }
                        placeHolderLayout.setState(IPlaceHolderLayout.State.ERROR);
                        placeHolderLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(ReqError error, ReqInfo reqInfo) {
                        if (placeHolderVo == null || placeHolderLayout == null) {
                            return;
                        }
                        placeHolderVo.setErrorText("网络错误，请稍后重试");
                        placeHolderLayout.setState(IPlaceHolderLayout.State.ERROR);
                        placeHolderLayout.setVisibility(View.VISIBLE);
                    }

                    private void onCardInfoLoaded(UserCardInfoVo vo, ReqInfo reqInfo) {
                        // A null vo skips the prefill but still goes on to the text request.
                        if (vo != null) {
                            // 二次验证的话需要做脱敏处理，如果不是就不需要
                            if ("challenge".equals(authType)) {
                                // Shows masked values and keeps the real ones in the tags, which
                                // getUserName and getCardNo read back for submission. The fields
                                // are disabled so the masked text cannot be edited.
                                userNameEdit.setText(maskUserName(vo.getUserName()));
                                cardNoEdit.setText(maskCardNo(vo.getUserCardNo()));
                                userNameEdit.setTag(vo.getUserName());
                                cardNoEdit.setTag(vo.getUserCardNo());
                                userNameEdit.setEnabled(false);
                                cardNoEdit.setEnabled(false);
                            } else {
                                // Outside the challenge case the values are shown in full and stay
                                // editable. setText also fires the text watchers, which updates
                                // the submit button.
                                userNameEdit.setText(vo.getUserName());
                                cardNoEdit.setText(vo.getUserCardNo());
                            }
                        }
                        // Runs whether or not vo was null. The placeholder therefore stays in
                        // LOADING until this request finishes.
                        requestAuthText();
                    }
                });
    }

    /**
     * Replaces every character except the last with '*'. For example, "abcd" becomes "***d". Input
     * that the helper judges empty returns "".
     */
    private String maskUserName(String userName) {
        if (AppUtils.getCommonHelper().isEmpty(userName, true)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < userName.length() - 1; i++) {
            sb.append('*');
        }
        sb.append(userName.charAt(userName.length() - 1));
        return sb.toString();
    }

    private String maskCardNo(String cardNo) {
        // Values shorter than six characters return an empty string.
        if (AppUtils.getCommonHelper().isEmpty(cardNo,true) || cardNo.length() < 6) {
            return "";
        }
        // Keeps the first three and last three characters and puts a star for each one in between.
        // For example, "1234567890" (length 10) gives "123" + 4 stars + "890" = "123****890". A
        // six-character value gets no stars.
        StringBuilder sb = new StringBuilder(cardNo.substring(0, 3));
        for (int i = 0; i < cardNo.length() - 6; i++) {
            sb.append('*');
        }
        sb.append(cardNo.substring(cardNo.length() - 3));
        return sb.toString();
    }

    /**
     * Returns the displayed name, except in challenge mode, where the tag holds the unmasked
     * value. If no tag was set, because the card info came back null, the displayed text is used.
     */
    private String getUserName() {
        String name = userNameEdit.getText().toString();
        if ("challenge".equals(authType)) {
            // 二次验证时输入框显示脱敏值，真实值存于tag
            Object obj = userNameEdit.getTag();
            name = obj == null ? userNameEdit.getText().toString() : (String) obj;
        }
        return name;
    }

    /**
     * Follows the same rule as getUserName, for the card number.
     */
    private String getCardNo() {
        String cardNo = cardNoEdit.getText().toString();
        if ("challenge".equals(authType)) {
            // 二次验证时输入框显示脱敏值，真实值存于tag
            Object obj = cardNoEdit.getTag();
            cardNo = obj == null ? cardNoEdit.getText().toString() : (String) obj;
        }
        return cardNo;
    }

    private void showAuthText(UserAuthTextVo textVo) {
        if (textVo == null) {
            return;
        }
        titleView.setText(textVo.getTitle());
        contentView.setText(textVo.getContent());
    }

    /**
     * Passes the current name, card number, route parameters and hosting activity to
     * RealPersonAuthManager. getActivity() is cast to BaseActivity, so the host must be one.
     */
    private void startVerify() {
        RealPersonAuthManager.getInstance().startAuth(sourceCode, strategyId, getUserName(),
                getCardNo(), authType,
                (BaseActivity) getActivity(),
                new RealPersonAuthManager.VerifyCallback() {
                    @Override
                    public void verifyResultCallback(WbFaceVerifyResult result, UserAuthCallbackVo callbackVo, String transactionId) {
                        // When a callback vo arrives, opens its jump URL and then finishes the
                        // hosting activity. With a null vo the page stays open.
                        if (callbackVo != null) {
                            RouteBusFactory.parseString(callbackVo.getJumpUrl()).navigate(getActivity());
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                    }

                    @Override
                    public void startVerifySdkFailCallback(WbFaceError error, UserAuthErrorToastVo toastVo, String transactionId) {

                    }
                });
    }

    /**
     * Reads the displayed texts, not the tags. The button is enabled only when both texts pass the
     * helper's empty check.
     */
    private void updateSubmitState() {
        String userName = userNameEdit.getText().toString();
        String cardNo = cardNoEdit.getText().toString();
        if (AppUtils.getCommonHelper().isEmpty(userName,true) || AppUtils.getCommonHelper().isEmpty(cardNo,true)) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Back finishes the activity, submit starts verification, and taps on either field only
        // log a tracking event.
        switch (v.getId()) {
            case R.id.nw: {
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            }
            case R.id.a4f: {
                startVerify();
                break;
            }
            case R.id.od: {
                LegoUtil.traceParams("USERAUTHVERIFY", "USERNAME_INPUT_FOCUS", "from", sourceCode, "strategyid", strategyId);
                break;
            }
            case R.id.oc: {
                LegoUtil.traceParams("USERAUTHVERIFY", "CARDID_INPUT_FOCUS", "from", sourceCode, "strategyid", strategyId);
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only focus gains are tracked; losing focus is ignored.
        if (hasFocus) {
            switch (v.getId()) {
                case R.id.od: {
                    LegoUtil.traceParams("USERAUTHVERIFY", "USERNAME_INPUT_FOCUS", "from", sourceCode, "strategyid", strategyId);
                    break;
                }
                case R.id.oc: {
                    LegoUtil.traceParams("USERAUTHVERIFY", "CARDID_INPUT_FOCUS", "from", sourceCode, "strategyid", strategyId);
                    break;
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard when the page pauses. The null check guards against the field
        // not being assigned yet.
        if (userNameEdit != null) {
            AppUtils.getInputMethodProvider().hideKeyboard(userNameEdit);
        }
    }

}
