/*
 * Event type carrying the A/B test config response, which AbTestConfigHandler fills in.
 */
package com.ralsavex.yige.common.abtest;

import com.ralsavex.base.abtest.GetABTestConfigResponseVo;

public class AbTestConfigEvent extends AbTestResult<GetABTestConfigResponseVo> {
}
