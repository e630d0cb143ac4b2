package com.ralsavex.yige.common.upgrade.check;

import com.ralsavex.yige.common.event.EventResult;

/**
 * Posted when an update check has answered.
 */
public class CheckUpgradeRequest extends EventResult {
}
