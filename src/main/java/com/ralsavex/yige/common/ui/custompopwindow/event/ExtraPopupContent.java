/*
 * Adds nothing to EventResult; only its type sets it apart.
 */
package com.ralsavex.yige.common.ui.custompopwindow.event;

import com.ralsavex.yige.common.event.EventResult;

public class ExtraPopupContent extends EventResult {
}
