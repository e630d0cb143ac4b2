package com.ralsavex.im.module.interf;

import com.ralsavex.im.module.data.inner.PendingMessage;
import com.ralsavex.im.module.socket.PackageDispatcher;

public interface Repository {

    /**
     * Writes one outgoing package; false when it could not be written.
     */
    boolean send(PendingMessage message);

    /**
     * Handles one package read from the socket; false ends the receive loop.
     */
    boolean receive(PendingMessage message);

    /**
     * Returns the concrete PackageDispatcher, one shared instance created when Provider loads.
     */
    class Provider {

        static PackageDispatcher repository = new PackageDispatcher();

        public static PackageDispatcher getRepository(){
            return repository;
        }
    }
}
