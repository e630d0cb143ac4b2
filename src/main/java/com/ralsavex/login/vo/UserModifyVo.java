package com.ralsavex.login.vo;

import androidx.annotation.Keep;

/**
 * Description : 变更账户信息 Vo
 */
@Keep
public class UserModifyVo {
    /**
     * 变更状态
     * */
    public String updateState;

    /**
     * 用户信息完整度
     * */
    public int userInfoIntegrity;
}
