package com.ralsavex.module.zzwebresource.common.util;

/**
 * Short name for {@link CollectionUtils}: isEmpty, size and getItem.
 */
public class ListUtil extends CollectionUtils {
}
