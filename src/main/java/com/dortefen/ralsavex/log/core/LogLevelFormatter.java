/*
 * Maps the ZLog levels 10, 20 and 30 and the Integer.MAX_VALUE and MIN_VALUE thresholds to
 * nine-character bracketed labels. Any other value, such as debug level 0, gives "[UNDEFINE]".
 */
package com.dortefen.ralsavex.log.core;

public class LogLevelFormatter {
    public static String levelLabel(int level) {
        switch (level) {
            case Integer.MAX_VALUE:
                return "[DISABLE]";
            case 30:
                return "[WARNING]";
            case 20:
                return "[  INFO ]";
            case 10:
                return "[VERBOSE]";
            case Integer.MIN_VALUE:
                return "[ ENABLE]";
            default:
                return "[UNDEFINE]";
        }
    }
}
