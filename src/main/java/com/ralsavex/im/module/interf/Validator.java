/*
 * A single check that takes a numeric uid and a cookie string and returns a boolean.
 */
package com.ralsavex.im.module.interf;

public interface Validator {

    boolean check(final long uid, final String cookie);
}
