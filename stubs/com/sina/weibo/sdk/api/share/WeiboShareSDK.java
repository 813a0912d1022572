// Stand-in written for this project in place of the Weibo share SDK: creates the share API. It talks
// to the installed Weibo client (package com.sina.weibo) through intents only.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WeiboShareSDK {
    public static final String WEIBO_PACKAGE = "com.sina.weibo";

    private WeiboShareSDK() {
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new ShareApi(context, appKey);
    }

    private static class ShareApi implements IWeiboShareAPI {
        private final Context context;
        private final String appKey;

        ShareApi(Context context, String appKey) {
            this.context = context;
            this.appKey = appKey;
        }

        @Override
        public boolean registerApp() {
            return true;
        }

        @Override
        public boolean isWeiboAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean sendRequest(Activity activity, BaseRequest request) {
            if (!isWeiboAppInstalled()) return false;
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage(WEIBO_PACKAGE);
            intent.setType("text/plain");
            intent.putExtra("appKey", appKey);
            intent.putExtra("transaction", request.transaction);
            if (request instanceof SendMultiMessageToWeiboRequest) {
                WeiboMultiMessage message = ((SendMultiMessageToWeiboRequest) request).multiMessage;
                if (message != null && message.textObject != null) {
                    intent.putExtra("text", message.textObject.text);
                    intent.putExtra(Intent.EXTRA_TEXT, message.textObject.text);
                }
                if (message != null && message.mediaObject != null) {
                    intent.putExtra("identify", message.mediaObject.identify);
                    intent.putExtra("title", message.mediaObject.title);
                    intent.putExtra("description", message.mediaObject.description);
                    intent.putExtra("actionUrl", message.mediaObject.actionUrl);
                }
            }
            try {
                activity.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
            Bundle extras = intent == null ? null : intent.getExtras();
            if (extras == null || !(extras.get(BaseResponse.EXTRA_CODE) instanceof Integer)) return false;
            BaseResponse resp = new BaseResponse();
            resp.errCode = intent.getIntExtra(BaseResponse.EXTRA_CODE, 0);
            resp.errMsg = intent.getStringExtra(BaseResponse.EXTRA_MSG);
            handler.onResponse(resp);
            return true;
        }
    }
}
