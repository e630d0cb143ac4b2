package com.ralsavex.base.planet;

import androidx.annotation.Keep;

/**
 * Answer of the callbackapp request: the back-button config for the app that opened this one.
 */
@Keep
public class PlanetReq {
    public PlanetConfig configs;
}
