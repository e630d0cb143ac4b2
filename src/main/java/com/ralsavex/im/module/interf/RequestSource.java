/*
 * Interface with no members whose Provider holds one ListenerRegistry, created at class load and
 * returned by getSource.
 */
package com.ralsavex.im.module.interf;

import com.ralsavex.im.module.socket2.ListenerRegistry;

public interface RequestSource {

    class Provider {

        static ListenerRegistry source = new ListenerRegistry();

        public static ListenerRegistry getSource(){
            return source;
        }
    }
}
