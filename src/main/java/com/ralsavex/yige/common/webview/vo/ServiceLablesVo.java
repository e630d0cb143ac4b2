package com.ralsavex.yige.common.webview.vo;

import java.io.Serializable;

/**
 * One service label of a goods service block.
 */
public class ServiceLablesVo implements Serializable {
}
