package com.ralsavex.util.setup;

import com.ralsavex.util.task.CoreModule;

/**
 * The util module ("com.ralsavex.util:core") under the name the app initializer uses.
 */
public class UtilModule extends CoreModule {
}
