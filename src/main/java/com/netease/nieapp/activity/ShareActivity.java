/*
 * Runs a share screen that reads a ShareData extra and either shows a bottom sheet grid of recent
 * friends and share platforms or, in direct mode, opens the friend picker straight away. Every
 * share path first goes through runWithShareContent, which builds shareContent once (JPEG
 * thumbnail and image bytes from the icon URL, or the launcher icon) and then runs the chosen
 * action. shareToPlatform hands the content to the WeChat, Yixin or Weibo SDK, or to a QQ intent.
 * shareToFriend shows a confirm dialog and sends a chat card through ChatMessageSender, but only
 * while the bound PigeonControlService binder reports a connection. Each dispatched share stamps
 * shareRequestId, which finish() returns to the caller, and unsent friend messages are kept in a
 * process-wide draft cache.
 */
package com.netease.nieapp.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.util.LruCache;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.netease.nieapp.R;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.core.NieApplication;
import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.model.ShareData;
import com.netease.nieapp.model.chat.ChatCard;
import com.netease.nieapp.model.user.BasicUser;
import com.netease.nieapp.model.user.Friend;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.service.PigeonControlService;
import com.netease.nieapp.util.ChatMessageSender;
import com.netease.nieapp.util.EmojiUtils;
import com.netease.nieapp.util.Holder;
import com.netease.nieapp.util.ImageUrls;
import com.netease.nieapp.util.NetworkUtils;
import com.netease.nieapp.util.RecentContactCache;
import com.netease.nieapp.analytics.event.AnalyticsTracker;
import com.netease.nieapp.analytics.event.ExceptionPayload;
import com.netease.nieapp.analytics.event.ShareButtonEvent;
import com.netease.nieapp.view.BaoziLimitedEditText;
import com.netease.nieapp.view.HeadIconImageView;
import com.netease.nieapp.view.LoadingDialog;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.ConfirmDialog;
import com.netease.nieapp.widget.ErrorToaster;
import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.IntentCallback;
import com.netease.nieapp.widget.ThrottledClickListener;
import com.netease.nieapp.widget.share.ShareUrlBuilder;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import im.yixin.sdk.api.YXApi;
import im.yixin.sdk.api.YXMessage;
import im.yixin.sdk.api.YXTextMessageData;
import im.yixin.sdk.api.YXWebPageMessageData;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ShareActivity extends BaseActivity {
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String YIXIN_APP_ID = "YOUR_YIXIN_APP_ID";
    private static final String WEIBO_APP_ID = "YOUR_WEIBO_APP_KEY";
    /**
     * Static, so a draft outlives this activity instance for as long as the process lives. No
     * sizeOf override means each entry counts as 1, so at most 5 drafts are kept and the least
     * recently used is evicted first; keys come from buildDraftKey.
     */
    private static final LruCache<String, String> draftCache = new LruCache<>(5);
    /**
     * Read from the intent in onCreate; when it is null the activity finishes before the service
     * is bound or any UI is built.
     */
    private com.netease.nieapp.model.ShareData shareData;
    private BottomSheetDialog shareDialog;
    /**
     * Built lazily by runWithShareContent and reused after that; saved in onSaveInstanceState so a
     * recreated activity does not reload the image.
     */
    private ShareContent shareContent;
    private com.tencent.mm.sdk.openapi.IWXAPI wechatApi;
    private YXApi yixinApi;
    private com.sina.weibo.sdk.api.share.IWeiboShareAPI weiboApi;
    /**
     * Millisecond timestamp as a string, set when a share is dispatched. While it stays null,
     * finish() returns RESULT_OK with no extra.
     */
    private String shareRequestId;
    private boolean directShareToFriend;
    /**
     * Persisted across recreation so the friend picker is opened only once per share, even after a
     * configuration change.
     */
    private boolean hasHandledDirectShare;
    private RecyclerView platformRecyclerView;
    /**
     * Null until onServiceConnected runs; ensurePigeonConnected also asks it whether it is
     * currently connected.
     */
    private PigeonControlService.ConnectionChecker pigeonService;
    /**
     * A friend share that arrived before the binder was ready; it runs once on connection and is
     * then cleared.
     */
    private Runnable pendingAction;

    private ServiceConnection pigeonConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast requires the binder returned by PigeonControlService to implement
            // ConnectionChecker.
            pigeonService = (PigeonControlService.ConnectionChecker) service;
            if (pendingAction != null) {
                pendingAction.run();
                pendingAction = null;
            }
        }

        // pigeonService keeps its last value here; live state is checked through isConnected() in
        // ensurePigeonConnected.
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * Starts FriendsActivity with request code 16, and the reply is handled in onActivityResult.
     * The passed Runnable finishes this activity unless it is already finishing.
     */
    private void openFriendPicker() {
        FriendsActivity.startForResultWithCallback(getHostActivity(), 16, new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    finish();
                }
            }
        });
        // The dismiss listener is removed first because the bottom sheet's listener calls
        // finish(), which would end the activity before the picked friend comes back.
        if (shareDialog != null) {
            shareDialog.setOnDismissListener(null);
            shareDialog.dismiss();
        }
    }

    /**
     * Returns null when no installed activity can handle the built URI. buildItems uses that to
     * disable the QQ tile, and shareToPlatform uses it to skip the share.
     */
    private Intent createQqShareIntent() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = new ShareUrlBuilder(0, "YOUR_QQ_APP_ID", shareData.url, shareData.title, shareData.content, shareData.icon).build();
        intent.setData(uri);
        ComponentName componentName = intent.resolveActivity(getPackageManager());
        return componentName == null ? null : intent;
    }

    /**
     * True only when the binder exists and reports a connection. Otherwise it sends a wake-up to
     * the service and returns false, so the caller shows a toast and the user has to try again.
     */
    private boolean ensurePigeonConnected() {
        boolean ret;
        if (pigeonService == null || !pigeonService.isConnected()) {
            PigeonControlService.sendWakeUp(NieApplication.getInstance());
            ret = false;
        } else {
            ret = true;
        }
        return ret;
    }

    /**
     * The key ties a draft to both the recipient and the shared item; for example userId "42",
     * title "A", content "B", url "u" give "42:A_B_u". Null fields are formatted as the text
     * "null".
     */
    private String buildDraftKey(String userId) {
        return String.format("%s:%s_%s_%s", userId, shareData.title, shareData.content, shareData.url);
    }

    /**
     * The context is cast to Activity for the transition override, so callers must pass an
     * Activity. The extra flag makes onCreate skip the bottom sheet and open the friend picker.
     */
    public static void startDirectShare(Context context, ShareData shareData) {
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra("shareData", shareData);
        intent.putExtra("direct_share_to_friend", true);
        startActivityWithRequestCode(context, intent, null);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    /**
     * When shareContent already exists the action runs at once. Otherwise the content is built
     * from the intent's ShareData, either synchronously from the launcher icon or after an
     * asynchronous 640×640 image load, and the action runs only at the end of buildShareContent.
     */
    private void runWithShareContent(final Runnable action) {
        if (shareContent != null) {
            action.run();
        } else {
            final ShareData shareData = getIntent().getParcelableExtra("shareData");
            // With no icon URL there is nothing to load, so the launcher bitmap is used and the
            // action runs before this method returns.
            if (TextUtils.isEmpty(shareData.icon)) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                buildShareContent(shareData, bitmap, action);
            } else {
                final LoadingDialog loadingDialog = new LoadingDialog(ShareActivity.this);
                loadingDialog.setMessage(getString(R.string.share_load_image));
                loadingDialog.show();
                // The loading dialog blocks the screen until one of the callbacks below dismisses
                // it.
                AppImageLoader.getInstance().displayImage(
                        ImageUrls.buildUrl(shareData.icon, 640, 640),
                        new ImageSize(640, 640),
                        new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                            // The dialog stays open until loading completes or fails; the action is not run here.
                            @Override
                            public void onLoadingStarted(String s, View view) {
                            }

                            @Override
                            public void onLoadingFailed(String s, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                                // A failed load still completes the share, using the launcher icon
                                // as the picture.
                                loadingDialog.dismiss();
                                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                                buildShareContent(ShareActivity.this.shareData, bitmap, action);
                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                // Uses the shareData field set in onCreate, which comes from the
                                // same intent extra as the local copy.
                                loadingDialog.dismiss();
                                buildShareContent(ShareActivity.this.shareData, bitmap, action);
                            }
                        }
                );
            }
        }
    }

    /**
     * Opens the bottom sheet mode without a launcher callback or request code.
     */
    public static void startShare(Context context, ShareData shareData) {
        startShareWithLauncher(context, null, shareData, null);
    }

    /**
     * A non-null menuCallback launches the intent itself with requestCode; otherwise
     * startActivityWithRequestCode does. Either way the context must be an Activity for the
     * animation override.
     */
    public static void startShareWithLauncher(Context context, IntentCallback menuCallback, ShareData shareData, Integer requestCode) {
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra("shareData", shareData);
        if (menuCallback != null) {
            menuCallback.startIntent(intent, requestCode);
        } else {
            startActivityWithRequestCode(context, intent, requestCode);
        }
        ((Activity) context).overridePendingTransition(0, 0);
    }

    /**
     * Dispatches on ShareItem.platformType: 0 and 1 are WeChat session and timeline, 2 and 3 Yixin
     * friends and timeline, 4 Weibo, 5 the friend picker, 6 QQ. shareContent must already be
     * built, which callers ensure through runWithShareContent.
     */
    private void shareToPlatform(ShareItem item) {
        switch (item.platformType) {
            case 0:
                // There is no break, so case 0 logs and then falls into case 1's shared WeChat
                // code. item.platformType still tells the two apart below.
                logShareEvent("wechat_friends");
            case 1:
                if (wechatApi.isWXAppInstalled()) {
                    if (item.platformType == 1) {
                        logShareEvent("wechat_timelines");
                    }
                    // A network type of 0 shows the no-network toast, nothing is sent and the
                    // sheet stays open.
                    if (NetworkUtils.getNetworkType() == 0) {
                        Toast.makeText(getHostActivity(), getHostActivity().getResources().getString(R.string.network_error__no_network), Toast.LENGTH_SHORT).show();
                    } else {
                        WXMediaMessage msg;
                        // A URL selects a webpage message and its absence a text message. A failed
                        // checkArgs shows a toast, and break leaves the whole switch without
                        // finishing.
                        if (shareContent.url != null) {
                            WXWebpageObject webpage = new WXWebpageObject(shareContent.url);
                            boolean dataIsOK = webpage.checkArgs();
                            if (dataIsOK) {
                                msg = new WXMediaMessage(webpage);
                            } else {
                                Toast.makeText(getHostActivity(), "数据不合法1", Toast.LENGTH_SHORT).show();
                                break;
                            }
                        } else {
                            WXTextObject textObject = new WXTextObject(shareContent.text);
                            boolean dataIsOK = textObject.checkArgs();
                            if (dataIsOK) {
                                msg = new WXMediaMessage(textObject);
                            } else {
                                Toast.makeText(getHostActivity(), "数据不合法2", Toast.LENGTH_SHORT).show();
                                break;
                            }
                        }
                        msg.title = shareContent.title;
                        // An empty title borrows the text, and the description is never null. For
                        // example, title "" and text "Hi" give title "Hi" and description "Hi",
                        // while title "T" and text null give description "".
                        if (TextUtils.isEmpty(msg.title)) {
                            msg.title = shareContent.text;
                            msg.description = shareContent.text;
                            if (msg.description == null) {
                                msg.description = "";
                            }
                        } else {
                            msg.description = shareContent.text;
                            if (msg.description == null) {
                                msg.description = "";
                            }
                        }
                        if (shareContent.thumbData != null) {
                            msg.thumbData = shareContent.thumbData;
                        }
                        com.tencent.mm.sdk.openapi.SendMessageToWX.Req req = new com.tencent.mm.sdk.openapi.SendMessageToWX.Req();
                        // The same timestamp goes into the request's transaction and is later
                        // returned to the caller by finish().
                        shareRequestId = String.valueOf(System.currentTimeMillis());
                        req.transaction = shareRequestId;
                        if (item.platformType == 0) {
                            req.scene = com.tencent.mm.sdk.openapi.SendMessageToWX.Req.WXSceneSession;
                        } else if (item.platformType == 1) {
                            int wxSdkVersion = wechatApi.getWXAppSupportAPI();
                            // WeChat versions below this cannot share to the timeline
                            if (wxSdkVersion >= 553779201) {
                                req.scene = com.tencent.mm.sdk.openapi.SendMessageToWX.Req.WXSceneTimeline;
                            } else {
                                Toast.makeText(getHostActivity(), "微信版本过低，不支持分享到朋友圈", Toast.LENGTH_SHORT).show();
                                break;
                            }
                        }
                        req.message = msg;
                        wechatApi.sendReq(req);
                        // Finishing right after sendReq returns shareRequestId to whoever started
                        // this activity.
                        finish();
                    }
                }
                break;
            case 2:
                // Falls through into case 3 in the same way as the WeChat cases, so Yixin friends
                // and timeline share one message-building path.
                logShareEvent("yixin_friends");
            case 3:
                // If the Yixin app is unavailable, the case just breaks; buildItems normally shows
                // such a tile disabled with no click listener.
                if (yixinApi.isAppAvailable()) {
                    if (item.platformType == 3) {
                        logShareEvent("yixin_timelines");
                    }
                    YXMessage yxMessage;
                    if (shareContent.url != null) {
                        YXWebPageMessageData webPageData = new YXWebPageMessageData(shareContent.url);
                        yxMessage = new YXMessage(webPageData);
                    } else {
                        YXTextMessageData textData = new YXTextMessageData(shareContent.text);
                        yxMessage = new YXMessage(textData);
                    }
                    yxMessage.title = shareContent.title;
                    if (TextUtils.isEmpty(yxMessage.title)) {
                        yxMessage.title = shareContent.text;
                        yxMessage.description = shareContent.text;
                        if (yxMessage.description == null) {
                            yxMessage.description = "";
                        }
                    } else {
                        yxMessage.description = shareContent.text;
                        if (yxMessage.description == null) {
                            yxMessage.description = "";
                        }
                    }
                    if (shareContent.thumbData != null) {
                        yxMessage.thumbData = shareContent.thumbData;
                    }
                    im.yixin.sdk.api.SessionMessages.RequestEnvelope req = new im.yixin.sdk.api.SessionMessages.RequestEnvelope();
                    shareRequestId = String.valueOf(System.currentTimeMillis());
                    req.transaction = shareRequestId;
                    // Request type 0 targets Yixin friends (platform 2) and 1 the timeline
                    // (platform 3).
                    if (item.platformType == 2) {
                        req.type = 0;
                    } else {
                        req.type = 1;
                    }
                    req.message = yxMessage;
                    yixinApi.sendRequest(req);
                    finish();
                }
                break;
            case 4:
                if (weiboApi.isWeiboAppInstalled()) {
                    logShareEvent("weibo_timelines");
                    com.sina.weibo.sdk.api.WeiboMultiMessage weiboMessage = new com.sina.weibo.sdk.api.WeiboMultiMessage();
                    // Without a URL a plain text object is sent, using the text or, if that is
                    // empty, the title.
                    if (TextUtils.isEmpty(shareContent.url)) {
                        TextObject textObject = new TextObject();
                        textObject.text = TextUtils.isEmpty(shareContent.text) ? shareContent.title : shareContent.text;
                        textObject.thumbData = shareContent.thumbData;
                        textObject.identify = com.sina.weibo.sdk.utils.Utility.generateGUID();
                        weiboMessage.mediaObject = textObject;
                    } else {
                        WebpageObject web = new WebpageObject();
                        // Title and description fall back on each other, so a share with only one
                        // of them still fills both fields.
                        web.description = TextUtils.isEmpty(shareContent.text) ? shareContent.title : shareContent.text;
                        web.title = TextUtils.isEmpty(shareContent.title) ? shareContent.text : shareContent.title;
                        web.actionUrl = TextUtils.isEmpty(shareContent.url) ? getString(R.string.home_page) : shareContent.url;
                        web.thumbData = shareContent.thumbData;
                        web.defaultText = shareContent.text;
                        web.identify = com.sina.weibo.sdk.utils.Utility.generateGUID();
                        weiboMessage.mediaObject = web;
                    }
                    weiboMessage.imageObject = new ImageObject();
                    // The larger 640-box imageData is preferred, and the 180-box thumbnail is used
                    // only when imageData is missing.
                    weiboMessage.imageObject.imageData = shareContent.imageData != null ? shareContent.imageData : shareContent.thumbData;
                    SendMultiMessageToWeiboRequest req = new SendMultiMessageToWeiboRequest();
                    req.multiMessage = weiboMessage;
                    shareRequestId = String.valueOf(System.currentTimeMillis());
                    req.transaction = shareRequestId;
                    weiboApi.sendRequest(req);
                    finish();
                }
                break;
            case 5:
                openFriendPicker();
                break;
            case 6:
                // The intent is resolved again at click time, so if QQ was removed since the grid
                // was built, nothing happens.
                Intent intent = createQqShareIntent();
                if (intent != null) {
                    logShareEvent("qq_friends");
                    // Request code 17 makes onActivityResult broadcast success and finish once QQ
                    // returns.
                    startActivityForResult(intent, 17);
                    shareRequestId = String.valueOf(System.currentTimeMillis());
                }
                break;
        }
    }

    /**
     * Copies the share fields and compresses the bitmap twice: a thumbnail in a 180 box under
     * 30000 bytes, and an image in a 640 box under 204800 bytes. An empty title leaves
     * shareContent.title null. The runnable runs synchronously on the calling thread at the end.
     */
    private void buildShareContent(ShareData shareData, Bitmap bitmap, final Runnable runnable) {
        shareContent = new ShareContent();
        if (!TextUtils.isEmpty(shareData.title)) {
            shareContent.title = shareData.title;
        }
        shareContent.text = shareData.content;
        shareContent.url = shareData.url;
        shareContent.style = shareData.style;
        shareContent.setThumbnail(bitmap);
        shareContent.setImageData(bitmap);
        shareContent.source = shareData.icon;
        shareContent.jumper = shareData.entry;
        shareContent.shareKey = shareData.brief;

        runnable.run();
    }

    /**
     * Checks the connection before building anything. Only the styles "square" and "circle" have a
     * dialog layout, and any other style is reported to analytics while no dialog appears and the
     * activity stays as it is.
     */
    private void shareToFriend(final BasicUser user) {
        if (!ensurePigeonConnected()) {
            Toast.makeText(getHostActivity(), "目前暂时无法分享", Toast.LENGTH_SHORT).show();
        } else {
            View dialog = null;
            if ("square".equals(shareContent.style)) {
                dialog = View.inflate(getHostActivity(), R.layout.dialog_share_square, null);
            } else if ("circle".equals(shareContent.style)) {
                dialog = View.inflate(getHostActivity(), R.layout.dialog_share_circle, null);
            }
            if (dialog == null) {
                AnalyticsTracker.trackEvent(new ExceptionPayload(new IllegalArgumentException("Share style invalid {style:" + shareContent.style + ", title: " + shareContent.title + ", url: " + shareContent.url)));
            } else {
                ((TextView) dialog.findViewById(R.id.title)).setText(String.format("分享给 %s", user.nickname));

                ImageView icon = (ImageView) dialog.findViewById(R.id.icon);
                if (shareContent.thumbData != null) {
                    byte[] bitmapData = shareContent.thumbData;
                    // thumbData holds JPEG bytes made by setThumbnail, so it decodes directly to a
                    // bitmap for the preview.
                    Bitmap iconBitmap = BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.length);
                    icon.setImageBitmap(iconBitmap);
                } else {
                    icon.setImageResource(R.drawable.ic_launcher);
                }

                EmojiUtils.setEmojiText((TextView) dialog.findViewById(R.id.content), shareContent.title);

                // Restores text the user typed earlier for this recipient and item, and gets null
                // when the cache holds none.
                String draft = draftCache.get(buildDraftKey(user.userId));
                EmojiUtils.bindEditText((BaoziLimitedEditText) dialog.findViewById(R.id.edit), draft);
                final View dialogView = dialog;
                // Marked true only after a successful send, so onDismiss does not store the sent
                // text as a new draft.
                final Holder<Boolean> dismissed = new Holder<>(false);
                new ConfirmDialog(getHostActivity())
                        .setView(dialog)
                        .setPositiveButton("发送", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The connection and network are checked again because time may
                                // have passed while the user typed.
                                if (!ensurePigeonConnected()) {
                                    Toast.makeText(getHostActivity(), "目前暂时无法分享", Toast.LENGTH_SHORT).show();
                                } else if (!NetworkUtils.isOnline()) {
                                    new ErrorToaster(getHostActivity()).showNoNetworkError();
                                } else {
                                    logShareEvent("friend");
                                    shareRequestId = String.valueOf(System.currentTimeMillis());
                                    ChatCard cardData = new ChatCard();
                                    cardData.style = shareContent.style;
                                    cardData.title = shareContent.title;
                                    cardData.content = shareContent.text;
                                    cardData.icon = shareContent.source;
                                    cardData.entry = shareContent.jumper;
                                    // The card is sent first and the typed text follows as a
                                    // separate message; empty text is not sent.
                                    ChatMessageSender.sendEntry(getHostActivity(), shareContent.shareKey, cardData, user.userId);
                                    BaoziLimitedEditText editText = ((BaoziLimitedEditText) dialogView.findViewById(R.id.edit));
                                    String draft = editText.getTextString();
                                    if (draft.length() != 0) {
                                        ChatMessageSender.sendText(getHostActivity(), draft, user.userId);
                                    }
                                    Toast.makeText(getHostActivity(), "发送成功", Toast.LENGTH_SHORT).show();
                                    // Reports success under the new request id and drops the
                                    // stored draft before the activity finishes.
                                    GlobalBroadcastManager.getInstance().sendShareResult(shareRequestId, true);
                                    draftCache.remove(buildDraftKey(user.userId));
                                    dismissed.value = true;
                                    dialog.dismiss();
                                    finish();
                                }
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // In direct mode the picker path is the only UI, so cancelling
                                // ends the activity. Otherwise it finishes only if the bottom
                                // sheet is no longer showing, as after openFriendPicker; a friend
                                // tile tapped in a visible sheet leaves the sheet open to pick
                                // again.
                                if (directShareToFriend) {
                                    finish();
                                } else {
                                    if (shareDialog != null && !shareDialog.isShowing()) {
                                        finish();
                                    }
                                }
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                dialog.dismiss();
                                finish();
                            }
                        })
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Unless the message was sent, the trimmed text is stored under
                                // the recipient's draft key. Blank text stores nothing.
                                if (!dismissed.value) {
                                    String draftData = ((EditText) dialogView.findViewById(R.id.edit)).getText().toString().trim();
                                    if (draftData.length() != 0) {
                                        draftCache.put(buildDraftKey(user.userId), draftData);
                                    }
                                }
                            }
                        })
                        .setCancelable(false)
                        .show();
            }
        }
    }

    /**
     * Only shares whose ShareData has a URL are logged, so text-only shares produce no event.
     */
    private void logShareEvent(String platform) {
        if (shareData != null && shareData.url != null) {
            AnalyticsTracker.trackEvent(new ShareButtonEvent(shareData.from, shareData.title, shareData.url, platform));
        }
    }

    private void bindPigeonService() {
        Intent intent = new Intent(this, PigeonControlService.class);
        // BIND_AUTO_CREATE starts the service if needed; the binder arrives later in
        // pigeonConnection, not during this call.
        bindService(intent, pigeonConnection, BIND_AUTO_CREATE);
    }

    /**
     * The result is always RESULT_OK. Extra "1" carries shareRequestId when a share was
     * dispatched, and the exit animation is suppressed to match the entry.
     */
    @Override
    public void finish() {
        if (shareRequestId != null) {
            Intent intent = new Intent();
            intent.putExtra("1", shareRequestId);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_OK);
        }
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For the friend picker, any result other than OK ends the activity. An OK result either
        // starts the friend share now or queues it in pendingAction until the binder connects.
        if (requestCode == 16) {
            if (resultCode != RESULT_OK) {
                finish();
            } else {
                final BasicUser user = data.getParcelableExtra("return_selected_friend");
                if (pigeonService == null) {
                    pendingAction = new Runnable() {
                        @Override
                        public void run() {
                            shareToFriend(user);
                        }
                    };
                } else {
                    shareToFriend(user);
                }
            }
        } else if (requestCode == 17) {
            GlobalBroadcastManager.getInstance().sendShareResult(shareRequestId, true);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores built content and the direct-share flag, so a recreated activity neither
        // reloads the image nor reopens the picker.
        if (savedInstanceState != null) {
            shareContent = savedInstanceState.getParcelable("saved_share_content");
            hasHandledDirectShare = savedInstanceState.getBoolean("has_handle_direct_share_to_friend");
        }

        //初始化微信api
        wechatApi = com.tencent.mm.sdk.openapi.WXAPIFactory.createWXAPI(getHostActivity(), WECHAT_APP_ID);
        // The SDK clients are set up before the ShareAdapter is built, because buildItems asks
        // them whether each app is installed.
        wechatApi.registerApp(WECHAT_APP_ID);
        //初始化易信api
        yixinApi = im.yixin.sdk.api.ApiRegistry.createYXAPI(getHostActivity(), YIXIN_APP_ID);
        yixinApi.sendToChannel();
        //初始化微博api
        weiboApi = WeiboShareSDK.createWeiboAPI(this, WEIBO_APP_ID, false);
        weiboApi.registerApp();

        shareData = getIntent().getParcelableExtra("shareData");
        if (shareData == null) {
            Toast.makeText(getHostActivity(), "分享数据有误", Toast.LENGTH_SHORT).show();
            // Returning here skips bindPigeonService, which is why onDestroy unbinds only when
            // shareData is non-null.
            finish();
            return;
        }

        directShareToFriend = getIntent().getBooleanExtra("direct_share_to_friend", false);
        if (directShareToFriend) {
            // The flag is set before the asynchronous build so the picker is opened only once.
            if (!hasHandledDirectShare) {
                hasHandledDirectShare = true;
                runWithShareContent(new Runnable() {
                    @Override
                    public void run() {
                        openFriendPicker();
                    }
                });
            }
        } else {
            shareDialog = new BottomSheetDialog(getHostActivity());
            View root = View.inflate(getHostActivity(), R.layout.dialog_bottom_sheet_share, null);
            platformRecyclerView = (RecyclerView) root.findViewById(R.id.platform_recycler_view);
            // Four columns match the friend row, which buildItems pads to exactly four cells when
            // it is shown.
            platformRecyclerView.setLayoutManager(new GridLayoutManager(getHostActivity(), 4));
            platformRecyclerView.setAdapter(new ShareAdapter());
            shareDialog.setContentView(root);
            // Dismissing the sheet, by a swipe or a tap outside, ends the activity;
            // openFriendPicker and onDestroy remove this listener before their own dismiss.
            shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            shareDialog.show();
        }

        // Bound in both modes, so a friend share can find the binder connected by the time the
        // user picks someone.
        bindPigeonService();
    }

    @Override
    protected void onDestroy() {
        if (shareData != null) {
            // Matches the bind at the end of onCreate, which runs only when shareData was present.
            unbindService(pigeonConnection);
        }
        if (shareDialog != null && shareDialog.isShowing()) {
            // Listeners are cleared so that this dismiss does not call finish() while the activity
            // is being destroyed.
            shareDialog.setOnDismissListener(null);
            shareDialog.setOnCancelListener(null);
            shareDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding on resume picks up apps installed or removed and recent contacts that changed
        // while the user was away, such as after installing WeChat and returning.
        if (platformRecyclerView != null) {
            ((ShareAdapter) platformRecyclerView.getAdapter()).refresh();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the direct-share flag and the built content, which onCreate reads back.
        outState.putBoolean("has_handle_direct_share_to_friend", hasHandledDirectShare);
        outState.putParcelable("saved_share_content", shareContent);
    }

    /**
     * Lists friends first, at positions 0 to friends.size()-1 with view type 0, and then platform
     * items with view type 1. For example, 4 friends and 7 platforms give 11 items, and position 5
     * shows platformItems[1].
     */
    public class ShareAdapter extends RecyclerView.Adapter {
        private List<ShareItem> platformItems;
        private List<Friend> friends;

        public ShareAdapter() {
            buildItems();
        }

        /**
         * With a non-empty allowedPlatforms list, only the named platforms appear, in the list's
         * order, and unknown names are skipped. Otherwise all seven appear in a fixed order.
         * Recent friends are added only when "friend" is among the items and a user is logged in.
         */
        private void buildItems() {
            platformItems = new ArrayList<>();
            boolean shareToFriend = false;
            if (shareData.allowedPlatforms != null && !shareData.allowedPlatforms.isEmpty()) {
                for (String platform : shareData.allowedPlatforms) {
                    switch (platform) {
                        case "wechat_friends":
                            // Each tile's drawable and enabled flag come from the same install
                            // check, so a disabled tile has a disabled icon and no click handler.
                            platformItems.add(new ShareItem(wechatApi.isWXAppInstalled() ? R.drawable.btn_share_wechat_normal : R.drawable.btn_share_wechat_disabled, "微信好友", 0, wechatApi.isWXAppInstalled()));
                            break;
                        case "wechat_timelines":
                            platformItems.add(new ShareItem(wechatApi.isWXAppInstalled() ? R.drawable.btn_share_wechatcircle_normal : R.drawable.btn_share_wechatcircle_disabled, "微信朋友圈", 1, wechatApi.isWXAppInstalled()));
                            break;
                        case "yixin_friends":
                            platformItems.add(new ShareItem(yixinApi.isAppAvailable() ? R.drawable.btn_share_yixin_normal : R.drawable.btn_share_yixin_disabled, "易信好友", 2, yixinApi.isAppAvailable()));
                            break;
                        case "yixin_timelines":
                            platformItems.add(new ShareItem(yixinApi.isAppAvailable() ? R.drawable.btn_share_yxcircle_normal : R.drawable.btn_share_yxcircle_disabled, "易信朋友圈", 3, yixinApi.isAppAvailable()));
                            break;
                        case "weibo_timelines":
                            platformItems.add(new ShareItem(weiboApi.isWeiboAppInstalled() ? R.drawable.btn_share_sina_normal : R.drawable.btn_share_sina_disabled, "新浪微博", 4, weiboApi.isWeiboAppInstalled()));
                            break;
                        case "qq_friends":
                            Intent intent = createQqShareIntent();
                            boolean qqEnable = intent != null;
                            platformItems.add(new ShareItem(qqEnable ? R.drawable.btn_share_qq_normal : R.drawable.btn_share_qq_disable, "QQ好友", 6, qqEnable));
                            break;
                        case "friend":
                            shareToFriend = true;
                            platformItems.add(new ShareItem(R.drawable.btn_share_friends_normal, "我的好友", 5, true));
                            break;
                    }
                }
            } else {
                platformItems.add(new ShareItem(yixinApi.isAppAvailable() ? R.drawable.btn_share_yixin_normal : R.drawable.btn_share_yixin_disabled, "易信好友", 2, yixinApi.isAppAvailable()));
                platformItems.add(new ShareItem(yixinApi.isAppAvailable() ? R.drawable.btn_share_yxcircle_normal : R.drawable.btn_share_yxcircle_disabled, "易信朋友圈", 3, yixinApi.isAppAvailable()));
                platformItems.add(new ShareItem(wechatApi.isWXAppInstalled() ? R.drawable.btn_share_wechat_normal : R.drawable.btn_share_wechat_disabled, "微信好友", 0, wechatApi.isWXAppInstalled()));
                platformItems.add(new ShareItem(wechatApi.isWXAppInstalled() ? R.drawable.btn_share_wechatcircle_normal : R.drawable.btn_share_wechatcircle_disabled, "微信朋友圈", 1, wechatApi.isWXAppInstalled()));
                platformItems.add(new ShareItem(weiboApi.isWeiboAppInstalled() ? R.drawable.btn_share_sina_normal : R.drawable.btn_share_sina_disabled, "新浪微博", 4, weiboApi.isWeiboAppInstalled()));
                Intent intent = createQqShareIntent();
                boolean qqEnable = intent != null;
                platformItems.add(new ShareItem(qqEnable ? R.drawable.btn_share_qq_normal : R.drawable.btn_share_qq_disable, "QQ好友", 6, qqEnable));

                shareToFriend = true;
                platformItems.add(new ShareItem(R.drawable.btn_share_friends_normal, "我的好友", 5, true));
            }

            friends = new ArrayList<>();
            LoginUser currentUser = LoginManager.getInstance().getCurrentUser();
            if (currentUser != null && shareToFriend) {
                String userId = currentUser.userId;
                // Takes at most the first four recent contacts.
                List<BasicUser> contacts = RecentContactCache.getRecentContacts(userId);
                for (final BasicUser user : contacts) {
                    Friend friend = new Friend();
                    friend.user = user;
                    friends.add(friend);
                    if (friends.size() >= 4) {
                        break;
                    }
                }
                // pad the row with empty placeholders
                if (friends.size() > 0 && friends.size() < 4) {
                    while (friends.size() < 4) {
                        Friend friend = new Friend();
                        friend.user = new BasicUser();
                        friend.user.nickname = "";
                        friend.user.userId = "";
                        friend.user.avatar = "";
                        friends.add(friend);
                    }
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Positions past the friend row, or every position when there are no friends, are
            // platform tiles.
            if (friends.size() == 0 || position >= friends.size()) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public ShareHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (viewType == 1) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_bottom_sheet_platform, parent, false);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_bottom_sheet_friend, parent, false);
            }
            return new ShareHolder(view);
        }

        /**
         * Rebuilds both lists from scratch and redraws every cell.
         */
        public void refresh() {
            buildItems();
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ShareHolder shareHolder = (ShareHolder) holder;
            if (getItemViewType(position) == 1) {
                // Platform items are indexed after the friend row, so friends.size() is subtracted
                // from the position.
                shareHolder.bindItem(platformItems.get(position - friends.size()));
            } else {
                shareHolder.bindFriend(friends.get(position));
            }
        }

        @Override
        public int getItemCount() {
            // Includes the placeholder friends, so a friend row always counts for 0 or 4
            // positions.
            return platformItems.size() + friends.size();
        }
    }

    public class ShareHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.root)
        View mRoot;

        @Bind(R.id.icon)
        ImageView mIcon;

        @Bind(R.id.title)
        TextView mTitle;

        /**
         * ButterKnife fills mRoot, mIcon and mTitle from the row view; bindItem and bindFriend
         * depend on those fields.
         */
        public ShareHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Enabled tiles get a throttled click that builds shareContent if needed and then shares.
         * A disabled tile gets no listener.
         */
        public void bindItem(final ShareItem item) {
            mIcon.setImageResource(item.iconRes);
            mTitle.setText(item.label);
            if (item.enabled) {
                mRoot.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    protected void onThrottledClick(View v) {
                        runWithShareContent(new Runnable() {
                            @Override
                            public void run() {
                                shareToPlatform(item);
                            }
                        });
                    }
                });
            } else {
                // Clearing the listener keeps a recycled holder from reusing the click of the item
                // it showed before.
                mRoot.setOnClickListener(null);
            }
        }

        public void bindFriend(final Friend friend) {
            // An empty userId marks a padding cell: blank, with no pressed foreground and no
            // click. The casts require the layout's root to be a FrameLayout and the icon a
            // HeadIconImageView.
            if (friend.user.userId.equals("")) {
                mIcon.setImageResource(R.color.transparent);
                mTitle.setText("");
                ((FrameLayout) mRoot).setForeground(new ColorDrawable(Color.TRANSPARENT));
                ((HeadIconImageView) mIcon).setCoverAlpha(0);
                mRoot.setOnClickListener(null);
            } else {
                // A real friend gets the avatar, the nickname, a pressed-state foreground, a full
                // cover alpha and a click that opens the send dialog.
                AppImageLoader.getInstance().displayImage(ImageUrls.defaultImageUrl(friend.user.avatar), mIcon, AppImageLoader.getInstance().getAvatarOptions());
                mTitle.setText(friend.user.nickname);
                ((FrameLayout) mRoot).setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.item_light_bg, getTheme()));
                ((HeadIconImageView) mIcon).setCoverAlpha(255);
                mRoot.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    protected void onThrottledClick(View view) {
                        runWithShareContent(new Runnable() {
                            @Override
                            public void run() {
                                shareToFriend(friend.user);
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Describes one tile; platformType is the code that shareToPlatform switches on.
     */
    public static class ShareItem {
        public int iconRes;
        public String label;
        public int platformType;
        public boolean enabled;

        public ShareItem(int iconRes, String label, int platformType, boolean enabled) {
            this.iconRes = iconRes;
            this.label = label;
            this.platformType = platformType;
            this.enabled = enabled;
        }
    }

    /**
     * Parcelable so that it survives activity recreation through the saved instance state.
     * thumbData and imageData hold JPEG bytes, while source and jumper are copied into the chat
     * card in shareToFriend.
     */
    public static class ShareContent implements Parcelable {
        public String title;
        public String text;
        public byte[] thumbData;
        private byte[] imageData;
        public String url;
        private String style;
        public String source;
        public Jumper jumper;
        public String shareKey;

        public ShareContent() {
        }

        public static final Creator<ShareContent> CREATOR = new Creator<ShareContent>() {
            @Override
            public ShareContent createFromParcel(Parcel source) {
                return new ShareContent(source);
            }

            @Override
            public ShareContent[] newArray(int size) {
                return new ShareContent[size];
            }
        };

        /**
         * Fields must be read in the same order writeToParcel writes them: title, text, thumbData,
         * url, imageData, style, source, jumper, shareKey.
         */
        protected ShareContent(Parcel in) {
            title = in.readString();
            text = in.readString();
            thumbData = in.createByteArray();
            url = in.readString();
            imageData = in.createByteArray();
            style = in.readString();
            source = in.readString();
            jumper = in.readParcelable(Jumper.class.getClassLoader());
            shareKey = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(text);
            dest.writeByteArray(thumbData);
            dest.writeString(url);
            dest.writeByteArray(imageData);
            dest.writeString(style);
            dest.writeString(source);
            // The jumper goes in as a nested parcelable and is read back with Jumper's class
            // loader.
            dest.writeParcelable(jumper, 0);
            dest.writeString(shareKey);
        }

        // JPEG data at the given quality, or null if it is not smaller than maxLength
        private byte[] compressJpeg(Bitmap bitmap, int quality, int maxLength) {
            byte[] ret = null;
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // A failed compress also gives null, and the caller then tries the next lower quality.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)) {
                byte[] data = outputStream.toByteArray();
                if (data.length < maxLength) {
                    ret = data;
                }
            }
            return ret;
        }

        // Scales large bitmaps down, optionally flattens them onto the background colour,
        // then lowers the JPEG quality step by step until the data fits originMaxLength.
        private byte[] scaleAndCompress(Bitmap bitmap, int originScaleWidth, int originScaleHeight, int originMaxLength, boolean scaleThumbData) {
            // Only bitmaps with at least 2.25 times the box area are scaled. With a 180 box the
            // limit is 72900 pixels, so 300×300 (90000) is scaled and 250×250 (62500) is not.
            if (bitmap.getWidth() * bitmap.getHeight() >= originScaleWidth * 1.5 * originScaleHeight * 1.5) {
                int w = bitmap.getWidth(), h = bitmap.getHeight();
                if (w <= 0 || h <= 0) {
                    return null;
                }

                // The bitmap is fitted inside the box with its aspect kept. For example, 1000×500
                // in a 180 box gives height 180 and width 360, which is too wide, so it becomes
                // 180×90.
                int scaledH = originScaleHeight;
                int scaledW = scaledH * w / h;
                if (scaledW > originScaleWidth) {
                    scaledH = originScaleWidth * h / w;
                    scaledW = originScaleWidth;
                }

                // Extreme aspect ratios can round a side to 0; for example, 10000×10 in a 180 box
                // gives height 180*10/10000 = 0, which is clamped to 1.
                if (scaledW <= 0) {
                    scaledW = 1;
                }
                if (scaledH <= 0) {
                    scaledH = 1;
                }
                bitmap = Bitmap.createScaledBitmap(bitmap, scaledW, scaledH, true);
            }

            // JPEG stores no alpha, so each pixel is composited over the light background colour.
            // That way transparent areas of the thumbnail show that colour.
            if (scaleThumbData) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                int backgroundColor = NieApplication.getInstance().getResources().getColor(R.color.background_light);

                int[] pixels = new int[width * height];

                bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

                for (int i = 0; i < height; i++) {
                    for (int j = 0; j < width; j++) {
                        int pixel = pixels[width * i + j];
                        pixels[width * i + j] = ColorUtils.compositeColors(pixel, backgroundColor);
                    }
                }

                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            }

            // Qualities are tried from high to low and the first result under the limit wins. If
            // even quality 10 is too large, the result is null.
            int[] steps = new int[]{75, 60, 50, 40, 30, 20, 10};
            byte[] data = null;
            for (int step : steps) {
                data = compressJpeg(bitmap, step, originMaxLength);
                if (data != null) {
                    break;
                }
            }
            return data;
        }

        /**
         * A null result, from a bitmap too large even at quality 10, triggers a retry with the
         * launcher icon.
         */
        public void setThumbnail(Bitmap bitmap) {
            thumbData = scaleAndCompress(bitmap, 180, 180, 30000, true);
            if (thumbData == null) {
                bitmap = BitmapFactory.decodeResource(NieApplication.getInstance().getResources(), R.drawable.ic_launcher);
                setThumbnail(bitmap);
            }
        }

        public void setImageData(Bitmap bitmap) {
            // Unlike the thumbnail, the large image is not flattened onto the background before
            // compression.
            imageData = scaleAndCompress(bitmap, 640, 640, 204800, false);
            if (imageData == null) {
                bitmap = BitmapFactory.decodeResource(NieApplication.getInstance().getResources(), R.drawable.ic_launcher);
                setImageData(bitmap);
            }
        }
    }
}
