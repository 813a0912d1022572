// Stand-in written for this project in place of the Weibo share SDK: the Weibo client's reply to a share.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    /** Int extra of the reply intent holding errCode. */
    public static final String EXTRA_CODE = "weibo_resp_code";
    /** String extra of the reply intent holding errMsg. */
    public static final String EXTRA_MSG = "weibo_resp_msg";

    public int errCode;
    public String errMsg;
}
