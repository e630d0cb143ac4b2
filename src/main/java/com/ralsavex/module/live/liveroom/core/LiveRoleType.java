package com.ralsavex.module.live.liveroom.core;

/**
 * 角色类型
 */
public enum LiveRoleType {
    /**
     * 主播
     */
    anchor,
    /**
     * 观众
     */
    audience
}
