package com.ralsavex.yige.common.webview;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ralsavex.base.page.BaseActivity;

/**
 * Full-screen host of one {@link WebviewFragment}; the intent extras become its arguments. Back
 * presses go to the fragment; results of requests started from this activity (file chooser) go
 * to its web view.
 */
public class WebviewActivity extends BaseActivity {

    private static final String FRAGMENT_TAG = "webview";

    private WebviewFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment; reusing it by tag avoids
        // adding a second one.
        Fragment old = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (old instanceof WebviewFragment) {
            fragment = (WebviewFragment) old;
        } else {
            fragment = new WebviewFragment();
            // Missing extras become an empty Bundle so the fragment always has arguments.
            fragment.setArguments(getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras());
            // commitNow attaches the fragment before onCreate returns, so getFragment and back
            // presses see it added.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, FRAGMENT_TAG).commitNow();
        }
    }

    public WebviewFragment getFragment() {
        return fragment;
    }

    @Override
    public void onBackPressed() {
        if (fragment != null && fragment.isAdded()) {
            fragment.back();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Requests the fragment started carry its index in the high bits and reach it through super.
     * The others were started from this activity by the page's file chooser (ZZProgressWebView:
     * 100 chooser, 4 photo, 5 video) and answer its pending callback.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Fragment-started requests carry (index + 1) << 16, so a fragment's request 7 from index
        // 0 is 65543 and 65543 >> 16 is 1.
        if ((requestCode >> 16) == 0 && fragment != null && fragment.getWebview() != null) {
            fragment.getWebview().onActivityResult(requestCode, resultCode, data);
        }
        // Still called so fragment-started requests reach their fragment.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
