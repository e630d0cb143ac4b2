// Stand-in for the WeBank cloud face-verification SDK (com.webank.facelight and its com.webank.normal helpers), which is not served. Called members only.
package com.webank.facelight.ui;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.webank.normal.tools.WLogger;

/**
 * Hosts the verification screens, one fragment at a time.
 */
public class FaceVerifyActivity extends Activity {

    /** The SDK's screens; each is a fragment class of the same name in ui.fragment. */
    public enum FragmentType {
        FaceLiveFragment, FaceRecordFragment, FaceReadFragment, FaceResultFragment
    }

    private static final String TAG = "FaceVerifyActivity";
    private FrameLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
    }

    /**
     * Shows the screen of the given type with the given arguments. A screen whose class is not
     * present ends the verification.
     */
    public void switchFragment(FragmentType type, Bundle arguments) {
        Fragment fragment;
        try {
            fragment = (Fragment) Class.forName("com.webank.facelight.ui.fragment." + type.name()).newInstance();
        } catch (Exception e) {
            WLogger.e(TAG, "no screen for " + type + ": " + e);
            finish();
            return;
        }
        fragment.setArguments(arguments);
        getFragmentManager().beginTransaction().replace(container.getId(), fragment).commitAllowingStateLoss();
    }
}
