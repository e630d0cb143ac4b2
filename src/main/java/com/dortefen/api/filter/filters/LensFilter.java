package com.dortefen.api.filter.filters;

import com.dortefen.api.filter.BaseFilterDes;
import com.dortefen.api.filter.GLSLRender;

/**
 * The plain lens: the camera picture without an effect.
 */
public class LensFilter extends BaseFilterDes {
    public LensFilter() {
        // FILTER_SHADER_NONE yields no programs, so this pass draws nothing and the picture stays
        // as the previous pass left it.
        super("LensFilter", GLSLRender.FILTER_SHADER_NONE, 0);
    }
}
