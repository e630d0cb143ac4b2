package com.ralsavex.login.vo;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * Activity pop-up shown after login: picture, jump url and the page it targets.
 */
@Keep
public class ActivityPopWinVo implements Serializable {
    private String url;
    private String pic;
    /**
     * Stays 0 when the answer carries no value.
     */
    private int activityTargetPage;

    public String getUrl() {
        return url;
    }

    public String getPic() {
        return pic;
    }

    public int getActivityTargetPage() {
        return activityTargetPage;
    }

    @Override
    public String toString() {
        return "ActivityPopWinVo{url='" + url + "', pic='" + pic + "', activityTargetPage=" + activityTargetPage + "}";
    }
}
