/*
 * Common checked exception type for request failures; the subclasses carry the details.
 */
package com.ralsavex.netcontroller.error;

public class ReqError extends Exception {
}
