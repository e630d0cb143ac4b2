/*
 * isInRange returns true only for 1 through 99. For example, 0 and 100 both give false.
 */
package com.ralsavex.im.sdk.core.validate;

public class ValueValidator {

    public static boolean isInRange(int value) {
        return value > 0 && value < 100;
    }

}
