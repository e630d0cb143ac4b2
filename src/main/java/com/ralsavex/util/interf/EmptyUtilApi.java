/*
 * Declares no members, so it serves only as a type with nothing to implement.
 */
package com.ralsavex.util.interf;

public interface EmptyUtilApi {
}
