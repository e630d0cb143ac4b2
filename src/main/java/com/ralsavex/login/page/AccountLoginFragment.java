/*
 * Password login screen. The button sends the typed account and password in a
 * LoginByPasswordRequest. On success the returned account is stored in the UserLoginInfo
 * singleton, the main app is asked to log into IM, the main page opens and the host activity
 * finishes. An error or a failure shows a toast instead.
 */
package com.ralsavex.login.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralsavex.base.page.BaseFragment;
import com.ralsavex.login.R;
import com.ralsavex.login.request.LoginByPasswordRequest;
import com.ralsavex.login.vo.AccountVo;
import com.ralsavex.login.vo.UserLoginInfo;
import com.ralsavex.netcontroller.entity.RequestBuilder;
import com.ralsavex.netcontroller.entity.ResponseInfo;
import com.ralsavex.netcontroller.error.ReqError;
import com.ralsavex.netcontroller.interfaces.IReqWithEntityCaller;
import com.ralsavex.netcontroller.interfaces.ReqInfo;
import com.ralsavex.router.api.ApiRouter;
import com.ralsavex.uilib.common.ZZEditText;
import com.ralsavex.uilib.crouton.ToastStyle;
import com.ralsavex.uilib.crouton.ToastUtil;
import com.ralsavex.zzrouter.core.RouteBusFactory;

public class AccountLoginFragment extends BaseFragment implements View.OnClickListener {
    private ZZEditText accountEdit;
    private ZZEditText passwordEdit;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.loginlib_fragment_account_login, container,false);
        accountEdit = v.findViewById(R.id.account_login_account);
        passwordEdit = v.findViewById(R.id.account_login_password);
        View loginBtn = v.findViewById(R.id.account_login_button);
        loginBtn.setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.account_login_button){
            submitAccountLogin();
        }
    }

    private void submitAccountLogin(){
        // Both fields are read exactly as typed and sent with no trimming or empty check.
        String userName = accountEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        RequestBuilder.create().createHandler(LoginByPasswordRequest.class)
                .setUserName(userName)
                .setPassword(password)
                .send(getCancellable(), new IReqWithEntityCaller<AccountVo>() {
                    @Override
                    public void onSuccess(AccountVo accountVo, ReqInfo reqInfo) {
                        onLoginSuccess(accountVo);
                    }

                    @Override
                    public void onError(ReqError reqError, ReqInfo reqInfo) {
                        showLoginFailed();
                    }

                    @Override
                    public void onFail(ResponseInfo responseInfo, ReqInfo reqInfo) {
                        showLoginFailed();
                    }
                });
    }

    private void showLoginFailed() {
        // Skips the toast once the fragment has no context, for example when it was detached while
        // the request was running.
        if (getContext() != null) {
            ToastUtil.makeText("登录失败", ToastStyle.INFO).show();
        }
    }

    public void onLoginSuccess(AccountVo accountVo) {
        // A null account is ignored: nothing is stored, nothing navigates and the page stays open.
        if (accountVo != null){
            UserLoginInfo.getInstance().setPPU(accountVo.getPpu());
            UserLoginInfo.getInstance().setUID(accountVo.getUid());
            UserLoginInfo.getInstance().setPortrait(accountVo.getHeadImg());
            UserLoginInfo.getInstance().setNickName(accountVo.getNickName());
           // Asks the main app module over the router to start its IM login, tagged
           // "account_login"; the null callback means no reply is awaited.
           ApiRouter.getInstance().createBus().setModule("mainApp").setController("loginInfo").setMethod("loginImRemote").build().putParam("type", "account_login").request(null);
            RouteBusFactory.createJumpBus()
                    .setTradeLine("core")
                    .setPageType("mainPage")
                    .setAction("jump")
                    .navigate(getActivity());
            // When the host is LoginActivity, finishing runs its finish(), which reports
            // UserLoginInfo.haveLogged(); that is why the user info is stored above before this
            // call.
            if (getActivity() != null){
                getActivity().finish();
            }
        }

    }
}
