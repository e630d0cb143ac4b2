/*
 * Builds selectors that pick a flash mode string by exact value, each one a ValueSelector. anyOf
 * chains selectors into a CompositeSelector that tries them in argument order.
 */
package com.webank.mbank.wecamera.config.selector;

import com.webank.mbank.wecamera.config.Selector;

public class FlashModes {

    public static Selector<String> flashOff() {
        return ofValue("off");
    }

    public static Selector<String> flashAuto() {
        return ofValue("auto");
    }

    public static Selector<String> flashTorch() {
        return ofValue("torch");
    }

    public static Selector<String> flashRedEye() {
        return ofValue("red-eye");
    }

    public static Selector<String> ofValue(String value) {
        return new ValueSelector<>(value);
    }

    /**
     * Calling this with no arguments makes CompositeSelector throw IllegalArgumentException,
     * because the varargs array is empty.
     */
    public static <T> Selector<T> anyOf(Selector<T>... selectors) {
        return new CompositeSelector<>(selectors);
    }
}
