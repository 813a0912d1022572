// Stand-in written for this project in place of the Weibo share SDK: a message with text and a web page.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public WebpageObject mediaObject;
}
