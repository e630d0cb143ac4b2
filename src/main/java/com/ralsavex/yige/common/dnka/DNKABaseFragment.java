package com.ralsavex.yige.common.dnka;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.ralsavex.base.page.BaseFragment;

/**
 * Fragment whose {@link AutoSaveField} fields are saved with its state and set back in
 * {@code super.onCreate}.
 */
public class DNKABaseFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The restore runs before super.onCreate so the saved values are in place during the base
        // setup.
        StateSaver.restore(this, savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The saved fields go under their own key after the base state.
        super.onSaveInstanceState(outState);
        StateSaver.save(this, outState);
    }
}
