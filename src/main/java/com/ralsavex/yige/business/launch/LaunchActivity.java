package com.ralsavex.yige.business.launch;

import android.os.Bundle;

import com.ralsavex.base.page.BaseActivity;
import com.ralsavex.yige.business.launch.fragment.LaunchContainerFragment;
import com.ralsavex.yige.business.launch.helper.PrivacyDialogHelper;

/**
 * Launcher screen. On the first run the privacy dialog comes first (disagree closes the app); then
 * the splash runs and opens MainActivity with this activity's own intent, so push, link and
 * WeChat extras reach it.
 */
public class LaunchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The fragment manager restores the splash or the dialog itself.
            return;
        }
        // Once privacy has been accepted, later launches go straight to the splash.
        if (PrivacyDialogHelper.hasPrivacyPermission()) {
            showSplash();
            return;
        }
        // On disagree, only this activity finishes, which closes the app on the first run.
        PrivacyDialogHelper.showPrivacyDialog(getSupportFragmentManager(), new PrivacyDialogHelper.PrivacyCallback() {
            @Override
            public void onAgree() {
                showSplash();
            }

            @Override
            public void onDisagree() {
                finish();
            }
        });
    }

    private void showSplash() {
        // The agree callback can arrive after this activity is finishing; then no splash is added.
        if (isFinishing()) {
            return;
        }
        // commitAllowingStateLoss allows the replace after state is saved, where commit() would
        // throw IllegalStateException.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(android.R.id.content, new LaunchContainerFragment())
                .commitAllowingStateLoss();
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }
}
