/*
 * Records the duration of a PlaybackSource's player and passes a filter description to that
 * source, which installs the filter on the GL thread. It also keeps pending and active filter
 * lists, and reset empties both.
 */
package com.dortefen.recorder.effect;

import com.dortefen.api.filter.BaseFilter;
import com.dortefen.api.filter.BaseFilterDes;

import java.util.ArrayList;

/**
 * This class is responsible for applying filter chains.
 */
public class FilterController {
    private static final String TAG = "f";

    private long duration = 0;

    /**
     * All filters
     */
    private ArrayList<BaseFilter> activeFilters = new ArrayList<>();
    private ArrayList<BaseFilter> pendingFilters = new ArrayList<>();
    private boolean filtersChanged = false;

    /**
     * 滤镜处理
     */
    protected BaseFilter filter = null;

    /**
     * New instance of FilterController
     */
    public FilterController(PlaybackSource source, BaseFilterDes defaultFilterDes) {
        configure(source, defaultFilterDes);
    }

    /**
     * 设置渲染参数
     */
    public void configure(PlaybackSource source, BaseFilterDes filterDes) {
        // Without a player the duration falls back to 4000 * 2 = 8000. The description then goes
        // straight to the source, so both construction and configure trigger a filter swap.
        duration = source.getMediaPlayer() != null ? source.getMediaPlayer().getDuration() : 4000 * 2;
        source.applyFilter(filterDes);
    }

    public void applyFilters(long timeStamp, boolean forceRefresh) {
        pendingFilters.clear();
        filtersChanged = false;

        if (filtersChanged) {
            activeFilters.clear();
            activeFilters.addAll(pendingFilters);
        }
    }

    public void reset() {
        pendingFilters.clear();
        activeFilters.clear();
    }

    public void release() {

    }
}
