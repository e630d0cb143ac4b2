package com.ralsavex.module.live.liveroom;

import android.view.View;

import com.ralsavex.login.vo.UserLoginInfo;

/**
 * 描述: 登录检查点击监听器
 * 功能: 点击时按需校验登录，未登录则先弹出登录
 */
public abstract class LoginCheckClickListener implements View.OnClickListener {

    /**
     * final so subclasses cannot bypass the check. When login is required and the user is not
     * logged in, only login() runs, and the click is not replayed afterwards.
     */
    @Override
    public final void onClick(final View v) {
        if (isLoginRequired() && !UserLoginInfo.getInstance().haveLogged()) {
            login();
            return;
        }
        onValidClick(v);
    }

    /**
     * 描述: 点击时是否需要校验登录
     * 功能: 业务需指定是否校验
     */
    public abstract boolean isLoginRequired();

    /**
     * 描述: 弹出登录界面
     * 功能: 业务实现弹出登录界面逻辑
     */
    public abstract void login();

    /**
     * 描述: 有效的点击事件
     * 功能: 业务实现点击后的具体逻辑
     */
    public abstract void onValidClick(View v);

}
