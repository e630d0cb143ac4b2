/*
 * Builds ValueSelectors that match focus mode strings. preferredFocus combines several of them
 * into a fallback chain through FlashModes.anyOf.
 */
package com.webank.mbank.wecamera.config.selector;

import com.webank.mbank.wecamera.config.Selector;

public class FocusModes {

    public static ValueSelector<String> focusFixed() {
        return focusValue("fixed");
    }

    public static ValueSelector<String> focusAuto() {
        return focusValue("auto");
    }

    public static ValueSelector<String> focusContinuousPicture() {
        return focusValue("continuous-picture");
    }

    public static ValueSelector<String> focusContinuousVideo() {
        return focusValue("continuous-video");
    }

    private static ValueSelector<String> focusValue(String value) {
        return new ValueSelector<>(value);
    }

    /**
     * Returns continuous-video if the list has it, else auto, else fixed, else null. For example,
     * with [auto, fixed] the video selector returns null, so auto is chosen.
     */
    public static Selector<String> preferredFocus() {
        return FlashModes.anyOf(focusContinuousVideo()
                , focusAuto()
                , focusFixed());
    }

}
