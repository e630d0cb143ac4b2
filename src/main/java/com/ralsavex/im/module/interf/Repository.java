package com.ralsavex.im.module.interf;

import com.ralsavex.im.module.socket.PackageDispatcher;

public interface Repository {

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
