package com.ralsavex.yige.common.webview.vo;

import java.io.Serializable;

/**
 * The discount (original price) of a goods detail.
 */
public class DiscountInfo implements Serializable {
}
