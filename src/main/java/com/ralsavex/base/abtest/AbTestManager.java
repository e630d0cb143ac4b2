package com.ralsavex.base.abtest;

/**
 * {@link ABTestManager} under the name some callers use.
 */
public class AbTestManager extends ABTestManager {
    /**
     * The private constructor means this name can be neither instantiated nor subclassed
     * elsewhere.
     */
    private AbTestManager() {
    }
}
