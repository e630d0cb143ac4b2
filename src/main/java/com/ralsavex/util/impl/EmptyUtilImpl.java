/*
 * Implements EmptyUtilApi without declaring any members of its own.
 */
package com.ralsavex.util.impl;

import com.ralsavex.util.interf.EmptyUtilApi;

final class EmptyUtilImpl implements EmptyUtilApi {

}
