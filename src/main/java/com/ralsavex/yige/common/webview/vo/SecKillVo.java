package com.ralsavex.yige.common.webview.vo;

import java.io.Serializable;

/**
 * Flash-sale info of a goods detail.
 */
public class SecKillVo implements Serializable {
}
