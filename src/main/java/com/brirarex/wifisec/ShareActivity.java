/*
 * Shows the text from the launching intent's "data" extra and lets the user share it to Weibo or
 * close the screen. onCreate registers the Weibo share API and fills the text view. shareWeibo
 * checks that the Weibo client is installed, sends a message with the text and a web page card,
 * then finishes. Weibo's answer arrives through onNewIntent, or through onCreate when the activity
 * is recreated, and both pass it to onResponse, which shows a toast for the result code.
 */
package com.brirarex.wifisec;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brirarex.wifisec.utils.CrashHandler;
import com.brirarex.wifisec.utils.LogHelper;
import com.brirarex.wifisec.utils.Misc;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;

import org.apache.log4j.Logger;

public class ShareActivity extends Activity implements IWeiboHandler.Response{
    /**
     * Set up in onCreate, which always runs before onNewIntent or any click handler can use it.
     */
    private IWeiboShareAPI mWeiboShareAPI = null;
    /**
     * Null when the intent lacks the "data" extra; the same value is later sent as the share text.
     */
    private String textShareContent = null;
    private Logger log;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        LogHelper.Init(this);
        log = Logger.getLogger(ShareActivity.class);

        CrashHandler.getInstance().init(getApplicationContext());

        // 初始化微博分享
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        mWeiboShareAPI.registerApp();

        // Only a recreated activity looks for a Weibo response in its launching intent; responses
        // to a running activity come through onNewIntent.
        if (savedInstanceState != null) {
            mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
        }

        TextView textView = (TextView) findViewById(R.id.textShareContent);
        textShareContent = getIntent().getStringExtra("data");
        textView.setText(textShareContent);
    }

    /**
     * @see {@link Activity#onNewIntent}
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // 从当前应用唤起微博并进行分享后，返回到当前应用时，需要在此处调用该函数
        // 来接收微博客户端返回的数据；执行成功，返回 true，并调用
        // {@link IWeiboHandler.Response#onResponse}；失败返回 false，不调用上述回调
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }


    /**
     * 接收微博客户端返回的分享结果。
     *
     * @param baseResp 微博返回数据对象
     */
    @Override
    public void onResponse(BaseResponse baseResp) {
        // Codes other than 0, 1 and 2 give no feedback. Only a failure is logged, and its longer
        // toast formats errMsg into the weibo_share_fail text.
        switch (baseResp.errCode) {
            case 0: // ok
                Toast.makeText(this, R.string.weibo_share_ok, Toast.LENGTH_SHORT).show();
                break;
            case 1: // cancel
                Toast.makeText(this, R.string.weibo_share_cancel, Toast.LENGTH_SHORT).show();
                break;
            case 2: // fail
                Toast.makeText(this, getString(R.string.weibo_share_fail, baseResp.errMsg), Toast.LENGTH_LONG).show();
                // log error
                log.error(baseResp.errMsg);
                break;
        }
    }

    /**
     * 第三方应用发送请求消息到微博，唤起微博分享界面。
     *
     * @see {@link IWeiboShareAPI#sendRequest}
     */
    private void sendMultiMessage(String text,String title,String desc,int resId,String actionUrl) {

        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        // 设置文本
        TextObject textObject = new TextObject();
        textObject.text = text;
        weiboMessage.textObject = textObject;

        // 设置网页对象：标题、简介、缩略图和链接
        WebpageObject mediaObject = new WebpageObject();
        // A fresh GUID per call keeps each web page object's identify distinct, and the thumbnail
        // is decoded from resId every time.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = title;
        mediaObject.description = desc;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
        mediaObject.setThumbImage(bitmap);
        mediaObject.actionUrl = actionUrl;
        weiboMessage.mediaObject = mediaObject;

        // 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        // 3. 发送请求消息到微博，唤起微博分享界面
        Misc.sleep(1000);
        // The request is sent after the Misc.sleep(1000) call; a false result from sendRequest is
        // shown only as a share_fail toast.
        boolean bResult = mWeiboShareAPI.sendRequest(this, request);
        if (!bResult) {
            Toast.makeText(this, R.string.share_fail, Toast.LENGTH_SHORT).show();
        }
    }

    public void cancel(View view) {
        finish();
    }


    public void shareWeibo(View view) {
        if (!mWeiboShareAPI.isWeiboAppInstalled()) {
            Toast.makeText(this, R.string.weibo_not_installed, Toast.LENGTH_SHORT).show();
        } else {
            sendMultiMessage(textShareContent,getString(R.string.app_name), getString(R.string.app_desc), R.mipmap.icon, "http://www.wandoujia.com/apps/com.brirarex.wifisec");
            // finish() runs whatever sendRequest returned, so the screen closes as soon as the
            // share is attempted.
            finish();
        }
    }
}
