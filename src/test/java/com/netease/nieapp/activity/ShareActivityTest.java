/*
 * Drives ShareActivity under Robolectric. setUp registers fake host packages with the shadow
 * package manager. share() builds the screen with a ShareData extra, finds the share sheet dialog,
 * binds every grid item by hand, clicks the item whose title matches the target, and returns the
 * intent the app started. The tests rebuild each SDK's own request from that intent to check the
 * URL, title, text and picture, and they check the null result and the toast for a host that is
 * missing or too old.
 */
package com.netease.nieapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.widget.TextView;

import com.netease.nieapp.R;
import com.netease.nieapp.model.ShareData;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Sharing from the share sheet to the hosts (WeChat, Weibo, QQ installed here as packages; Yixin's
 * package name is a blanked literal, so it is never found): each host gets the text or the link
 * with the picture that the app sends.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Each host package carries the level passed under the given meta-data key; com.tencent.mm
        // starts at 0x21020001, which the timeline test later lowers.
        install("com.tencent.mm", "com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x21020001);
        install("com.sina.weibo", "weibo_for_sdk", 10351);
        // The com.tencent.mobileqq host is added as an activity with a VIEW filter for the mqqapi
        // scheme, so an implicit mqqapi intent resolves to it.
        ComponentName qq = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mqqapi");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(qq);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(qq, filter);
    }

    /** Installs a host app that names the API level it supports in its meta-data. */
    public static void install(String packageName, String apiKey, int apiLevel) {
        // The timeline test calls this again for com.tencent.mm with a lower level and relies on
        // the new PackageInfo taking the place of the one from setUp.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putInt(apiKey, apiLevel);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Opens the share sheet for the data, taps the named target and returns what went out. */
    private Intent share(String url, String target) {
        // The title and content are fixed; only the url varies between tests, and a null url
        // selects the plain-text paths.
        ShareData data = new ShareData();
        data.title = "Title";
        data.content = "Some text";
        data.url = url;
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class,
                new Intent(app, ShareActivity.class).putExtra("shareData", data)).setup().get();
        // The sheet is a dialog, so its grid is found through ShadowDialog and not through the
        // activity's views.
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView grid = (RecyclerView) sheet.findViewById(R.id.platform_recycler_view);
        RecyclerView.Adapter adapter = grid.getAdapter();
        // Idles one second of main-looper time before binding, so tasks the sheet posted with a
        // delay inside that second have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The grid is never laid out here, so each item is created and bound through the adapter
        // directly. Only the item whose title equals target is clicked; a target with no host
        // found sends nothing, and share then returns null (the "易信好友" case).
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder item = adapter.onCreateViewHolder(grid, adapter.getItemViewType(i));
            adapter.onBindViewHolder(item, i);
            if (target.equals(((TextView) item.itemView.findViewById(R.id.title)).getText().toString())) {
                item.itemView.findViewById(R.id.root).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        Intent sent = shadowOf(app).getNextStartedActivity();
        if (sent != null) {
            // Once something has been sent, the screen must be finishing, unless the intent's
            // scheme is mqqapi.
            assertTrue(activity.isFinishing() || "mqqapi".equals(sent.getScheme()));
        }
        return sent;
    }

    @Test
    public void sharesTheLinkWithItsPictureToEachHost() {
        Intent wechat = share("http://example.org/news", "微信好友");
        assertEquals("com.tencent.mm", wechat.getComponent().getPackageName());
        // Rebuilds the SDK request from the sent extras, so the fields are checked the way the SDK
        // class reads them.
        SendMessageToWX.Req req = new SendMessageToWX.Req(wechat.getExtras());
        assertEquals("http://example.org/news", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("Title", req.message.title);
        assertEquals("Some text", req.message.description);
        assertTrue(req.message.thumbData.length > 0);
        // The "微信好友" target gives scene 0 and "微信朋友圈" gives scene 1, so the scene is what
        // separates the two targets.
        assertEquals(0, req.scene);

        Intent weibo = share("http://example.org/news", "新浪微博");
        assertEquals("com.sina.weibo", weibo.getComponent().getPackageName());
        WeiboMultiMessage message = new WeiboMultiMessage().fromBundle(weibo.getExtras());
        assertEquals("http://example.org/news", ((WebpageObject) message.mediaObject).actionUrl);
        assertEquals("Title", message.mediaObject.title);
        assertTrue(message.imageObject.imageData.length > 0);

        Uri qq = share("http://example.org/news", "QQ好友").getData();
        assertEquals("mqqapi", qq.getScheme());
        // The mqqapi link carries url and title as Base64 query parameters; flag 0 is
        // Base64.DEFAULT.
        assertEquals("http://example.org/news", new String(Base64.decode(qq.getQueryParameter("url"), 0)));
        assertEquals("Title", new String(Base64.decode(qq.getQueryParameter("title"), 0)));

        // Yixin is not found: its target is shown disabled and a tap sends nothing
        assertNull(share("http://example.org/news", "易信好友"));
    }

    @Test
    public void sharesPlainTextWhenThereIsNoLink() {
        // With a null url, the com.tencent.mm request holds a WXTextObject with the content
        // instead of a webpage object.
        SendMessageToWX.Req req = new SendMessageToWX.Req(share(null, "微信好友").getExtras());
        assertEquals("Some text", ((WXTextObject) req.message.mediaObject).text);

        WeiboMultiMessage message = new WeiboMultiMessage().fromBundle(share(null, "新浪微博").getExtras());
        assertEquals("Some text", ((TextObject) message.mediaObject).text);
        // The com.sina.weibo message still carries image data with plain text, but its media
        // object is text and not a webpage.
        assertNotNull(message.imageObject.imageData);
        assertFalse(message.mediaObject instanceof WebpageObject);
    }

    @Test
    public void theWeChatTimelineNeedsANewEnoughWeChat() {
        assertEquals(1, new SendMessageToWX.Req(share("http://example.org/news", "微信朋友圈").getExtras()).scene);

        // Reinstalls com.tencent.mm one below the setUp value. The timeline share that just went
        // through at 0x21020001 now sends nothing and shows a toast.
        install("com.tencent.mm", "com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x21020000);
        assertNull(share("http://example.org/news", "微信朋友圈"));
        assertEquals("微信版本过低，不支持分享到朋友圈", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withNoShareDataTheScreenSaysSoAndCloses() {
        // With no shareData extra, the screen shows a toast and finishes before any sheet is
        // created, so there is no dialog.
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class,
                new Intent(app, ShareActivity.class)).setup().get();
        assertEquals("分享数据有误", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
