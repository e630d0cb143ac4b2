package com.ralsavex.base.page;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.ralsavex.login.page.LoginActivity;
import com.ralsavex.login.vo.UserLoginInfo;

/**
 * Page that shows its content only to a logged-in user: it opens the login page first when needed,
 * calls {@link #onLoggedIn()} once logged in, and closes when the user comes back without logging in.
 */
public class CheckLoginBaseActivity extends BaseActivity {

    /**
     * Defaults to true; init() runs first and may turn it off before the placeholder view is set.
     */
    private boolean shouldSetContentView = true;
    private boolean loggedIn;
    /**
     * Only one trip to the login page per page instance: a second check that is still logged out
     * finishes the page instead.
     */
    private boolean loginStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so a subclass can turn off the placeholder FrameLayout.
        init();
        if (shouldSetContentView) {
            setContentView(new FrameLayout(this));
        }
        checkLogin();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from the login page: show the content, or leave when still logged out.
        if (!loggedIn && loginStarted) {
            checkLogin();
        }
    }

    private void checkLogin() {
        if (!shouldCheckLogin() || UserLoginInfo.getInstance().haveLogged()) {
            loggedIn = true;
            onLoggedIn();
        } else if (!loginStarted) {
            // Set before the login page opens, so the recheck in onRestart finishes the page
            // instead of opening login again.
            loginStarted = true;
            LoginActivity.startLoginPage(this, 0);
        } else {
            finish();
        }
    }

    /**
     * Runs in onCreate before the content view is set; subclasses set their options here.
     */
    protected void init() {
    }

    /**
     * Runs once the user is logged in (or no login is needed).
     */
    protected void onLoggedIn() {
    }

    protected boolean shouldCheckLogin() {
        return true;
    }

    protected void setShouldSetContentView(boolean shouldSetContentView) {
        this.shouldSetContentView = shouldSetContentView;
    }

    protected boolean canSwipeBack() {
        return true;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        // Swipe-back works only when both this page and the base class allow it.
        return canSwipeBack() && super.isSwipeBackEnabled();
    }
}
