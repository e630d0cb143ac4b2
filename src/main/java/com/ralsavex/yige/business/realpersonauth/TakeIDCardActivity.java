/*
 * Routed full-window page that builds TakeIDCardFragment from its route parameters and lets that
 * fragment handle back presses when the back stack is empty.
 */
package com.ralsavex.yige.business.realpersonauth;

import android.os.Bundle;

import com.ralsavex.base.page.BaseActivity;
import com.ralsavex.yige.business.realpersonauth.fragment.TakeIDCardFragment;
import com.ralsavex.zzrouter.annotation.Route;
import com.ralsavex.zzrouter.annotation.RouteParam;

@Route(action = "jump", pageType = "takeIDCard", tradeLine = "core")
@RouteParam
public class TakeIDCardActivity extends BaseActivity {

    /**
     * The four route parameters are read only in onCreate, and only when no fragment tagged
     * take_id_card exists, so after recreation they are not passed again.
     */
    @RouteParam(name = "isFront")
    private boolean isFront;

    @RouteParam(name = "tip")
    private String tip;

    @RouteParam(name = "quality")
    private int quality;

    @RouteParam(name = "path")
    private String path;

    TakeIDCardFragment cardFragment;

    @Override protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the field pointing at a restored fragment, so onBackPressed reaches the live
        // instance.
        cardFragment = (TakeIDCardFragment) getSupportFragmentManager().findFragmentByTag(
                "take_id_card");
        if (cardFragment == null) {
            cardFragment = TakeIDCardFragment.newInstance(isFront, tip, quality, path);
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, cardFragment, "take_id_card")
                    .commitAllowingStateLoss();
        }
    }

    @Override public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            // With no back-stack entries the fragment decides what back does, and the default runs
            // only if cardFragment is null.
            if (cardFragment != null) {
                cardFragment.onBackPressed();
            } else {
                super.onBackPressed();
            }
        }
    }
}
