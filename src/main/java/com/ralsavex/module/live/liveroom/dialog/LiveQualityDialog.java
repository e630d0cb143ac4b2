/*
 * Lets the viewer pick a stream quality from LiveQualityLevels.qualityLevels. initViews collects
 * four option views into qualityViews and gives them one shared listener. initDialog labels each
 * view with the matching level, stores that level as the view's tag and selects the view whose
 * quality equals the current one. Tapping an option reports its tagged QualityInfo with
 * callbackWithData code 0 and dismisses, while the close icon calls callBack() with no data.
 */
package com.ralsavex.module.live.liveroom.dialog;

import android.view.View;

import androidx.annotation.NonNull;

import com.ralsavex.module.live.LiveResources;
import com.ralsavex.module.live.liveroom.helper.LiveQualityLevels;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.uilib.dialog.presenter.DialogViewBase;
import com.ralsavex.util.impl.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveQualityDialog extends DialogViewBase<LiveQualityLevels.QualityInfo> {

    private List<ZZTextView> qualityViews;

    private View.OnClickListener qualityClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the level object stored in initDialog; a view that was never tagged
            // reports null.
            callbackWithData(0, v.getTag());
            dismiss();
        }
    };

    @Override
    protected void initViews(DialogViewBase<LiveQualityLevels.QualityInfo> presenter, @NonNull View view) {
        view.findViewById(LiveResources.IdRes.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack();
            }
        });

        // The order views are added in decides which level index each view shows.
        qualityViews = new ArrayList<>(3);
        qualityViews.add((ZZTextView) view.findViewById(LiveResources.IdRes.quality_one));
        qualityViews.add((ZZTextView) view.findViewById(LiveResources.IdRes.quality_two));
        qualityViews.add((ZZTextView) view.findViewById(LiveResources.IdRes.quality_three));
        qualityViews.add((ZZTextView) view.findViewById(LiveResources.IdRes.quality_four));
        for (ZZTextView qualityView : qualityViews) {
            qualityView.setOnClickListener(qualityClickListener);
        }
    }

    @Override
    protected int getLayoutId() {
        return LiveResources.LayoutRes.dialog_live_select_quality;
    }

    @Override
    protected void initDialog() {
        if (getDataRequest() == null || getDataRequest().getData() == null) {
            return;
        }
        final LiveQualityLevels.QualityInfo current = getDataRequest().getData();

        // The loop runs over the levels, not the views, and level i goes to view i.
        int maxValue = AppUtils.getStringProvider().getSize(LiveQualityLevels.qualityLevels);
        for (int i = 0; i < maxValue; i++) {
            ZZTextView qualityView = AppUtils.getStringProvider().getItem(qualityViews, i);
            // Stops at the first index that has no view, so any levels beyond the available views
            // are not shown.
            if (qualityView == null) {
                return;
            }
            LiveQualityLevels.QualityInfo info = LiveQualityLevels.qualityLevels.get(i);
            qualityView.setText(info.desc);
            qualityView.setTag(info);
            // Matching uses only the quality field, so every level sharing the current quality
            // would be selected.
            if (info.quality == current.quality) {
                qualityView.setSelected(true);
            }
        }
    }
}
