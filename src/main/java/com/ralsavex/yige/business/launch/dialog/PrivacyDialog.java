package com.ralsavex.yige.business.launch.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralsavex.uilib.dialog.presenter.DialogViewBase;
import com.ralsavex.yige.R;

/**
 * First-run privacy dialog ("privacyInterrupt"). Agree reports position 1, disagree position 2.
 * Its data is true when it is shown again from the refusal dialog, which adds a reading hint.
 */
public class PrivacyDialog extends DialogViewBase<Object> {

    @Override
    protected int getLayoutId() {
        return R.layout.yige_privacy_dialog;
    }

    @Override
    protected void initViews(DialogViewBase<Object> dialog, @NonNull View view) {
        // Both buttons use onClick below; other views are ignored there.
        view.findViewById(R.id.yige_privacy_agree).setOnClickListener(this);
        view.findViewById(R.id.yige_privacy_disagree).setOnClickListener(this);
    }

    @Override
    protected void initDialog() {
        // Only an explicit Boolean.TRUE shows the hint. A missing request, null data or any other
        // value hides it.
        boolean showOption = getDataRequest() != null && Boolean.TRUE.equals(getDataRequest().getData());
        TextView hint = getRootView().findViewById(R.id.yige_privacy_hint);
        hint.setVisibility(showOption ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.yige_privacy_agree) {
            // Callers read 1 as agree and 2 as disagree. The callback comes before dismiss so the
            // choice is reported first.
            callBack(1);
            dismiss();
        } else if (v.getId() == R.id.yige_privacy_disagree) {
            callBack(2);
            dismiss();
        }
    }
}
