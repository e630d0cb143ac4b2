package com.ralsavex.yige.common.pay.vo;

/**
 * QQ wallet pay data parsed from the pay map; no field is read.
 */
public class QQPayVo {
}
