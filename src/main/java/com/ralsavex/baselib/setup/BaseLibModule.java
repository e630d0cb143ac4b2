package com.ralsavex.baselib.setup;

import com.ralsavex.baselib.NewsHostFilter;
import com.ralsavex.baselib.core.CoreModule;

/**
 * The baselib core module under the name the app initializer uses.
 */
public class BaseLibModule extends CoreModule {

    /**
     * Both arguments go unchanged to CoreModule.
     */
    public BaseLibModule(NewsHostFilter newsHostFilter, String baseHost) {
        super(newsHostFilter, baseHost);
    }
}
