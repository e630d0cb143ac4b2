/*
 * The only way for code outside the package to create an AckMsgRequest, whose constructor is
 * package-private.
 */
package com.ralsavex.im.module.message.request;

public class AckMsgRequestFactory {
    public static AckMsgRequest newAckMsgRequest() {
        return new AckMsgRequest();
    }
}
