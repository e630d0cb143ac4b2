/*
 * An empty interface that declares no methods.
 */
package com.ralsavex.base.permission;

public interface PermissionCallback {
}
