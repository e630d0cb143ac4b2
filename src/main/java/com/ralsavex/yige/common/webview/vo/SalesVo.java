package com.ralsavex.yige.common.webview.vo;

import java.io.Serializable;

/**
 * Sales info of an info detail.
 */
public class SalesVo implements Serializable {
}
