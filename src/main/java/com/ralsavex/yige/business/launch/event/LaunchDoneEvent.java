/*
 * Marker event with no payload, posted by SplashLauncher just before the main screen is opened.
 */
package com.ralsavex.yige.business.launch.event;

import com.ralsavex.yige.common.event.EventResult;

public class LaunchDoneEvent extends EventResult {
}
