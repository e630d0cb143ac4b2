package com.ralsavex.yige.common.webview.vo;

import java.io.Serializable;

/**
 * One tag of a crowd-funding item.
 */
public class CrowdFundingTagVo implements Serializable {
}
