/*
 * Routes JSON messages from a web page's script bridge to native actions in the hosting activity,
 * and reports outcomes back to the page through callback ids. dispatchMessage splits a message
 * into namespace, method and data. dispatchScript then picks a handler chain, and each handler
 * returns false unless the method name matches and its parameter object decodes and validates, so
 * the first handler that returns true ends the chain. Every reply goes through sendResult into the
 * abstract deliverResult. Handlers that open other screens keep callback ids in fields, which
 * onActivityResult and completePendingShare read later, so the host must forward its activity
 * results for request codes 125 and 126 to this object.
 */
package com.netease.nieapp.widget;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.netease.mpay.app.MpayApi;
import com.netease.mpay.app.UserTicketCallback;
import com.netease.nieapp.activity.ImageGalleryActivity;
import com.netease.nieapp.activity.VideoPlayerActivity;
import com.netease.nieapp.activity.WebActivity;
import com.netease.nieapp.core.AppConstants;
import com.netease.nieapp.model.ImageGallery;
import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.model.ShareData;
import com.netease.nieapp.model.bridge.ApiListParam;
import com.netease.nieapp.model.bridge.ApkDownloadParam;
import com.netease.nieapp.model.bridge.BookmarkRequest;
import com.netease.nieapp.model.bridge.CallbackParam;
import com.netease.nieapp.model.bridge.CallbackRequest;
import com.netease.nieapp.model.bridge.CommentRequest;
import com.netease.nieapp.model.bridge.ContentValidator;
import com.netease.nieapp.model.bridge.DialogParam;
import com.netease.nieapp.model.bridge.DialogRequest;
import com.netease.nieapp.model.bridge.EntryRequest;
import com.netease.nieapp.model.bridge.GameIdValidator;
import com.netease.nieapp.model.bridge.IdentifierValidator;
import com.netease.nieapp.model.bridge.ImagePreviewParam;
import com.netease.nieapp.model.bridge.MpayRequest;
import com.netease.nieapp.model.bridge.PositionParam;
import com.netease.nieapp.model.bridge.ShareRequest;
import com.netease.nieapp.model.bridge.StatusResponse;
import com.netease.nieapp.model.bridge.TitleValidator;
import com.netease.nieapp.model.bridge.ViewOffsetParam;
import com.netease.nieapp.model.bridge.WebPageParam;
import com.netease.nieapp.model.thread.Thread;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.model.user.User;
import com.netease.nieapp.model.video.PlayableVideo;
import com.netease.nieapp.model.video.Video;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.network.UrlPaths;
import com.netease.nieapp.util.AppLogger;
import com.netease.nieapp.util.ClipboardUtil;
import com.netease.nieapp.util.JsonHelper;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.RequestSigner;
import com.netease.nieapp.util.ShareHelper;
import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.view.LoadingDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Subclasses implement deliverResult and may override getImageOffset and the empty on* hooks to
 * react to page requests. The share handler passes this instance to ShareHelper as its
 * IntentCallback.
 */
public abstract class CommentBarController implements IntentCallback {

    private Fragment fragment;
    /**
     * Callback id waiting for the result of a screen opened with request code 126. launch/html and
     * launch/entry reset it, and onActivityResult clears it after it answers, so each launch gets
     * at most one reply.
     */
    private String pendingCallbackId = null;
    private android.support.v4.app.FragmentActivity activity;
    /**
     * Built on the first isDeclaredFieldName call and reused after that.
     */
    private HashSet<String> declaredFieldNames;

    /**
     * Despite its name, holds the callback id of the latest share request, set by handleShare or
     * setShareUrl. onActivityResult pairs it with the tag that the share dialog returns.
     */
    private String shareUrl;
    /**
     * Share tag mapped to the callback id that is waiting for completePendingShare to report
     * success.
     */
    private HashMap<String, String> shareUrlsByKey = new HashMap<String, String>();
    /**
     * Tags that completePendingShare reported as successful before onActivityResult had mapped
     * them to a callback id.
     */
    private HashSet<String> pendingShareKeys = new HashSet<String>();

    /**
     * jsonParser decodes request data into parameter classes, and jsonEncoder turns result maps
     * into the JSON text sent back to the page.
     */
    private JsonHelper jsonParser;
    private Gson jsonEncoder;

    public CommentBarController(android.support.v4.app.FragmentActivity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        this.jsonParser = new JsonHelper();
        this.jsonEncoder = new Gson();
    }

    /**
     * Receives a non-empty callback id and a JSON text result, such as "null",
     * "{\"installed\":true}" or an encoded map.
     */
    protected abstract void deliverResult(String callback, String result);

    /**
     * A null or "" callback id means the page wants no reply, so nothing is delivered.
     */
    private void sendResult(String callback, String result) {
        if (callback != null && !callback.equals("")) {
            deliverResult(callback, result);
        }
    }

    /**
     * Returns an {x, y} pixel shift that photos/show adds to the page-reported image position. The
     * default {0, 0} leaves the position unchanged.
     */
    protected int[] getImageOffset() {
        return new int[]{0, 0};
    }

    /**
     * Serves api/check for the "ntes-mobile-js" namespace, where dispatchBasic handles only
     * "api/check" and "finish". For apis ["finish", "share"] the page gets
     * {"finish":true,"share":false}. Here the callback goes straight to deliverResult.
     */
    private boolean handleApiCheckFlags(String method, JsonElement data) {
        if (!method.equals("api/check")) {
            return false;
        }

        ApiListParam apiListParam = jsonParser.fromJson(data, ApiListParam.class);
        if (apiListParam != null) {
            apiListParam = apiListParam.sanitize();
            if (apiListParam != null) {
                HashMap<String, Boolean> result = new HashMap<String, Boolean>();
                for (String api : apiListParam.apis) {
                    result.put(api, (api.equals("api/check") || api.equals("finish")));
                }
                deliverResult(apiListParam.callback, jsonEncoder.toJson(result));
                return true;
            }
        }
        return false;
    }

    private boolean handleApiSignature(String method, JsonElement data) {
        boolean processed = false;
        if (method.equals("api/signature")) {
            MpayRequest signatureParam = jsonParser.fromJson(data, MpayRequest.class);
            if (signatureParam != null) {
                signatureParam = signatureParam.normalize();
                if (signatureParam != null) {
                    // The same nonce is signed and returned as random_string, so the page can send
                    // the exact value that the signature covers.
                    String nonce = RequestSigner.createNonce();
                    String host06 = UrlPaths.getEndpoint06();
                    String signature = RequestSigner.signRequest(
                            signatureParam.urlPath,
                            signatureParam.querystring,
                            signatureParam.body.getBytes(),
                            signatureParam.mpayDeviceId, signatureParam.mpayUserId, signatureParam.mpayToken,
                            nonce,
                            host06
                    );
                    HashMap<String, String> commonParams = NieAppRequest.getCommonParams();
                    HashMap<String, String> mpayHeaders = new HashMap<String, String>();
                    mpayHeaders.put("random_string", nonce);
                    mpayHeaders.put("signature", signature);
                    // app_version and system_type are copied from the app's common request
                    // parameters, under keys that UrlPaths supplies.
                    mpayHeaders.put("app_version", commonParams.get(UrlPaths.getAppVersionCodeKey()));
                    mpayHeaders.put("device_id", signatureParam.mpayDeviceId);
                    mpayHeaders.put("system_type", commonParams.get(UrlPaths.getOsNameKey()));
                    sendResult(signatureParam.callback, jsonEncoder.toJson(mpayHeaders));
                    processed = true;
                }
            }
        }
        return processed;
    }

    /**
     * Gives the page the full credential set, including token, device id and status cert. When
     * nobody is logged in it replies with the literal "null", which the page reads as JSON null.
     */
    private boolean handleLoginGetInfo(String method, JsonElement data) {
        boolean processed = false;
        if (method.equals("login/getinfo")) {
            CallbackParam callbackParam = jsonParser.fromJson(data, CallbackParam.class);
            if (callbackParam != null) {
                callbackParam = callbackParam.sanitize();
                if (callbackParam != null) {
                    LoginUser currentUser = LoginManager.getInstance().getCurrentUser();
                    if (currentUser == null) {
                        sendResult(callbackParam.callback, "null");
                    } else {
                        HashMap<String, String> userInfo = new HashMap<String, String>();
                        userInfo.put("nickname", currentUser.nickname);
                        userInfo.put("avatar", currentUser.avatar);
                        userInfo.put("uid", currentUser.userId);
                        userInfo.put("nie_uid", currentUser.nieUid);
                        userInfo.put("token", currentUser.token);
                        userInfo.put("device_id", currentUser.deviceId);
                        userInfo.put("status_cert", currentUser.statusCert);
                        sendResult(callbackParam.callback, jsonEncoder.toJson(userInfo));
                    }
                    processed = true;
                }
            }
        }
        return processed;
    }

    /**
     * Like login/getinfo but returns only nickname, avatar, nie_uid and status_cert, without uid,
     * token or device id.
     */
    private boolean handleLoginGetUser(String method, JsonElement data) {
        boolean processed = false;
        if (method.equals("login/get_user")) {
            CallbackParam callbackParam = jsonParser.fromJson(data, CallbackParam.class);
            if (callbackParam != null) {
                callbackParam = callbackParam.sanitize();
                if (callbackParam != null) {
                    LoginUser currentUser = LoginManager.getInstance().getCurrentUser();
                    if (currentUser == null) {
                        sendResult(callbackParam.callback, "null");
                    } else {
                        HashMap<String, String> userInfo = new HashMap<String, String>();
                        userInfo.put("nickname", currentUser.nickname);
                        userInfo.put("avatar", currentUser.avatar);
                        userInfo.put("nie_uid", currentUser.nieUid);
                        userInfo.put("status_cert", currentUser.statusCert);
                        sendResult(callbackParam.callback, jsonEncoder.toJson(userInfo));
                    }
                    processed = true;
                }
            }
        }
        return processed;
    }

    private boolean ignoreRequest(String method, JsonElement data) {
        return false;
    }

    private boolean handleLaunchHtml(String method, JsonElement data) {
        if (!method.equals("launch/html")) {
            return false;
        }
        // The id is cleared before validation, so a rejected request also drops any id left from
        // an earlier launch.
        pendingCallbackId = null;
        WebPageParam webPageParam = jsonParser.fromJson(data, WebPageParam.class);
        if (ParamChecker.isInvalid(webPageParam)) {
            return false;
        }
        pendingCallbackId = webPageParam.callback;
        // Request code 126 makes onActivityResult send the opened page's "data" extra, or "null",
        // to pendingCallbackId.
        startIntent(WebActivity.createIntent(activity, webPageParam.title, webPageParam.data.toString(), webPageParam.showTitle, webPageParam.url, webPageParam.bgColor), 126);
        return true;
    }

    private boolean handleLaunchEntry(String method, JsonElement data) {
        boolean processed = false;
        if (method.equals("launch/entry")) {
            pendingCallbackId = null;
            EntryRequest entryParam = jsonParser.fromJson(data, EntryRequest.class);
            if (entryParam != null) {
                entryParam = entryParam.normalize();
                if (entryParam != null) {
                    pendingCallbackId = entryParam.callback;
                    // When the jump's OnFinishCallback fires, a canceled 126 result with no data
                    // is fed to onActivityResult. That path sends "null" to pendingCallbackId and
                    // clears it. For example, a callback "cb1" receives "null".
                    entryParam.entry.jump(activity, fragment, null, 126, new Jumper.OnFinishCallback() {
                                @Override
                                public void onFinish() {
                                    onActivityResult(126, Activity.RESULT_CANCELED, null);
                                }
                            }, false
                    );
                    processed = true;
                }
            }
        }
        return processed;
    }

    /**
     * Finishes the activity with RESULT_OK and puts data, re-encoded as JSON text (or "" when
     * null), in the "data" extra. That is the extra onActivityResult reads on the 126 path, so a
     * page opened by launch/html can hand a value back to the page that opened it.
     */
    private boolean handleFinish(String method, JsonElement data) {
        if (!method.equals("finish")) {
            return false;
        }
        String resultData = (data != null) ? jsonEncoder.toJson(data) : "";
        Intent resultIntent = new Intent();
        resultIntent.putExtra("data", resultData);
        activity.setResult(Activity.RESULT_OK, resultIntent);
        activity.finish();
        return true;
    }

    /**
     * Shows an input dialog. Submit sends the map of entered values as JSON to the OK button's
     * callback, and cancel sends "" to the cancel button's callback. Either button may be absent,
     * and then its action sends nothing.
     */
    private boolean handleAlertAio(String method, JsonElement data) {
        if (!method.equals("alert/aio")) {
            return false;
        }
        DialogRequest dialogParam = jsonParser.fromJson(data, DialogRequest.class);
        if (dialogParam != null) {
            final DialogRequest normalized = dialogParam.normalize();
            if (normalized != null) {
                InputDialog.InputCallback callback = new InputDialog.InputCallback() {
                    @Override
                    public void onSubmit(HashMap<String, String> results) {
                        if (normalized.okButton != null) {
                            sendResult(normalized.okButton.callback, jsonEncoder.toJson(results));
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (normalized.cancelButton != null) {
                            sendResult(normalized.cancelButton.callback, "");
                        }
                    }
                };
                new InputDialog(activity, normalized, callback).show();
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the msg of the decoded StatusResponse as a short toast. No reply is sent.
     */
    private boolean handleShowTips(String method, JsonElement data) {
        if (!method.equals("show_tips")) {
            return false;
        }
        StatusResponse response = jsonParser.fromJson(data, StatusResponse.class);
        if (ParamChecker.isInvalid(response)) {
            return false;
        }
        Toast.makeText(activity, response.msg, Toast.LENGTH_SHORT).show();
        return true;
    }

    private boolean handleSetTitle(String method, JsonElement data) {
        if (!method.equals("set_title")) {
            return false;
        }

        TitleValidator titleParam = jsonParser.fromJson(data, TitleValidator.class);
        if (ParamChecker.isInvalid(titleParam)) {
            return false;
        }
        onTitleSet(titleParam.title);
        return true;
    }

    private boolean handleTextLoaded(String method) {
        if (!method.equals("text_loaded")) {
            return false;
        }
        onTextLoaded();
        return true;
    }

    /**
     * The decoded ShareRequest goes to onShareData without normalizeRequest, and the method
     * returns true once the name matches.
     */
    private boolean handleSetShareData(String method, JsonElement data) {
        if (!method.equals("set_share_data")) {
            return false;
        }
        onShareData(jsonParser.fromJson(data, ShareRequest.class));
        return true;
    }

    public boolean handleAlertCopy(String method, JsonElement data) {
        boolean processed = false;
        if (method.equals("alert/copy")) {
            DialogParam dialogParam = jsonParser.fromJson(data, DialogParam.class);
            if (dialogParam != null) {
                DialogParam normalized = dialogParam.sanitize();
                if (normalized != null) {
                    // The dialog's action reports two strings, which are forwarded as the callback
                    // id and the result text.
                    new GiftCodeDialog(activity, normalized, new GiftCodeDialog.ActionCallback() {
                        @Override
                        public void onAction(String cancelId, String messageId) {
                            sendResult(cancelId, messageId);
                        }
                    }).show();
                    processed = true;
                }
            }
        }
        return processed;
    }

    /**
     * Converts the page's image list into a simple-mode gallery that starts at the requested
     * index. It opens with a transition from the image's on-screen rectangle when offset info is
     * present, and with a plain launch otherwise.
     */
    private boolean handlePhotosShow(String method, JsonElement data) {
        boolean processed = false;
        if (method.equals("photos/show")) {
            ImagePreviewParam imagePreviewParam = jsonParser.fromJson(data, ImagePreviewParam.class);
            if (imagePreviewParam != null) {
                imagePreviewParam = imagePreviewParam.sanitize();
                if (imagePreviewParam != null) {
                    ImageGallery imageGallery = new ImageGallery();

                    imageGallery.mode = "simple";
                    imageGallery.pos = imagePreviewParam.index;
                    imageGallery.images = new ArrayList<ImageGallery.ImageGalleryItem>();
                    for (int i = 0; i < imagePreviewParam.images.length; ++i) {
                        ImageGallery.ImageGalleryItem item = new ImageGallery.ImageGalleryItem();
                        item.url = imagePreviewParam.images[i].url;
                        item.desc = imagePreviewParam.images[i].desc;
                        imageGallery.images.add(item);
                    }
                    if (imagePreviewParam.offsetInfo != null) {
                        int[] offset = getImageOffset();
                        // Page coordinates are scaled by pixelRatio, then the int cast truncates,
                        // then the subclass offset is added. For example, left 10.5 at ratio 2
                        // with offset x 0 gives 21, and top 3.3 at ratio 2 gives 6.
                        int left = (int) (imagePreviewParam.offsetInfo.left * imagePreviewParam.offsetInfo.pixelRatio) + offset[0];
                        int top = (int) (imagePreviewParam.offsetInfo.top * imagePreviewParam.offsetInfo.pixelRatio) + offset[1];
                        // Width and height are scaled the same way but get no offset.
                        int width = (int) (imagePreviewParam.offsetInfo.width * imagePreviewParam.offsetInfo.pixelRatio);
                        int height = (int) (imagePreviewParam.offsetInfo.height * imagePreviewParam.offsetInfo.pixelRatio);
                        ImageGalleryActivity.launchFromScreenPosition(
                                activity, imageGallery, left, top, width, height, null, true, null, false);
                    } else {
                        ImageGalleryActivity.launch(activity, imageGallery);
                    }
                    processed = true;
                }
            }
        }
        return processed;
    }

    private boolean handleVideoPlay(String method, JsonElement data) {
        if (!method.equals("video/play")) {
            return false;
        }
        Video gameVideo = jsonParser.fromJson(data, Video.class);
        if (ParamChecker.isInvalid(gameVideo)) {
            return false;
        }
        PlayableVideo video = PlayableVideo.fromGameVideo(gameVideo);
        // Videos started from the page always open in fullscreen mode.
        video.fullscreenMode = true;
        VideoPlayerActivity.start(activity, video);
        return true;
    }

    private boolean handleHeroChange(String method, JsonElement data) {
        if (!method.equals("hero/change")) {
            return false;
        }
        PositionParam positionParam = jsonParser.fromJson(data, PositionParam.class);
        if (ParamChecker.isInvalid(positionParam)) {
            return false;
        }
        // Only "left" and "right" trigger a hook. Any other position returns false, and no later
        // handler matches hero/change, so the message ends unhandled.
        if (positionParam.position.equals("left")) {
            onHeroLeft();
            return true;
        }
        if (positionParam.position.equals("right")) {
            onHeroRight();
            return true;
        }
        return false;
    }

    private boolean handleBookmarkSetValue(String method, JsonElement data) {
        if (!method.equals("bookmark/set_value")) {
            return false;
        }
        BookmarkRequest bookmarkRequest = jsonParser.fromJson(data, BookmarkRequest.class);
        if (ParamChecker.isInvalid(bookmarkRequest)) {
            return false;
        }
        // Passes the bookmark flag, type and id to onVoteChanged.
        onVoteChanged(bookmarkRequest.haveBookmarked, bookmarkRequest.type, bookmarkRequest.id);
        return true;
    }

    private boolean handleShare(String method, JsonElement data) {
        boolean processed = false;
        if (method.equals("share")) {
            ShareRequest shareRequest = jsonParser.fromJson(data, ShareRequest.class);
            if (shareRequest != null) {
                shareRequest = shareRequest.normalizeRequest();
                if (shareRequest != null) {
                    // A JSON round trip converts the normalized ShareRequest into ShareData by
                    // matching field names.
                    ShareData payload = jsonParser.fromJson(jsonParser.toJson(shareRequest), ShareData.class);
                    // The callback id is kept until the share dialog's result (request code 125)
                    // returns a tag, which onActivityResult pairs with it.
                    shareUrl = shareRequest.callback;
                    // 下列方法将触发回调
                    ShareHelper.shareDataWithDialog(activity, this, payload, 125);
                }
            }
            processed = true;
        }
        return processed;
    }

    private boolean handleCheckGameInstall(String method, JsonElement data) {
        if (!method.equals("check_game_install")) {
            return false;
        }
        IdentifierValidator identifierParam = jsonParser.fromJson(data, IdentifierValidator.class);
        if (ParamChecker.isInvalid(identifierParam)) {
            return false;
        }
        // Flag 0 lists packages with no extra info. A package counts as installed only on an exact
        // package-name match, and the reply is {"installed":true} or {"installed":false}.
        List<PackageInfo> packages = activity.getPackageManager().getInstalledPackages(0);
        for (PackageInfo pi : packages) {
            if (pi.packageName.equals(identifierParam.identifier)) {
                sendResult(identifierParam.callback, "{\"installed\":true}");
                return true;
            }
        }
        sendResult(identifierParam.callback, "{\"installed\":false}");
        return true;
    }

    private boolean handleLoadComment(String method, JsonElement data) {
        if (!method.equals("load_comment")) {
            return false;
        }

        CommentRequest commentParam = jsonParser.fromJson(data, CommentRequest.class);
        if (ParamChecker.isInvalid(commentParam)) {
            return false;
        }
        // load_comment also passes the request's type and routes to onCommentDetailRequested,
        // while load_pk_comment uses onCommentRequested.
        onCommentDetailRequested(commentParam.id, commentParam.commentWithImageEnabled, commentParam.commentImagePortrait, commentParam.type);
        return true;
    }

    private boolean handleLoadPkComment(String method, JsonElement data) {
        if (!method.equals("load_pk_comment")) {
            return false;
        }

        CommentRequest commentParam = jsonParser.fromJson(data, CommentRequest.class);
        if (ParamChecker.isInvalid(commentParam)) {
            return false;
        }
        onCommentRequested(commentParam.id, commentParam.commentWithImageEnabled, commentParam.commentImagePortrait);
        return true;
    }

    private boolean handleHideLoadingView(String method) {
        if (!method.equals("hide_loading_view")) {
            return false;
        }
        onHideLoading();
        return true;
    }

    private boolean handleLaunchGameDetail(String method, JsonElement data) {
        if (!method.equals("launch/game_detail")) {
            return false;
        }

        GameIdValidator gameIdParam = jsonParser.fromJson(data, GameIdValidator.class);
        if (ParamChecker.isInvalid(gameIdParam)) {
            return false;
        } else {
            // Opens the game screen for the validated game id.
            Jumper.createGame(gameIdParam.gameId).jump(activity);
            return true;
        }
    }

    private boolean handleDownloadGame(String method, JsonElement data) {
        if (!method.equals("download_game")) {
            return false;
        }

        ApkDownloadParam downloadParam = jsonParser.fromJson(data, ApkDownloadParam.class);
        if (ParamChecker.isInvalid(downloadParam)) {
            return false;
        } else {
            // Hands the apk URL to DownloadHelper's shared instance.
            DownloadHelper.getInstance().downloadOrOpen(activity, downloadParam.apkUrl);
            return true;
        }
    }

    private boolean handleCopy(String method, JsonElement data) {
        if (!method.equals("copy")) {
            return false;
        }

        ContentValidator noteParam = jsonParser.fromJson(data, ContentValidator.class);
        if (ParamChecker.isInvalid(noteParam)) {
            return false;
        }

        // The content is passed both as the clip label and as the copied text. The reply reports
        // whether the copy succeeded.
        if (ClipboardUtil.copyToClipboard(activity, noteParam.content, noteParam.content)) {
            sendResult(noteParam.callback, "{\"copied\":true}");
        } else {
            sendResult(noteParam.callback, "{\"copied\":false}");
        }
        return true;
    }

    private boolean handleSetOffset(String method, JsonElement data) {
        if (!method.equals("set_offset")) {
            return false;
        }
        ViewOffsetParam viewOffsetParam = jsonParser.fromJson(data, ViewOffsetParam.class);
        if (ParamChecker.isInvalid(viewOffsetParam)) {
            return false;
        }
        onOffsetSet(viewOffsetParam);
        return true;
    }

    /**
     * Replies {"isSuccess":...,"info":...}. info is "100" when login ends in logout, "101" when
     * the ticket request fails, and the ticket string on success. The loading dialog is dismissed
     * on each of these paths.
     */
    private boolean handleMpayTicket(String method, JsonElement data) {
        if (!method.equals("mpay_ticket")) {
            return false;
        }

        final CallbackParam callbackParam = jsonParser.fromJson(data, CallbackParam.class);
        if (ParamChecker.isInvalid(callbackParam)) {
            return false;
        }

        final LoadingDialog loading = new LoadingDialog(activity);
        loading.show("处理中...");
        final UserTicketCallback ticketCallback = new UserTicketCallback() {
            @Override
            public void onFailure(int errCode, String errMessage) {
                loading.dismiss();
                HashMap<String, Object> result = new HashMap<String, Object>();
                result.put("isSuccess", false);
                result.put("info", "101");
                sendResult(callbackParam.callback, jsonEncoder.toJson(result));
            }

            @Override
            public void onSuccess(String s) {
                loading.dismiss();
                HashMap<String, Object> result = new HashMap<String, Object>();
                result.put("isSuccess", true);
                result.put("info", s);
                sendResult(callbackParam.callback, jsonEncoder.toJson(result));
            }
        };

        LoginManager.getInstance().ensureLogin(activity, new LoginManager.LoginCallback() {
            @Override
            public void onLoginSuccess(LoginUser currentUser) {
                // The loading dialog is shown again after login completes, so it covers the ticket
                // request.
                loading.show();
                MpayApi mpayApi = new MpayApi(activity, AppConstants.getAppId(), "Mpay_Product_Environment");
                mpayApi.getUserTicket(ticketCallback);
            }

            @Override
            public void onLogout() {
                loading.dismiss();
                HashMap<String, Object> result = new HashMap<String, Object>();
                result.put("isSuccess", false);
                result.put("info", "100");
                sendResult(callbackParam.callback, jsonEncoder.toJson(result));
            }
        });
        return true;
    }

    /**
     * Ends the activity with RESULT_OK and the decoded User in the "data" extra, for the screen
     * that started it.
     */
    private boolean handleUserInfoShortcut(String method, JsonElement data) {
        if (!method.equals("verified/shortcut/user-info/")) {
            return false;
        }

        User user = jsonParser.fromJson(data, User.class);
        if (ParamChecker.isInvalid(user)) {
            return false;
        }

        Intent result = new Intent();
        result.putExtra("data", user);
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
        return true;
    }

    private boolean handleUpdateLikeCount(String method, JsonElement data) {
        if (!method.equals("gameforum/thread/update_like_count")) {
            return false;
        }
        // Both values must be present. For example, {"id":"42","like_count":3} broadcasts like
        // count 3 for thread "42". A missing like_count becomes -1, and an empty id becomes null,
        // and either makes the method return false.
        final int like = optInt(data, "like_count", -1);
        final String threadId = optString(data, "id", true);
        if (like != -1 && !StringUtils.isEmpty(threadId)) {
            GlobalBroadcastManager.getInstance().sendLikeCount(threadId, like);
            return true;
        }
        return false;
    }

    private boolean handlePassThreadInfo(String method, JsonElement data) {
        // Consumes gameforum/pass_thread_info without doing anything, so the chain stops there.
        return method.equals("gameforum/pass_thread_info");
    }

    private boolean handlePassThreadDetail(String method, JsonElement data) {
        if (!method.equals("gameforum/pass_thread_detail")) {
            return false;
        }
        Thread thread = jsonParser.fromJson(data, Thread.class);
        // A null decode or a sanitize that returns null rejects the message.
        Thread normalized = (thread == null) ? null : thread.sanitize();
        if (normalized == null) {
            return false;
        } else {
            onThreadDetail(normalized);
            return true;
        }
    }

    private boolean handleLoginShow(String method, JsonElement data) {
        if (!method.equals("login/show")) {
            return false;
        }

        CallbackRequest callbackParam = jsonParser.fromJson(data, CallbackRequest.class);
        if (ParamChecker.isInvalid(callbackParam)) {
            return false;
        }

        final LoginManager loginManager = LoginManager.getInstance();

        final LoginUser user = loginManager.getCurrentUser();
        // An existing login is answered at once, through the success callback.
        if (user != null) {
            sendUserInfo(callbackParam.callback, user);
            return true;
        }

        final String successCallback = callbackParam.callback;
        final String failureCallback = callbackParam.cancelCallback;

        // A one-shot receiver delivers the login outcome and unregisters itself after success or
        // failure. The failure reply is "登录失败" encoded by toJson as a quoted JSON string. It is
        // registered before ensureLogin runs so it is in place for whatever that call triggers.
        loginManager.registerReceiver(new LoginManager.LoginReceiver() {
            @Override
            public void onLoginSuccess(LoginUser currentUser) {
                sendUserInfo(successCallback, currentUser);
                unregister();
            }

            @Override
            public void onLoginFailure() {
                sendResult(failureCallback, jsonParser.toJson("登录失败"));
                unregister();
            }

            private void unregister() {
                loginManager.unregisterReceiver(this);
            }
        });
        // The callbacks here are empty because the receiver registered above delivers the result.
        LoginManager.getInstance().ensureLogin(activity, new LoginManager.LoginCallback() {
            @Override
            public void onLoginSuccess(LoginUser currentUser) {

            }

            @Override
            public void onLogout() {

            }
        });

        return true;
    }

    /**
     * Sends nickname, avatar, device_id, uid and token. This is the login/getinfo set without
     * nie_uid and status_cert.
     */
    private void sendUserInfo(String callback, LoginUser user) {
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("nickname", user.nickname);
        data.put("avatar", user.avatar);
        data.put("device_id", user.deviceId);
        data.put("uid", user.userId);
        data.put("token", user.token);
        sendResult(callback, jsonEncoder.toJson(data));
    }

    protected void onCommentRequested(String id, boolean withImageEnabled, boolean imagePortrait) {

    }

    protected void onCommentDetailRequested(String id, boolean closeWithImage
            , boolean closeImageExchange, String style) {

    }

    protected void onTitleSet(String title) {

    }

    protected void onHeroRight() {

    }

    protected void onHeroLeft() {

    }

    protected void onVoteChanged(boolean isSet, String type, String id) {

    }

    protected void onHideLoading() {

    }

    public void onShareData(ShareRequest shareRequest) {

    }

    protected void onOffsetSet(ViewOffsetParam viewOffsetParam) {

    }

    protected void onThreadDetail(Thread thread) {

    }

    protected void onTextLoaded() {

    }

    /**
     * Sets the callback id that the next share-dialog result will be paired with.
     */
    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * Handles two orders of events. If onActivityResult has already mapped the tag, "" goes to its
     * callback id and the mapping is removed. Otherwise the tag is remembered, and
     * onActivityResult finishes the job when the tag arrives. Unsuccessful shares are ignored.
     */
    public void completePendingShare(String tag, boolean success) {
        if (success) {
            String cbid = shareUrlsByKey.get(tag);
            if (cbid == null) {
                pendingShareKeys.add(tag);
            } else {
                shareUrlsByKey.remove(tag);
                sendResult(cbid, "");
            }
        }
    }


    public static final class Placeholder {
    }

    // Supported API names are the values of Placeholder's static String fields.
    private synchronized boolean isDeclaredFieldName(String fieldName) {
        // Synchronized so that concurrent first calls build the set only once. field.get(null)
        // reads static field values. A field that throws IllegalAccessException is logged and left
        // out.
        if (declaredFieldNames == null) {
            Field[] fields = Placeholder.class.getDeclaredFields();
            declaredFieldNames = new HashSet<String>();
            for (Field field : fields) {
                try {
                    declaredFieldNames.add((String) field.get(null));
                } catch (IllegalAccessException e) {
                    AppLogger.logException(e);
                }
            }
        }
        return declaredFieldNames.contains(fieldName);
    }

    /**
     * Short-circuit OR means the first handler that returns true stops the chain. A handler that
     * matches the name but rejects its data returns false and lets the remaining handlers run. In
     * this namespace api/check reaches handleApiCheck, not handleApiCheckFlags.
     */
    protected boolean dispatchRequest(String method, JsonElement data) {
        return handleApiCheck(method, data) ||
                handleApiSignature(method, data) ||
                handleLoginGetInfo(method, data) ||
                handleLoginGetUser(method, data) ||
                handleLoginShow(method, data) ||
                ignoreRequest(method, data) ||
                handleLaunchHtml(method, data) ||
                handleLaunchEntry(method, data) ||
                handleFinish(method, data) ||
                handleAlertAio(method, data) ||
                handleShowTips(method, data) ||
                handleSetTitle(method, data) ||
                handleTextLoaded(method) ||
                handleSetShareData(method, data) ||
                handlePhotosShow(method, data) ||
                handleVideoPlay(method, data) ||
                handleHeroChange(method, data) ||
                handleBookmarkSetValue(method, data) ||
                handleShare(method, data) ||
                handleAlertCopy(method, data) ||
                handleCheckGameInstall(method, data) ||
                handleLoadComment(method, data) ||
                handleLoadPkComment(method, data) ||
                handleHideLoadingView(method) ||
                handleLaunchGameDetail(method, data) ||
                handleDownloadGame(method, data) ||
                handleCopy(method, data) ||
                handleSetOffset(method, data) ||
                handleMpayTicket(method, data) ||
                handleUserInfoShortcut(method, data) ||
                handleUpdateLikeCount(method, data) ||
                handlePassThreadInfo(method, data) ||
                handlePassThreadDetail(method, data);
    }

    /**
     * The "ntes-mobile-js" namespace supports only api/check, answered by handleApiCheckFlags, and
     * finish.
     */
    protected boolean dispatchBasic(String method, JsonElement data) {
        return handleApiCheckFlags(method, data) ||
                handleFinish(method, data);
    }

    /**
     * Any other namespace is rejected with false.
     */
    protected boolean dispatchScript(String namespace, String method, JsonElement data) {
        if (namespace.equals("niejs")) {
            return dispatchRequest(method, data);
        }

        if (namespace.equals("ntes-mobile-js")) {
            return dispatchBasic(method, data);
        }

        return false;
    }

    /**
     * Marks each requested name true only if isDeclaredFieldName finds it among the Placeholder
     * values.
     */
    private boolean handleApiCheck(String method, JsonElement data) {
        if (!method.equals("api/check")) {
            return false;
        }

        ApiListParam apiListParam = jsonParser.fromJson(data, ApiListParam.class);
        if (apiListParam != null) {
            apiListParam = apiListParam.sanitize();
            if (apiListParam != null) {
                HashMap<String, Boolean> result = new HashMap<String, Boolean>();
                for (String api : apiListParam.apis) {
                    result.put(api, isDeclaredFieldName(api));
                }
                sendResult(apiListParam.callback, jsonEncoder.toJson(result));
                return true;
            }
        }
        return false;
    }

    /**
     * Expects a JSON object with string "method" and "namespace" members and a "data" member, and
     * all three must be present. Syntax errors and non-object input throw exceptions that are
     * logged, and the method then returns false.
     */
    public boolean dispatchMessage(String str) {
        if (str == null) {
            return false;
        }
        try {
            JsonObject jsonObj = new JsonParser().parse(str).getAsJsonObject();
            String method = getString(jsonObj, "method");
            String namespace = getString(jsonObj, "namespace");
            JsonElement data = jsonObj.get("data");
            if (method != null && namespace != null && data != null) {
                return dispatchScript(namespace, method, data);
            }
        } catch (IllegalStateException e) {
            AppLogger.logException(e);
        } catch (JsonSyntaxException e) {
            AppLogger.logException(e);
        }
        return false;
    }

    /**
     * Returns null for a missing member, otherwise the member's string form.
     */
    private String getString(JsonObject jsonObject, String name) {
        if (name == null || jsonObject == null) {
            return null;
        }
        JsonElement element = jsonObject.get(name);
        if (element == null) {
            return null;
        }
        return element.getAsString();
    }

    /**
     * Returns defaultValue when data is null, is not an object or lacks the key. A missing key
     * makes get return null, and the caught NullPointerException covers that case.
     */
    private int optInt(JsonElement data, String key, int defaultValue) {
        try {
            if (data == null) {
                return defaultValue;
            }
            return data.getAsJsonObject().get(key).getAsInt();
        } catch (IllegalStateException ignored) {
        } catch (NullPointerException ignored) {
        } catch (JsonSyntaxException ignored) {
        } catch (ClassCastException ignored) {
        }
        return defaultValue;
    }

    /**
     * Returns null on the same failures as optInt. With nullIfEmpty set, "" is also returned as
     * null.
     */
    private String optString(JsonElement data, String key, boolean nullIfEmpty) {
        try {
            if (data == null) {
                return null;
            }
            String result = data.getAsJsonObject().get(key).getAsString();
            if (nullIfEmpty && (result == null || result.equals(""))) {
                return null;
            }
            return result;
        } catch (IllegalStateException ignored) {
        } catch (NullPointerException ignored) {
        } catch (JsonSyntaxException ignored) {
        }
        return null;
    }

    // 125: result of the share dialog, 126: result of a page launched for a callback
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any 125 result is consumed. Only an OK result that carries tag extra "1" while a share
        // callback id is set gets mapped. If completePendingShare already reported that tag, the
        // reply is sent now.
        if (requestCode == 125) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String tag = data.getStringExtra("1");
                if (tag != null && shareUrl != null) {
                    shareUrlsByKey.put(tag, shareUrl);
                    if (pendingShareKeys.contains(tag)) {
                        completePendingShare(tag, true);
                    }
                }
            }
            return true;
        } else if (pendingCallbackId != null && requestCode == 126) {
            if (data != null) {
                String str = data.getStringExtra("data");
                if (str != null) {
                    sendResult(pendingCallbackId, str);
                    pendingCallbackId = null;
                    return true;
                }
            }
            sendResult(pendingCallbackId, "null");
            pendingCallbackId = null;
            return true;
        }
        return false;
    }

    /**
     * Ends the activity with RESULT_CANCELED and no data.
     */
    public void cancel() {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

}
