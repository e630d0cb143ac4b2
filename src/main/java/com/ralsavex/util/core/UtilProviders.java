package com.ralsavex.util.core;

import com.ralsavex.util.impl.AppUtils;

/**
 * Another name of {@link AppUtils}; its static getters are inherited.
 */
public class UtilProviders extends AppUtils {
}
