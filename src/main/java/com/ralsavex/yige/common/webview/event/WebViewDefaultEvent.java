/*
 * Adds no fields or methods of its own; all of its behaviour comes from EventBase.
 */
package com.ralsavex.yige.common.webview.event;

import com.ralsavex.yige.common.login.result.EventBase;

public class WebViewDefaultEvent extends EventBase {
}
