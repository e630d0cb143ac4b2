package com.dortefen.ralsavex.push.core;

import android.content.Context;
import android.os.Bundle;

/**
 * A vendor channel, created by reflection in PushManager. register returns null when the channel
 * cannot be used on this device.
 */
public interface PushRegistrar {
    /**
     * Callers must handle a null result as this channel being unusable.
     */
    PushResumer register(Context context, String id, String key, Bundle options);
}
