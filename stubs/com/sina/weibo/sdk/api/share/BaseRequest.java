// Stand-in written for this project in place of the Weibo share SDK: base of requests sent to the Weibo client.
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {
    public String transaction;
}
