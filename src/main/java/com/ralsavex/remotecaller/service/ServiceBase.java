/*
 * An empty root interface with no members; implementers gain only this type.
 */
package com.ralsavex.remotecaller.service;

public interface ServiceBase {

}
