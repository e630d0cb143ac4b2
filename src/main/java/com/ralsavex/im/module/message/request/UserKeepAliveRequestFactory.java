/*
 * Creates keep-alive requests, whose constructor is package-private, for code outside this
 * package.
 */
package com.ralsavex.im.module.message.request;

public class UserKeepAliveRequestFactory {
    public static UserKeepAliveRequest newUserKeepAliveRequest(){
        return new UserKeepAliveRequest();
    }
}
