/*
 * Maps string keys to SkeletonGroup entries; all behaviour comes from HashMap.
 */
package com.ralsavex.module.zzwebresource.common.network.response;

import com.ralsavex.module.zzwebresource.entity.SkeletonGroup;

import java.util.HashMap;

public class SkeletonConfigResp extends HashMap<String, SkeletonGroup> {
}
