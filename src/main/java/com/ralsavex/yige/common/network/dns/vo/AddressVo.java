package com.ralsavex.yige.common.network.dns.vo;

/**
 * One resolved address of a host; no field is read.
 */
public class AddressVo {
}
