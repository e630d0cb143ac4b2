/*
 * Holds a numbers string with a getter and no setter.
 */
package com.ralsavex.module.live.model;

import androidx.annotation.Keep;

@Keep
public class MemberInfo {
    private String numbers;

    public String getNumbers() {
        return numbers;
    }
}
