package com.ralsavex.util.impl;

/**
 * Another name of {@link AppUtils}; its static getters are inherited.
 */
public class UtilProvider extends AppUtils {
}
