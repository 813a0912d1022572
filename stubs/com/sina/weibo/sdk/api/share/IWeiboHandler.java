// Stand-in written for this project in place of the Weibo share SDK: callbacks for replies from the Weibo client.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
    interface Response {
        void onResponse(BaseResponse baseResp);
    }
}
