/*
 * Tests ShareActivity, which is started with a "data" text and shows it. With no Weibo package
 * installed, sharing toasts that the client is missing and keeps the activity open. Once a package
 * named com.sina.weibo exists, sharing starts an activity in that package and finishes. Replies
 * delivered as new intents are turned into toasts according to their code.
 */
package com.brirarex.wifisec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.sina.weibo.sdk.api.share.BaseResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    /**
     * Every test uses the same text, so the content view can be compared with it.
     */
    private ActivityController<ShareActivity> start() {
        return Robolectric.buildActivity(ShareActivity.class, new Intent().putExtra("data", "My Wi-Fi is safe.")).setup();
    }

    @Test
    public void withoutTheWeiboClientSharingSaysNotInstalledAndStays() {
        ShareActivity activity = start().get();
        assertEquals("My Wi-Fi is safe.", ((TextView) activity.findViewById(R.id.textShareContent)).getText().toString());

        activity.shareWeibo(null);
        assertEquals(activity.getString(R.string.weibo_not_installed), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        activity.cancel(null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withTheWeiboClientTheRequestIsHandedToItAndItsReplyShown() {
        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        ActivityController<ShareActivity> controller = start();
        ShareActivity activity = controller.get();
        // The package is registered only in the shadow package manager, after setup and before
        // shareWeibo runs.
        shadowOf(activity.getPackageManager()).installPackage(weibo);

        activity.shareWeibo(null);
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.sina.weibo", request.getPackage());
        assertTrue(activity.isFinishing());

        // Codes 0, 1 and 2 map to the ok, cancel and fail toasts in that order; the fail toast
        // embeds EXTRA_MSG, here "denied".
        String[] toasts = {activity.getString(R.string.weibo_share_ok), activity.getString(R.string.weibo_share_cancel),
                activity.getString(R.string.weibo_share_fail, "denied")};
        for (int code = 0; code < 3; code++) {
            // newIntent delivers each reply to the already finishing activity's onNewIntent.
            controller.newIntent(new Intent().putExtra(BaseResponse.EXTRA_CODE, code).putExtra(BaseResponse.EXTRA_MSG, "denied"));
            assertEquals(toasts[code], ShadowToast.getTextOfLatestToast());
        }
    }
}
