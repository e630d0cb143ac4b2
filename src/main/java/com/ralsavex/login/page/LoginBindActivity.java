/*
 * Hosts LoginOnlyBindPhoneFragment, giving it the "bundle" extra as its arguments along with the
 * "isKick" flag. startBindForResult launches this activity from a fragment with request code 1000.
 */
package com.ralsavex.login.page;

import android.content.Intent;
import android.os.Bundle;

import com.ralsavex.base.page.BaseActivity;
import com.ralsavex.base.page.BaseFragment;

public class LoginBindActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        try {
            Bundle bundle = null;
            if (intent.hasExtra("bundle")) bundle = intent.getBundleExtra("bundle");

            boolean isKick = false;
            // A missing extra leaves a null argument bundle or isKick false. Any exception while
            // building the fragment is printed, and the activity is left with no fragment.
            if (intent.hasExtra("isKick")) isKick = intent.getBooleanExtra("isKick", false);

            LoginOnlyBindPhoneFragment onlyPhoneFragment = new LoginOnlyBindPhoneFragment();
            onlyPhoneFragment.setArguments(bundle);
            onlyPhoneFragment.setKick(isKick);
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, onlyPhoneFragment)
                    .commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public static void startBindForResult(BaseFragment base, Bundle bundle, boolean isKick) {
        Intent intent = new Intent(base.getContext(), LoginBindActivity.class);
        intent.putExtra("bundle", bundle);
        intent.putExtra("isKick", isKick);
        // Started through the fragment, so the result for code 1000 comes back to that fragment's
        // onActivityResult; base must be attached for getContext() to be non-null.
        base.startActivityForResult(intent, 1000);
    }

}
