/*
 * An empty interface that only marks its implementers as a ServiceBase.
 */
package com.ralsavex.remotecaller.service;

public interface CallerService extends ServiceBase {

}
