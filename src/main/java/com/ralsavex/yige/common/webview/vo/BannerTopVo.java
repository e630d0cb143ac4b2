package com.ralsavex.yige.common.webview.vo;

import java.io.Serializable;

/**
 * The top carousel of a goods detail.
 */
public class BannerTopVo implements Serializable {
}
