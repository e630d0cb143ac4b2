/*
 * Builds the Android Intent that opens the target of a RouteBus in a given Context.
 */
package com.ralsavex.zzrouter;

import android.content.Context;
import android.content.Intent;

import com.ralsavex.zzrouter.vo.RouteBus;

public interface IntentFactory {

    Intent createIntent(Context context, RouteBus routeBus);
}
