package com.ralsavex.yige.common.webview.vo;

import java.io.Serializable;

/**
 * A user who collected the goods (avatar list entry).
 */
public class LikeUserVo implements Serializable {
}
