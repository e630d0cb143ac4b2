package com.ralsavex.yige.business.launch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralsavex.yige.business.main.MainActivity;

/**
 * Entry for push clicks and web links while the app process is alive. It hands its intent, with
 * the push extra or link data, to the running MainActivity, or starts the app through
 * LaunchActivity when there is none, and closes itself.
 */
public class DoPushAndWebStartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The incoming intent is copied so the push extra and link data travel on; only the target
        // class and flags change.
        Intent intent = new Intent(getIntent());
        if (MainActivity.isRunning) {
            intent.setClass(this, MainActivity.class);
            // CLEAR_TOP with SINGLE_TOP hands the intent to the existing MainActivity's
            // onNewIntent and closes screens above it, instead of making a new instance.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else {
            intent.setClass(this, LaunchActivity.class);
        }
        startActivity(intent);
        // This activity has no UI of its own, so it finishes at once.
        finish();
    }
}
