// Stand-in written for this project in place of the Weibo share SDK: the text part of a share.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
