/*
 * Hosts any fragment class named by string in the intent. The builder writes the class name, an
 * optional title and a skip-login flag into the extras. init applies the title and turns off the
 * base page's FrameLayout. Once CheckLoginBaseActivity reports a login (or the check is skipped),
 * onLoggedIn instantiates the fragment into android.R.id.content with the intent extras as its
 * arguments. Back presses go to that fragment first.
 */
package com.ralsavex.base.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Generic page that hosts one fragment, named in the intent, full screen; built with
 * {@link JumpingEntranceBuilder}. Login is checked unless the builder says to skip it.
 */
public class JumpingEntrancePublicActivity extends CheckLoginBaseActivity {

    private static final String KEY_FRAGMENT = "JUMPING_ENTRANCE_FRAGMENT";
    private static final String KEY_LABEL = "JUMPING_ENTRANCE_LABEL";
    private static final String KEY_IGNORE_LOGIN = "JUMPING_ENTRANCE_IGNORE_LOGIN";
    private static final String FRAGMENT_TAG = "JumpingEntranceFragment";

    @Override
    protected void init() {
        super.init();
        // The fragment goes straight into android.R.id.content, so the base page's empty
        // FrameLayout is not needed. This must be set inside init, because the base class reads
        // the flag right after init returns.
        setShouldSetContentView(false);
        String label = getIntent().getStringExtra(KEY_LABEL);
        if (label != null) {
            setTitle(label);
        }
    }

    @Override
    protected boolean shouldCheckLogin() {
        // A missing extra reads as false, so login is checked unless the builder asked to skip it.
        return !getIntent().getBooleanExtra(KEY_IGNORE_LOGIN, false);
    }

    @Override
    protected void onLoggedIn() {
        super.onLoggedIn();
        // When the activity is recreated, the fragment manager restores the tagged fragment
        // itself, and adding another would stack a second copy.
        if (getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG) != null) {
            return;
        }
        String name = getIntent().getStringExtra(KEY_FRAGMENT);
        if (name == null) {
            finish();
            return;
        }
        Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), name);
        // The fragment receives every extra, including the builder's own fragment, label and login
        // keys.
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment, FRAGMENT_TAG)
                .commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        // Only BaseFragment subclasses can consume the press; other fragments fall through to the
        // default handling.
        if (fragment instanceof BaseFragment && ((BaseFragment) fragment).onBackPressedDispatch()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Builds the intent for a hosted fragment and starts the page.
     */
    public static class JumpingEntranceBuilder {
        private Context context;
        private final Bundle extras = new Bundle();

        public JumpingEntranceBuilder setTargetActivity(Context context, Class<? extends Fragment> fragmentClass) {
            this.context = context;
            extras.putString(KEY_FRAGMENT, fragmentClass.getName());
            return this;
        }

        public JumpingEntranceBuilder setLabel(String label) {
            extras.putString(KEY_LABEL, label);
            return this;
        }

        public JumpingEntranceBuilder setIgnoreLogin(boolean ignoreLogin) {
            extras.putBoolean(KEY_IGNORE_LOGIN, ignoreLogin);
            return this;
        }

        public void start() {
            Intent intent = new Intent(context, JumpingEntrancePublicActivity.class);
            intent.putExtras(extras);
            // Starting an activity from a non-activity context, such as the application context,
            // needs a new task.
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
