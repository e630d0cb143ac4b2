package com.ralsavex.yige.common.webview.vo;

import java.io.Serializable;

/**
 * One footer banner of a goods detail.
 */
public class BannerFooterVo implements Serializable {
}
