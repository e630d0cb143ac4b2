package com.ralsavex.yige.common.webview.vo;

import java.io.Serializable;

/**
 * The reduced price of an info detail.
 */
public class TicketVo implements Serializable {
}
