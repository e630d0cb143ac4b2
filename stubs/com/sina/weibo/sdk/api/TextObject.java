// Stand-in for the Weibo SDK 3.x (com.sina.weibo.sdk), which is not served: only the members the app calls.
package com.sina.weibo.sdk.api;

/**
 * Text part of a Weibo message.
 */
public class TextObject {
    public String text;
}
