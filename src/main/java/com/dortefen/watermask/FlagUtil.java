/*
 * Returns true when every bit of flag is also set in flags; a zero flag always matches.
 */
package com.dortefen.watermask;

public class FlagUtil {

    public static boolean containsFlag(int flags, int flag) {
        return (flags & flag) == flag;
    }
}
