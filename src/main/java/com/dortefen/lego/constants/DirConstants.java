/*
 * Names of relative log folders, each starting with the platform file separator so it can be
 * appended straight to a base directory path.
 */
package com.dortefen.lego.constants;

import java.io.File;

public final class DirConstants {
    public static final class Dirs {

        /**
         * 日志相对目录
         */
        public final static String OPEN_CLIENT_DIR = File.separator + "openclientdir";
        public final static String MARKING_DIR = File.separator + "markingdir";
    }
}
