/*
 * Routed page that, once CheckLoginBaseActivity reports a login through onLoggedIn, places
 * PersonVerifyFragment straight into the window's content view instead of a layout of its own.
 */
package com.ralsavex.yige.business.realpersonauth;

import com.ralsavex.base.page.CheckLoginBaseActivity;
import com.ralsavex.yige.business.realpersonauth.fragment.PersonVerifyFragment;
import com.ralsavex.zzrouter.annotation.Route;

@Route(action = "jump", pageType = "realPersonAuth", tradeLine = "core")
public class PersonVerifyActivity extends CheckLoginBaseActivity {

    @Override
    protected void onLoggedIn() {
        super.onLoggedIn();
        PersonVerifyFragment fragment = (PersonVerifyFragment) getSupportFragmentManager()
                .findFragmentByTag("verify_fragment");
        // Looking up the tag first stops a second copy from being added when the fragment survived
        // recreation or onLoggedIn runs again. commitAllowingStateLoss lets the commit go ahead
        // even after state is saved.
        if (fragment == null) {
            fragment = new PersonVerifyFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, fragment, "verify_fragment")
                    .commitAllowingStateLoss();
        }
    }

    @Override protected void init() {
        super.init();
        setShouldSetContentView(false);
    }
}
