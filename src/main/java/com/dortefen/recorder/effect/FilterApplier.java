/*
 * Records the chosen filter's id and hands the filter to the shared FilterRenderer, returning
 * false when setFilter throws; VideoEditorModel also writes selectedFilterId directly.
 */
package com.dortefen.recorder.effect;

import android.app.Activity;

import com.dortefen.api.filter.BaseFilterDes;

public class FilterApplier {
    private static final String TAG = "b";

    public FilterRenderer renderer;

    private Activity activity;

    public int selectedFilterId;

    public FilterApplier(Activity activity, FilterRenderer renderer) {
        this.activity = activity;
        this.renderer = renderer;
    }

    public boolean applyFilter(BaseFilterDes filter) {
        // The id is stored before setFilter runs, so it stays updated even when the renderer
        // rejects the filter and false is returned.
        selectedFilterId = filter.getId();
        try {
            renderer.setFilter(filter);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

}
