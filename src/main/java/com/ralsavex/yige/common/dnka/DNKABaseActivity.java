package com.ralsavex.yige.common.dnka;

import android.os.Bundle;

import com.ralsavex.base.page.BaseActivity;

/**
 * Activity whose {@link AutoSaveField} fields are saved with its state and set back in
 * {@code super.onCreate}. Back presses close it only when {@link #canGoBack()} allows.
 */
public class DNKABaseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The restore runs before super.onCreate so the fields already hold their saved values
        // during the base setup.
        StateSaver.restore(this, savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The saved fields go under their own key, after the base class has written its state.
        super.onSaveInstanceState(outState);
        StateSaver.save(this, outState);
    }

    @Override
    public void onBackPressed() {
        // When canGoBack() is false, the press is swallowed and nothing else happens.
        if (canGoBack()) {
            super.onBackPressed();
        }
    }

    /** Whether a back press may close the page; subclasses ask first (e.g. a confirm dialog). */
    protected boolean canGoBack() {
        return true;
    }
}
